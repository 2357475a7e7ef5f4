/*
 * Seeds thirteen notifications and one read record saying member 7 has read the second. It then
 * opens the notification list with a stored session and checks the red dot of each row. Opening an
 * unread row must start the detail screen and add a read record on the server, and scrolling must
 * load the remaining rows. There is no @Before here: the test writes its own data and starts
 * TestServer itself, while tearDown still stops it.
 */
package com.prineria.solodestinationnew.membership;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * stream_id is written as a string, and the latitude, longitude and location fields are left
     * empty.
     */
    static String notification(int id, String title) {
        return "{\"stream_id\":\"" + id + "\",\"stream_title\":\"" + title + "\",\"stream_desc\":\"Info\",\"stream_image_url\":\"http://portal.example/n"
                + id + ".png\",\"stream_lat\":\"\",\"stream_lng\":\"\",\"stream_loc\":\"\",\"stream_period_end\":\"2026-12-31\"}";
    }

    @Test
    public void listShowsReadStateAndOpeningOneMarksItRead() throws Exception {
        StringBuilder more = new StringBuilder();
        // Items 3 to 13 add eleven more, so the server holds thirteen in all.
        for (int i = 3; i <= 13; i++) {
            more.append(',').append(notification(i, "Info " + i));
        }
        File data = TestServer.writeData(tmp.newFolder("data"), "notifications",
                "[" + notification(1, "Car Free Day") + "," + notification(2, "Pajak Kendaraan") + more + "]");
        // This single read record, for stream 2 and member 7, makes the second row read and the
        // first unread.
        TestServer.writeData(data, "notification_reads", "[{\"stream_id\":\"2\",\"member_id\":\"7\",\"read_datetime\":\"2026-12-01 08:00:00\"}]");
        StubServer server = TestServer.start(data);
        AppUtils.saveString(app(), "member_token", "token-7");
        AppUtils.saveInt(app(), "member_id", 7);

        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_notif);
        // The first load is expected to hold exactly ten of the thirteen notifications.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10, 10000));
        // Calling getView with a null convertView inflates a fresh row, so the rows can be checked
        // before the list is laid out.
        View unread = list.getAdapter().getView(0, null, list);
        View read = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, unread.findViewById(R.id.view_red_dot).getVisibility());
        assertEquals(View.INVISIBLE, read.findViewById(R.id.view_red_dot).getVisibility());

        unread.findViewById(R.id.lay_item_notif).performClick();
        Intent detail = nextStarted(2000);
        assertEquals(DetailNotificationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Car Free Day", detail.getStringExtra("titleNotif"));
        // Opening the row must add a read record on the server, taking notification_reads from one
        // entry to two.
        assertTrue(waitFor(() -> server.data().list("notification_reads").size() == 2, 5000));

        // scrolling to the end adds only the second page's cards
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A 20000-pixel height puts every row in view at once, which brings the end of the list
        // into view.
        list.layout(0, 0, 480, 20000);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 10, 5000));
        // The first page's ten plus the remaining three gives 13, so no first-page row is added a
        // second time.
        assertEquals(13, list.getAdapter().getCount());
    }
}
