package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.magz.MagzActivityCurlEffect;
import com.prineria.solodestinationnew.magz.MagzActivityJazzy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppDatabase;
import xcod.dev.mcitylibs.jazzypager.JazzyViewPager;
import xcod.dev.mcitylibs.pagecurl.CurlView;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    @Test
    public void jazzyReaderPagesThroughTheStoredPagesOfItsMagazine() {
        SQLiteDatabase db = AppDatabase.getInstance(app()).getWritableDatabase();
        String[][] pages = {{"7-1", "7", "http://api.magazine-portal.example/files/content/7-1.jpg"},
                {"7-2", "7", "http://api.magazine-portal.example/files/content/7-2.jpg"},
                {"8-1", "8", "http://api.magazine-portal.example/files/content/8-1.jpg"}};
        for (String[] page : pages) {
            db.execSQL("INSERT INTO tb_sober_magz_content (id_con, id, content) VALUES (?, ?, ?)", page);
        }
        MagzActivityJazzy reader = Robolectric.buildActivity(MagzActivityJazzy.class,
                new Intent(app(), MagzActivityJazzy.class).putExtra("idGal", "7")).setup().get();
        JazzyViewPager pager = reader.findViewById(R.id.jazzy_pager_magazine);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(JazzyViewPager.TransitionEffect.Stack, pager.getTransitionEffect());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void curlReaderOpensWithItsMagazine() {
        MagzActivityCurlEffect reader = Robolectric.buildActivity(MagzActivityCurlEffect.class,
                new Intent(app(), MagzActivityCurlEffect.class).putExtra("idGal", "7")).setup().get();
        CurlView curl = reader.findViewById(R.id.magz);
        assertEquals(0, curl.getBitmapProvider().getBitmapCount());
    }
}
