/*
 * Tests the membership screens against a stub server seeded by MemberData, reusing
 * MemberAccountTest's helpers to start screens, type into fields and read texts. The registration
 * chain runs from the NIK check through the event form, hotel list, room list and receipt. It then
 * checks the record stored on the server and the second NIK check that follows. Other tests crop
 * and upload a payment proof, verify biodata, open a notification banner, and check which URL
 * ShowWebActivity loads. The server is kept in a field so tests can add records and inspect what
 * the app stored; it is restarted with fresh data for every test.
 */
package com.prineria.solodestinationnew.membership;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.membership.MemberAccountTest.assertStarted;
import static com.prineria.solodestinationnew.membership.MemberAccountTest.start;
import static com.prineria.solodestinationnew.membership.MemberAccountTest.text;
import static com.prineria.solodestinationnew.membership.MemberAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prineria.solodestinationnew.ImageDetailActivity;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import stubserver.StubServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class EventAndMediaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(MemberData.write(tmp.newFolder("data")));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Measures and lays out the list in a 480 by 4000 box so holders exist for every row; without
     * layout, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Resets toasts so an earlier one cannot satisfy the wait. The check ends either with a toast
     * or with a started screen. The registration test expects null here once the NIK is already
     * registered.
     */
    private static Intent checkNik(String nik) throws Exception {
        ShadowToast.reset();
        AutentikasiPendaftar check = start(AutentikasiPendaftar.class, null);
        type(check, R.id.et_nomor_anggota, nik);
        check.findViewById(R.id.btn_validasi).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(app()).peekNextStartedActivity() != null, 5000);
        return nextStarted(100);
    }

    @Test
    public void registrationChainCarriesTheChosenRoomToTheReceiptAndIsStored() throws Exception {
        Intent form = checkNik(MemberData.NIK);
        assertStarted(PendaftaranEventActivity.class, form);
        PendaftaranEventActivity event = start(PendaftaranEventActivity.class, form);
        assertEquals(MemberData.NIK, text(event, R.id.nomor_reg));
        type(event, R.id.et_nama, "Sari Wulandari");
        type(event, R.id.et_email, "sari@mail.example");
        ((ViewGroup) event.findViewById(R.id.toggleJK)).getChildAt(1).performClick();
        event.findViewById(R.id.radio_bank_mandiri).performClick();
        CalendarPickerView calendar = event.findViewById(R.id.date_picker);
        // Selects three consecutive days starting tomorrow, so the receipt should show a stay of 3
        // nights.
        for (int day = 1; day <= 3; day++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, day);
            calendar.selectDate(date.getTime());
        }
        event.findViewById(R.id.btn_register).performClick();
        assertEquals(1, AppUtils.loadInt(app(), "kadin_jenis_kel"));
        // The chosen bank radio button is expected to be stored as bank id 2.
        assertEquals(2, AppUtils.loadInt(app(), "kadin_bank_id"));

        PilihRoomHotelActivity hotels = start(PilihRoomHotelActivity.class, nextStarted(1000));
        RecyclerView hotelList = hotels.findViewById(R.id.rv_hotel);
        assertTrue(waitFor(() -> hotelList.getAdapter().getItemCount() == 2, 5000));
        View second = row(hotelList, 1);
        // The second hotel row is expected to show the partner status text.
        assertEquals("Partner Hotel", ((android.widget.TextView) second.findViewById(R.id.text_status_hotel)).getText().toString());
        second.findViewById(R.id.lay_item_hotel).performClick();

        DaftarRoomActivity rooms = start(DaftarRoomActivity.class, nextStarted(1000));
        RecyclerView roomList = rooms.findViewById(R.id.rv_room);
        assertTrue(waitFor(() -> roomList.getAdapter().getItemCount() == 2, 5000));
        // The room's select button opens a confirmation dialog; only its positive button leads on
        // to the receipt.
        row(roomList, 0).findViewById(R.id.btn_pilih).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent receiptIntent = nextStarted(1000);
        assertEquals("Standar", receiptIntent.getStringExtra("namaRoom"));
        ReceiptActivity receipt = start(ReceiptActivity.class, receiptIntent);
        assertEquals("3", text(receipt, R.id.text_lama_menginap));
        double code = Double.parseDouble(text(receipt, R.id.text_kode_unik));
        // The total is 3 nights at 300000, plus 500000, plus the receipt's unique code. For
        // example, a code of 123 gives 900000 + 500000 + 123 = 1400123, formatted as currency.
        assertEquals(AppUtils.formatCurrencyPlain(3 * 300000.0 + 500000.0 + code), text(receipt, R.id.text_total_biaya));

        // The registration is stored asynchronously, so the test waits for exactly one "pendaftar"
        // record. Its room type must be "21".
        assertTrue(waitFor(() -> server.data().list("pendaftar").size() == 1, 5000));
        assertEquals("21", server.data().list("pendaftar").get(0).get("tipe_kamar").getAsString());
        // A second check of the same NIK starts no screen. Instead it shows a toast pointing the
        // registrant to the payment proof.
        assertEquals(null, checkNik(MemberData.NIK));
        assertEquals("Ke Bukti Pembayaran", ShadowToast.getTextOfLatestToast());
    }

    /** Answers the screen's last start-for-result with the given result. */
    private static void answer(Activity screen, int resultCode, Intent data) {
        // Hands the result back with the same Intent that was started, so the screen can match it
        // to its own request.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, resultCode, data);
    }

    /** Picks the image file from the gallery option and runs the crop screen the app starts, returning its result. */
    private void pickAndCrop(Activity screen, int imageLayout) throws Exception {
        // Grants storage permissions before the click, so choosing an image does not stop at a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = tmp.newFile("bukti.jpg");
        // Writes a ten-byte file to serve as the picked image.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, 6, 7, 8});
        screen.findViewById(imageLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Runs the real crop screen on the app's crop Intent, then delivers that screen's result
        // code and Intent back to the calling screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Clears started activities so later nextStarted calls see only what the test's next
        // action starts.
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgClear).getVisibility());
    }

    @Test
    public void paymentProofIsCroppedAndUploadedForTheRegistrant() throws Exception {
        // Seeds a registrant with the member NIK so the upload has a record to attach the proof
        // to.
        server.data().add("pendaftar", new com.google.gson.JsonParser().parse("{\"nik\":\"" + MemberData.NIK + "\"}").getAsJsonObject());
        KonfirmasiPembayaranActivity screen = start(KonfirmasiPembayaranActivity.class,
                new Intent(app(), KonfirmasiPembayaranActivity.class).putExtra("nik_pendaftar", MemberData.NIK));
        pickAndCrop(screen, R.id.layImage);
        screen.findViewById(R.id.btn_kirim_bukti).performClick();
        assertTrue(waitFor(() -> "Bukti pembayaran berhasil dikirim".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertStarted(AutentikasiPendaftar.class, nextStarted(1000));
        // The stored proof is named "temporary_file.jpg", not after the picked file, so the
        // cropped copy is what gets uploaded.
        assertEquals("temporary_file.jpg", server.data().list("bukti_bayar").get(0).get("bukti_bayar_pendaftar").getAsString());
    }

    @Test
    public void biodataCheckMarksTheMemberCheckedAndGoesHome() throws Exception {
        UpdateBiodataActivity screen = start(UpdateBiodataActivity.class, null);
        pickAndCrop(screen, R.id.layImage);
        type(screen, R.id.input_nik, MemberData.NIK);
        // The birth date is typed in year-month-day order without zero padding.
        type(screen, R.id.input_tgl_lahir, "1990-1-1");
        type(screen, R.id.input_nama_ibu, "Suminah");
        screen.findViewById(R.id.btn_verifikasi_profile).performClick();
        assertStarted(MainActivityNew.class, nextStarted(5000));
        assertEquals("checked", AppUtils.loadString(app(), "member_is_checked_status"));
        assertEquals("Biodata sesuai dengan data kependudukan", AppUtils.loadString(app(), "member_status"));
    }

    @Test
    public void notificationDetailOpensItsBannerFullScreen() throws Exception {
        // The description carries HTML markup; the detail screen is expected to show only its
        // text.
        Intent intent = new Intent(app(), DetailNotificationActivity.class).putExtra("titleNotif", "Festival Payung")
                .putExtra("titleDesc", "<b>Balekambang</b>, 5 Desember").putExtra("imgNotif", "http://portal.example/files/payung.jpg");
        DetailNotificationActivity detail = start(DetailNotificationActivity.class, intent);
        assertEquals("Balekambang, 5 Desember", text(detail, R.id.text_desc_content));
        detail.findViewById(R.id.img_banner_detail_notification).performClick();
        ImageDetailActivity image = start(ImageDetailActivity.class, nextStarted(1000));
        assertEquals("Festival Payung", text(image, R.id.text_image_title));
    }

    @Test
    public void showWebOpensThePageOfEachKeyItsCallersPass() {
        // ShowWebActivity is started with only one of these keys at a time, and for each key it
        // must load the URL passed under that key.
        for (String key : new String[]{"tos", "banner", "beritakota", "konata", "produkHukum", "simonela", "pkl", "monitoringPajak",
                "esptpd", "monitoringPajakReklame", "simpasa", "bppkad", "elayanan", "hibah", "fbbppkad", "twitbppkad", "igbppkad"}) {
            ShowWebActivity web = start(ShowWebActivity.class, new Intent(app(), ShowWebActivity.class).putExtra(key, "https://web.example/" + key));
            assertEquals("https://web.example/" + key, shadowOf((WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl());
        }
    }

    @Test
    public void showWebHidesTheTitleWhileThePageHasNone() {
        ShowWebActivity web = start(ShowWebActivity.class, new Intent(app(), ShowWebActivity.class).putExtra("tos", "https://web.example/tos"));
        WebView page = web.findViewById(R.id.wv_page);
        // a WebView that has loaded nothing yet answers getTitle() with null, as a page without a title does
        WebView untitled = new WebView(web);
        // Both callbacks receive the untitled WebView, so the client's title lookup sees null and
        // hides the title view.
        shadowOf(page).getWebViewClient().onPageStarted(untitled, "https://web.example/tos", null);
        shadowOf(page).getWebViewClient().onPageFinished(untitled, "https://web.example/tos");
        assertEquals(View.GONE, web.findViewById(R.id.text_title).getVisibility());
    }
}
