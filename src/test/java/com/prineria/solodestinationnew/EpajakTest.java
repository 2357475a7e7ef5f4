/*
 * Drives the local-tax screens under Robolectric against TestServer, which setUp fills with one
 * taxpayer transaction and two account entries and tearDown stops after each test. Tests type into
 * the screens and press their buttons. They then read the started Intents through PbbTest.started,
 * and the rendered views, to check what a user would see. detailIntent looks up a number on
 * EpajakActivity and returns the Intent that opens DetailEpajakActivity; the search test reaches
 * the same detail through the search form, the result list and a card.
 */
package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.PbbTest.started;
import static com.prineria.solodestinationnew.PbbTest.click;
import static com.prineria.solodestinationnew.PbbTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.epajak.pajakumum.DetailEpajakActivity;
import com.prineria.solodestinationnew.epajak.pajakumum.EpajakActivity;
import com.prineria.solodestinationnew.epajak.pajakumum.EpajakResultByNameActivity;
import com.prineria.solodestinationnew.epajak.pajakumum.EpajakSearchByNameActivity;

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
import java.util.List;

import unnamed.AppUtils;
import unnamed.EpajakItem;
import unnamed.TableHelper;

/** Local tax: lookup by NPWPD, search by name, and the detail screen of a taxpayer's transactions. */
@RunWith(RobolectricTestRunner.class)
public class EpajakTest {
    /**
     * PAJAK embeds this constant, so the typed lookup and the served record always carry the same
     * number.
     */
    static final String NPWPD = "P100200300";
    /**
     * One transaction whose values the assertions read back. Its IDTRANSAKSI feeds the receipt
     * link and the serialized transaction id, TOTAL gives the formatted row total, and the
     * addresses and URAIANPAJAK give the prefixed header lines.
     */
    static final String PAJAK = "[{\"IDTRANSAKSI\":501,\"NPWPD\":\"" + NPWPD + "\",\"NOP\":\"R-77\",\"NAMAWP\":\"Warung Bu Sri\","
            + "\"ALAMATWP\":\"Jl. Yos Sudarso 3\",\"ALAMATOBJEK\":\"Jl. Gatot Subroto 9\",\"TAHUNPAJAK\":\"2024\",\"TOTAL\":220000,"
            + "\"TGLJATUHTEMPO\":\"2024-05-15\",\"TGLPEMBAYARAN\":\"2024-05-10\",\"URAIANPAJAK\":\"Pajak Restoran\",\"IDBILLING\":\"B-501\","
            + "\"OMSET\":2000000,\"NAMAOBJEK\":\"Warung\",\"DENDA\":20000,\"POKOK\":200000,\"BULANPAJAK\":\"April\",\"KTP\":\"3372\",\"PERSENTASE\":10}]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder gives each test a fresh folder, so one test's served data never reaches
        // the next.
        File dir = tmp.newFolder("data");
        TestServer.writeData(dir, "pajak_daerah", PAJAK);
        TestServer.writeData(dir, "tax_accounts", "[{\"user\":\"YOUR_USERNAME\",\"password\":\"YOUR_PASSWORD\"},"
                + "{\"user\":\"EPAJAK_USERNAME\",\"password\":\"EPAJAK_PASSWORD\"}]");
        TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The intent EpajakActivity (as MenuEPajakActivity starts it) opens the detail with after a lookup of NPWPD. */
    static Intent detailIntent() throws Exception {
        EpajakActivity activity = Robolectric.buildActivity(EpajakActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editNOP)).setText(NPWPD);
        activity.findViewById(R.id.btnCari).performClick();
        // Fails inside started unless the detail screen opens within its ten-second wait.
        return PbbTest.started(DetailEpajakActivity.class);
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
        // The data holds one transaction, so two children put its row at index 1; the test polls
        // because the rows can appear after setup returns.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2, 2000));
        View row = list.getChildAt(1);
        // Compares against AppUtils.formatCurrencyPlain's output rather than a literal, so the
        // test does not fix a currency format.
        assertEquals(AppUtils.formatCurrencyPlain(220000), text(row, R.id.txtTotalBayarPajak));
        assertEquals("B-501", text(row, R.id.txtIdBilling));

        click(row.findViewById(R.id.text_detail_denda));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(row.findViewById(R.id.downloadSSPD));
        // The SSPD tap leaves the activity by an Intent whose data is a receipt link built from
        // IDTRANSAKSI 501; fetch then checks that the served receipt holds the payment date.
        String sspd = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals("https://tax-portal.example/simpatda/pembayaran/cetaksspd?IDTRANSAKSI=501", sspd);
        assertTrue(fetch(sspd).contains("2024-05-10"));
    }

    @Test
    public void searchByNameLeadsToTheDetailAndTheHistory() throws Exception {
        Robolectric.buildActivity(EpajakActivity.class).setup().get().findViewById(R.id.btnSearchByNama).performClick();
        EpajakSearchByNameActivity search = Robolectric.buildActivity(EpajakSearchByNameActivity.class, started(EpajakSearchByNameActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.editName)).setText("bu sri");
        ((EditText) search.findViewById(R.id.editAlamat)).setText("ga");
        search.findViewById(R.id.btnCari).performClick();
        // A two-letter address gets this field error; the retry below uses five letters.
        assertEquals("Wajib diisi minimal 3 karakter", ((EditText) search.findViewById(R.id.editAlamat)).getError().toString());
        ((EditText) search.findViewById(R.id.editAlamat)).setText("gatot");
        search.findViewById(R.id.btnCari).performClick();
        // The retyped address passes, and the lowercase name fragment still yields exactly one
        // result card.
        EpajakResultByNameActivity result = Robolectric.buildActivity(EpajakResultByNameActivity.class, started(EpajakResultByNameActivity.class)).setup().get();
        ListView list = result.findViewById(R.id.listSubjekPBB);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 1, 2000));
        assertEquals("Jl. Gatot Subroto 9", text(list.getChildAt(0), R.id.txt_alamat));
        list.getChildAt(0).performClick();
        // The card passes the taxpayer's transactions as a serializable list under the key pajak;
        // the unchecked cast assumes that list type.
        List<EpajakItem> items = (List<EpajakItem>) started(DetailEpajakActivity.class).getSerializableExtra("pajak");
        assertEquals(501, items.get(0).getTransactionId());
        // The search path also stores the taxpayer in local history, once.
        assertEquals(1, new TableHelper(app()).getPajakCount());
    }
}
