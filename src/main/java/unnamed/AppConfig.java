/*
 * Holds app-wide static state and fixed lookup tables: a SharedPreferences handle, a Calendar, the
 * parts of a selected date, paired Indonesian and English arrays for categories, image-source
 * choices and month names, a loader flag, a default coordinate and two stream URLs. Nothing here
 * assigns preferences, calendar or the selected date fields, so they stay null until other code
 * sets them.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Calendar;

public class AppConfig {

    /**  GLOBAL DATA  */
    public static SharedPreferences preferences;
    public static Calendar calendar;
    public static String selectedDay;
    public static String selectedMonthName;
    public static String selectedYear;

    /**
     * categoriesId and categoriesEn are matched by index, so the same position gives the same
     * category in each language; index 5 is an empty string in both.
     */
    public static String[] categoriesId = new String[]{"Kuliner",
            "Hotel", "Belanja", "Wisata", "Fasilitas Umum", "", "Kerajinan"};
    public static String[] categoriesEn = new String[]{"Culinary",
            "Hotel", "Shopping", "Tourism", "Public Facilities", "", "Handicraft"};

    public static final String[] galleryOptionsId = new String[]{"Ambil dari galeri", "Menggunakan kamera"};
    /**
     * Holds only the first Indonesian option, the gallery choice, with no camera entry.
     */
    public static final String[] galleryOptionsIdSingle = new String[]{"Ambil dari galeri"};
    public static final String[] galleryOptionsEn = new String[]{"Pick from Gallery", "Use the Camera"};

    /**
     * Index 0 is January and index 11 is December, in both month arrays.
     */
    public static String[] monthsId = new String[]{"Januari", "Februari", "Maret", "April", "Mei", "Juni",
                                            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
    public static String[] monthsEn = new String[]{"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    // LOADER CONTROLLER
    public static boolean isLoaded;

    // Default coordinate
    public static Double defaultLatitude = -7.574645, defaultLongitude = 110.828677;

    // Live stream URLs
    public static String streamUrlRtmp = "rtmp://rtmp.stream.netmedia.co.id/live/nettv_mid";
    public static String streamUrlRtsp = "rtsp://203.0.113.10:1935/rtplive/KlecoPTZ.stream";
}
