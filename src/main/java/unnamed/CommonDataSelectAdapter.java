/*
 * Shows a list of Regency items by name in the shared item_common_data row, held by
 * CommonDataViewHolder. Each bind sets the name and a click listener that sends the bound position
 * to the CommonDataSelectListener field when that field is non-null.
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

public class CommonDataSelectAdapter extends RecyclerView.Adapter {

    List<Regency> items;
    Context context;



    public CommonDataSelectAdapter(List<Regency> items, Context context) {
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
                // With a null listener field the tap is ignored; otherwise the position captured
                // at bind is passed.
                if (listener != null) listener.onItemClick(position);
            }
        });
        // A position past the end of the list throws IndexOutOfBoundsException from items.get.
        holder.nameText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Regency> items) {
        this.items = items;
    }


    private CommonDataSelectAdapter.CommonDataSelectListener listener;

    public interface CommonDataSelectListener{
        public void onItemClick(int position);

    }



}
