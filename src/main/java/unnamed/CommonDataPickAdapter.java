/*
 * Shows a list of EducationLevel items by name in the shared item_common_data row, held by
 * CommonDataViewHolder. Binding sets the name and a click listener that passes the bound position
 * to the CommonDataPickListener field whenever that field is non-null.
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

public class CommonDataPickAdapter extends RecyclerView.Adapter {

    List<EducationLevel> items;
    Context context;


    public CommonDataPickAdapter(List<EducationLevel> items, Context context) {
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
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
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
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read on each tap, and the position passed is the one captured when
                // the row was bound.
                if (listener != null) listener.onItemClick(position);
            }
        });
        holder.nameText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<EducationLevel> items) {
        // Swaps the list reference only; no notify call is made here, so visible rows change only
        // when rebound.
        this.items = items;
    }


    private CommonDataPickAdapter.CommonDataPickListener listener;

    public interface CommonDataPickListener{
        public void onItemClick(int position);

    }



}
