/*
 * RecyclerView adapter that shows one row per MarketItem. onCreateViewHolder inflates
 * item_realisasi_pasar into a MarketHolder. onBindViewHolder casts the holder back, fills its five
 * text views, formats target, tunggakan and penerimaan with AppUtils.formatCurrencyPlain, and
 * passes name and persentase through as stored text.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.text.NumberFormat;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so the two overrides take the base ViewHolder type and
 * bindHolder relies on each holder being a MarketHolder.
 */
public class MarketAdapter extends RecyclerView.Adapter {

    private List<MarketItem> items;
    private Context context;

    public class MarketHolder extends RecyclerView.ViewHolder {
        private TextView namaPasar, target, tunggakan, penerimaan, persentase;

        public MarketHolder(View itemView) {
            super(itemView);
            namaPasar = (TextView) itemView.findViewById(R.id.value_nama_pasar);
            target = (TextView) itemView.findViewById(R.id.value_target);
            tunggakan = (TextView) itemView.findViewById(R.id.value_tunggakan);
            penerimaan = (TextView) itemView.findViewById(R.id.value_penerimaan);
            persentase = (TextView) itemView.findViewById(R.id.value_persentase_penerimaan);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MarketHolder from
        // createHolder.
        bindHolder((MarketHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is held by reference, so getItemCount and bindHolder read it fresh on every call.
     */
    public MarketAdapter(List<MarketItem> paramJenisLaporan, Context context) {
        this.items = paramJenisLaporan;
        this.context = context;
    }

    public MarketHolder createHolder(ViewGroup parent, final int viewType) {
        View v;
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_realisasi_pasar, parent, false);
        return new MarketHolder(v);
    }

    public void bindHolder(final MarketHolder holder, final int position) {
        NumberFormat formatRupiah = NumberFormat.getCurrencyInstance();
        String formatTarget = String.valueOf(AppUtils.formatCurrencyPlain(items.get(position).getTarget()));
        // The two text amounts go through Double.valueOf, for example "1500000" becomes 1500000.0
        // before formatting. A null value throws a NullPointerException and an empty or
        // non-numeric one throws a NumberFormatException, and then the row is not filled.
        String formatTunggakan = AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getTunggakan()));
        String formatPenerimaan = AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getPenerimaan()));

        holder.namaPasar.setText(items.get(position).getNamaPasar());
        holder.target.setText(formatTarget);
        holder.tunggakan.setText(formatTunggakan);
        holder.penerimaan.setText(formatPenerimaan);
        // The percentage is shown exactly as stored, with no formatting or sign added.
        holder.persentase.setText(items.get(position).getPersentase());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
