/*
 * Binds a list of PoorHousehold entries to RecyclerView rows, inflating item_gakin for each holder
 * and filling its two text views from the item at that position.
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
 * Poor households (GAKIN) per area: the name and the number of target households.
 */
public class GakinAdapter extends RecyclerView.Adapter {

    List<PoorHousehold> items;
    Context context;

    public GakinAdapter(List<PoorHousehold> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gakin, parent, false);
        // Inflated with attachToRoot false, since RecyclerView adds the row itself.
        return new GakinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is needed because the adapter is declared on the raw ViewHolder type; it holds
        // because onCreateViewHolder only returns GakinViewHolder.
        GakinViewHolder holder = (GakinViewHolder) viewHolder;
        PoorHousehold item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.valueText.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setItems the count follows the new list.
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setItems(List<PoorHousehold> items) {
        this.items = items;
    }

    class GakinViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, valueText;

        GakinViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, not on every bind.
            nameText = view.findViewById(R.id.text_nama_gakin);
            valueText = view.findViewById(R.id.text_jumlah_gakin);
        }
    }
}
