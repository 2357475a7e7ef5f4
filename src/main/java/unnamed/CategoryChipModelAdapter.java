/*
 * Turns each BusinessCategory into a chip from the shared chip layout, showing its name. A tap on
 * the chip's container reports the holder's current adapter position to a CategoryClickListener.
 * The listener field starts null and must be assigned through setListener before the first tap.
 * The list is held by reference, so the caller's own changes to it appear only after the caller
 * notifies the adapter, and setItems only reassigns that reference without notifying.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class CategoryChipModelAdapter extends RecyclerView.Adapter<CategoryChipModelAdapter.CategoryModelViewHolder>{
    List<BusinessCategory> items;
    Context context;
    CategoryClickListener listener;

    public CategoryChipModelAdapter(List<BusinessCategory> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori_chip,parent,false);
        return new  CategoryModelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryModelViewHolder holder, int position) {
        String name = items.get(position).getName();
        holder.nameView.setText(name);

        // getAdapterPosition is evaluated at tap time, so inserts or removals after binding do not
        // leave a stale index in the callback.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the name text and the clickable container once per inflated row, so rebinding only
     * sets the text and attaches a fresh click handler.
     */
    class CategoryModelViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout container;

        public CategoryModelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_kategori_umkm_name);
            container = itemView.findViewById(R.id.lay_kategori_chip);
        }
    }

    public interface CategoryClickListener {
        void onItemClick(int position);
    }

    public void setItems(List<BusinessCategory> items) {
        this.items = items;
    }
}
