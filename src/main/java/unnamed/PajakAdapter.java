/*
 * BaseAdapter that turns each PajakItem into an item_row_pajak row and keeps the row's child views
 * in a PajakHolder stored as the view's tag, so recycled rows skip the lookups. getView writes the
 * paid date and period as text and formats the three int amounts with
 * AppUtils.formatCurrencyPlain, showing "-" for any amount equal to 0. It also alternates the row
 * background between white and tax_row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.List;

public class PajakAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private List<PajakItem> items;
    Context context;

    /**
     * One holder is created per inflated row and is found again through the view's tag.
     */
    static class PajakHolder {
        RobotoTextView year;
        RobotoTextView objectName;
        RobotoTextView paidAmount;
        RobotoTextView paidDate;
        RobotoTextView dueDate;
        RobotoTextView fine;
        ImageView printIcon;
        ImageView payIcon;
    }

    /**
     * The list is kept by reference, not copied, and a null list makes getCount throw.
     */
    public PajakAdapter(Context context, List<PajakItem> paramJenisLaporan) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = paramJenisLaporan;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        PajakHolder pajakHolder;
        // A null view means there is nothing to recycle. Otherwise the holder saved by setTag is
        // reused.
        if (view == null) {
            pajakHolder = new PajakHolder();

            view = inflater.inflate(R.layout.item_row_pajak, null);
            pajakHolder.year = (RobotoTextView) view.findViewById(R.id.txtTahunWajibPajak);
            pajakHolder.objectName = (RobotoTextView) view.findViewById(R.id.txtPajakObjekPajak);
            pajakHolder.paidAmount = (RobotoTextView) view.findViewById(R.id.txtJmlBayarWajibPajak);
            pajakHolder.paidDate = (RobotoTextView) view.findViewById(R.id.txtTglBayarWajibPajak);
            pajakHolder.dueDate = (RobotoTextView) view.findViewById(R.id.txtJatuhTempoWajibPajak);
            pajakHolder.fine = (RobotoTextView) view.findViewById(R.id.txtDendaWajibPajak);
            pajakHolder.printIcon = (ImageView) view.findViewById(R.id.imgCetakPBB);
            pajakHolder.payIcon = (ImageView) view.findViewById(R.id.imgBayarPbb);
            view.setTag(pajakHolder);
        } else {
            pajakHolder = (PajakHolder) view.getTag();
        }

        // Fetched on every call because the holder does not keep it; its background is set at the
        // end of the method.
        LinearLayout layPajakRow = (LinearLayout) view.findViewById(R.id.layPajakRow);

        pajakHolder.year.setText(items.get(position).getPaidDate());

        // Each of the three amount checks treats 0 as absent and shows "-". Any other value, for
        // example 25000, is widened to 25000.0 and formatted.
        int fine = items.get(position).getPenalty();
        if(fine != 0)
            pajakHolder.objectName.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getPenalty())));
        else
            pajakHolder.objectName.setText("-");

        int total = items.get(position).getTotal();
        if(total != 0)
            pajakHolder.paidAmount.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getTotal())));
        else
            pajakHolder.paidAmount.setText("-");

        int principal = items.get(position).getPrincipal();
        if(principal != 0)
            pajakHolder.fine.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getPrincipal())));
        else
            pajakHolder.fine.setText("-");

        // The empty-string prefix turns a null period into the text "null" instead of throwing.
        pajakHolder.paidDate.setText(""+items.get(position).getPeriod());

        // Odd rows get a white background
        System.out.println((position+1)%2);
        // Only odd rows (position 0, 2, ...) are set to white. Even rows get back the row colour
        // of the layout.
        if((position+1)%2==1)
            layPajakRow.setBackgroundColor(Color.WHITE);
        else
            layPajakRow.setBackgroundResource(R.color.tax_row);

        // Both colour branches run on every call, so a recycled row drops the colour of its
        // previous position. Position 0 turns white and position 1 gets tax_row.
        return view;
    }
}
