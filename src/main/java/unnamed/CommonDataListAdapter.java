/*
 * Shows a list of District items by name in the shared item_common_data row, held by
 * CommonDataViewHolder. Binding sets the name and a click listener that hands the bound position
 * to the CommonDataListClickListener field when that field is non-null.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.R;

import java.util.List;

public class CommonDataListAdapter extends RecyclerView.Adapter {

    List<District> items;
    Context context;

    public CommonDataListAdapter(List<District> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @NonNull
    public CommonDataViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_data,
                parent, false);
        CommonDataViewHolder viewHolder = new CommonDataViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because createHolder is the only place holders come from in this adapter.
        populateHolder((CommonDataViewHolder) holder, position);

    }

    public void populateHolder(@NonNull CommonDataViewHolder holder, final int position) {
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, not the holder's current adapter
                // position.
                if (listener != null) listener.onItemClick(position);
            }
        });
        holder.nameText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // Counts the current list; a null list passed to the constructor or setItems makes this
        // throw NullPointerException.
        return items.size();
    }

    public void setItems(List<District> items) {
        this.items = items;
    }


    private CommonDataListAdapter.CommonDataListClickListener listener;

    public interface CommonDataListClickListener {
        public void onItemClick(int position);
    }



}
