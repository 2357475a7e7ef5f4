/*
 * Robolectric tests of the AR marker view, the check-in journal, the hotel list and the detail
 * screen's gallery slideshow. Data comes from intent extras, from rows written through TableHelper
 * into the local database, or from JSON served out of a temporary folder. Each test performs one
 * interaction and checks the started intent, the database or the fragment shown. findText locates
 * views that have no usable id by the start of their text.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.visibleTexts;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.places.PlacesData.array;
import static com.prineria.solodestinationnew.places.PlacesData.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.HotelActivity;
import com.prineria.solodestinationnew.JournalActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.ar.ARDestination;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import unnamed.GalleryItem;
import unnamed.TableHelper;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Searches depth-first in child order and returns the first TextView, the given view included,
     * whose text starts with the prefix, or null. A missing marker therefore surfaces as a
     * NullPointerException at the caller's getVisibility call.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theArScreenShowsThePlacesItIsGivenAndATappedMarkerOpensTheDetail() throws Exception {
        // The last location is 0.0024° of latitude south of the place, on the same longitude. That
        // gap is about 265 m, which the marker label must show as "(265 m)".
        com.prineria.solodestinationnew.AppRunner.setLastLocation(-7.5800, 110.8277);
        // The AR screen reads its places from the "json" extra, wrapped as {"result":[...]}.
        // Nothing is served and no settings are saved here.
        String json = "{\"result\":" + array(place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6)) + "}";
        Intent intent = new Intent(app(), ARDestination.class).putExtra("cat", 4).putExtra("json", json);
        ARDestination ar = Robolectric.buildActivity(ARDestination.class, intent).setup().get();
        TextView marker = findText(ar.getWindow().getDecorView(), "Keraton (");
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(marker.getText().toString().contains("(265 m)"));

        // Tapping the marker opens NewDetailDestinationActivity with the id as the string "201"
        // and cat 4.
        marker.performClick();
        Intent detail = nextStarted(2000);
        assertEquals(NewDetailDestinationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals(4, detail.getIntExtra("cat", 0));
    }

    @Test
    public void theJournalListsCheckInsAndALongPressDeletesOne() throws Exception {
        // Both journal rows are written into the local database before the activity exists, so
        // setup already shows them without waiting.
        TableHelper table = new TableHelper(app());
        table.addJournal("201", "4", "Keraton Kasunanan", "1780000000", "2026-05-28", "http://x.example/k.jpg");
        table.addJournal("202", "4", "Pura Mangkunegaran", "1780003600", "2026-05-28", "http://x.example/p.jpg");
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class).setup().get();
        assertTrue(visibleTexts(journal).contains("Keraton Kasunanan"));
        ListView list = journal.findViewById(R.id.list_journal);
        assertEquals(2, list.getAdapter().getCount());

        // The long-click listener is called directly with a null view at position 0. The latest
        // alert dialog's positive button then confirms the delete. The adapter count and the table
        // size must both drop to 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 2000));
        assertEquals(1, table.getAllJournals().size());
    }

    @Test
    public void theHotelsListOpensAHotelWithItsRooms() throws Exception {
        // One category-2 hotel and one category-11 site are served. With the category extra set to
        // 2, the count of 1 shows the list keeps only that category.
        PlacesData.serve(tmp.newFolder("data"), "places", array(place(301, "Hotel Kusuma", 2, 2, -7.564, 110.8225, 4.3),
                place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6)));
        Intent intent = new Intent(app(), HotelActivity.class).putExtra("category", 2).putExtra("lat", -7.5666).putExtra("lng", 110.8166);
        HotelActivity hotels = Robolectric.buildActivity(HotelActivity.class, intent).setup().get();
        ListView list = hotels.findViewById(R.id.list_hotel);
        assertTrue(waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted(2000);
        assertEquals("301", detail.getStringExtra("id"));
        // "Deluxe" comes from the room_type that place() writes into every record.
        assertEquals("Deluxe", detail.getStringExtra("roomType"));
        assertEquals(2, detail.getIntExtra("cat", 0));
    }

    @Test
    public void theBannerOpensTheGallerySlideshow() throws Exception {
        // Only an empty comments array is served; the gallery itself comes from the img_gal extra.
        PlacesData.serve(tmp.newFolder("data"), "comments", "[]");
        ArrayList<GalleryItem> gallery = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GalleryItem item = new GalleryItem();
            item.setImage("http://mobile.portal.example/solonew/files/content/g" + i + ".jpg");
            gallery.add(item);
        }
        Intent intent = DetailTest.placeIntent(201, 4).putParcelableArrayListExtra("img_gal", gallery);
        NewDetailDestinationActivity detail = Robolectric.buildActivity(NewDetailDestinationActivity.class, intent).setup().get();
        // Three gallery items give the photo count "3".
        assertEquals("3", ((TextView) detail.findViewById(R.id.txt_info_photo_collection)).getText().toString());
        detail.findViewById(R.id.img_banner_detail_location).performClick();
        // The condition never holds, so this waitFor only serves as a 300 ms pause before the
        // fragment is looked up by its tag.
        waitFor(() -> false, 300);
        DialogFragment slideshow = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("slideshow");
        // The slideshow opens on the first of the three images.
        assertEquals("1 of 3", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
        assertFalse(slideshow.isHidden());
    }
}
