/*
 * Helpers shared by the places tests. They build JSON record strings with fixed extra fields and
 * join records into arrays. They write named resources for TestServer, start it, and save the
 * language and location settings the screens read. They also send synthetic taps.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prineria.solodestinationnew.TestServer;

import java.io.File;

import unnamed.AppUtils;

/** Records the places tests write for the stand-in server, the stored settings the screens read, and a tap. */
final class PlacesData {
    private PlacesData() {
    }

    /**
     * Latitude and longitude are written as JSON strings and rating as a number. Every record gets
     * the same tariff, room type "Deluxe", 4 rooms and facility, plus the address "Jl. " + name
     * and the phone "0271-" + id, so tests can assert these derived values. For example, id 302
     * gives "0271-302".
     */
    static String place(int id, String name, int catId, int menuId, double lat, double lng, double rating) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"menu_id\":" + menuId + ",\"cat_id\":" + catId + ",\"lang\":\"id\","
                + "\"description\":\"<p>Tentang " + name + "</p>\",\"lat\":\"" + lat + "\",\"lng\":\"" + lng + "\",\"images\":\"p" + id + ".jpg\","
                + "\"rating\":" + rating + ",\"comment\":0,\"tarif\":\"350000\",\"room_type\":\"Deluxe\",\"rooms\":\"4\",\"facility\":\"AC\","
                + "\"category\":\"Kategori " + catId + "\",\"alamat\":\"Jl. " + name + "\",\"telp\":\"0271-" + id + "\",\"gallery_images\":[]}";
    }

    /**
     * The key argument names the id field. The date is the current time in seconds minus 7200, so
     * the comment is two hours old.
     */
    static String comment(String key, int id, String name, String text, int rating) {
        return "{\"" + key + "\":" + id + ",\"user_id\":\"9\",\"name\":\"" + name + "\",\"comment\":\"" + text + "\",\"rating\":" + rating
                + ",\"date\":" + (System.currentTimeMillis() / 1000 - 7200) + "}";
    }

    /**
     * With no records this yields "[]".
     */
    static String array(String... records) {
        return "[" + String.join(",", records) + "]";
    }

    /** Starts the server on the given resources (name, JSON array pairs) and stores the user's settings. */
    static void serve(File dir, String... resources) throws Exception {
        // Arguments alternate between a resource name and its JSON. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < resources.length; i += 2) {
            TestServer.writeData(dir, resources[i], resources[i + 1]);
        }
        TestServer.start(dir);
        // Saves language "id" and the location (-7.5666, 110.8166) that the distance expectations
        // in the places tests are measured from.
        AppUtils.saveString(app(), "bahasa", "id");
        AppUtils.saveString(app(), "latitude", "-7.5666");
        AppUtils.saveString(app(), "longitude", "110.8166");
    }

    static void tap(View view, float x, float y) {
        // Down and up go to the same point 40 ms apart, which reads as a click rather than a drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void tapCentre(View parent, View child) {
        // getLeft and getTop are relative to the parent, so the point is the child's centre in the
        // parent's coordinates; 2f avoids integer division.
        tap(parent, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }
}
