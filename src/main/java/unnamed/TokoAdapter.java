/*
 * Binds TokoItem entries to RecyclerView rows showing a name, goods, a description, an address and
 * a thumbnail, and reports taps by position to a listener set from outside. The description
 * arrives as HTML and is reduced to plain text before display, and setItems swaps the backing list
 * without notifying.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TokoAdapter extends RecyclerView.Adapter<TokoAdapter.TokoViewHolder> {
    List<TokoItem> items;
    Context context;
    /**
     * Null until setListener runs, and the click handler uses it unchecked, so it must be set
     * before any row is tapped.
     */
    private TokoItemClickListener listener;

    public TokoAdapter(List<TokoItem> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public TokoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daftar_ikm, parent, false);
        return new TokoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TokoViewHolder holder, final int position) {
        holder.namaView.setText(items.get(position).getName());
        holder.barangView.setText(items.get(position).getGoods());
        String html=items.get(position).getDescription();
        // Html.fromHtml parses the markup into a styled Spanned and toString keeps only its text,
        // so tags disappear and entities become their characters; for example '<b>Tea</b> &amp;
        // cake' becomes 'Tea & cake'.
        String fix = Html.fromHtml(html).toString();
        holder.descView.setText(fix);
        holder.alamatView.setText(items.get(position).getAddress());

        Picasso.with(context)
                .load(items.get(position).getThumbnailUrl())
                .into(holder.thumbView);

        // Each bind attaches a new listener that captures this bind's position, replacing the one
        // from the row's earlier item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(TokoItemClickListener listener){
        this.listener  = listener;
    }

    /**
     * Only the reference changes here; visible rows keep their old content until the RecyclerView
     * is told of the change.
     */
    public void setItems(List<TokoItem> contactInfoList){
        items = contactInfoList;
    }

    public interface TokoItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Looks up the six views once per inflated row so that later binds reuse them.
     */
    class TokoViewHolder extends RecyclerView.ViewHolder{

        TextView barangView, namaView, descView, alamatView;
        LinearLayout layout;
        ImageView thumbView;

        public TokoViewHolder(@NonNull View itemView) {
            super(itemView);
            namaView = itemView.findViewById(R.id.text_nama_toko);
            alamatView = itemView.findViewById(R.id.text_alamat_toko);
            descView = itemView.findViewById(R.id.text_desc_produk);
            barangView = itemView.findViewById(R.id.text_barang_toko);
            layout = itemView.findViewById(R.id.lay_item_toko);
            thumbView = itemView.findViewById(R.id.thumb_toko);
        }
    }

}
