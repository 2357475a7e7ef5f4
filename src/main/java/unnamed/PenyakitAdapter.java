/*
 * Binds a list of disease counts to RecyclerView rows, each showing a disease name and its count,
 * and passes a row tap to an optional listener. The list given to the constructor or to setData is
 * read directly when rows are bound and counted, so the rows follow whatever that reference holds
 * at the next layout.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

/**
 * Disease counts of one month and kelurahan; a tapped row is reported to the listener by position.
 */
public class PenyakitAdapter extends RecyclerView.Adapter {

    List<DiseaseCount> items;
    Context context;
    OnItemClickListener listener;

    public PenyakitAdapter(List<DiseaseCount> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_penyakit, parent, false);
        return new PenyakitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PenyakitViewHolder holder = (PenyakitViewHolder) viewHolder;
        // The position indexes straight into items, so the list must not shrink between
        // getItemCount and binding unless the adapter is notified.
        DiseaseCount item = items.get(position);
        holder.nameText.setText(item.getNamaPenyakit());
        holder.countText.setText(item.getCount());
        // A new listener is attached on every bind. It reads the holder's current adapter position
        // at tap time, not the bound position, so it can report NO_POSITION (-1) while the adapter
        // is changing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnItemClickListener works whether it is
                // called before or after binding; with no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setData(List<DiseaseCount> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class PenyakitViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, countText;

        PenyakitViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_nama_penyakit);
            countText = view.findViewById(R.id.text_jumlah_penyakit);
        }
    }
}
