/*
 * Tests two statistics screens under Robolectric. The file list loads file_center data from a stub
 * server started inside its own test, and the detail screen is fed only by intent extras, with no
 * server. The checks cover row order, the icon chosen by file extension, and the intents that
 * clicks start. tearDown stops the server after every test.
 */
package com.prineria.solodestinationnew.services;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prineria.solodestinationnew.ImageDetailActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.statistikkota.DetailStatistikActivity;
import com.prineria.solodestinationnew.statistikkota.StatistikKotaActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppConfig2;
import unnamed.KeyValuePair2;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Builds one file entry's JSON, with the id quoted as a string and an empty description.
     */
    static String file(int id, String name, String title, String type, String inserted) {
        return "{\"file_id\":\"" + id + "\",\"file_name\":\"" + name + "\",\"file_title\":\"" + title + "\",\"file_type\":\""
                + type + "\",\"insert_datetime\":\"" + inserted + "\",\"file_desc\":\"\"}";
    }

    /**
     * Finds the drawable resource that a row's thumbnail was created from, using the Robolectric
     * shadow, so icons can be compared by resource id.
     */
    private static int icon(ListView list, int row) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.thumb_gallery)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theFilesShowWithIconsByExtensionAndOpenInTheBrowser() throws Exception {
        // The three insert dates differ, so the expected order below can be checked against them.
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "file_center", "["
                + file(1, "penduduk-2025.pdf", "Data Penduduk 2025", "dokumen", "2026-01-10 08:00:00") + ","
                + file(2, "apbd.xlsx", "Realisasi APBD", "dokumen", "2026-03-02 09:00:00") + ","
                + file(3, "peta", "Peta Kota", "zip", "2025-11-20 10:00:00") + "]"));
        StatistikKotaActivity activity = Robolectric.buildActivity(StatistikKotaActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.grid);
        assertTrue(waitFor(() -> list.getChildCount() == 3, 10000));
        // The expected rows go xlsx, pdf, then the name without an extension, which matches the
        // newest insert_datetime first: 2026-03-02, 2026-01-10, then 2025-11-20.
        assertEquals("Realisasi APBD", ((TextView) list.getChildAt(0).findViewById(R.id.textUsername)).getText().toString());
        assertEquals(R.drawable.ic_file_xls, icon(list, 0));
        assertEquals(R.drawable.ic_file_pdf, icon(list, 1));
        // "peta" has no extension, and that row gets the generic download icon.
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(list, 2));

        list.getChildAt(1).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Clicking a row opens a browser view of a URL built from the server's file path and the
        // row's file_name.
        assertEquals("http://mobile.example/app/files/file_center/penduduk-2025.pdf", open.getDataString());
    }

    @Test
    public void theDetailScreenListsItsDocumentsAndOpensItsPicture() throws Exception {
        // Gson parses the key/value array, and the result is copied into an ArrayList, the type
        // that is then put as the dokumen extra.
        ArrayList<KeyValuePair2> documents = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"key\":\"Tabel Penduduk\",\"value\":\"http://mobile.example/app/files/penduduk.xlsx\"},"
                        + "{\"key\":\"Ringkasan\",\"value\":\"http://mobile.example/app/files/ringkasan.pdf\"}]", KeyValuePair2[].class)));
        // img is a relative path; the detail screen prefixes it with AppConfig2.baseUrl, as the
        // last assertion checks.
        Intent start = new Intent(app(), DetailStatistikActivity.class).putExtra("title", "Kependudukan")
                .putExtra("img", "/files/statistik/penduduk.png").putExtra("dokumen", documents);
        DetailStatistikActivity activity = Robolectric.buildActivity(DetailStatistikActivity.class, start).setup().get();
        assertEquals("Kependudukan", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.listDokumen);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        assertEquals("Ringkasan", ((TextView) list.getChildAt(1).findViewById(R.id.textTitle)).getText().toString());

        list.getChildAt(0).performClick();
        // A document row opens its value string as the view URL, unchanged.
        assertEquals("http://mobile.example/app/files/penduduk.xlsx", shadowOf(app()).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.imageHeader).performClick();
        Intent picture = nextStarted(1000);
        assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(AppConfig2.baseUrl + "/files/statistik/penduduk.png", picture.getStringExtra("img"));
    }
}
