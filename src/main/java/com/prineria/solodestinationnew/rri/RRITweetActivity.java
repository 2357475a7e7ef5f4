/*
 * Shows a scrolling list of tweets from one account's timeline. It does this by setting a Twitter
 * SDK timeline list adapter as the list activity's adapter.
 */
package com.prineria.solodestinationnew.rri;

import android.app.ListActivity;
import android.os.Bundle;

import com.prineria.solodestinationnew.R;

import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

public class RRITweetActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rritweet);

        // The timeline is tied to a single fixed screen name, so showing another account means
        // changing this literal.
        UserTimeline config = new UserTimeline.Builder()
                .screenName("dialog_rriska")
                .build();
        setListAdapter(new TweetTimelineListAdapter.Builder(this)
                .setTimeline(config).build());
    }

}
