/*
 * Builds JSON strings for the pihps_prices and pihps_inflations records and gives the tests
 * helpers over the view tree. texts and find walk the hierarchy depth-first, parent before
 * children. This lets a test find a row by its label and then click that label's parent.
 */
package com.prineria.solodestinationnew.pihps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Records the food-price tests write for the stand-in server, and small view helpers. */
final class PihpsData {
    private PihpsData() {
    }

    static String series(String day, String price) {
        // Here unix is a JSON number, while the history records write it as a string. short_date
        // and long_date get S and L prefixes.
        return "{\"unix\":1767139200,\"date\":\"" + day + "\",\"short_date\":\"S" + day + "\",\"long_date\":\"L" + day
                + "\",\"price\":\"" + price + "\"}";
    }

    /** A pihps_prices record: a category of the list for date, period and market. */
    static String category(String date, String period, String market, String name, String price, String unit) {
        // The series and series_merchant arrays are written empty.
        return "{\"date\":\"" + date + "\",\"period_type\":\"" + period + "\",\"market_id\":\"" + market + "\",\"type\":\"category\","
                + "\"name\":\"" + name + "\",\"color\":\"green\",\"denom\":\"" + unit + "\",\"price\":\"" + price + "\",\"diff\":\"1.2%\","
                + "\"trend\":\"up\",\"diff_merchant\":\"0.5%\",\"price_merchant\":\"Rp11.000\",\"color_merchant\":\"red\","
                + "\"trend_merchant\":\"down\",\"series\":[],\"series_merchant\":[]}";
    }

    /** A pihps_prices record: a commodity with two retail and two wholesale series points. */
    static String commodity(String date, String period, String market, int id, String name, String price) {
        // The second merchant point has the price "-", while every other series point holds a
        // rupiah value.
        return "{\"date\":\"" + date + "\",\"period_type\":\"" + period + "\",\"market_id\":\"" + market + "\",\"type\":\"commodity\","
                + "\"commodity_id\":" + id + ",\"name\":\"" + name + "\",\"denom\":\"kg\",\"price\":\"" + price + "\",\"diff\":\"1.5%\","
                + "\"trend\":\"up\",\"color\":\"red\",\"price_merchant\":\"Rp12.000\",\"diff_merchant\":\"0.8%\",\"trend_merchant\":\"still\","
                + "\"color_merchant\":\"yellow\",\"limit_merchant\":\"Rp12.500\",\"series\":[" + series("2026-11-01", "Rp12.500") + ","
                + series("2026-11-02", "Rp13.000") + "],\"series_merchant\":[" + series("2026-11-01", "Rp11.500") + ","
                + series("2026-11-02", "-") + "]}";
    }

    /** A pihps_inflations record of a commodity, with three years of one month each. */
    static String inflation(String year, String key, String id, String name, String price, String... diffs) {
        // Exactly three year entries are built, so diffs must hold at least three values, or
        // diffs[i] throws ArrayIndexOutOfBoundsException.
        StringBuilder years = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Years count down from year: "2021" gives 2021, 2020 and 2019.
            int y = Integer.parseInt(year) - i;
            // Each year holds a single month whose price is Rp1 followed by i, giving Rp10.000,
            // Rp11.000 and Rp12.000. Only the first year has topfive set to 1.
            years.append(i == 0 ? "" : ",").append("{\"year\":\"").append(y).append("\",\"months\":[{\"unix\":1767139200,")
                    .append("\"date\":\"").append(y).append("-01-01\",\"short_date\":\"Jan ").append(y).append("\",\"long_date\":\"Januari ")
                    .append(y).append("\",\"price\":\"Rp1").append(i).append(".000\",\"diff\":\"").append(diffs[i])
                    .append("\",\"trend\":\"up\",\"limit\":\"5%\",\"color\":\"red\",\"topfive\":").append(i == 0 ? 1 : 0).append("}]}");
        }
        // The record's own price and diff sit beside the years array, and commodity_id is always
        // 11.
        return "{\"year\":\"" + year + "\",\"" + key + "\":\"" + id + "\",\"type\":\"commodity\",\"commodity_id\":11,\"name\":\"" + name
                + "\",\"denom\":\"kg\",\"price\":\"" + price + "\",\"diff\":\"1%\",\"trend\":\"up\",\"color\":\"red\",\"years\":[" + years + "]}";
    }

    static String inflationCategory(String year, String key, String id, String name) {
        // A category carries an empty years array and no price.
        return "{\"year\":\"" + year + "\",\"" + key + "\":\"" + id + "\",\"type\":\"category\",\"name\":\"" + name + "\",\"years\":[]}";
    }

    /** Every text under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Empty texts are skipped, so blank labels do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view under root whose text is this, or null. */
    static TextView find(View root, String text) {
        // contentEquals compares directly against the CharSequence, so styled text matches too.
        // The first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list's row at this position as a finger would (down, then up). */
    static void tap(RecyclerView list, int position) {
        // The row must already be laid out. Otherwise findViewByPosition returns null, and the
        // next line throws a NullPointerException.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up share one downTime, with the up 50 ms later, so the pair reads as a short
        // tap.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click that the touch events posted, before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
