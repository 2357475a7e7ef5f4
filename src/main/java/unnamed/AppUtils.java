/*
 * Static helpers for display density, loading and progress dialogs, dates, shared preferences,
 * locale, Volley error toasts, distances, images, hashing, currency text and device registration.
 * The date helpers write their results into the calendar and the selected day, month and year
 * fields inherited from AppConfig, so those fields reflect the most recent call that set them.
 * Every preference helper reopens the same private preferences file and keeps it in the inherited
 * preferences field before reading or writing. Network work goes through the queue reached by
 * BaseApplication.getInstance(), and the hide helpers also cancel queued requests there.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.google.android.gms.maps.model.LatLng;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils extends AppConfig {
    /**
     * Set only by updateOldSdkFlag; it stays false until that method has run.
     */
    public static boolean isOldSdk;
    static Bundle bundle;

    static {
        bundle = new Bundle();
    }

    /**
     * Picks the bucket by testing the density against 4, 3, 2, 1.5 and 1 from the top down; e.g.
     * 2.625 passes the tests against 4 and 3 but fails the one against 2, giving "xhdpi", while
     * 0.75 falls through to "ldpi".
     */
    public static String getDensityName(Context context) {
        String densityName;
        double density = context.getResources().getDisplayMetrics().density;
        if (density < 4) {
            if (density < 3) {
                if (density < 2) {
                    if (density < 1.5) {
                        if (density < 1) {
                            densityName = "ldpi";
                        }
                        else {
                            AppUtils.logMessage("getDensityName", "mdpi");
                            densityName = "mdpi";
                        }
                    }
                    else {
                        AppUtils.logMessage("getDensityName", "hdpi");
                        densityName = "hdpi";
                    }
                }
                else {
                    AppUtils.logMessage("getDensityName", "xhdpi");
                    densityName = "xhdpi";
                }
            }
            else {
                AppUtils.logMessage("getDensityName", "xxhdpi");
                densityName = "xxhdpi";
            }
        }
        else {
            AppUtils.logMessage("getDensityName", "xxxhdpi");
            densityName = "xxxhdpi";
        }

        return densityName;
    }

    /**
     * Delegates to CacheManager; pair it with hideLoadingAndCancelRequests rather than the
     * progress helpers, which call different CacheManager methods.
     */
    public static void showLoading(Context context) {
        CacheManager.showLoading(context);
    }

    /**
     * Hides the loading dialog and then cancels every queued request, so responses already in
     * flight are not delivered.
     */
    public static void hideLoadingAndCancelRequests(Context context) {
        CacheManager.hideLoading(context);
        BaseApplication.getInstance().cancelAllRequests();
    }

    public static void showProgress(Context context) {
        CacheManager.showProgress(context);
    }

    /**
     * Works like hideLoadingAndCancelRequests but for the progress indicator; it also cancels
     * queued requests through BaseApplication, so a request that is still wanted has to be queued
     * again afterwards.
     */
    public static void hideProgressAndCancelRequests(Context context) {
        CacheManager.hideProgress(context);
        BaseApplication.getInstance().cancelAllRequests();
    }

    /**
     * Hashes each signature of the package with SHA-1 and Base64-encodes it, overwriting keyHash
     * each time, so the result is the last signature's hash; it is null when the package has no
     * signatures, is not found, or the digest is unavailable.
     */
    public static String getKeyHash(Context context) {
        Signature signature;
        PackageManager packageManager = context.getPackageManager();
        String keyHash = null;
        try {
            // Without GET_SIGNATURES the signatures array is not filled in.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.prineria.solodestinationnew", PackageManager.GET_SIGNATURES);
            int signatureCount = packageInfo.signatures.length;
            int index = 0;
            while (true) {
                if (index >= signatureCount) {
                    return keyHash;
                }

                signature = packageInfo.signatures[index];
                // "SHA" resolves to SHA-1; Base64.DEFAULT appends a trailing newline.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                keyHash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
                AppUtils.logMessage("Function", "keyHash : " + keyHash);
                ++index;
            }
        }
        catch(PackageManager.NameNotFoundException e) {
            AppUtils.logMessage("Function", "keyHash : " + e.getMessage());
            return keyHash;
        }
        catch(NoSuchAlgorithmException e) {
            AppUtils.logMessage("Function", "keyHash : " + e.getMessage());
            return keyHash;
        }
    }

    /**
     * MONTH is zero-based and used directly as the monthsId index; the day is computed but not
     * returned.
     */
    public static String getCurrentDate() {
        // Overwrites the inherited calendar and selected fields with today's values; e.g. any day
        // in March 2020 gives monthsId[2] + " 2020".
        AppUtils.calendar = Calendar.getInstance();
        AppUtils.selectedDay = String.valueOf(AppUtils.calendar.get(Calendar.DAY_OF_MONTH));
        AppUtils.selectedMonthName = AppConfig.monthsId[AppUtils.calendar.get(Calendar.MONTH)];
        AppUtils.selectedYear = String.valueOf(AppUtils.calendar.get(Calendar.YEAR));
        return AppUtils.selectedMonthName + " " + AppUtils.selectedYear;
    }

    /**
     * The value only ranges 0 to 999 and repeats every second.
     */
    public static String getMillisecondString() {
        // Replaces the shared calendar as a side effect.
        AppUtils.calendar = Calendar.getInstance();
        return String.valueOf(AppUtils.calendar.get(Calendar.MILLISECOND));
    }

    /**
     * Expects "yyyy-MM-dd"; e.g. "2020-03-07" gives "7 " + monthsId[2] + " 2020". An unparseable
     * string is returned as given.
     */
    public static String formatDate(String dateString) {
        Date date = null;
        // The format is lenient by default and parse() may stop before the end of the text, so
        // "2020-13-01" becomes January 2021 and "2020-03-07T10:00" parses as 7 March 2020.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(dateString);
        }
        catch(ParseException e) {
            e.printStackTrace();
            return dateString;
        }

        // Reached only after a successful parse, so a failed call leaves the shared day, month and
        // year fields as they were.
        AppUtils.calendar = Calendar.getInstance();
        AppUtils.calendar.setTime(date);
        AppUtils.selectedDay = String.valueOf(AppUtils.calendar.get(Calendar.DAY_OF_MONTH));
        AppUtils.selectedMonthName = AppConfig.monthsId[AppUtils.calendar.get(Calendar.MONTH)];
        AppUtils.selectedYear = String.valueOf(AppUtils.calendar.get(Calendar.YEAR));
        return AppUtils.selectedDay + " " + AppUtils.selectedMonthName + " " + AppUtils.selectedYear;
    }

    /**
     * commit() writes synchronously on the calling thread before returning.
     */
    public static void saveInt(Context context, String key, int value) {
        AppUtils.logMessage("Common", "setDataIntTOSP: " + value);
        // All save/load helpers share this one file, so a key name means the same thing across
        // types only if callers keep types consistent.
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppUtils.preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key look alike; a key stored as
     * another type makes getInt throw ClassCastException.
     */
    public static int loadInt(Context context, String key) {
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        return AppUtils.preferences.getInt(key, 0);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        AppUtils.logMessage("Common", "setDataBooleanToSP: " + value);
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppUtils.preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns false for a missing key, which is how "isRegistered" reads until sendRegisterGcm has
     * recorded a successful reply.
     */
    public static boolean loadBoolean(Context context, String key) {
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        return AppUtils.preferences.getBoolean(key, false);
    }

    public static void saveString(Context context, String key, String value) {
        AppUtils.logMessage("Common", "setDataStringToSP: " + key + " - >" + value);
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppUtils.preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the empty default for a missing key, so callers cannot tell an absent key from a
     * stored empty string.
     */
    public static String loadString(Context context, String key) {
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        return AppUtils.preferences.getString(key, "");
    }

    /**
     * Removes the key whatever type of value it holds.
     */
    public static void removeString(Context context, String key) {
        AppUtils.logMessage("Common", "removeDataStringToSP: " + key);
        AppUtils.preferences = context.getSharedPreferences("com.prineria.solodestinationnew_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppUtils.preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Stores the language under "bahasa" first, then rewrites the locale of this context's
     * Resources configuration in place.
     */
    public static void setLocale(Context context, String language) {
        AppUtils.logMessage("Common", "setLocale : " + language);
        AppUtils.saveString(context, "bahasa", language);
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first or its
     * message would never show; any other error type, such as AuthFailureError, produces no toast.
     */
    public static void showRequestError(Context context, VolleyError error) {
        if((error instanceof NoConnectionError)) {
            AppUtils.showShortToast(context, context.getResources().getString(R.string.txt_InfoConnection));
        }
        else if((error instanceof NetworkError)) {
            AppUtils.showShortToast(context, context.getResources().getString(R.string.txt_network_error));
        }
        else if((error instanceof ServerError)) {
            // Reads the status code from networkResponse, so a ServerError reaching this line is
            // expected to carry a response.
            AppUtils.showShortToast(context, context.getResources().getString(R.string.txt_server_error) + " " + error.networkResponse.statusCode);
        }
        else if((error instanceof TimeoutError)) {
            AppUtils.showShortToast(context, "Network TimeOut");
        }
    }

    /**
     * Location.distanceBetween writes the distance in metres into results[0]; the float is widened
     * to double.
     */
    public static double distanceMeters(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Sorts the list in place, nearest first; Collections.sort is stable, so places with equal
     * distance keep their order.
     */
    public static void sortPlacesByDistance(List<PlaceItem> places) {
        Collections.sort(places, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return this.comparePlaces(((PlaceItem)first), ((PlaceItem)second));
            }

            public int comparePlaces(PlaceItem first, PlaceItem second) {
                return first.getDistance() < second.getDistance() ? -1 : second.getDistance() == first.getDistance() ? 0 : 1;
            }
        });
    }

    /**
     * timestamp is in Unix seconds and is multiplied to milliseconds; the pattern must start with
     * yyyy-MM-dd, since formatIndonesianDate reads fixed positions. E.g. 86400 with "yyyy-MM-dd"
     * gives "2 " + monthsId[0] + " 1970" in a UTC time zone.
     */
    public static String formatTimestamp(long timestamp, String pattern) {
        Timestamp time = new Timestamp(timestamp * 1000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        AppUtils.logMessage("Function", "convertTimestampToDate : " + format.format(time));
        AppUtils.logMessage("Function", "timeStamp : " + timestamp);
        AppUtils.logMessage("Function", "format : " + pattern);
        return AppUtils.formatIndonesianDate(format.format(time));
    }

    /**
     * Reads year, month and day from positions 0-3, 5-6 and 8-9, and parseInt drops the leading
     * zero; e.g. "2021-12-05" gives "5 " + monthsId[11] + " 2021". A string shorter than 10
     * characters throws StringIndexOutOfBoundsException, and a non-digit there throws
     * NumberFormatException.
     */
    public static String formatIndonesianDate(String dateString) {
        int year = Integer.parseInt(dateString.substring(0, 4));
        int month = Integer.parseInt(dateString.substring(5, 7));
        return Integer.parseInt(dateString.substring(8, 10)) + " " + AppConfig.monthsId[month - 1] + " " + year;
    }

    /**
     * Returns null when the connection or read fails with IOException; BitmapFactory also returns
     * null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // The inner finally closes the stream even if decoding throws, and the outer finally
            // disconnects in every case.
            try {
                bitmap = BitmapFactory.decodeStream(input);
            }
            finally {
                input.close();
            }
        }
        catch(IOException e) {
            AppUtils.logMessage("getBitmapFromURL", "" + e);
            bitmap = null;
        }
        finally {
            if(connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            }
            catch(IOException ignored) {
            }
        }
    }

    /**
     * JPEG at quality 100 drops any alpha channel; Base64.DEFAULT wraps the text into 76-character
     * lines ending in newlines.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Form-encodes the value in UTF-8, e.g. "a b&c" becomes "a+b%26c"; the catch returns null.
     */
    public static String urlEncode(String value) {
        String encoded;
        try {
            encoded = URLEncoder.encode(value, "utf-8");
        }
        catch(UnsupportedEncodingException e) {
            AppUtils.logMessage("RateActivity", "encodeString : " + e.getMessage());
            encoded = null;
        }

        return encoded;
    }

    /**
     * The display's pixel sizes go straight into measure() as measure specs; their mode bits are
     * zero, which View.MeasureSpec treats as UNSPECIFIED, so the bitmap takes the view's own
     * measured size while layout() uses the full display size.
     */
    public static Bitmap captureView(Activity activity, View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        view.measure(metrics.widthPixels, metrics.heightPixels);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * True on API level 10 (GINGERBREAD_MR1) and below.
     */
    public static void updateOldSdkFlag() {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AppUtils.isOldSdk = true;
        }
        else {
            AppUtils.isOldSdk = false;
        }
    }

    /**
     * The body is empty, so every logMessage call in this class writes nothing.
     */
    public static void logMessage(String tag, String message) {
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED; false when the connectivity service
     * or its network list is missing, or when nothing is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if(networkInfos != null) {
                int index = 0;
                while(true) {
                    if(index >= networkInfos.length) {
                        break;
                    }

                    if(networkInfos[index].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }

                    ++index;
                }
            }
        }

        return connected;
    }

    /**
     * E.g. going from 80 to 100 gives (100 - 80) / 80 * 100 = 25; an oldValue of 0 yields
     * ±Infinity, or NaN when both values are 0, under double arithmetic.
     */
    public static double percentageIncrease(double oldValue, double newValue) {
        double percentage = (newValue - oldValue) / oldValue * 100;
        AppUtils.logMessage("Function", "hitungProsentase : ((" + newValue + "-" + oldValue + ")/" + oldValue + ") * 100 =" + percentage);
        return percentage;
    }

    /**
     * Uses the default locale's currency pattern with the symbol blanked, '.' as the grouping
     * separator and ',' as the decimal separator.
     */
    public static String formatCurrencyPlain(double amount) {
        // With a default-locale pattern of two fraction digits, 1234567.5 gives "1.234.567,50"
        // around the blank symbol; the new DecimalFormatSymbols also take the default locale's
        // minus sign.
        DecimalFormat format = (DecimalFormat)DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMonetaryDecimalSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        return format.format(amount);
    }

    /**
     * Same as formatCurrencyPlain but with "Rp" as the symbol, e.g. "Rp1.234.567,50" for 1234567.5
     * when the locale pattern puts the symbol first with two decimals.
     */
    public static String formatCurrencyRp(double amount) {
        DecimalFormat format = (DecimalFormat)DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("Rp");
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMonetaryDecimalSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        return format.format(amount);
    }

    /**
     * Posts the form parameters to url and sets the "isRegistered" preference to true only when
     * the reply's first "result" entry has status true; a false status, malformed JSON or a
     * request error leaves the flag as it was.
     */
    public static void sendRegisterGcm(final Context context, String url, final String gcmId, final String userId, final String unitId) {
        AppUtils.logMessage("mCityFirebaseInstanceIDService", "sentRegisterGCM : FCM" + gcmId + " User ID:" + userId);
        final Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("mCityFirebaseInstanceIDService", "onResponse : " + response);
                try {
                    // Expects a body like {"result":[{"status":true}]}; a missing key or an empty
                    // array makes the JSON calls throw JSONException, which is only printed.
                    JSONArray results = new JSONObject(response).getJSONArray("result");
                    JSONObject result = results.getJSONObject(0);
                    if(result.getBoolean("status")) {
                        AppUtils.saveBoolean(context, "isRegistered", true);
                    }
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The overridden getParams() supplies the form body with stat_login fixed to
        // "1".
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("mCityFirebaseInstanceIDService", "onErrorResponse : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("unit_id", unitId);
                params.put("stat_login", "1");
                params.put("gcm_id", gcmId);
                params.put("user_id", userId);
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request, "sentRegisterGCM");
    }

    /**
     * Returns the MD5 of value as 32 lowercase hex digits.
     */
    public static String md5(String value) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
            e.printStackTrace();
            digest = null;
        }

        // All bytes of value in the default charset are hashed.
        byte[] bytes = value.getBytes();
        digest.update(bytes, 0, bytes.length);
        int hashLength = 32;
        // Signum 1 reads the digest as a positive number; toString(16) drops leading zeros, so a
        // digest beginning with byte 0x0f yields 31 digits and the loop prepends one "0".
        String hash = new BigInteger(1, digest.digest()).toString(16);
        while(hash.length() < hashLength) {
            hash = "0" + hash;
        }

        return hash;
    }
}
