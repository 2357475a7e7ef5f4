/*
 * Shared setup for the complaint tests: each test gets a temporary folder, a server started on
 * complaint data written there, and helpers to start screens, read text and check started intents.
 */
package com.prineria.solodestinationnew.aspirasi;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubserver.StubServer;
import unnamed.AppUtils;

/** Starts the stand-in server on the complaint data and drives the complaint screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AspirasiTestBase {
    /**
     * As a rule, JUnit gives each test a fresh folder and removes it afterwards. setUp writes the
     * server data into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Writes twelve complaint records, the total the list test pages up to, and starts the
        // server on them. Tests read its stored data through server.data().
        server = TestServer.start(AspirasiData.write(tmp.newFolder("data"), 12));
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp after each test.
        TestServer.stop();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent becomes a plain intent for the class. setup runs create, start and resume,
        // so the screen is ready to use.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app(), type) : intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void assertStarted(Class<?> type, Intent intent) {
        // A null intent compares as null, so the assertion fails with the expected class name
        // rather than throwing.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /** Stores the login answer of the admin as the menu's login does. */
    void loginAs(String userId, String groupId) {
        // Writes the settings keys that the menu's login stores. Call it before starting a screen
        // that reads them.
        AppUtils.saveBoolean(app(), "asp_islogin", true);
        AppUtils.saveString(app(), "asp_auid", userId);
        AppUtils.saveString(app(), "asp_groupid", groupId);
    }

    /** Waits until the latest toast or started screen shows up. */
    static boolean waitStarted() throws Exception {
        // Peeks without consuming, so a later nextStarted still sees the same screen.
        return waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
    }
}
