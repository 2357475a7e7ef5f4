/*
 * Binds a list of KecamatanPopulation rows to RecyclerView cards. onCreateViewHolder inflates
 * item_kunjungan_kecamatan and caches its three TextViews in a holder, and onBindViewHolder fills
 * them from the row at the given position. The list is held by reference, so edits to it show only
 * after the adapter is notified.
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
 * Puskesmas visits per area: the name, its population and the visit figure.
 */
public class KecamatanAdapter extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by setData; getItemCount reads its size, so it has to be non-null before
     * the RecyclerView asks.
     */
    List<KecamatanPopulation> items;
    Context context;

    public KecamatanAdapter(List<KecamatanPopulation> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kunjungan_kecamatan, parent, false);
        return new KecamatanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder creates only KecamatanViewHolder instances.
        KecamatanViewHolder holder = (KecamatanViewHolder) viewHolder;
        KecamatanPopulation item = items.get(position);
        holder.nameText.setText(item.getName());
        // getCode returns the population field, so the population label gets the population; the
        // value label gets the percent.
        holder.populationText.setText(item.getCode());
        holder.valueText.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setData(List<KecamatanPopulation> items) {
        this.items = items;
    }

    /**
     * Caches the lookups so binding does not call findViewById for every row.
     */
    class KecamatanViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, populationText, valueText;

        KecamatanViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_nama_kecamatan);
            populationText = view.findViewById(R.id.text_penduduk_kecamatan);
            valueText = view.findViewById(R.id.text_persen_kecamatan);
        }
    }
}
