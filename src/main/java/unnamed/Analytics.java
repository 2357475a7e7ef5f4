/*
 * Sends screen views and events to Google Analytics through one static Tracker shared by the
 * static methods. initTracker builds it once from R.xml.global_tracker and is synchronized, so
 * concurrent first calls create a single tracker. trackScreen and trackEvent throw
 * NullPointerException until initTracker has run.
 */
package unnamed;

import android.content.Context;

import com.prineria.solodestinationnew.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {
    private static Tracker tracker;

    public Analytics() {
        super();
    }

    public static void trackScreen(String screenName) {
        Analytics.tracker.setScreenName(screenName);
        Analytics.tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void trackEvent(String category, String action, String label) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        Analytics.tracker.send(eventBuilder.setCategory(category).setAction(action).setLabel(label).build());
    }

    public static synchronized void initTracker(Context context) {
        if(Analytics.tracker == null) {
            Analytics.tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        }
    }
}
