/*
 * Binds a list of UnemploymentRecord to RecyclerView rows, one row per record showing its period
 * and its count. The list is held by reference, so the item count and the binding follow whichever
 * list is current.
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
 * Counts per period (the Wareg and Wasis dashboards): the period and its count.
 */
public class UnemploymentAdapter extends RecyclerView.Adapter {

    List<UnemploymentRecord> items;
    Context context;

    public UnemploymentAdapter(List<UnemploymentRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_periode, parent, false);
        return new UnemploymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The raw Adapter type hands back a plain ViewHolder; the cast holds because
        // onCreateViewHolder only creates this holder type.
        UnemploymentViewHolder holder = (UnemploymentViewHolder) viewHolder;
        UnemploymentRecord item = items.get(position);
        holder.periodText.setText(item.getName());
        // getValue returns a String, so this calls the text overload of setText, not the
        // resource-id one.
        holder.countText.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setItems(List<UnemploymentRecord> items) {
        this.items = items;
    }

    class UnemploymentViewHolder extends RecyclerView.ViewHolder {

        TextView periodText, countText;

        UnemploymentViewHolder(View view) {
            super(view);
            periodText = view.findViewById(R.id.text_periode);
            countText = view.findViewById(R.id.text_jumlah_periode);
        }
    }
}
