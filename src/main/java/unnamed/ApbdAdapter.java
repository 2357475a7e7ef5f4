/*
 * Binds a list of ApbdItem to rows inflated from item_apbd. Each bind shows the account code, the
 * deepest filled name level, and the total, parsed as a double and formatted by
 * AppUtils.formatCurrencyPlain. The adapter keeps the caller's list by reference. setItems
 * replaces it without notifying, and items must not be null, because getItemCount reads its size.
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
 * Budget detail rows: the account code, its name and the total as a plain amount.
 */
public class ApbdAdapter extends RecyclerView.Adapter {

    List<ApbdItem> items;
    Context context;

    public ApbdAdapter(List<ApbdItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apbd, parent, false);
        return new ApbdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ApbdViewHolder holder = (ApbdViewHolder) viewHolder;
        ApbdItem item = items.get(position);
        holder.codeText.setText(item.getAccountCode());
        holder.nameText.setText(item.getName());
        // Double.parseDouble throws NumberFormatException on a non-numeric total and
        // NullPointerException on null. For example, "1500000.00" becomes 1500000.0 before
        // formatting.
        holder.totalText.setText(AppUtils.formatCurrencyPlain(Double.parseDouble(item.getTotal())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the list reference; the caller notifies the adapter.
     */
    public void setItems(List<ApbdItem> items) {
        this.items = items;
    }

    /**
     * Looks up the three text views once per inflated row, so binds only set text.
     */
    class ApbdViewHolder extends RecyclerView.ViewHolder {

        TextView codeText, nameText, totalText;

        ApbdViewHolder(View view) {
            super(view);
            codeText = view.findViewById(R.id.text_kode_rekening);
            nameText = view.findViewById(R.id.text_nama_rekening);
            totalText = view.findViewById(R.id.text_total_rekening);
        }
    }
}
