// Stand-in for Twitter Kit's UserTimeline (tweet-ui), plain: holds the screen name; Twitter's service can't be
// reached here, so the timeline has no tweets.
package com.twitter.sdk.android.tweetui;

public class UserTimeline {
    private final String screenName;

    private UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    public static class Builder {
        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
