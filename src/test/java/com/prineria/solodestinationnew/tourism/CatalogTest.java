/*
 * Tests the shop catalogue screens under Robolectric against a stub server that setUp seeds with
 * two categories, three shops, three products and one industry entry, and with a saved user
 * location. The main test walks from category to shop to products, building each activity from the
 * intent the previous click started. Other tests cover keyword search, search with the connection
 * gone, and the industry list. Rows are reached and counted through TripTest's row and count
 * helpers.
 */
package com.prineria.solodestinationnew.tourism;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.tourism.TripTest.count;
import static com.prineria.solodestinationnew.tourism.TripTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.prineria.solodestinationnew.KatalogUMKM.DaftarProdukUKMActivity;
import com.prineria.solodestinationnew.KatalogUMKM.InfoIkmActivity;
import com.prineria.solodestinationnew.KatalogUMKM.PilihTokoUMKMActivity;
import com.prineria.solodestinationnew.KatalogUMKM.UmkmByKategoriActivity;
import com.prineria.solodestinationnew.KatalogUMKM.UmkmSearchListActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one shop's JSON, reusing id in the address and phone; the description contains markup
     * that the shop screen must show as plain text.
     */
    static String shop(int id, int cat, String catName, String name) {
        return "{\"id\":\"" + id + "\",\"id_kategori_usaha\":\"" + cat + "\",\"nama_kategori_usaha\":\"" + catName + "\",\"nama_usaha\":\"" + name
                + "\",\"media_sosial\":\"@umkm\",\"website\":\"\",\"kecamatan\":\"Laweyan\",\"kelurahan\":\"Sondakan\",\"rt\":\"1\",\"rw\":\"2\","
                + "\"alamat\":\"Jl. Slamet Riyadi " + id + "\",\"latitude\":\"-7.57\",\"longitude\":\"110.80\",\"thumbnail\":\"\","
                + "\"deskripsi\":\"<b>Usaha</b> keluarga\",\"nama_pemilik\":\"Bu Sri\",\"email\":\"sri@umkm.example\",\"telepon\":\"0271" + id + "\",\"npwp\":\"-\"}";
    }

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        TestServer.writeData(dir, "umkm_categories", "[{\"id\":\"1\",\"nama_kategori_usaha\":\"Batik\",\"icon\":\"https://catalog.example/i/1.png\"},"
                + "{\"id\":\"2\",\"nama_kategori_usaha\":\"Makanan\",\"icon\":\"https://catalog.example/i/2.png\"}]");
        // a shop whose latitude holds a place name instead of a number is listed at the default location
        String serabi = shop(6, 2, "Makanan", "Serabi Notosuman").replace("\"-7.57\"", "\"Laweyan\"");
        // Shops 5 and 7 are in category 1 and shop 6 is in category 2. Shop 6's latitude is the
        // non-numeric string made above.
        TestServer.writeData(dir, "umkm", "[" + shop(5, 1, "Batik", "Batik Sekar") + "," + serabi
                + "," + shop(7, 1, "Batik", "Batik Putri") + "]");
        // Shop 5 has two products and shop 6 has one, so only two product rows are expected for
        // shop 5.
        TestServer.writeData(dir, "umkm_products", "[{\"id\":\"1\",\"id_umkm\":\"5\",\"harga\":\"150000\",\"satuan\":\"lembar\",\"stok\":\"9\",\"thumbnail\":\"https://catalog.example/p1.png\",\"nama_produk\":\"Kain Parang\"},"
                + "{\"id\":\"2\",\"id_umkm\":\"5\",\"harga\":\"90000\",\"satuan\":\"lembar\",\"stok\":\"3\",\"thumbnail\":\"https://catalog.example/p2.png\",\"nama_produk\":\"Kemeja Kawung\"},"
                + "{\"id\":\"3\",\"id_umkm\":\"6\",\"harga\":\"5000\",\"satuan\":\"biji\",\"stok\":\"50\",\"thumbnail\":\"https://catalog.example/p3.png\",\"nama_produk\":\"Serabi\"}]");
        TestServer.writeData(dir, "ikm", "[{\"nama_ikm\":\"Gamelan Wirun\",\"produk\":\"Gamelan\",\"deskripsi\":\"<p>Perajin gamelan</p>\",\"alamat\":\"Wirun\",\"thumbnail\":\"https://catalog.example/g.png\"}]");
        TestServer.start(dir);
        // The user location is stored as strings under the latitude and longitude keys before any
        // activity is built.
        AppUtils.saveString(app(), "latitude", "-7.5666");
        AppUtils.saveString(app(), "longitude", "110.8166");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void categoryShopAndItsProducts() throws Exception {
        PilihTokoUMKMActivity pick = Robolectric.buildActivity(PilihTokoUMKMActivity.class).setup().get();
        RecyclerView cats = pick.findViewById(R.id.rv_kategori_umkm);
        assertTrue(waitFor(() -> count(cats) == 2, 10000));
        row(cats, 0).performClick();
        Intent intent = nextStarted(2000);
        // The first category row passes its id "1" as idKategori.
        assertEquals("1", intent.getStringExtra("idKategori"));

        UmkmByKategoriActivity batik = Robolectric.buildActivity(UmkmByKategoriActivity.class, intent).setup().get();
        RecyclerView shops = batik.findViewById(R.id.rv_toko_umkm);
        // Category 1 holds shops 5 and 7, listed in data order, so row 1 is shop 7.
        assertTrue(waitFor(() -> count(shops) == 2, 10000));
        assertEquals("Batik Putri", ((TextView) row(shops, 1).findViewById(R.id.text_nama_toko)).getText().toString());
        row(shops, 0).performClick();
        Intent shopIntent = nextStarted(2000);
        assertEquals("5", shopIntent.getStringExtra("idToko"));

        DaftarProdukUKMActivity shop = Robolectric.buildActivity(DaftarProdukUKMActivity.class, shopIntent).setup().get();
        RecyclerView products = shop.findViewById(R.id.rv_produk);
        // Waits on both the product list and the owner field, because the assertions below read
        // both.
        assertTrue(waitFor(() -> count(products) == 2
                && "Bu Sri".equals(((TextView) shop.findViewById(R.id.text_pemilik_usaha)).getText().toString()), 10000));
        // Row 1 is shop 5's second product; its price is prefixed with "Rp" with no grouping, so
        // 90000 shows as Rp90000.
        assertEquals("Rp90000", ((TextView) row(products, 1).findViewById(R.id.harga_produks)).getText().toString());
        // The bold markup in the description is dropped and only its text remains.
        assertEquals("Usaha keluarga", ((TextView) shop.findViewById(R.id.text_deskripsi_usaha)).getText().toString());
    }

    @Test
    public void searchFindsShopsByKeyword() throws Exception {
        PilihTokoUMKMActivity pick = Robolectric.buildActivity(PilihTokoUMKMActivity.class).setup().get();
        ((SearchView) pick.findViewById(R.id.search_umkm)).setQuery("serabi", true);
        Intent intent = nextStarted(2000);
        assertEquals(UmkmSearchListActivity.class.getName(), intent.getComponent().getClassName());
        UmkmSearchListActivity found = Robolectric.buildActivity(UmkmSearchListActivity.class, intent).setup().get();
        RecyclerView shops = found.findViewById(R.id.rv_toko_umkm);
        // Only shop 6 matches, and it is listed even though its latitude is not a number.
        assertTrue(waitFor(() -> count(shops) == 1, 10000));
        assertEquals("Serabi Notosuman", ((TextView) row(shops, 0).findViewById(R.id.text_nama_toko)).getText().toString());
    }

    @Test
    public void searchWithoutConnectionHidesTheBar() throws Exception {
        // The port is read before the server stops, since the test reuses it for the proxy
        // afterwards.
        String port = System.getProperty("https.proxyPort");
        TestServer.stop();
        // the proxy now names a closed port, so the search meets no connection and gets no response
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        UmkmSearchListActivity found = Robolectric.buildActivity(UmkmSearchListActivity.class,
                new Intent(app(), UmkmSearchListActivity.class).putExtra("keyword", "serabi")).setup().get();
        // Even with no response, the search must hide its progress bar.
        assertTrue(waitFor(() -> found.findViewById(R.id.pBar_toko).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void smallIndustryList() throws Exception {
        InfoIkmActivity info = Robolectric.buildActivity(InfoIkmActivity.class).setup().get();
        RecyclerView list = info.findViewById(R.id.rv_ikm);
        assertTrue(waitFor(() -> count(list) == 1, 10000));
        // The paragraph markup is reduced to its text, which is compared after trimming.
        assertEquals("Perajin gamelan", ((TextView) row(list, 0).findViewById(R.id.text_desc_produk)).getText().toString().trim());
    }
}
