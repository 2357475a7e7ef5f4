/*
 * Shows a list of Major items by name, reusing the item_common_data row and CommonDataViewHolder.
 * Binding sets the name and a click listener that passes the row's position to the
 * CommonDataClickListener field if that field is non-null; with a null field a tap does nothing.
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

public class CommonDataAdapter extends RecyclerView.Adapter {

    List<Major> items;
    Context context;



    public CommonDataAdapter(List<Major> items, Context context) {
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
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_data,
                parent, false);
        CommonDataViewHolder viewHolder = new CommonDataViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        populateHolder((CommonDataViewHolder) holder, position);

    }

    public void populateHolder(@NonNull CommonDataViewHolder holder, final int position) {
        // The listener field is read at tap time, and the position is the one captured when this
        // row was bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        holder.nameText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Major> items) {
        // Replaces the list reference without a notify call, so visible rows keep their old names
        // until rebound.
        this.items = items;
    }


    private CommonDataAdapter.CommonDataClickListener listener;

    public interface CommonDataClickListener{
        public void onItemClick(int position);
    }



}
