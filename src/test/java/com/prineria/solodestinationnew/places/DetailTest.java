/*
 * Checks NewDetailDestinationActivity and the screens it opens: comments fetched for a place or an
 * event, the full comment list, posting a comment as a logged-in member, and adding and removing a
 * favourite stored through TableHelper. Each test builds the detail screen from placeIntent,
 * serves its comments through PlacesData, and follows a started Intent into the next screen,
 * building that screen from the same Intent. A member login is simulated by writing the preference
 * keys through AppUtils before the second tap.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.visibleTexts;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.places.PlacesData.array;
import static com.prineria.solodestinationnew.places.PlacesData.comment;
import static com.prineria.solodestinationnew.places.PlacesData.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.FavoritedActivity;
import com.prineria.solodestinationnew.KomentarActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.TableHelper;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** The extras CategoryPagerFragment puts for a place. */
    static Intent placeIntent(int id, int cat) {
        // Only id and cat vary per test: cat 4 is the place category, and the event test passes
        // 88; room fields and tarif are empty.
        return new Intent(app(), NewDetailDestinationActivity.class).putExtra("title", "Keraton").putExtra("id", String.valueOf(id))
                .putExtra("img", "http://mobile.portal.example/solonew/files/content/p201.jpg").putExtra("desc", "<p>Istana</p>")
                .putExtra("distance", 1.2).putExtra("rating", 4.5f).putExtra("lat", -7.5776).putExtra("lng", 110.8277)
                .putExtra("address", "Jl. Kamandungan").putExtra("roomType", "").putExtra("roomAvailability", "").putExtra("roomFacility", "")
                .putExtra("tarif", "").putExtra("cat", cat).putExtra("categoryname", "Wisata Sejarah").putExtra("telp", "0271-1");
    }

    private static int commentRows(NewDetailDestinationActivity detail) {
        // Counts the adapter's items, not visible children, so rows outside the screen are counted
        // too.
        RecyclerView list = detail.findViewById(R.id.recycler_komen);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aPlaceShowsItsCommentsAndTheMoreLinkListsThemAll() throws Exception {
        String[] comments = new String[7];
        // Seven comments for content 201, named Tamu 0 to Tamu 6 with texts Komentar 0 to Komentar
        // 6.
        for (int i = 0; i < comments.length; i++) {
            comments[i] = comment("content_id", 201, "Tamu " + i, "Komentar " + i, 4);
        }
        PlacesData.serve(tmp.newFolder("data"), "comments", array(comments));
        NewDetailDestinationActivity detail = Robolectric.buildActivity(NewDetailDestinationActivity.class, placeIntent(201, 4)).setup().get();
        // The detail shows five of the seven comments.
        assertTrue(waitFor(() -> commentRows(detail) == 5, 5000));
        assertTrue(visibleTexts(detail).contains("Jl. Kamandungan"));

        detail.findViewById(R.id.txt_more).performClick();
        Intent more = nextStarted(2000);
        assertEquals(KomentarActivity.class.getName(), more.getComponent().getClassName());
        KomentarActivity all = Robolectric.buildActivity(KomentarActivity.class, more).setup().get();
        // The full list shows all seven, so both the last and the first comment appear.
        assertTrue(waitFor(() -> visibleTexts(all).contains("Komentar 6"), 5000));
        assertTrue(visibleTexts(all).contains("Tamu 0"));
    }

    @Test
    public void anEventShowsItsOwnComments() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "comments",
                array(comment("content_id", 801, "Tempat", "Komentar tempat", 3), comment("event_id", 801, "Penonton", "Komentar acara", 0)));
        NewDetailDestinationActivity detail = Robolectric.buildActivity(NewDetailDestinationActivity.class, placeIntent(801, 88)).setup().get();
        // Opened with cat 88, the detail shows the comment stored under event_id and not the one
        // under content_id.
        assertTrue(waitFor(() -> visibleTexts(detail).contains("Komentar acara"), 5000));
        assertFalse(visibleTexts(detail).contains("Komentar tempat"));
    }

    @Test
    public void commentingNeedsAMemberLoginAndAPostedCommentIsListed() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "comments", "[]");
        NewDetailDestinationActivity detail = Robolectric.buildActivity(NewDetailDestinationActivity.class, placeIntent(201, 4)).setup().get();
        detail.findViewById(R.id.lay_comment).performClick();
        // Without the member_is_login key, tapping comment opens the member login instead of the
        // comment dialog.
        assertEquals(LoginMemberActivity.class.getName(), nextStarted(2000).getComponent().getClassName());

        AppUtils.saveBoolean(app(), "member_is_login", true);
        AppUtils.saveInt(app(), "member_id", 12);
        AppUtils.saveString(app(), "member_nama", "Budi Santoso");
        // After the login keys are written, the same tap opens the comment dialog.
        detail.findViewById(R.id.lay_comment).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_user)).setRating(4);
        ((EditText) dialog.findViewById(R.id.et_input_komentar)).setText("Sangat indah & bersih");
        dialog.findViewById(R.id.btn_komen).performClick();
        assertTrue(waitFor(() -> visibleTexts(detail).contains("Sangat indah & bersih"), 5000));
        assertTrue(visibleTexts(detail).contains("Budi Santoso"));
        // The posted rating of 4 shows as the place's rating text.
        assertEquals("4", ((TextView) detail.findViewById(R.id.txt_rate)).getText().toString());
    }

    @Test
    public void aFavouriteIsAddedListedAndRemoved() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "comments", "[]");
        NewDetailDestinationActivity detail = Robolectric.buildActivity(NewDetailDestinationActivity.class, placeIntent(201, 4)).setup().get();
        detail.findViewById(R.id.btn_img_favorite).performClick();
        // One tap stores the place, so TableHelper counts exactly one favourite with id 201.
        assertEquals(1, new TableHelper(app()).getFavoriteCountById("201"));

        Intent favourites = new Intent(app(), FavoritedActivity.class).putExtra("lat", -7.5666).putExtra("lng", 110.8166);
        FavoritedActivity list = Robolectric.buildActivity(FavoritedActivity.class, favourites).setup().get();
        assertTrue(visibleTexts(list).contains("Keraton"));
        ListView rows = list.findViewById(R.id.list_favorite);
        // getView builds the first row directly, since the list has not been laid out.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent opened = nextStarted(2000);
        assertEquals("201", opened.getStringExtra("id"));
        // Reopening from the favourites keeps the place's id and its category, 4.
        assertEquals(4, opened.getIntExtra("cat", 0));

        NewDetailDestinationActivity again = Robolectric.buildActivity(NewDetailDestinationActivity.class, opened).setup().get();
        // A second tap on a stored favourite removes it, and the favourites list no longer shows
        // Keraton.
        again.findViewById(R.id.btn_img_favorite).performClick();
        assertEquals(0, new TableHelper(app()).getFavoriteCountById("201"));
        assertFalse(visibleTexts(Robolectric.buildActivity(FavoritedActivity.class, favourites).setup().get()).contains("Keraton"));
    }
}
