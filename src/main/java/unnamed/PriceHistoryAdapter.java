/*
 * Lists price history entries in a RecyclerView, one inflated row per HistoryPrice showing its
 * price and date. The list can be replaced through setItems, after which the same adapter binds
 * the new entries.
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

public class PriceHistoryAdapter extends RecyclerView.Adapter<PriceHistoryAdapter.PriceHolder> {

    private List<HistoryPrice> items;
    private Context context;

    public PriceHistoryAdapter(Context context, List<HistoryPrice> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public PriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history_harga, parent, false);
        return new PriceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PriceHolder holder, int position) {
        HistoryPrice historyPrice = items.get(position);
        // Both values are set as text directly, so getPrice and getDate are shown exactly as
        // returned, with no formatting here.
        holder.priceText.setText(historyPrice.getPrice());
        holder.dateText.setText(historyPrice.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the reference; the caller must call a notify method afterwards or the
     * RecyclerView keeps showing the old rows.
     */
    public void setItems(List<HistoryPrice> items) {
        this.items = items;
    }

    class PriceHolder extends RecyclerView.ViewHolder {

        private TextView priceText, dateText;

        public PriceHolder(View itemView) {
            super(itemView);
            priceText = (TextView) itemView.findViewById(R.id.m_txt_price);
            dateText = (TextView) itemView.findViewById(R.id.m_txt_date);
        }
    }

}
