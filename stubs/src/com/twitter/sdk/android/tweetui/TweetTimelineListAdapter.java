// Stand-in for Twitter Kit's TweetTimelineListAdapter (tweet-ui), plain: a list adapter over its timeline,
// which has no tweets here.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final UserTimeline timeline;

    private TweetTimelineListAdapter(UserTimeline timeline) {
        this.timeline = timeline;
    }

    public UserTimeline getTimeline() {
        return timeline;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new IndexOutOfBoundsException();
    }

    public static class Builder {
        private UserTimeline timeline;

        public Builder(Context context) {
        }

        public Builder setTimeline(UserTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(timeline);
        }
    }
}
