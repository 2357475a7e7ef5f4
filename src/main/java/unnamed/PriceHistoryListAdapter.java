/*
 * Shows one row_history_harga row per Series in entries, with its price and date text.
 * RecyclerView creates rows through createItemViewHolder and fills them through bindViewHolder.
 * The list is taken by reference in the constructor and has no setter, so updates mean changing
 * that list and notifying the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;

public class PriceHistoryListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Series> entries;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder returns only holders built by
        // createItemViewHolder.
        PriceHistoryListViewHolder viewHolder = (PriceHistoryListViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PriceHistoryListAdapter(Context context, ArrayList<Series> entries) {
        this.entries = entries;
        this.context = context;
    }

    /**
     * Keeps the price and date views found at creation time, so each bind only sets text.
     */
    class PriceHistoryListViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView dateView;

        public PriceHistoryListViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.m_txt_price);
            dateView = itemView.findViewById(R.id.m_txt_date);
        }
    }

    public PriceHistoryListViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_harga, parent, false);

        return new PriceHistoryListViewHolder(itemView);
    }

    public void bindViewHolder(PriceHistoryListViewHolder holder, int position) {
        // The index comes from RecyclerView and stays below entries.size(), as reported by
        // getItemCount.
        Series item = entries.get(position);

        holder.priceView.setText(item.getPrice());
        holder.dateView.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
