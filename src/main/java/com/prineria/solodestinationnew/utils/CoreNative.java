package com.prineria.solodestinationnew.utils;

/**
 * Stand-in for the app's native string library (CoreNative's native b() and b(String); the library itself
 * is not in the sources). Nothing is decoded: settings give the values (system properties, so runs can
 * point them at the stand-in server).
 */
public class CoreNative {

    /** The YouTube playlist request URL: setting "corenative.playlist", else the playlistItems API with placeholders. */
    public static String b() {
        return System.getProperty("corenative.playlist",
                "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId=YOUR_PLAYLIST_ID&key=YOUR_API_KEY");
    }

    /** The value for an encoded token: setting "corenative.&lt;token&gt;", else the token as given. */
    public static String b(String token) {
        return System.getProperty("corenative." + token, token);
    }
}
