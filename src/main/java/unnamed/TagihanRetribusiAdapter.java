/*
 * RecyclerView adapter that shows one item_tagihan_retribusi row per TagihanItem.
 * onCreateViewHolder passes the work to createHolder, which inflates the row and caches its seven
 * text views in a RetribusiHolder. onBindViewHolder casts the holder back, and bindHolder copies
 * six text getters plus the formatted bill amount into those views.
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

public class TagihanRetribusiAdapter extends RecyclerView.Adapter {

    private List<TagihanItem> items;
    private Context context;

    public class RetribusiHolder extends RecyclerView.ViewHolder {
        private TextView nama, kartu, npwrd, pasar, site, dasaran, tagihan;

        public RetribusiHolder(View itemView) {
            super(itemView);
            nama = (TextView) itemView.findViewById(R.id.value_nama);
            kartu = (TextView) itemView.findViewById(R.id.value_kartu);
            npwrd = (TextView) itemView.findViewById(R.id.value_npwrd);
            pasar = (TextView) itemView.findViewById(R.id.value_pasar);
            site = (TextView) itemView.findViewById(R.id.value_site);
            dasaran = (TextView) itemView.findViewById(R.id.value_dasaran);
            tagihan = (TextView) itemView.findViewById(R.id.value_tagihan);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((RetribusiHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is kept by reference, so getItemCount reads its current size on every call.
     */
    public TagihanRetribusiAdapter(List<TagihanItem> paramJenisLaporan, Context context) {
        this.items = paramJenisLaporan;
        this.context = context;
    }

    public RetribusiHolder createHolder(ViewGroup parent, final int viewType) {
        View v;
        // Inflated against the parent without attaching; RecyclerView attaches the view itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tagihan_retribusi, parent, false);
        return new RetribusiHolder(v);
    }

    public void bindHolder(final RetribusiHolder holder, final int position) {
        // The int amount is formatted directly, so 0 is formatted like any other value rather than
        // replaced by "-".
        String formatTagihan = String.valueOf(AppUtils.formatCurrencyPlain(items.get(position).getJumlahTagihan()));

        // Each text is set as the getter returns it, and a null result leaves the TextView empty.
        holder.nama.setText(items.get(position).getPasar());
        holder.kartu.setText(items.get(position).getKartu());
        holder.npwrd.setText(items.get(position).getNpwrd());
        holder.pasar.setText(items.get(position).getSite());
        holder.site.setText(items.get(position).getDasaran());
        holder.dasaran.setText(items.get(position).getStatus());
        holder.tagihan.setText(formatTagihan);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
