/*
 * Checks the vacancy and training list screens and their search screens against EkerjaData records
 * served by TestServer. Each test builds an activity with Robolectric, waits for the ListView
 * cards to lay out, and reads their texts. It then follows a search submit or a card tap to the
 * next started intent and builds that as the next activity. Status filtering, keyword matching and
 * the empty state are judged only by what appears on screen and in the intents.
 */
package com.prineria.solodestinationnew.ekerja;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.visibleTexts;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class EkerjaListsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void serve(String vacancies, String workshops) throws Exception {
        // TemporaryFolder refuses a folder name it has already made, so a test may serve this way
        // only once.
        TestServer.start(EkerjaData.write(tmp.newFolder("data"), vacancies, workshops));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Waits until the card list shows the given number of cards and returns the visible texts. */
    private static List<String> cards(Activity activity, int list, int count) throws Exception {
        ListView view = activity.findViewById(list);
        // Both counts are needed, because the adapter can hold the rows before the ListView has
        // laid out the child views that visibleTexts reads.
        assertTrue(waitFor(() -> view.getAdapter().getCount() == count && view.getChildCount() == count, 5000));
        return visibleTexts(activity);
    }

    /** Types the keyword into the action bar's SearchView and submits it, as a user would. */
    private static void search(Activity activity, String keyword) throws Exception {
        // Lets 100 ms pass so the options menu with the search item exists before it is looked up.
        waitFor(() -> false, 100);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        // The action view is expanded before the query is set, and passing true submits the query,
        // which starts the search activity.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(keyword, true);
    }

    private static Intent tap(Activity activity, int list, int position) throws Exception {
        ((ListView) activity.findViewById(list)).getChildAt(position).performClick();
        // Returns the intent the tap started, waiting up to a second for it.
        return nextStarted(1000);
    }

    @Test
    public void vacancyListShowsOnlyActivePostingsAndOpensTheFormForOne() throws Exception {
        // Two cards are expected from statuses "Active", "Closed" and "active", so both spellings
        // of active are kept and only Satpam is dropped.
        serve("[" + EkerjaData.vacancy(7, "Programmer", "Active") + "," + EkerjaData.vacancy(8, "Satpam", "Closed") + ","
                + EkerjaData.vacancy(9, "Admin Gudang", "active") + "]", "[]");
        Activity activity = Robolectric.buildActivity(DaftarLowonganKerjaActivity.class).setup().get();
        List<String> texts = cards(activity, R.id.listLowongan, 2);
        // "7" and "8" are the male and female slots of vacancy 7, and its end day follows from its
        // id.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Programmer", "2026-11-17", "Kejuruan 7", "7", "8", "Admin Gudang")));
        assertFalse(texts.contains("Satpam"));
        // The salary is 2500000 plus the id, so the Admin Gudang card shows 2500009 formatted.
        assertTrue(texts.contains("IDR " + AppUtils.formatCurrencyPlain(2500009)));
        assertFalse(activity.findViewById(R.id.text_no_data_lowongan).isShown());

        // Position 1 is Admin Gudang, so the cards keep the served order and the form receives id
        // 9 together with the list marker.
        Intent form = tap(activity, R.id.listLowongan, 1);
        assertEquals(FormPendaftaranKerjaActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(9, form.getIntExtra("idLowongan", 0));
        assertEquals("fromLowongan", form.getStringExtra("lowongan"));
    }

    @Test
    public void listsAndSearchesWithNothingToShowShowTheEmptyState() throws Exception {
        // A single Closed vacancy leaves no active card.
        serve("[" + EkerjaData.vacancy(8, "Satpam", "Closed") + "]", "[]");
        Activity activity = Robolectric.buildActivity(DaftarLowonganKerjaActivity.class).setup().get();
        assertTrue(noData(activity, R.id.text_no_data_lowongan));
        assertFalse(activity.findViewById(R.id.listLowongan).isShown());
        // The portal answers an empty data array to a search with no match and to the empty training list.
        search(activity, "kasir");
        // The result screen is built from the intent the submit started, so the keyword reaches it
        // only through that intent.
        assertTrue(noData(Robolectric.buildActivity(SearchLowonganActivity.class, nextStarted(1000)).setup().get(), R.id.text_no_data_lowongan));
        Activity trainings = Robolectric.buildActivity(DaftarPelatihanActivity.class).setup().get();
        assertTrue(noData(trainings, R.id.text_no_data_pelatihan));
        search(trainings, "las");
        assertTrue(noData(Robolectric.buildActivity(SearchPelatihanActivity.class, nextStarted(1000)).setup().get(), R.id.text_no_data_pelatihan));
        // A fresh folder name is needed because serve already made "data".
        TestServer.start(EkerjaData.write(tmp.newFolder("none"), "[]", "[]"));
        assertTrue(noData(Robolectric.buildActivity(DaftarLowonganKerjaActivity.class).setup().get(), R.id.text_no_data_lowongan));
    }

    /**
     * True once the empty-state text is shown within five seconds, false otherwise.
     */
    private static boolean noData(Activity activity, int text) throws Exception {
        return waitFor(() -> activity.findViewById(text).isShown(), 5000);
    }

    @Test
    public void vacancySearchFindsPostingsByKeywordInTheirTitle() throws Exception {
        // Two titles contain "Gudang", so a lower-case search for "admin gudang" must match more
        // than that shared word, regardless of case, to leave one card.
        serve("[" + EkerjaData.vacancy(7, "Programmer", "Active") + "," + EkerjaData.vacancy(9, "Admin Gudang", "Active") + ","
                + EkerjaData.vacancy(6, "Kepala Gudang", "Active") + "]", "[]");
        Activity list = Robolectric.buildActivity(DaftarLowonganKerjaActivity.class).setup().get();
        search(list, "admin gudang");
        Intent intent = nextStarted(1000);
        assertEquals(SearchLowonganActivity.class.getName(), intent.getComponent().getClassName());

        Activity result = Robolectric.buildActivity(SearchLowonganActivity.class, intent).setup().get();
        List<String> texts = cards(result, R.id.listLowongan, 1);
        // "9" and "10" are the slot counts of vacancy 9.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Admin Gudang", "2026-11-19", "Kejuruan 9", "9", "10")));
        assertTrue(texts.contains("IDR " + AppUtils.formatCurrencyPlain(2500009)));
        assertEquals(9, tap(result, R.id.listLowongan, 0).getIntExtra("idLowongan", 0));
    }

    @Test
    public void trainingListShowsActiveTrainingsWithPostersAndOpensTheForm() throws Exception {
        // Workshop 3 has status "Done" and is the one expected to be left out.
        serve("[]", "[" + EkerjaData.workshop(2, "Las Listrik", "Active") + "," + EkerjaData.workshop(3, "Menjahit", "Done") + ","
                + EkerjaData.workshop(4, "Tata Boga", "Active") + "]");
        Activity activity = Robolectric.buildActivity(DaftarPelatihanActivity.class).setup().get();
        List<String> texts = cards(activity, R.id.listPelatihan, 2);
        // "20" is the quota of workshop 2, ten times its id.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Las Listrik", "Balai Latihan 2", "20", "2026-10-22", "Tata Boga")));
        assertFalse(texts.contains("Menjahit"));
        ImageView poster = ((ListView) activity.findViewById(R.id.listPelatihan)).getChildAt(0).findViewById(R.id.img_poster_pelatihan);
        // Picasso hands its results over after a batch delay: let the clock run while waiting.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The poster counts as loaded once its drawable is a bitmap 64 pixels wide.
            return ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 64;
        }, 5000));

        // Position 1 is Tata Boga, whose id is 4.
        Intent form = tap(activity, R.id.listPelatihan, 1);
        assertEquals(4, form.getIntExtra("idPelatihan", 0));
        assertEquals("fromPelatihan", form.getStringExtra("pelatihan"));
    }

    @Test
    public void trainingSearchFindsTrainingsByKeyword() throws Exception {
        serve("[]", "[" + EkerjaData.workshop(2, "Las Listrik", "Active") + "," + EkerjaData.workshop(4, "Tata Boga", "Active") + "]");
        Activity list = Robolectric.buildActivity(DaftarPelatihanActivity.class).setup().get();
        // The lower-case "boga" should match only "Tata Boga".
        search(list, "boga");
        Intent intent = nextStarted(1000);
        assertEquals(SearchPelatihanActivity.class.getName(), intent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(SearchPelatihanActivity.class, intent).setup().get();
        assertTrue(cards(result, R.id.listPelatihan, 1).contains("Tata Boga"));
        assertEquals(4, tap(result, R.id.listPelatihan, 0).getIntExtra("idPelatihan", 0));
    }
}
