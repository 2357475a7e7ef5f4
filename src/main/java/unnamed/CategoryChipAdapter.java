/*
 * Binds a list of BusinessCategory entries into chip rows of a RecyclerView, showing each
 * category's name. A tap on a chip is forwarded to a ChipClickListener as the tapped adapter
 * position. The listener must be set through setListener before any chip is tapped, because the
 * click handler calls it without a null check. setItems swaps the backing list but does not notify
 * the RecyclerView, so callers must trigger a refresh themselves.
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

public class CategoryChipAdapter extends RecyclerView.Adapter<CategoryChipAdapter.CategoryViewHolder>{
    List<BusinessCategory> items;
    Context context;
    ChipClickListener listener;

    public CategoryChipAdapter(List<BusinessCategory> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kategori_chip,parent,false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        String name = items.get(position).getName();
        holder.nameView.setText(name);

        // The position is read from the holder when the tap happens rather than captured from the
        // bind parameter, so a chip that has moved since binding still reports its current slot.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    public void setListener(ChipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout container;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_kategori_umkm_name);
            container = itemView.findViewById(R.id.lay_kategori_chip);
        }
    }

    public interface ChipClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces the list reference only; getItemCount uses the new size on the next layout pass
     * after the caller notifies the adapter.
     */
    public void setItems(List<BusinessCategory> items) {
        this.items = items;
    }
}
