/*
 * Binds a list of BusinessCategory items to RecyclerView rows and forwards taps to a listener set
 * from outside. Each bind writes the name, starts a Picasso load of the icon URL into the row's
 * image and attaches a click handler carrying the bound position; setItems swaps the backing list.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows each BusinessCategory as a row with a name and an icon, and reports taps by adapter position.
 */
public class JenisIpcAdapter extends RecyclerView.Adapter<JenisIpcAdapter.JenisViewHolder> {
    List<BusinessCategory> items;
    Context context;
    /**
     * Stays null until setListener is called, and the click handler calls it without a check, so
     * it must be set before rows can be tapped.
     */
    private JenisItemClickListener listener;

    public JenisIpcAdapter(List<BusinessCategory> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public JenisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jenis_ipc, parent, false);
        return new JenisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JenisViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getName());
        Picasso.with(context)
                .load(items.get(position).getIconUrl())
                .into(holder.iconView);

        // A fresh click listener is attached on every bind, replacing the one left by the row's
        // previous item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound, which can differ from the
                // current adapter position if items move without a rebind.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(JenisItemClickListener listener){
        this.listener  = listener;
    }

    /**
     * Only swaps the list reference; no change is announced here, so rows on screen keep old data
     * until the RecyclerView is notified.
     */
    public void setItems(List<BusinessCategory> contactInfoList){
        items = contactInfoList;
    }

    public interface JenisItemClickListener{
        void onItemClick(int position);
    }

    class JenisViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView titleView;
        LinearLayout  itemLayout;

        public JenisViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_kategori);
            titleView = itemView.findViewById(R.id.kategori_title);
            itemLayout = itemView.findViewById(R.id.lay_item_kategori);

        }
    }

}
