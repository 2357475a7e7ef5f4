/*
 * Binds MonthlyVisit rows to RecyclerView cards. onCreateViewHolder inflates item_kunjungan_bulan
 * and caches three TextViews, and onBindViewHolder writes the kelurahan, month and percent of the
 * row at that position into them. The list is held by reference and only counted through
 * getItemCount.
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
 * Puskesmas visits per area and month.
 */
public class KunjunganBulanAdapter extends RecyclerView.Adapter {

    /**
     * Swapped whole by setData; it must be non-null by the time getItemCount runs.
     */
    List<MonthlyVisit> items;
    Context context;

    public KunjunganBulanAdapter(List<MonthlyVisit> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kunjungan_bulan, parent, false);
        return new KunjunganBulanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast is valid because onCreateViewHolder returns only KunjunganBulanViewHolder.
        KunjunganBulanViewHolder holder = (KunjunganBulanViewHolder) viewHolder;
        MonthlyVisit item = items.get(position);
        holder.nameText.setText(item.getKelurahan());
        holder.monthText.setText(item.getMonth());
        // The percent string is shown as given, with no formatting or sign added.
        holder.valueText.setText(item.getPercent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setData(List<MonthlyVisit> items) {
        this.items = items;
    }

    /**
     * Holding the three views here spares a findViewById per bind.
     */
    class KunjunganBulanViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, monthText, valueText;

        KunjunganBulanViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_kelurahan_bulan);
            monthText = view.findViewById(R.id.text_bulan);
            valueText = view.findViewById(R.id.text_persen_bulan);
        }
    }
}
