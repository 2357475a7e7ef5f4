/*
 * Shows a list of InflationRecord entries with one row_history_harga row each. onCreateViewHolder
 * inflates a row and caches its two TextViews in HistoryViewHolder. onBindViewHolder then fills
 * them from the record at the same position: the price followed by its detail in brackets, and the
 * date.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;

public class HistoryPriceAdapter extends RecyclerView.Adapter<HistoryPriceAdapter.HistoryViewHolder> {
    /**
     * Held by reference, not copied, so edits made by the caller appear only after the adapter is
     * notified.
     */
    private ArrayList<InflationRecord> items;
    private Context context;

    public HistoryPriceAdapter(ArrayList<InflationRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_harga, parent,false);

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder h, int position) {
        InflationRecord item = items.get(position);
        // For example, price "12000" and detail "kg" give "12000  (kg)", with two spaces before
        // the bracket.
        String price = item.getPrice() + "  (" + item.getPriceDetail() + ")";
        h.priceText.setText(price);
        h.dateText.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView priceText, dateText;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            priceText = itemView.findViewById(R.id.m_txt_price);
            dateText = itemView.findViewById(R.id.m_txt_date);
        }
    }
}
