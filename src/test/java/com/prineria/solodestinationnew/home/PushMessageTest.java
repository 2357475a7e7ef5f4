/*
 * Feeds Firebase messages directly to the app's messaging service as the platform would deliver
 * them. Each test checks the notification that gets posted: its title, its text and the screen its
 * content intent opens. deliver clears posted notifications before each delivery, so the first
 * notification found afterwards belongs to that message. The last test runs the instance-ID
 * service and checks the token it stores.
 */
package com.prineria.solodestinationnew.home;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.fcm.MCityFirebaseInstanceIDService;
import com.prineria.solodestinationnew.fcm.MCityFirebaseMessagingService;
import com.prineria.solodestinationnew.membership.NotificationListActivity;
import com.prineria.solodestinationnew.pihps.PihpsSoloActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Delivers the message to the app's service as the host does and returns the notification it posts. */
    private static Notification deliver(Bundle message) throws Exception {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // Without cancelAll, a notification left by an earlier deliver call in the same test would
        // be the one returned by get(0).
        manager.cancelAll();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        Robolectric.buildService(MCityFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The wait allows the service to post from background work. If nothing appears within five
        // seconds, the test fails here.
        assertTrue(AppRunner.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * Builds data-message extras in which type is omitted when null and body carries HTML markup.
     */
    private static Bundle data(String from, String title, String type) {
        Bundle b = new Bundle();
        b.putString("from", from);
        b.putString("title", title);
        b.putString("body", "<b>Isi</b> pesan");
        b.putString("photo_url", "");
        if (type != null) {
            b.putString("type", type);
        }
        return b;
    }

    private static String target(Notification n) {
        // The saved Intent inside the content PendingIntent names the activity that the
        // notification opens.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void generalStreamMessageShowsItsNotificationOpeningTheList() throws Exception {
        Notification n = deliver(data("/topics/general", "Kabar Kota", "STREAM"));
        assertEquals("Kabar Kota", n.extras.getString(Notification.EXTRA_TITLE));
        // The body's markup is stripped, so "<b>Isi</b> pesan" shows as "Isi pesan".
        assertEquals("Isi pesan", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationListActivity.class.getName(), target(n));
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        // Three routes are checked. General_dev with INFO opens the home, and a pihps topic with
        // no type opens PihpsSoloActivity carrying the title. A message from a numeric sender with
        // only gcm.notification keys also opens the home.
        assertEquals(MainActivityNew.class.getName(), target(deliver(data("/topics/general_dev", "Info", "INFO"))));
        Notification pihps = deliver(data("/topics/pihps-klaten", "Harga cabai naik", null));
        assertEquals(PihpsSoloActivity.class.getName(), target(pihps));
        assertEquals("Harga cabai naik", shadowOf(pihps.contentIntent).getSavedIntent().getStringExtra("title"));
        Bundle plain = new Bundle();
        plain.putString("from", "1234567");
        plain.putString("gcm.notification.title", "Halo");
        plain.putString("gcm.notification.body", "Selamat datang");
        Notification n = deliver(plain);
        assertEquals("Halo", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivityNew.class.getName(), target(n));
    }

    @Test
    public void generalMessageWithoutPictureOrTypeOpensTheHome() throws Exception {
        Bundle message = data("/topics/general", "Info Kota", null);
        // Even with photo_url removed entirely and no type, a general-topic message still posts
        // and falls back to the home.
        message.remove("photo_url");
        Notification n = deliver(message);
        assertEquals("Info Kota", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivityNew.class.getName(), target(n));
    }

    @Test
    public void refreshedTokenIsStored() {
        // No token is stored under fcm_id before the service runs.
        assertFalse(!AppUtils.loadString(app(), "fcm_id").isEmpty());
        Robolectric.buildService(MCityFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The service must store exactly the token that FirebaseInstanceId reports, under fcm_id.
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), AppUtils.loadString(app(), "fcm_id"));
    }
}
