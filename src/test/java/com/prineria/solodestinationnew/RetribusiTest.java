/*
 * Drives the e-retribusi screens against the local test server, whose data each test gets fresh
 * from setUp. Bill tests type a card number into MenuERetribusiActivity and read either the
 * receipt dialog's first row or the latest toast. Login tests open the realisation login from the
 * options menu and check which activity starts next and what session values are saved. The
 * realisation test presets that session, picks a market and checks the first result row. Every
 * test waits on conditions with time limits because the answers arrive after network calls.
 */
package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prineria.solodestinationnew.eretribusi.MenuERetribusiActivity;
import com.prineria.solodestinationnew.eretribusi.RealisasiRetribusiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppUtils;

/** E-retribusi: the bill by card number, the realisation login and the realisation per market. */
@RunWith(RobolectricTestRunner.class)
public class RetribusiTest {
    /**
     * A new temporary folder per test holds that test's data files, so no test sees another's
     * records.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        // The server's client and user records; the user's password is stored only as the hash
        // AppUtils.md5 gives, which the login tests answer with plain text.
        TestServer.writeData(dir, "vtax_clients", "[{\"key\":\"YOUR_API_KEY\",\"user\":\"vtax\",\"area\":\"3372\"}]");
        TestServer.writeData(dir, "vtax_users", "[{\"username\":\"petugas\",\"password_md5\":\"" + AppUtils.md5("rahasia") + "\"}]");
        // Card 7701 has a bill of 45000 and yields the receipt; card 7702 has TOTAL 0, which the
        // toast test expects to be reported as paid; any other card, such as 9999, is absent.
        TestServer.writeData(dir, "retribusi_tagihan", "[{\"NOMOR_KARTU\":\"7701\",\"NPWRD\":\"R-01\",\"NAMA\":\"Sri Lestari\","
                + "\"PASAR\":\"Pasar Gede\",\"SITE\":\"Los A\",\"NOMOR_DASARAN\":\"A-12\",\"TOTAL\":45000},"
                + "{\"NOMOR_KARTU\":\"7702\",\"NPWRD\":\"R-02\",\"NAMA\":\"Joko\",\"PASAR\":\"Pasar Legi\",\"SITE\":\"Kios\",\"NOMOR_DASARAN\":\"B-3\",\"TOTAL\":0}]");
        // Pasar Nongko receives 150000 of its 200000 target, the ratio behind the 75.00 checked at
        // the end; TUNGGAKAN and PENERIMAAN are strings while TARGET is a number.
        TestServer.writeData(dir, "retribusi_realisasi", "[{\"ID_PASAR\":\"0211\",\"NAMA_PASAR\":\"Pasar Nongko\",\"TARGET\":200000,"
                + "\"TUNGGAKAN\":\"30000\",\"PENERIMAAN\":\"150000\"},{\"ID_PASAR\":\"0205\",\"NAMA_PASAR\":\"Klitikan\",\"TARGET\":1,\"TUNGGAKAN\":\"0\",\"PENERIMAAN\":\"1\"}]");
        TestServer.start(dir);
    }

    @After
    public void tearDown() {
        // Stops the server and clears the proxy properties TestServer.start set, so a later test
        // starts clean.
        TestServer.stop();
    }

    /**
     * Builds and fully starts a fresh activity on each call, so two calls in one test use two
     * separate screens.
     */
    private static MenuERetribusiActivity askBill(String card) {
        MenuERetribusiActivity activity = Robolectric.buildActivity(MenuERetribusiActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nomor_kartu)).setText(card);
        activity.findViewById(R.id.btn_proses_tagihan).performClick();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the dialog's list has laid out at least one child, since the list may still be
     * empty when the dialog appears; fails the test if none shows within the limit.
     */
    private static View firstRow(Dialog dialog, int list) throws Exception {
        RecyclerView rv = dialog.findViewById(list);
        assertTrue(AppRunner.waitFor(() -> rv.getChildCount() > 0, 2000));
        return rv.getChildAt(0);
    }

    @Test
    public void billByCardNumberShowsTheReceipt() throws Exception {
        askBill("7701");
        // The dialog must be showing and contain rv_receipt, so an earlier dialog without the
        // receipt list does not satisfy the wait.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_receipt) != null, 10000));
        View row = firstRow(ShadowDialog.getLatestDialog(), R.id.rv_receipt);
        assertEquals("Sri Lestari", text(row, R.id.value_nama));
        assertEquals("Pasar Gede", text(row, R.id.value_pasar));
        assertEquals("A-12", text(row, R.id.value_dasaran));
        assertEquals(AppUtils.formatCurrencyPlain(45000), text(row, R.id.value_tagihan));
    }

    @Test
    public void unknownOrPaidCardIsAnsweredByItsToast() throws Exception {
        // Order matters: only the latest toast is read, so the second card must change that text
        // before its wait can pass.
        askBill("9999");
        assertTrue(AppRunner.waitFor(() -> "Nomor Kartu Tidak ditemukan!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        askBill("7702");
        assertTrue(AppRunner.waitFor(() -> "Tagihan Retribusi Anda Sudah Lunas".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static Dialog login(String user, String password) {
        MenuERetribusiActivity activity = Robolectric.buildActivity(MenuERetribusiActivity.class).setup().get();
        // Clicking the menu item through the shadow shows the login dialog at once, which is why
        // the next line can take it as the latest dialog without waiting.
        shadowOf(activity).clickMenuItem(R.id.action_realisasi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editUsername_login)).setText(user);
        ((EditText) dialog.findViewById(R.id.editPassword_Login)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
        return dialog;
    }

    @Test
    public void realisationLoginOpensTheRealisationAsTheUser() throws Exception {
        login("petugas", "rahasia");
        // nextStarted returns the next started intent within the limit; a null here would fail
        // with an exception on the next line rather than an assertion.
        Intent next = AppRunner.nextStarted(10000);
        assertEquals(RealisasiRetribusiActivity.class.getName(), next.getComponent().getClassName());
        // A successful login is expected to store the logged-in flag and the user name that
        // RealisasiRetribusiActivity reads.
        assertTrue(AppUtils.loadBoolean(app(), "rea_islogin"));
        assertEquals("petugas", AppUtils.loadString(app(), "who_islogin"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginClosed() throws Exception {
        Dialog dialog = login("petugas", "salah");
        assertTrue(AppRunner.waitFor(() -> "Password tidak cocok atau Anda tidak memiliki hak akses".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(dialog.isShowing());
        // loadBoolean is expected to give false for the flag that a failed login never sets.
        assertEquals(false, AppUtils.loadBoolean(app(), "rea_islogin"));
    }

    @Test
    public void realisationPerMarket() throws Exception {
        // Stores the session a login would leave, so the activity opens as the logged-in user
        // without going through the dialog.
        AppUtils.saveBoolean(app(), "rea_islogin", true);
        AppUtils.saveString(app(), "who_islogin", "petugas");
        RealisasiRetribusiActivity activity = Robolectric.buildActivity(RealisasiRetribusiActivity.class).setup().get();
        assertEquals("Anda Login Sebagai petugas", activity.getSupportActionBar().getSubtitle());
        ((Spinner) activity.findViewById(R.id.spin_market)).setSelection(2);
        // The outcome is not asserted; if the button stays disabled the click still runs and the
        // later dialog wait fails instead.
        AppRunner.waitFor(() -> activity.findViewById(R.id.btn_proceed_realisasi).isEnabled(), 1000);
        activity.findViewById(R.id.btn_proceed_realisasi).performClick();
        // The result's dialog, not a loading one.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_realisasi) != null, 10000));
        View row = firstRow(ShadowDialog.getLatestDialog(), R.id.rv_realisasi);
        assertEquals("Pasar Nongko", text(row, R.id.value_nama_pasar));
        assertEquals(AppUtils.formatCurrencyPlain(150000), text(row, R.id.value_penerimaan));
        // 150000 / 200000 = 0.75, shown as a percentage with two decimals.
        assertEquals("75.00", text(row, R.id.value_persentase_penerimaan));
    }
}
