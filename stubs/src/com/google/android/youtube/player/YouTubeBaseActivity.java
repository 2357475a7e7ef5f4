// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the activity that hosts YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
