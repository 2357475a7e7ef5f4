package com.prineria.solodestinationnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prineria.solodestinationnew.showcase.ShowCasePager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app under Robolectric as a user would: waits on the main looper and follows the screens it starts. */
public final class AppRunner {
    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; false when the time runs out. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The next screen of the app that it starts (the host's permission dialog aside), or null when none comes in time. */
    public static Intent nextStarted(long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(app()).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(app()).getNextStartedActivity();
            }
            return next[0] != null;
        }, timeoutMs);
        return next[0];
    }

    public static void setLastLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Answers the activity's last permission request as a user would: the dialog pauses it, the answer comes, it resumes. */
    public static void answerPermissions(ActivityController<? extends Activity> controller, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        controller.pause();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
    }

    /** Pages the showcase to its last page and presses its Finish button. */
    public static void finishShowcase(ShowCasePager pager) throws Exception {
        ViewPager viewPager = pager.findViewById(R.id.pager);
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        waitFor(() -> pager.findViewById(R.id.btn_masuk_showcase) != null, 2000);
        pager.findViewById(R.id.btn_masuk_showcase).performClick();
    }

    /** Starts the app at its launcher, grants location, and follows it (through the showcase on a first run) to the home screen. */
    public static MainActivityNew startToHome() throws Exception {
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        answerPermissions(splash, true);
        Intent next = nextStarted(10000);
        if (next != null && ShowCasePager.class.getName().equals(next.getComponent().getClassName())) {
            finishShowcase(Robolectric.buildActivity(ShowCasePager.class, next).setup().get());
            next = nextStarted(5000);
        }
        if (next == null || !MainActivityNew.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the start did not reach MainActivityNew: " + next);
        }
        return Robolectric.buildActivity(MainActivityNew.class, next).setup().get();
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
