package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.PbbTest.click;
import static com.prineria.solodestinationnew.PbbTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.epajak.pajakumum.DetailEpajakActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.EpajakItem;

/** Local tax: the detail screen of a taxpayer's transactions. */
@RunWith(RobolectricTestRunner.class)
public class EpajakTest {
    static final String NPWPD = "P100200300";
    static final String PAJAK = "[{\"IDTRANSAKSI\":501,\"NPWPD\":\"" + NPWPD + "\",\"NOP\":\"R-77\",\"NAMAWP\":\"Warung Bu Sri\","
            + "\"ALAMATWP\":\"Jl. Yos Sudarso 3\",\"ALAMATOBJEK\":\"Jl. Gatot Subroto 9\",\"TAHUNPAJAK\":\"2024\",\"TOTAL\":220000,"
            + "\"TGLJATUHTEMPO\":\"2024-05-15\",\"TGLPEMBAYARAN\":\"2024-05-10\",\"URAIANPAJAK\":\"Pajak Restoran\",\"IDBILLING\":\"B-501\","
            + "\"OMSET\":2000000,\"NAMAOBJEK\":\"Warung\",\"DENDA\":20000,\"POKOK\":200000,\"BULANPAJAK\":\"April\",\"KTP\":\"3372\",\"PERSENTASE\":10}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        TestServer.writeData(dir, "pajak_daerah", PAJAK);
        TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The extra EpajakActivity puts after a lookup of NPWPD: its row as an EpajakItem, in its field mapping. */
    static Intent detailIntent() {
        EpajakItem item = new EpajakItem();
        item.setTransactionId(501);
        item.setPaymentCode(NPWPD);
        item.setObjectName("R-77");
        item.setYear("Warung Bu Sri");
        item.setBillingCode("Jl. Yos Sudarso 3");
        item.setPhone("Jl. Gatot Subroto 9");
        item.setPaidDate("2024");
        item.setPrincipal(220000);
        item.setNpwrd("2024-05-10");
        item.setMonth("Pajak Restoran");
        item.setDueDate("B-501");
        item.setId(20000);
        item.setAmountPaid(200000);
        item.setAddress("April");
        ArrayList<EpajakItem> items = new ArrayList<>();
        items.add(item);
        return new Intent(app(), DetailEpajakActivity.class).putExtra("pajak", items);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheTaxpayerAndItsTransactions() throws Exception {
        DetailEpajakActivity activity = Robolectric.buildActivity(DetailEpajakActivity.class, detailIntent()).setup().get();
        assertEquals(NPWPD, text(activity.getWindow().getDecorView(), R.id.txtNPWPD));
        assertEquals("Alamat Subjek : Jl. Yos Sudarso 3", text(activity.getWindow().getDecorView(), R.id.txtAlamatWajibPajak));
        assertEquals("Alamat Objek : Jl. Gatot Subroto 9", text(activity.getWindow().getDecorView(), R.id.txtAlamatObjekPajak));
        assertEquals("Uraian Pajak : Pajak Restoran", text(activity.getWindow().getDecorView(), R.id.txtUraianPajak));
        ListView list = activity.findViewById(R.id.lvRowPBB);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2, 2000));
        View row = list.getChildAt(1);
        assertEquals(AppUtils.formatCurrencyPlain(220000), text(row, R.id.txtTotalBayarPajak));
        assertEquals("B-501", text(row, R.id.txtIdBilling));

        click(row.findViewById(R.id.text_detail_denda));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(row.findViewById(R.id.downloadSSPD));
        String sspd = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals("https://tax-portal.example/simpatda/pembayaran/cetaksspd?IDTRANSAKSI=501", sspd);
        assertTrue(fetch(sspd).contains("2024-05-10"));
    }
}
