package com.prineria.solodestinationnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start command (not part of the test run): starts the stand-in server with
 * stubs/data, launches the app at NewSplashActivity, grants location as a user would, follows it
 * to the home screen and prints that screen and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestServer.start(new File("stubs/data"));
        try {
            AppRunner.setLastLocation(-7.574645, 110.828677);
            MainActivityNew home = AppRunner.startToHome();
            System.out.println("Screen: " + home.getClass().getName());
            for (String text : AppRunner.visibleTexts(home)) {
                System.out.println("  " + text);
            }
        } finally {
            TestServer.stop();
        }
    }
}
