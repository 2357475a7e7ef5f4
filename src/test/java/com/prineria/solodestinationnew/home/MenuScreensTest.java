/*
 * Drives the home's secondary screens under Robolectric against a local test server that reads its
 * data from a temporary folder. The screens covered are search, settings with the language picker,
 * about, the transport schedule, and the tourism and law menus. Each test builds its activity and
 * waits for the view it fills. It then clicks a row and checks the intent that nextStarted
 * captures. setUp writes three places into the server's content data before each test, and
 * tearDown stops the server afterwards.
 */
package com.prineria.solodestinationnew.home;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.AboutActivity;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.MenuPenegakanActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.PilihBahasaActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.SearchActivity;
import com.prineria.solodestinationnew.SettingActivity;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.viewpager.CategoryPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one content record as JSON in which only id, name and coordinates vary. lat and lng
     * are written as quoted strings, and every place gets menu_id 4 and category Wisata.
     * OldHomeTest reuses this builder, so changing its shape affects both suites.
     */
    static String place(int id, String name, double lat, double lng) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"menu_id\":4,\"description\":\"Tempat\",\"lat\":\"" + lat
                + "\",\"lng\":\"" + lng + "\",\"images\":\"\",\"rating\":4,\"comment\":0,\"tarif\":\"\",\"room_type\":\"\","
                + "\"rooms\":\"\",\"facility\":\"\",\"category\":\"Wisata\",\"alamat\":\"\",\"telp\":\"\",\"gallery_images\":[]}";
    }

    @Before
    public void setUp() throws Exception {
        // Only the two Keraton places contain "keraton", so a search for that word should return
        // two of the three rows. Pasar Gede lies well north of both.
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "content", "[" + place(1, "Pasar Gede", -7.40, 110.83)
                + "," + place(2, "Keraton Kasunanan", -7.58, 110.83) + "," + place(3, "Museum Keraton", -7.57, 110.82) + "]"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Started as the home's search starts it: ACTION_SEARCH with the query and the user position in app_data. */
    @Test
    public void searchPostsTheQueryListsResultsByDistanceAndOpensTheDetail() throws Exception {
        // The user position is passed the way the home passes it: a Bundle with lat and lng under
        // SearchManager.APP_DATA.
        Bundle position = new Bundle();
        position.putDouble("lat", -7.5705);
        position.putDouble("lng", 110.8215);
        Intent intent = new Intent(app(), SearchActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "keraton").putExtra(SearchManager.APP_DATA, position);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.lv_search);
        // The wait covers the asynchronous request. Worked ordering from (-7.5705, 110.8215):
        // Museum Keraton is 0.0005 and 0.0015 degrees off, while Keraton Kasunanan is 0.0095 and
        // 0.0085 off. The nearer Museum must therefore be row 0.
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        assertEquals("Museum Keraton", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title_result_search)).getText().toString());
        assertEquals("Keraton Kasunanan", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_result_search)).getText().toString());

        // Row 1 is Keraton Kasunanan, so the detail intent carries its id as the string "2", not
        // as an int.
        list.performItemClick(null, 1, 0);
        Intent detail = nextStarted(1000);
        assertEquals(NewDetailDestinationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void settingsOpenTheLanguagePickerWhichSavesAndAppliesTheLanguage() throws Exception {
        AppUtils.saveString(app(), "marvel", "Dr. Strange");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView rows = setting.findViewById(R.id.lv_setting);
        // Row 0 of the settings list opens the language picker, and settings finishes itself
        // instead of staying behind it.
        rows.performItemClick(null, 0, 0);
        Intent picker = nextStarted(1000);
        assertEquals(PilihBahasaActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(setting.isFinishing());

        PilihBahasaActivity language = Robolectric.buildActivity(PilihBahasaActivity.class, picker).setup().get();
        ListView languages = language.findViewById(R.id.lv_select_lang);
        // Row 1 selects English. The choice is saved as "en" under "bahasa" and applied at once,
        // so app() already resolves txt_change_lang in English in the next check.
        languages.performItemClick(null, 1, 0);
        assertEquals("en", AppUtils.loadString(app(), "bahasa"));
        assertEquals("Change Language", app().getString(R.string.txt_change_lang));
        Intent home = nextStarted(1000);
        assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
        // The home is started with CLEAR_TOP so the screens above it in the task are cleared.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(AppRunner.visibleTexts(about).contains(app().getString(R.string.app_name)));
        // The screen must fill txt_about_version with exactly 2.0.4 for the label to match.
        assertEquals(about.getString(R.string.txt_about_version, "2.0.4"), ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());
    }

    @Test
    public void transportScheduleListsTheTaxis() {
        com.prineria.solodestinationnew.JadwalTransActivity schedule =
                Robolectric.buildActivity(com.prineria.solodestinationnew.JadwalTransActivity.class).setup().get();
        ListView list = schedule.findViewById(R.id.lv_jadwal_trans);
        // The count is asserted right after setup with no wait, so the three taxi rows must be
        // present as soon as the activity is built.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Kosti Solo", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.taxiNama)).getText().toString());
    }

    @Test
    public void tourismAndLawMenusListTheirRows() throws Exception {
        Bundle extras = new Bundle();
        extras.putDouble("lat", -7.57);
        extras.putDouble("lng", 110.82);
        // The tourism menu receives the user position as lat and lng extras, as the old home sends
        // them.
        MenuPariwisataActivity tourism = Robolectric.buildActivity(MenuPariwisataActivity.class,
                new Intent(app(), MenuPariwisataActivity.class).putExtras(extras)).setup().get();
        RecyclerView rows = tourism.findViewById(R.id.lv_sub_menu);
        AppRunner.waitFor(() -> rows.getChildCount() == 7, 1000);
        // Row 3 of the seven is the culinary entry. It opens CategoryPager with category 1, the
        // same value the old home's kuliner button sends.
        rows.getChildAt(3).performClick();
        Intent kuliner = nextStarted(1000);
        assertEquals(CategoryPager.class.getName(), kuliner.getComponent().getClassName());
        assertEquals(1, kuliner.getIntExtra("category", 0));

        // The law menu needs no extras and shows a single row, labelled Monitoring Pembangunan.
        MenuPenegakanActivity law = Robolectric.buildActivity(MenuPenegakanActivity.class).setup().get();
        RecyclerView lawRows = law.findViewById(R.id.lv_sub_menu);
        assertTrue(AppRunner.waitFor(() -> lawRows.getChildCount() == 1, 1000));
        assertTrue(AppRunner.visibleTexts(law).contains("Monitoring Pembangunan"));
    }
}
