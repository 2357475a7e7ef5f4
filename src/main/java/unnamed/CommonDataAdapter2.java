/*
 * Lists TextPair items in a RecyclerView, showing each pair's second value and reporting taps by
 * position to an ItemClickListener.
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

public class CommonDataAdapter2 extends RecyclerView.Adapter<CommonDataViewHolder> {

    /**
     * Receives the position of a tapped row.
     */
    private ItemClickListener listener;

    List<TextPair> items;
    Context context;

    public CommonDataAdapter2(List<TextPair> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public CommonDataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_common_data, viewGroup, false);
        return new CommonDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonDataViewHolder holder, final int position) {
        // The click handler captures the position at bind time, so if items move without a rebind
        // the reported index can be stale.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Only the second element of each pair is displayed; the first is not read here.
        holder.nameText.setText(items.get(position).getSecond());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the reference only; callers must notify the adapter for the rows to refresh.
     */
    public void setItems(List<TextPair> items) {
        this.items = items;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
