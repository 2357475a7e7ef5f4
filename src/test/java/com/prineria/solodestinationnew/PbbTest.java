package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.epajak.epbb.DetailEpbbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import unnamed.AppUtils;
import unnamed.PajakItem;

/** Property tax (PBB): the detail screen's years list, SSPD receipt, payment chooser and copied NOP. */
@RunWith(RobolectricTestRunner.class)
public class PbbTest {
    static final String NOP = "337201000100100010";
    static final String PBB = "[" + year("2023", 150000, "2023-08-01", 150000) + "," + year("2024", 165000, null, 0) + "]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String year(String year, int tax, String paidOn, int paid) {
        return "{\"NOP\":\"" + NOP + "\",\"NAMA_SUBJEK\":\"Sutrisno\",\"ALAMAT_SUBJEK\":\"Jl. Slamet Riyadi 10\","
                + "\"LOKASI_OBJEK\":\"Jl. Veteran 5\",\"THN\":\"" + year + "\",\"PAJAK\":" + tax + ",\"DENDA_BAYAR\":0,"
                + "\"TGL_BAYAR\":" + (paidOn == null ? "null" : "\"" + paidOn + "\"") + ",\"JML_BAYAR\":" + paid + "}";
    }

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        TestServer.writeData(dir, "pbb", PBB);
        TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The extra EpbbActivity puts after a lookup of NOP: its rows as PajakItems, in its field mapping. */
    static Intent detailIntent() {
        ArrayList<PajakItem> items = new ArrayList<>();
        for (String[] y : new String[][]{{"2023", "150000", "2023-08-01", "150000"}, {"2024", "165000", "-", "0"}}) {
            PajakItem item = new PajakItem();
            item.setPhone(NOP);
            item.setName("Sutrisno");
            item.setAddress("Jl. Slamet Riyadi 10");
            item.setNpwrd("Jl. Veteran 5");
            item.setPaidDate(y[0]);
            item.setPenalty(Integer.parseInt(y[1]));
            item.setPeriod(y[2]);
            item.setTotal(Integer.parseInt(y[3]));
            items.add(item);
        }
        return new Intent(app(), DetailEpbbActivity.class).putExtra("pajak", items);
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return "HTTP " + c.getResponseCode();
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Taps a view as a user would and lets the main looper run what the tap posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailListsTheYearsAndDownloadsTheReceipt() throws Exception {
        DetailEpbbActivity activity = Robolectric.buildActivity(DetailEpbbActivity.class, detailIntent()).setup().get();
        assertEquals(NOP, ((TextView) activity.findViewById(R.id.txtNomorWajibPajak)).getText().toString());
        assertEquals("Alamat Objek : Jl. Veteran 5", ((TextView) activity.findViewById(R.id.txtAlamatObjekPajak)).getText().toString());
        ListView list = activity.findViewById(R.id.lvRowPBB);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 3, 2000));
        assertEquals("2024", ((TextView) list.getChildAt(2).findViewById(R.id.txtTahunWajibPajak)).getText().toString());
        assertEquals(AppUtils.formatCurrencyPlain(165000), ((TextView) list.getChildAt(2).findViewById(R.id.txtPajakObjekPajak)).getText().toString());
        assertEquals("-", ((TextView) list.getChildAt(2).findViewById(R.id.txtJmlBayarWajibPajak)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String receipt = browser.getDataString();
        assertEquals("https://onlinepajak.surakarta.go.id/sspd/cr_master.php?nop=" + NOP + "&tahun=2023", receipt);
        assertTrue(fetch(receipt).contains("2023-08-01"));
        assertEquals("HTTP 404", fetch(receipt.replace("2023", "2024")));
    }

    @Test
    public void payOpensTheChooserThatCopiesTheNopAndOpensTheStorePage() throws Exception {
        DetailEpbbActivity activity = Robolectric.buildActivity(DetailEpbbActivity.class, detailIntent()).setup().get();
        ListView list = activity.findViewById(R.id.lvRowPBB);
        AppRunner.waitFor(() -> list.getChildCount() == 3, 2000);
        list.performItemClick(list.getChildAt(2), 2, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(NOP, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Tersalin NOP: " + NOP, ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        chooser.findViewById(R.id.lay_mandiri).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.bankmandiri.mandirionline",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
