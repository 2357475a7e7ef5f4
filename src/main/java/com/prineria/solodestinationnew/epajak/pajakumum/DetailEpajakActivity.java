/*
 * Shows the details of one tax object. The EpajakItem list passed under the extra pajak fills a
 * ListView, and the first item supplies the header fields. The header layout sits behind the list,
 * whose first row is an inflated placeholder. A scroll listener moves the header at half speed and
 * keeps the sticky bar aligned with the placeholder until the bar reaches the top, where it stays
 * pinned.
 */
package com.prineria.solodestinationnew.epajak.pajakumum;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EpajakAdapter;
import unnamed.EpajakItem;

public class DetailEpajakActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {


    /**
     * These views belong to headerLayout, not to the list's own header row, so they move with the
     * parallax offset.
     */
    RobotoTextView nopText, npwpdText, namaText, alamatSubjekText, alamatObjekText, uraianText;
    List<EpajakItem> transactions;
    String nomorWajibPajak,npwpd;
    private Bundle extras;
    private View stickyLayout;
    private ListView listView;
    private View headerLayout;
    private View stickyPlaceholder;
    int selectedIndex = 0;
    private EpajakAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_pajak);

        stickyLayout = findViewById(R.id.laySticky);
        listView = (ListView) findViewById(R.id.lvRowPBB);
        headerLayout = findViewById(R.id.layHeader);



        // The inflated view becomes list position 0 and acts as a spacer. Its placeholder child
        // marks where the sticky bar should sit while that row is on screen.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.epbb_container_header, null);
        stickyPlaceholder = header.findViewById(R.id.stickyViewPlaceholder);
        listView.addHeaderView(header);

        npwpdText = (RobotoTextView) headerLayout.findViewById(R.id.txtNPWPD);
        nopText = (RobotoTextView) headerLayout.findViewById(R.id.txtNomorWajibPajak);
        namaText = (RobotoTextView) headerLayout.findViewById(R.id.txtNamaWajibPajak);
        alamatSubjekText = (RobotoTextView) headerLayout.findViewById(R.id.txtAlamatWajibPajak);
        alamatObjekText = (RobotoTextView) headerLayout.findViewById(R.id.txtAlamatObjekPajak);
        uraianText = (RobotoTextView) headerLayout.findViewById(R.id.txtUraianPajak);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak");

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header row is at position 0, so the offsets below are only updated while it
                // is still visible. Once it scrolls off, the sticky bar is pinned to the top and
                // the header keeps its last position.
                if (listView.getFirstVisiblePosition() == 0) {
                    View firstChild = listView.getChildAt(0);
                    int topY = 0;
                    if (firstChild != null) {
                        topY = firstChild.getTop();
                    }

                    int heroTopY = stickyPlaceholder.getTop();
                    // Example: the placeholder is 300 px down the header row, and the row has
                    // scrolled up by 120 px (topY = -120), so the bar sits at 180. Once topY
                    // passes -300, the sum turns negative and max clamps it to 0.
                    stickyLayout.setY(Math.max(0, heroTopY + topY));

                    headerLayout.setY(topY * 0.5f); // Parallax ratio 0.5
                } else {
                    stickyLayout.setY(0);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        extras = new Bundle();
        extras = getIntent().getExtras();

        if (extras != null) {
            // The header uses only the first item, so the list needs at least one entry. The
            // getters follow the search screen's parser, not their names: getObjectName holds the
            // NOP, getPaymentCode the NPWPD, getYear the taxpayer name, getBillingCode the
            // taxpayer address, getPhone the object address and getMonth the tax description.
            transactions = (ArrayList) getIntent().getSerializableExtra("pajak");
            nomorWajibPajak = transactions.get(0).getObjectName();
            npwpd = transactions.get(0).getPaymentCode();


            nopText.setText(nomorWajibPajak);
            npwpdText.setText(npwpd);
            namaText.setText("Nama : " + transactions.get(0).getYear());
            alamatSubjekText.setText("Alamat Subjek : " + transactions.get(0).getBillingCode());
            alamatObjekText.setText("Alamat Objek : " + transactions.get(0).getPhone());
            uraianText.setText("Uraian Pajak : " + transactions.get(0).getMonth());

        }

        listView.setOnItemClickListener(this);
        // The list body is built from the same transactions list that filled the header.
        adapter = new EpajakAdapter(this, transactions);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. Other menu items fall through to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
