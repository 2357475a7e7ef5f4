/*
 * Seeds inflation rows for market 5 in 2021 and 2020 and for regency 1, one day of food prices,
 * and a price history around today. The tests then go from the inflation list to its year chart,
 * and from the food-price list through one commodity's history to its chart. Dates are taken from
 * LocalDate.now(), so the day-based records sit around whatever day the test runs. The pihps_*
 * keys saved through AppUtils choose the regency and market that the inflation screen asks for.
 */
package com.prineria.solodestinationnew.pihps;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.LineData;
import com.prineria.solodestinationnew.BaseApplication;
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
import java.time.LocalDate;
import java.util.List;

import unnamed.AppUtils;

/** PantauanInflasiActivity → GrafikInflasiActivity, and HargaPanganActivity → HistoryHargaActivity → GrafikHargaActivity. */
@RunWith(RobolectricTestRunner.class)
public class InflationAndHistoryTest {
    /**
     * Set once when the class loads; the seeded food prices carry this date.
     */
    static final String TODAY = LocalDate.now().toString();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        // Each category record comes before its commodity record. The 2021 and 2020 commodities
        // have different names so a year switch can be seen. The regency record is keyed by
        // regency_id instead of market_id.
        TestServer.writeData(data, "pihps_inflations", "[" + PihpsData.inflationCategory("2021", "market_id", "5", "Beras") + ","
                + PihpsData.inflation("2021", "market_id", "5", "Beras Premium", "Rp13.000", "2.1%", "1.4%", "0.9%") + ","
                + PihpsData.inflationCategory("2020", "market_id", "5", "Beras") + ","
                + PihpsData.inflation("2020", "market_id", "5", "Beras Lama", "Rp12.000", "1.1%", "0.4%", "0.2%") + ","
                + PihpsData.inflationCategory("2021", "regency_id", "1", "Cabai") + ","
                + PihpsData.inflation("2021", "regency_id", "1", "Cabai Rawit", "Rp40.000", "9.5%", "3.0%", "1.0%") + "]");
        // Every food-price record shares this date and place.
        String place = "\"date\":\"" + TODAY + "\",\"province_id\":\"14\",\"regency_id\":\"37\"";
        TestServer.writeData(data, "hargapangan_prices", "[{" + place + ",\"type\":\"category\",\"name\":\"Beras\"},{" + place
                + ",\"type\":\"commodity\",\"id\":\"1\",\"name\":\"Beras Medium\",\"denom\":\"kg\",\"price\":\"11.800\",\"diff\":\"0.5%\",\"trend\":\"up\"}]");
        // Three day points are seeded: yesterday, today and tomorrow. There is also one month
        // point a month back. The tests expect tomorrow's 12.000 to stay hidden, and 11.500 to
        // appear only after the period is switched.
        TestServer.writeData(data, "hargapangan_history", "[" + history("day", LocalDate.now().minusDays(1), "11.700") + ","
                + history("day", LocalDate.now(), "11.800") + "," + history("month", LocalDate.now().minusMonths(1), "11.500") + ","
                + history("day", LocalDate.now().plusDays(1), "12.000") + "]");
        TestServer.start(data);
    }

    static String history(String type, LocalDate day, String price) {
        // short_date holds only the day of the month, and unix is the same value in every record.
        return "{\"commodity_id\":\"1\",\"regency_id\":\"37\",\"type\":\"" + type + "\",\"unix\":\"1767139200\",\"price\":\"" + price
                + "\",\"date\":\"" + day + "\",\"long_date\":\"" + day + "\",\"short_date\":\"" + day.getDayOfMonth() + "\"}";
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Saves regency 1, the market id and a market name before building the screen. Market "x" is
     * also named "x", and the second test uses it to reach the regency-level row.
     */
    private static PantauanInflasiActivity inflation(String market) {
        AppUtils.saveString(app(), "pihps_kota_kab", "1");
        AppUtils.saveString(app(), "pihps_pasar", market);
        AppUtils.saveString(app(), "pihps_nama_pasar", market.equals("x") ? "x" : "Pasar Gede");
        return Robolectric.buildActivity(PantauanInflasiActivity.class).setup().get();
    }

    @Test
    public void inflationRowsShowEachYearAndOpenTheYearChart() throws Exception {
        PantauanInflasiActivity screen = inflation("5");
        RecyclerView list = screen.findViewById(R.id.m_recycler_view);
        assertTrue(waitFor(() -> PihpsData.find(list, "Beras Premium") != null, 10000));
        List<String> row = PihpsData.texts(list);
        // Rp10.000 and Rp12.000 come from PihpsData.inflation, which gives year index i the price
        // Rp1i.000. So 2021 shows Rp10.000 and 2019 shows Rp12.000, with the diffs 2.1%, 1.4% and
        // 0.9% in that order.
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("Beras", "2.1%", "1.4%", "0.9%", "Rp10.000", "Rp12.000")));
        // The third year column is 2021 minus 2.
        assertEquals("2019", ((TextView) screen.findViewById(R.id.text_year_3)).getText().toString());

        ((View) PihpsData.find(list, "Beras Premium").getParent()).performClick();
        Intent chart = nextStarted(1000);
        // Built from the captured intent, so the chart screen receives the extras of the clicked
        // row.
        GrafikInflasiActivity years = Robolectric.buildActivity(GrafikInflasiActivity.class, chart).setup().get();
        LineData lines = ((LineChart) years.findViewById(R.id.chartYear1)).getData();
        // The three data sets match the three year entries that each inflation record carries.
        assertEquals(3, lines.getDataSetCount());
        // Set 1 is the second year, whose price Rp11.000 is plotted as 11000.
        assertEquals(11000f, lines.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        IMarker marker = ((LineChart) years.findViewById(R.id.chartYear1)).getMarker();
        // Entry 0 of set 0 is the first year's month, with price Rp10.000 and diff 2.1%. A null
        // highlight is passed.
        marker.refreshContent(lines.getDataSetByIndex(0).getEntryForIndex(0), null);
        assertEquals(AppUtils.formatCurrencyRp(10000) + " (2.1%)", ((TextView) ((View) marker).findViewById(R.id.tvContent)).getText().toString());
        // In the pager text, two spaces separate the price from the diff, while the marker text
        // uses one.
        assertTrue(PihpsData.texts(years.findViewById(R.id.view_pager)).contains("Rp10.000  (2.1%)"));
    }

    @Test
    public void yearChoiceAndRegencyAverageAskForTheirOwnRows() throws Exception {
        PantauanInflasiActivity screen = inflation("5");
        RecyclerView list = screen.findViewById(R.id.m_recycler_view);
        assertTrue(waitFor(() -> PihpsData.find(list, "Beras Premium") != null, 10000));
        ((AutoCompleteTextView) screen.findViewById(R.id.spin_tahun_aktif)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertTrue(waitFor(() -> PihpsData.find(list, "Beras Lama") != null, 10000));
        List<String> asked = new java.util.ArrayList<>();
        // The listener is added only after the first year switch, so it records just the requests
        // queued by the chip and the next year choice.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) asked.add(r.getUrl());
        });
        screen.findViewById(R.id.chip_kota).performClick();
        // Exactly one request must be queued, and its URL must end with regency_id=1, the stored
        // pihps_kota_kab.
        assertTrue(asked.toString(), asked.size() == 1 && asked.get(0).endsWith("regency_id=1"));
        // another year keeps the checked regency
        ((AutoCompleteTextView) screen.findViewById(R.id.spin_tahun_aktif)).getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Choosing item 0 must queue a second request for 2021, with the regency still as the last
        // parameter.
        assertTrue(asked.toString(), asked.size() == 2 && asked.get(1).endsWith("year=2021&regency_id=1"));

        // A second screen built with market "x" must show the regency-level Cabai Rawit row.
        RecyclerView regency = inflation("x").findViewById(R.id.m_recycler_view);
        assertTrue(waitFor(() -> PihpsData.find(regency, "Cabai Rawit") != null, 10000));
    }

    @Test
    public void foodPricesLeadToTheHistoryOfACommodityAndItsChart() throws Exception {
        HargaPanganActivity screen = Robolectric.buildActivity(HargaPanganActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.m_recycler_view);
        assertTrue(waitFor(() -> PihpsData.find(list, "Beras Medium") != null, 10000));
        // The price and the unit are joined as price, a space, a slash and the denom.
        assertTrue(PihpsData.texts(list).contains("11.800 /kg"));

        ((View) PihpsData.find(list, "Beras Medium").getParent()).performClick();
        HistoryHargaActivity history = Robolectric.buildActivity(HistoryHargaActivity.class, nextStarted(1000)).setup().get();
        RecyclerView rows = history.findViewById(R.id.m_recycler_view);
        assertTrue(waitFor(() -> PihpsData.find(rows, "11.700") != null, 10000));
        // Tomorrow's point must not be in the day list.
        assertTrue(PihpsData.find(rows, "12.000") == null);

        ((AutoCompleteTextView) history.findViewById(R.id.m_spinner_period)).getOnItemClickListener().onItemClick(null, null, 2, 2);
        // Item 2 of the period dropdown must load the month point, 11.500.
        assertTrue(waitFor(() -> PihpsData.find(rows, "11.500") != null, 10000));

        history.findViewById(R.id.m_btn_show_chart).performClick();
        GrafikHargaActivity chart = Robolectric.buildActivity(GrafikHargaActivity.class, nextStarted(1000)).setup().get();
        // With the month period still chosen, the first plotted point is 11.500 read as 11500.
        assertEquals(11500f, ((LineChart) chart.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("Harga Eceran", ((TextView) chart.findViewById(R.id.text_nama_pasar)).getText().toString());
        LineChart compare = chart.findViewById(R.id.chart_compare);
        // The x-axis formatter of the compare chart labels index 0 with the date from one month
        // back.
        assertEquals(LocalDate.now().minusMonths(1).toString(), compare.getXAxis().getValueFormatter().getFormattedValue(0, null));
    }
}
