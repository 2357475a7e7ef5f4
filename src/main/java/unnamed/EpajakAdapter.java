/*
 * Binds a list of EpajakItem rows to an AdapterView through BaseAdapter, reusing each inflated row
 * through a holder stored in the view's tag. getView fills the text fields from the item at that
 * position, shows "-" for zero amounts and formats the others with AppUtils.formatCurrencyPlain.
 * Non-zero fine and principal amounts get a "Lihat Detail" link that opens an alert dialog quoting
 * the amount on screen. Two icons open a web page built from the row's transaction id through
 * openUrl, and rows alternate between white and the tax_row colour.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.List;

public class EpajakAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and used for every row inflation in getView.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so getCount and getView always see the caller's current list.
     */
    private List<EpajakItem> items;
    /**
     * Also used to build the detail dialogs and by openUrl to start an activity.
     */
    Context context;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one holder is
     * created per inflated row.
     */
    static class EpajakHolder {
        TextView year;
        TextView month;
        RobotoTextView objectName;
        TextView principalView;
        TextView fineView;
        RobotoTextView totalPaid;
        RobotoTextView paidDate;
        RobotoTextView billingId;
        ImageView downloadPaymentCode;
        ImageView downloadSspd;
        TextView principalDetail;
        TextView fineDetail;

    }

    /**
     * Neither argument is checked; a null list makes getCount throw on its first call.
     */
    public EpajakAdapter(Context context, List<EpajakItem> paramJenisLaporan) {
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
        // Assigned exactly once in either branch, so it is effectively final and the click
        // listeners below can capture it.
        EpajakHolder epajakHolder;
        // A null view means there is no recycled row, so a new one is inflated and its holder
        // filled. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            epajakHolder = new EpajakHolder();

            view = inflater.inflate(R.layout.item_row_epajak, null);
            epajakHolder.year = (TextView) view.findViewById(R.id.txtTahunWajibPajak);
            epajakHolder.month = (TextView) view.findViewById(R.id.txtBulanWajibPajak);
            epajakHolder.objectName = (RobotoTextView) view.findViewById(R.id.txtPajakObjekPajak);
            epajakHolder.principalView = (TextView) view.findViewById(R.id.txtPokokPajak);
            epajakHolder.totalPaid = (RobotoTextView) view.findViewById(R.id.txtTotalBayarPajak);
            epajakHolder.billingId = (RobotoTextView) view.findViewById(R.id.txtIdBilling);
            epajakHolder.paidDate = (RobotoTextView) view.findViewById(R.id.txtTanggalBayar);
            epajakHolder.fineView = (TextView) view.findViewById(R.id.txtDendaWajibPajak);
            epajakHolder.downloadPaymentCode = (ImageView) view.findViewById(R.id.txtDownloadKodeBayar);
            epajakHolder.downloadSspd = (ImageView) view.findViewById(R.id.downloadSSPD);
            epajakHolder.principalDetail = (TextView) view.findViewById(R.id.text_detail_pokok);
            epajakHolder.fineDetail = (TextView) view.findViewById(R.id.text_detail_denda);
            // The tag is what lets the else branch get the holder back without searching the view
            // tree again.
            view.setTag(epajakHolder);
        } else {
            epajakHolder = (EpajakHolder) view.getTag();
        }
        // Looked up on every call because the holder does not keep it; its background is set at
        // the end of the method.
        LinearLayout layPajakRow = (LinearLayout) view.findViewById(R.id.layPajakRow);
        epajakHolder.year.setText(items.get(position).getPaidDate());
        epajakHolder.objectName.setText(items.get(position).getMonth());
        epajakHolder.month.setText(items.get(position).getAddress());
        int total = items.get(position).getPrincipal();
        // Zero counts as no amount and shows "-". Any other value, including a negative one, is
        // widened to Double and formatted, for example 150000 goes through
        // formatCurrencyPlain(150000.0).
        if (total != 0)
            epajakHolder.totalPaid.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getPrincipal())));
        else
            epajakHolder.totalPaid.setText("-");

        // A non-zero value shows the "Lihat Detail" link in place of the amount view, and the
        // link's dialog quotes that amount.
        int fine = items.get(position).getId();
        if (fine != 0) {
            epajakHolder.fineView.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getId())));
            // The view is hidden but keeps its text, which the dialog message reads when the link
            // is clicked.
            epajakHolder.fineView.setVisibility(View.GONE);
            epajakHolder.fineDetail.setVisibility(View.VISIBLE);
            epajakHolder.fineDetail.setText("Lihat Detail");
            // Each binding sets a new listener, which replaces any listener left by an earlier
            // binding of this recycled row.
            epajakHolder.fineDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v7.app.AlertDialog.Builder builder;
                    // On Lollipop and later the dialog uses the platform Material alert theme;
                    // older versions use the builder's default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new android.support.v7.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new android.support.v7.app.AlertDialog.Builder(context);
                    }
                    builder.setTitle("Tagihan Denda Anda");
                    // The text is read from the view when the user clicks, so the message quotes
                    // whatever amount the row shows at that moment.
                    builder.setMessage("Tagihan Denda Anda sebesar " + epajakHolder.fineView.getText().toString());
                    // The handler is empty; the button press just closes the dialog.
                    builder.setNegativeButton("TUTUP", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });
        } else {
            // For a zero fine the "-" shows in the amount view and the link is hidden. Both
            // visibilities are set again because a recycled row may still carry the other branch's
            // state.
            epajakHolder.fineView.setText("-");
            epajakHolder.fineDetail.setText("-");
            epajakHolder.fineView.setVisibility(View.VISIBLE);
            epajakHolder.fineDetail.setVisibility(View.GONE);
        }

        // An empty string shows "-". A null npwrd throws a NullPointerException here, because
        // equalsIgnoreCase is called on it directly.
        if(items.get(position).getNpwrd().equalsIgnoreCase(""))
            epajakHolder.paidDate.setText("-");
        else
            epajakHolder.paidDate.setText(""+items.get(position).getNpwrd());

        // The principal view shows amountPaid, and a value of 0 gives "-" and clears any listener
        // from an earlier binding on principalDetail.
        int amountPaid = items.get(position).getAmountPaid();
        // Unlike the fine branch, this branch changes no visibility, so the amount view and the
        // link both keep the visibility the layout gives them.
        if(amountPaid != 0) {
            epajakHolder.principalView.setText(AppUtils.formatCurrencyPlain(Double.valueOf(items.get(position).getAmountPaid())));
            epajakHolder.principalDetail.setText("Lihat Detail");
            epajakHolder.principalDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v7.app.AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new android.support.v7.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new android.support.v7.app.AlertDialog.Builder(context);
                    }
                    builder.setTitle("Tagihan Pokok Anda");
                    // As with the fine dialog, the amount is taken from the view's current text
                    // when the user clicks.
                    builder.setMessage("Tagihan Pokok Anda sebesar " + epajakHolder.principalView.getText().toString());
                    builder.setNegativeButton("TUTUP", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });
        } else {
            epajakHolder.principalView.setText("-");
            epajakHolder.principalDetail.setText("-");
            epajakHolder.principalDetail.setOnClickListener(null);
        }
        epajakHolder.billingId.setText(items.get(position).getDueDate());

        // Both download listeners are replaced on every binding. Each click therefore uses the
        // position this view was last bound to and reads that item's transaction id at click time.
        epajakHolder.downloadSspd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is appended as a query value; an unset id of 0 still produces a URL.
                openUrl("https://tax-portal.example/simpatda/pembayaran/cetaksspd?IDTRANSAKSI=" + String.valueOf(items.get(position).getTransactionId()));
            }
        });

        epajakHolder.downloadPaymentCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("https://tax-portal.example/simpatda/pendataan/cetakkodebayar?&T_IDTRANSAKSI=" + String.valueOf(items.get(position).getTransactionId()));
            }
        });

        // Odd rows get a white background
        if ((position + 1) % 2 == 1)
            layPajakRow.setBackgroundColor(Color.WHITE);
        else
            layPajakRow.setBackgroundResource(R.color.tax_row);

        // Both colour branches run on every binding, so a recycled row never keeps the colour of
        // its previous position. Position 0 gives (0+1)%2 = 1 and turns white, and position 1
        // gives 0 and gets tax_row.
        return view;
    }

    /**
     * Sends an ACTION_VIEW intent so the system picks an app that can open the URL. If no app can
     * handle it, startActivity throws ActivityNotFoundException.
     */
    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }
}
