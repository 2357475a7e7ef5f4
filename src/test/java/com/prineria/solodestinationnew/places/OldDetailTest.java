/*
 * Follows the older detail screen through its nearby-hotels link back into the newer detail
 * screen. DetailDestinationActivity is built from a full set of extras and its nearby-hotel row is
 * clicked. The captured intent is then used to build NearbyHotelsActivity, and the first grid cell
 * is clicked. Finally the test checks that the last intent carries that hotel's id, address and
 * phone.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.places.PlacesData.array;
import static com.prineria.solodestinationnew.places.PlacesData.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.prineria.solodestinationnew.DetailDestinationActivity;
import com.prineria.solodestinationnew.NearbyHotelsActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OldDetailTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void oldDetailOpensTheNearestHotelsWhichOpenTheirDetail() throws Exception {
        // Measured from the place at (-7.5776, 110.8277), Hotel Near is about 0.011° away on each
        // axis and Hotel Far about 0.022°. The first grid cell is therefore expected to be 302,
        // even though both hotels are listed.
        PlacesData.serve(tmp.newFolder("data"), "places",
                array(place(301, "Hotel Far", 2, 2, -7.60, 110.85, 4), place(302, "Hotel Near", 2, 2, -7.5670, 110.8170, 5)));
        Intent start = new Intent(app(), DetailDestinationActivity.class).putExtra("cat", 4).putExtra("id", "201")
                .putExtra("title", "Keraton").putExtra("desc", "Istana").putExtra("img", "http://mobile.portal.example/p201.jpg")
                .putExtra("lat", -7.5776).putExtra("lng", 110.8277).putExtra("distance", 1.2).putExtra("rating", 4.5f);
        DetailDestinationActivity detail = Robolectric.buildActivity(DetailDestinationActivity.class, start).setup().get();
        detail.findViewById(R.id.lay_nearby_hotel).performClick();
        Intent hotelsIntent = nextStarted(2000);
        assertEquals(NearbyHotelsActivity.class.getName(), hotelsIntent.getComponent().getClassName());

        // The intent captured from the click is reused as is, so the hotel screen reads exactly
        // the extras the detail screen passed.
        NearbyHotelsActivity hotels = Robolectric.buildActivity(NearbyHotelsActivity.class, hotelsIntent).setup().get();
        GridView grid = hotels.findViewById(R.id.grid);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000));
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = nextStarted(2000);
        assertEquals(NewDetailDestinationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("302", open.getStringExtra("id"));
        // The address and phone come from the "Jl. " + name and "0271-" + id values that place()
        // writes.
        assertEquals("Jl. Hotel Near", open.getStringExtra("address"));
        assertEquals("0271-302", open.getStringExtra("telp"));
    }
}
