/*
 * Walks the complaint flow from the menu to a sent report and its tracking, under Robolectric with
 * the server from the base class. Screens started for a result, such as the topic picker, image
 * picker, cropper and place picker, are run or answered by hand through Robolectric shadows. Their
 * results are then passed back to the screen that asked. Server-side effects are checked on the
 * stored data, such as sent complaints and point history. Two tests stop the server first, to see
 * that a failed load or send leaves the screen as it was.
 */
package com.prineria.solodestinationnew.aspirasi;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.JsonObject;
import com.prineria.solodestinationnew.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import unnamed.AppUtils;

public class AspirasiReportTest extends AspirasiTestBase {

    private static void type(Object screen, int id, String value) {
        // Finds the field under the decor view of either a dialog or an activity, so one helper
        // fills both login dialogs and forms. Any other object fails the cast to Activity.
        View root = screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : ((Activity) screen).getWindow().getDecorView();
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static View row(RecyclerView list, int position) {
        // Measures with unspecified specs and lays out 480 by 4000, so the grid binds its holders.
        // The position must fit within that height, because the holder lookup yields null for a
        // row that was not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the screen's last start-for-result with the given result and returns what it had asked for. */
    private static Intent answer(Activity screen, int resultCode, Intent data) {
        // Each call takes one recorded start from the screen, so calls must follow the order in
        // which the screen asked.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, resultCode, data);
        return asked.intent;
    }

    @Test
    public void menuShowsTopComplaintsAndCategoriesAndAdminLoginStoresTheAnswer() throws Exception {
        // Expects the menu to load ten top complaints and two categories from the server.
        AspirasiMenuActivity menu = start(AspirasiMenuActivity.class, null);
        RecyclerView slides = menu.findViewById(R.id.rv_slide_aduan);
        RecyclerView categories = menu.findViewById(R.id.rv_kategori);
        assertTrue(waitFor(() -> slides.getAdapter().getItemCount() == 10 && categories.getAdapter().getItemCount() == 2, 5000));

        menu.findViewById(R.id.lay_admin_area).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, R.id.editUsername_login, "admin");
        type(login, R.id.editPassword_Login, "salah");
        // A wrong password must show the error toast and leave the dialog open. The same dialog
        // then logs in with the right password.
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> "Username atau password salah".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(login, R.id.editPassword_Login, "kunci50");
        login.findViewById(R.id.btn_login).performClick();
        assertStarted(AspirasiAdminAreaActivity.class, nextStarted(5000));
        // The login answer is stored in settings: the login flag, admin id 50, group 1, and user
        // data that names the admin's office.
        assertTrue(AppUtils.loadBoolean(app(), "asp_islogin"));
        assertEquals("50", AppUtils.loadString(app(), "asp_auid"));
        assertEquals("1", AppUtils.loadString(app(), "asp_groupid"));
        assertTrue(AppUtils.loadString(app(), "asp_udata").contains("Dinas Kesehatan"));
    }

    @Test
    public void topicSearchAfterAFailedLoadKeepsTheScreen() throws Exception {
        // the proxy settings still name the stopped server's port, so the topics never load
        server.stop();
        AspirasiKategoriActivity topics = start(AspirasiKategoriActivity.class, null);
        // With no server answering, the progress bar must still be hidden once the load fails.
        assertTrue(waitFor(() -> topics.findViewById(R.id.pBarLoadKategori).getVisibility() == View.GONE, 5000));
        MenuItem item = ((Toolbar) topics.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the search and submitting a query on the empty grid must not finish the
        // screen.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("jalan", true);
        assertFalse(topics.isFinishing());
    }

    @Test
    public void topicsOfTheNextPageLoadAtTheEndOfTheGrid() throws Exception {
        // Adds ten topics, ids 20 to 29, to the two the data already holds, making 12.
        for (int id = 20; id < 30; id++) {
            JsonObject topic = new JsonObject();
            topic.addProperty("cat_id", String.valueOf(id));
            topic.addProperty("cat_name", "Topik " + id);
            server.data().add("asp_categories", topic);
        }
        AspirasiKategoriActivity topics = start(AspirasiKategoriActivity.class, null);
        RecyclerView grid = topics.findViewById(R.id.rv_kategori_aduan);
        // The first page shows 9 topics.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9, 5000));
        // Laying out and binding the last row reaches the end of the grid, which is expected to
        // load the rest. The wait ends once the last row reads Topik 29, the last topic added, and
        // the total is then 12.
        assertTrue(waitFor(() -> "Topik 29".equals(((TextView) row(grid, grid.getAdapter().getItemCount() - 1)
                .findViewById(R.id.textKategori)).getText().toString()), 5000));
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void reportWithPhotoAndPlaceIsSentPointsAddedAndTrackedById() throws Exception {
        // Stores member id 7 in settings before the form is used. The points check below reads the
        // history entry that the send adds.
        AppUtils.saveInt(app(), "member_id", 7);
        AspirasiKategoriActivity topics = start(AspirasiKategoriActivity.class, null);
        RecyclerView grid = topics.findViewById(R.id.rv_kategori_aduan);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2, 5000));
        // The first topic opens the form with its category id 4.
        row(grid, 0).performClick();
        Intent formIntent = nextStarted(1000);
        assertEquals(4, formIntent.getIntExtra("idCat", 0));
        // Keeps the controller so the form can be paused and resumed later.
        ActivityController<AspirasiReportActivity> controller = Robolectric.buildActivity(AspirasiReportActivity.class, formIntent).setup();
        AspirasiReportActivity form = controller.get();

        // the topic is changed through the picker, which answers the form
        form.findViewById(R.id.textKategori).performClick();
        // Clicking the topic starts the picker for a result, and the picker is started with that
        // same intent. Picking row 1 finishes it, and its result code and data are passed back, so
        // the topic changes to Kesehatan.
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        AspirasiKategoriActivity picker = start(AspirasiKategoriActivity.class, ask.intent);
        RecyclerView pickerGrid = picker.findViewById(R.id.rv_kategori_aduan);
        assertTrue(waitFor(() -> pickerGrid.getAdapter() != null && pickerGrid.getAdapter().getItemCount() == 2, 5000));
        row(pickerGrid, 1).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Kesehatan", text(form, R.id.textKategori));

        // Grants the storage permissions before the image is picked.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = tmp.newFile("jalan.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        form.findViewById(R.id.layImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Answering the image request must make the form start the cropper for a result. The
        // cropper is set up with that intent and its own result is passed back.
        answer(form, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Drops the screens started so far, so the next one read is the list opened after sending.
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgClear).getVisibility());

        // PickLocationActivity hands its place back through these settings, read when the form resumes
        AppUtils.saveString(app(), "picker", "Jl. Slamet Riyadi 1");
        AppUtils.saveString(app(), "lat_picker", "-7.56");
        AppUtils.saveString(app(), "lng_picker", "110.82");
        controller.pause().resume();
        assertEquals("Jl. Slamet Riyadi 1", text(form, R.id.textLokasi));

        type(form, R.id.editTitle, "Puskesmas tutup");
        type(form, R.id.editDeskripsi, "Puskesmas tutup di jam layanan");
        type(form, R.id.editPengirim, "Sari");
        type(form, R.id.editEmail, "sari@mail.example");
        type(form, R.id.editTelepon, "08120001");
        // Submitting must show a dialog whose title mentions 5 poin and whose message holds the
        // tracking id the server stored. The wait allows 10 s for the upload and the answer.
        shadowOf(form).clickMenuItem(R.id.action_submit);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("5 poin"), 10000));
        JsonObject sent = server.data().list("asp_sent").get(0);
        String trackId = sent.get("track_id").getAsString();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(trackId));
        // The sent record keeps the picked topic, the place and one attachment. The point
        // history's last entry adds 5.
        assertEquals("Kesehatan", sent.get("cat").getAsString());
        assertEquals("Jl. Slamet Riyadi 1", sent.get("location").getAsString());
        assertEquals(1, sent.getAsJsonArray("attach").size());
        List<JsonObject> history = server.data().list("point_history");
        assertEquals("5", history.get(history.size() - 1).get("history_point").getAsString());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarted(AspirasiListActivity.class, nextStarted(1000));

        // the tracking id opens the complaint with its own fields
        LacakAspirasiActivity track = start(LacakAspirasiActivity.class, null);
        // Looking up the stored tracking id opens the detail screen. It shows the name in upper
        // case, the id after TRACKID#, the description, the server's date and status open. The
        // phone expected there differs from the one typed into the form.
        type(track, R.id.et_track_id, trackId);
        track.findViewById(R.id.btn_lacak_aduan).performClick();
        Intent detailIntent = nextStarted(5000);
        assertStarted(AspirasiDetailActivity.class, detailIntent);
        AspirasiDetailActivity detail = start(AspirasiDetailActivity.class, detailIntent);
        assertEquals("SARI", text(detail, R.id.txtNama_detail));
        assertEquals("TRACKID#" + trackId, text(detail, R.id.txtTrackID));
        assertEquals("Puskesmas tutup di jam layanan", text(detail, R.id.txtDesc_detail));
        assertEquals("0812xxxxxx", text(detail, R.id.txtPhone_detail));
        assertEquals(sent.get("tgl_sug").getAsString(), text(detail, R.id.txtTanggal_detail));
        assertEquals("open", text(detail, R.id.txtStatus_detail));

        // An unknown tracking id shows a not-found toast instead of opening a screen.
        type(track, R.id.et_track_id, "TIDAKADA");
        track.findViewById(R.id.btn_lacak_aduan).performClick();
        assertTrue(waitFor(() -> "Data not Found".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void reportSentWithoutConnectionKeepsTheFilledForm() throws Exception {
        // Fills the form, stops the server and then submits. The progress dialog must close and
        // the typed title must stay.
        AspirasiReportActivity form = start(AspirasiReportActivity.class,
                new Intent(app(), AspirasiReportActivity.class).putExtra("idCat", 4).putExtra("cat", "Kesehatan"));
        type(form, R.id.editTitle, "Puskesmas tutup");
        type(form, R.id.editDeskripsi, "Puskesmas tutup di jam layanan");
        type(form, R.id.editPengirim, "Sari");
        type(form, R.id.editEmail, "sari@mail.example");
        type(form, R.id.editTelepon, "08120001");
        server.stop();
        shadowOf(form).clickMenuItem(R.id.action_submit);
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals("Puskesmas tutup", text(form, R.id.editTitle));
    }

    @Test
    public void clinicConsultationIsSentUnderItsFixedTopicWithThePickedPlace() throws Exception {
        // The clinic form has no topic to pick and is expected to send under Konsultasi Klinik.
        KonklikReportActivity form = start(KonklikReportActivity.class, null);
        // Tapping the place starts the place picker for a result. It is answered here with an
        // address and coordinates, and the form then shows the address.
        form.findViewById(R.id.textLokasi).performClick();
        Intent asked = answer(form, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, "RS Moewardi")
                .putExtra(PlacePicker.EXTRA_LATITUDE, -7.55).putExtra(PlacePicker.EXTRA_LONGITUDE, 110.86));
        assertEquals(PlacePicker.ACTION_PICK_PLACE, asked.getAction());
        assertEquals("RS Moewardi", text(form, R.id.textLokasi));
        type(form, R.id.editTitle, "Konsultasi gizi");
        type(form, R.id.editDeskripsi, "Anak susah makan");
        type(form, R.id.editPengirim, "Ibu Rina");
        type(form, R.id.editTelepon, "0813");
        // No email is typed, so the send carries a default mail value. The latitude is stored as
        // the text -7.55, and the admin area opens afterwards.
        shadowOf(form).clickMenuItem(R.id.action_submit);
        assertStarted(AspirasiAdminAreaActivity.class, nextStarted(10000));
        JsonObject sent = server.data().list("asp_sent").get(0);
        assertEquals("Konsultasi Klinik", sent.get("cat").getAsString());
        assertEquals("default@email.com", sent.get("mail").getAsString());
        assertEquals("-7.55", sent.get("lat").getAsString());
    }
}
