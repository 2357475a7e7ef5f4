/*
 * Checks, under Robolectric, how JsonHelper.getLocationsByCategory turns a JSON array of place
 * records into PlaceItems for a menu id and a user position. Every record starts from the place
 * helper and is then changed to vary one case. The first test expects the list ordered nearest
 * first, with the optional date, image and gallery filled in when present and defaulted when empty
 * or absent. The second expects parsing to stop at the first record missing a required key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {
    /**
     * The origin from which each place's distance is measured.
     */
    static final LatLng USER = new LatLng(-7.5666, 110.8166);

    /**
     * Fills in every key the parser is given in these tests, so each test only adds or removes the
     * key it is about.
     */
    static JSONObject place(int id, String lat, String lng, String images) throws Exception {
        return new JSONObject().put("id", id).put("name", "Tempat " + id).put("menu_id", 20).put("description", "")
                .put("lat", lat).put("lng", lng).put("images", images).put("rating", 4.5).put("comment", 2)
                .put("tarif", "").put("room_type", "").put("rooms", "").put("facility", "").put("category", "Wisata")
                .put("alamat", "Surakarta").put("telp", "0271").put("gallery_images", new JSONArray());
    }

    @Test
    public void locationsByCategoryTakeOptionalFieldsAndSortByDistance() throws Exception {
        // Offset from USER by 0.0114 degrees of latitude and 0.0124 of longitude, which is about
        // 1.3 km by 1.4 km, or near 1.9 km, so it falls inside the 1 to 3 window asserted below.
        JSONObject full = place(1, "-7.5780", "110.8290", "keraton.jpg").put("date", "2026-12-01");
        full.getJSONArray("gallery_images").put(new JSONObject().put("image_id", "9").put("content_id", "1")
                .put("image", "g.jpg").put("desc_image", "Gapura").put("date", "2026-11-01"));
        // Empty coordinates and image, with no date key, exercise the defaults checked on the last
        // item.
        JSONObject bare = place(2, "", "", "");
        // Only 0.0001 degrees off USER on each axis, about 15 m, so it is expected first, with a
        // distance under 0.1.
        JSONObject near = place(3, "-7.5667", "110.8167", "");

        List<PlaceItem> places = JsonHelper.getLocationsByCategory(new JSONArray().put(full).put(bare).put(near), 20, USER);

        assertEquals(3, places.size());
        assertEquals(3, places.get(0).getId());
        assertEquals(1, places.get(1).getId());
        // The record without coordinates is expected last, after both located places.
        assertEquals(2, places.get(2).getId());
        assertTrue(places.get(0).getDistance() < 0.1);
        assertTrue(places.get(1).getDistance() > 1 && places.get(1).getDistance() < 3);

        PlaceItem keraton = places.get(1);
        assertEquals("2026-12-01", keraton.getDate());
        // The stored image is expected as a full URL built from the menu id and the file name, not
        // the raw name.
        assertEquals(ApiUrls.buildImageUrl(20, "keraton.jpg"), keraton.getImage());
        assertEquals(1, keraton.getGalleryImages().size());

        PlaceItem blank = places.get(2);
        assertEquals("", blank.getDate());
        assertNull(blank.getImage());
        assertEquals(0.0, blank.getLatitude(), 0);
    }

    @Test
    public void aRecordMissingARequiredFieldEndsTheList() throws Exception {
        JSONObject noPhone = place(2, "-7.57", "110.82", "");
        // Without telp this record lacks a required key.
        noPhone.remove("telp");
        JSONArray result = new JSONArray().put(place(1, "-7.58", "110.83", "")).put(noPhone).put(place(3, "-7.56", "110.81", ""));

        List<PlaceItem> places = JsonHelper.getLocationsByCategory(result, 20, USER);

        // Only the record before the broken one is kept, so the valid third record is dropped too.
        assertEquals(1, places.size());
        assertEquals(1, places.get(0).getId());
    }
}
