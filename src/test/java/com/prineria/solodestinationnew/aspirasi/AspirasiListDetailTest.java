/*
 * Drives the complaint list, detail and reply screens under Robolectric against the local server
 * that the base class loads. The list test pages by laying the list out, refreshes, and then opens
 * a card. The detail test loads responses, opens the photo screens, sends two replies through the
 * dialog and closes the complaint. The last test checks which admin buttons each group and status
 * shows. What a screen cannot show directly is checked on the server's stored data or on the next
 * started intent.
 */
package com.prineria.solodestinationnew.aspirasi;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.prineria.solodestinationnew.ImageDetailActivityRespon;
import com.prineria.solodestinationnew.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.AspirasiUnit;

public class AspirasiListDetailTest extends AspirasiTestBase {

    /**
     * Measures and lays out the view at exactly 480 by 20000 pixels, so a list inside has room for
     * every row. The list test calls this after each page arrives and expects it to reach the end
     * of the list and ask for the next page.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    /** The extras the list puts for a complaint, as the parser stores its fields. */
    private static Intent detailOf(int id, String status, int photos) {
        // Builds one attachment for each photo, with unit names ending a0.jpg, a1.jpg and so on.
        // With photos of 0 the list stays empty and the image extra takes its other value.
        ArrayList<AspirasiUnit> attach = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            AspirasiUnit unit = new AspirasiUnit();
            unit.setUnitName("files/aspirasi/a" + i + ".jpg");
            attach.add(unit);
        }
        // Sets every extra the detail screen reads. Only the id, status and photo count vary, so
        // the title is always the same and the track id is TRK plus the id, for example TRK3 for
        // id 3.
        return new Intent(app(), AspirasiDetailActivity.class).putExtra("idAsp", id).putExtra("cat", "Perhubungan").putExtra("track", "TRK" + id)
                .putExtra("titleAsp", "Jalan berlubang").putExtra("desAsp", "<p>Isi</p>").putExtra("status", status).putExtra("timeStamp", 0L)
                .putExtra("image", photos == 0 ? "https://complaints.example/x" : "https://complaints.example/files/aspirasi/a0.jpg")
                .putExtra("date", "2026-03-02").putExtra("time", "08:11:00").putExtra("name", "Budi").putExtra("email", "budi@mail.example")
                .putExtra("phone", "0812xxxxxx").putExtra("delegate", "-").putExtra("media", "mobile").putExtra("unit", "-")
                .putParcelableArrayListExtra("attachLists", attach);
    }

    /**
     * Expects pages of 10. The first load gives 10 cards, and laying out reaches the end, so the
     * next page brings the total to the 12 records on the server.
     */
    @Test
    public void listPagesOnScrollAndRefreshStartsAgainWithoutDoubles() throws Exception {
        AspirasiListActivity list = start(AspirasiListActivity.class, null);
        ListView cards = list.findViewById(R.id.listAspirasi);
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 10, 5000));
        layout(cards);
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 12, 5000));
        layout(cards);
        // Waits for the loading bar to be hidden, which marks the second page as finished, before
        // refreshing.
        assertTrue(waitFor(() -> list.findViewById(R.id.pbarLoad).getVisibility() == View.GONE, 5000));
        // A refresh must start again from the first page, giving 10 cards and not 12 plus 10.
        list.refresh();
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 10, 5000));
        // The condition is never true, so this only pauses 300 ms. A late duplicate page would
        // have time to arrive and break the count below.
        waitFor(() -> false, 300);
        assertEquals(10, cards.getAdapter().getCount());
        // Paging works again after the refresh, reaching 12 and no more.
        layout(cards);
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 12, 5000));

        // Builds the first card's view and clicks it. The detail intent must carry the first
        // record's title and its two attachments.
        cards.getAdapter().getView(0, null, cards).performClick();
        Intent detail = nextStarted(1000);
        assertStarted(AspirasiDetailActivity.class, detail);
        assertEquals("Jalan berlubang 1", detail.getStringExtra("titleAsp"));
        assertEquals(2, detail.getParcelableArrayListExtra("attachLists").size());
    }

    @Test
    public void detailShowsResponsesAndPhotosAndAnAdminRepliesWithAnImageAndCloses() throws Exception {
        // Logs in as admin 50 of group 1 and opens an open complaint with two photos.
        loginAs("50", "1");
        AspirasiDetailActivity detail = start(AspirasiDetailActivity.class, detailOf(1, "open", 2));
        LinearLayout responses = detail.findViewById(R.id.container_respon);
        // The server holds one response for this complaint. The status view is then expected to
        // read respon rather than the open passed in the intent.
        assertTrue(waitFor(() -> responses.getChildCount() == 1, 5000));
        View first = responses.getChildAt(0);
        assertEquals("DISHUB", ((android.widget.TextView) first.findViewById(R.id.sender_respon)).getText().toString());
        assertEquals("Segera kami perbaiki", ((android.widget.TextView) first.findViewById(R.id.content_respon)).getText().toString());
        assertEquals("respon", text(detail, R.id.txtStatus_detail));
        // The attachment's click listener is expected to appear only after the row does, so the
        // test waits up to 10 s for it before clicking.
        assertTrue(waitFor(() -> first.findViewById(R.id.imgLampiran).hasOnClickListeners(), 10000));
        first.findViewById(R.id.imgLampiran).performClick();
        Intent image = nextStarted(1000);
        assertStarted(ImageDetailActivityRespon.class, image);
        assertEquals("https://ulas.surakarta.go.id/files/respon/r1.jpg", image.getStringExtra("imgUrl"));
        // Starts the image screen with the intent it was given, so it is built with those extras.
        start(ImageDetailActivityRespon.class, image);

        // The main photo opens the attachment pager at the first of the two photos, shown as 1 of
        // 2.
        detail.findViewById(R.id.image).performClick();
        Intent photos = nextStarted(1000);
        assertStarted(AttachDetailActivity.class, photos);
        assertEquals("1 of 2", text(start(AttachDetailActivity.class, photos), R.id.textData));

        detail.findViewById(R.id.btnRespon).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // Writes a few bytes to a temp file whose URI is handed back as the picked image.
        File picked = tmp.newFile("balasan.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9});
        reply.findViewById(R.id.layImage).performClick();
        // Item 0 of the source dialog must start the image picker for a result. That request is
        // then answered with the temp file's URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), ask.intent.getComponent().getClassName());
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The clear button becomes visible once the image is taken into the reply.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.imgClear).getVisibility());
        ((EditText) reply.findViewById(R.id.edit_respon_detail)).setText("Sudah diperbaiki");
        reply.findViewById(R.id.btnKirim_respon).performClick();
        // Sending adds a second response row, with PETUGAS and the admin id as sender and its
        // attachment area shown.
        assertTrue(waitFor(() -> responses.getChildCount() == 2, 5000));
        assertEquals("PETUGAS 50", ((android.widget.TextView) responses.getChildAt(1).findViewById(R.id.sender_respon)).getText().toString());
        assertEquals(View.VISIBLE, responses.getChildAt(1).findViewById(R.id.layLampiran).getVisibility());
        // A second reply without an image adds a third row whose attachment area is hidden.
        detail.findViewById(R.id.btnRespon).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_respon_detail)).setText("Terima kasih");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnKirim_respon).performClick();
        assertTrue(waitFor(() -> responses.getChildCount() == 3, 5000));
        assertEquals(View.GONE, responses.getChildAt(2).findViewById(R.id.layLampiran).getVisibility());

        // Clears the screens started so far, so the next one read is the one that closing starts.
        shadowOf(app()).clearNextStartedActivities();
        detail.findViewById(R.id.btn_tutup_aduan).performClick();
        // Closing returns to the menu and records one closed complaint on the server with admin id
        // 50.
        assertStarted(AspirasiMenuActivity.class, nextStarted(1000));
        assertTrue(waitFor(() -> server.data().list("asp_closed").size() == 1, 5000));
        assertEquals("50", server.data().list("asp_closed").get(0).get("admin_id").getAsString());
    }

    @Test
    public void adminButtonsFollowTheAdminGroupAndTheStatus() {
        // The buttons are checked in this order: cancel delegation, redelegate, close. Group 1
        // with open shows redelegate and close, group 29 with Process or Responded shows cancel
        // and close, and group 5 shows none.
        int[] buttons = {R.id.btn_batalkan_delegasi, R.id.btn_delegasi_ulang, R.id.btn_tutup_aduan};
        Object[][] cases = {
                {"1", "open", new int[]{View.GONE, View.VISIBLE, View.VISIBLE}},
                {"29", "Process", new int[]{View.VISIBLE, View.GONE, View.VISIBLE}},
                {"29", "Responded", new int[]{View.VISIBLE, View.GONE, View.VISIBLE}},
                {"5", "open", new int[]{View.GONE, View.GONE, View.GONE}},
        };
        for (Object[] c : cases) {
            loginAs("50", (String) c[0]);
            AspirasiDetailActivity detail = start(AspirasiDetailActivity.class, detailOf(3, (String) c[1], 0));
            for (int i = 0; i < buttons.length; i++) {
                assertEquals(c[0] + "/" + c[1] + " button " + i, ((int[]) c[2])[i], detail.findViewById(buttons[i]).getVisibility());
            }
            // The reply button is shown in every logged-in case.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRespon).getVisibility());
        }
        // Logging out and clearing the group must hide both the reply and the close buttons for a
        // visitor.
        unnamed.AppUtils.saveBoolean(app(), "asp_islogin", false);
        unnamed.AppUtils.saveString(app(), "asp_groupid", "");
        AspirasiDetailActivity visitor = start(AspirasiDetailActivity.class, detailOf(3, "open", 0));
        assertEquals(View.GONE, visitor.findViewById(R.id.btnRespon).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.btn_tutup_aduan).getVisibility());
    }
}
