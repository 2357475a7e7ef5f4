/*
 * Binds each Series in prices to a row_history_harga row, putting getPrice and getDate into two
 * text views. RecyclerView calls the overrides, which forward to createItemViewHolder and
 * bindViewHolder. The list is kept by reference and there is no setter, so changes must be made in
 * that same list and followed by a notify call.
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

/**
 * Flat list with one row per wholesale Series, showing its price and date in row_history_harga.
 */
public class PriceHistoryAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Series> prices;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns only
        // this type.
        PriceHistoryViewHolder viewHolder = (PriceHistoryViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PriceHistoryAdapter2(Context context, ArrayList<Series> prices) {
        this.prices = prices;
        this.context = context;
    }

    /**
     * Finds both text views once per holder, so binding does not search the row again.
     */
    class PriceHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView dateView;

        public PriceHistoryViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.m_txt_price);
            dateView = itemView.findViewById(R.id.m_txt_date);
        }
    }

    public PriceHistoryViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_harga, parent, false);

        return new PriceHistoryViewHolder(itemView);
    }

    public void bindViewHolder(PriceHistoryViewHolder holder, int position) {
        // position stays below getItemCount(), which is the size of prices, so the lookup stays in
        // range.
        Series item = prices.get(position);

        holder.priceView.setText(item.getPrice());
        holder.dateView.setText(item.getDate());
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }
}
