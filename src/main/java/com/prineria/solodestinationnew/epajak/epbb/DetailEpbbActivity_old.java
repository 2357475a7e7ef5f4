/*
 * Shows one property-tax object's payment history, passed in as a serialized PajakItem list under
 * the "pajak" extra. The header fields come from the first item. showTaxRows then inflates one
 * item_row_pajak row per item into row_wrapper. The item fields carry other meanings than their
 * names, as filled by EpbbResultByNameActivity.fetchTaxData: phone holds the NOP, npwrd the object
 * location, paidDate the year, penalty the tax amount, principal the fine, and period the payment
 * date. Zero amounts are shown as "-", and odd rows get a white background.
 */
package com.prineria.solodestinationnew.epajak.epbb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.PajakItem;

public class DetailEpbbActivity_old extends AppCompatActivity {
    RobotoTextView nopView;
    RobotoTextView nameView;
    RobotoTextView subjectAddressView;
    RobotoTextView objectAddressView;
    LinearLayout rowContainer;
    private Bundle extras;
    private LayoutInflater inflater;
    List<PajakItem> taxList;
    String nop;
    /**
     * Counts rows inflated over the activity's lifetime; it is never reset, even when the
     * container is cleared.
     */
    int rowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_epbb_old);
        nopView = (RobotoTextView) findViewById(R.id.txtNomorWajibPajak);
        nameView = (RobotoTextView) findViewById(R.id.txtNamaWajibPajak);
        subjectAddressView = (RobotoTextView) findViewById(R.id.txtAlamatWajibPajak);
        objectAddressView = (RobotoTextView) findViewById(R.id.txtAlamatObjekPajak);
        inflater = LayoutInflater.from(DetailEpbbActivity_old.this);
        rowContainer = (LinearLayout) findViewById(R.id.row_wrapper);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("Pajak Bumi dan Bangunan");

        extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras!=null){
            // The header reads index 0, so the list passed under "pajak" must hold at least one
            // item.
            taxList = (ArrayList<PajakItem>) getIntent().getSerializableExtra("pajak");
            // getPhone holds the NOP that fetchTaxData stores from the "NOP" field.
            nop = taxList.get(0).getPhone();
            nopView.setText(nop);
            nameView.setText("Nama : " + taxList.get(0).getName());
            subjectAddressView.setText("Alamat Subjek : " + taxList.get(0).getAddress());
            // getNpwrd carries the object location ("LOKASI_OBJEK"), hence the object-address
            // label.
            objectAddressView.setText("Alamat Objek : " + taxList.get(0).getNpwrd());
            showTaxRows(taxList);
        }

    }

    private void showTaxRows(List<PajakItem> taxList){
        if (rowContainer != null){
            // Clearing first means a repeated call replaces the rows instead of stacking a second
            // copy under them.
            rowContainer.removeAllViews();
        }

        for (int i = 0; i < taxList.size(); i++){
            rowCount++;
            View rowView = inflater.inflate(R.layout.item_row_pajak, null);
            RobotoTextView tahunView = (RobotoTextView) rowView.findViewById(R.id.txtTahunWajibPajak);
            RobotoTextView objectView = (RobotoTextView) rowView.findViewById(R.id.txtPajakObjekPajak);
            RobotoTextView totalView = (RobotoTextView) rowView.findViewById(R.id.txtJmlBayarWajibPajak);
            RobotoTextView dateView = (RobotoTextView) rowView.findViewById(R.id.txtTglBayarWajibPajak);
            RobotoTextView dueView = (RobotoTextView) rowView.findViewById(R.id.txtJatuhTempoWajibPajak);
            RobotoTextView dendaView = (RobotoTextView) rowView.findViewById(R.id.txtDendaWajibPajak);
            final ImageView printView = (ImageView) rowView.findViewById(R.id.imgCetakPBB);
            LinearLayout rowLayout = (LinearLayout) rowView.findViewById(R.id.layPajakRow);

            // paidDate holds the year ("THN"), so it goes into the year column.
            tahunView.setText(taxList.get(i).getPaidDate());

            // penalty carries the tax amount ("PAJAK"); a zero amount shows "-" rather than a
            // formatted 0.
            if (taxList.get(i).getPenalty() != 0) {
                objectView.setText(AppUtils.formatCurrencyPlain(taxList.get(i).getPenalty()));
            } else {
                objectView.setText("-");
            }

            if (taxList.get(i).getTotal() != 0) {
                totalView.setText(AppUtils.formatCurrencyPlain(taxList.get(i).getTotal()));
            } else {
                totalView.setText("-");
            }

            // principal carries the fine ("DENDA_BAYAR"), so it fills the fine column.
            if (taxList.get(i).getPrincipal() != 0) {
                dendaView.setText(AppUtils.formatCurrencyPlain(taxList.get(i).getPrincipal()));
            } else {
                dendaView.setText("-");
            }

            // period holds the payment date, or "-" when the source had none; concatenating with
            // "" turns it into text.
            dateView.setText(""+taxList.get(i).getPeriod());

            // Odd indexes turn white while even ones keep the layout's own background, so for
            // three rows only the second is white.
            if (i % 2 == 1){
                rowLayout.setBackgroundColor(Color.WHITE);
            }

            printView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            rowContainer.addView(rowView);
        }
    }
}
