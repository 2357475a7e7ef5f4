/*
 * Creates and versions the app's local SQLite file through one shared helper. getInstance builds
 * the helper on its first call and opens a writable database at once. Opening is when the platform
 * runs onCreate for a new file, or onUpgrade when the stored version differs. onCreate walks
 * tableNames and runs one CREATE TABLE per name, picking each schema by that name's slot in the
 * array. onUpgrade drops every listed table and rebuilds it, so cached rows do not survive a
 * version bump.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {
    /**
     * This is the file name handed to the platform; changing it opens a new, empty file rather
     * than renaming the old one.
     */
    private static final String DATABASE_NAME = "android";
    /**
     * Raising this makes the next getInstance on an existing install run onUpgrade, e.g. a file
     * stored at 16 meets 17 and has every listed table dropped and recreated; lowering it goes
     * through SQLiteOpenHelper's onDowngrade, which is not overridden here.
     */
    private static final int DATABASE_VERSION = 17;
    /**
     * Stays null until the first getInstance, then is shared by every caller.
     */
    private static AppDatabase instance;
    /**
     * Holds the connection opened together with the first instance.
     */
    private static SQLiteDatabase database;

    /**
     * onCreate picks each schema by array slot, so the order here matters: moving a name gives it
     * the columns of its new slot (swapping the first two would create journal with favorite's
     * columns). Names must differ even ignoring case, or the earlier branch wins. A name added
     * after slot 21 gets no branch and no table, yet onUpgrade still drops it.
     */
    String[] tableNames = {"favorite","journal","slideshow","tree","weather","tb_pihps","tb_sober_magz",
            "tb_sober_magz_content","tb_spgdt_rs","tb_his_pbb","tb_jenis_izin","tb_jenis_izin_mohon","tb_his_pajak",
            "tb_harian","tb_harian_penyakit","tb_harian_penyakit_khusus","tb_bulanan_rujukan","tb_bulanan_rawat_inap",
            "tb_summary_santi_suwara","tb_bulanan","tb_point_local","content"};

    /**
     * Private, so instances come only from getInstance; the version passed here is compared with
     * the one stored in the file.
     */
    private AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper on the first call only, so only that call's Context reaches the
     * constructor and later arguments are ignored.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context);
            // Opening here makes onCreate or onUpgrade run on first access instead of at the first
            // query.
            database = instance.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Runs only when the file has no schema yet. Text columns hold ids, coordinates and amounts
     * alike, so readers must parse lat, lng or jumlah themselves.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each pass compares the current name with fixed slots in turn, so with distinct names
        // each one reaches only its own branch. Slots 1, 4, 5, 18 and 20 use AUTOINCREMENT, so
        // SQLite assigns ids that are never reused; slot 11 keys on the pair (id_jenis_izin, id),
        // so one id may appear under several id_jenis_izin values.
        for (int i = 0; i < tableNames.length; i++) {
            // Slot 0 takes a caller-supplied TEXT id, so inserting an existing id breaks the
            // primary key unless a conflict strategy is used.
            if(tableNames[i].equalsIgnoreCase(tableNames[0])) {
                db.execSQL("CREATE TABLE "+ tableNames[i] +  //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +             //[0] id
                        "category TEXT," +
                        "name TEXT," +             //[2] name
                        "description TEXT," +             //[3] description
                        "lat TEXT," +             //[4] lat
                        "lng TEXT," +             //[5] lng
                        "path TEXT," +
                        "aktif TEXT)");
            }else if(tableNames[i].equalsIgnoreCase(tableNames[1]))
                db.execSQL("CREATE TABLE "+ tableNames[i]+   //NAMA TABEL
                        "(id_check_in INTEGER PRIMARY KEY AUTOINCREMENT," +           //[0] id_check_in
                        "id TEXT," +
                        "category TEXT," +
                        "name TEXT," +
                        "time TEXT," +
                        "date TEXT," +
                        "path TEXT)");

            else if(tableNames[i].equalsIgnoreCase(tableNames[2]))
                db.execSQL("CREATE TABLE "+ tableNames[i] + //NAMA TABEL
                        "(id INTEGER PRIMARY KEY," +
                        "category TEXT," +
                        "name TEXT," +
                        "description TEXT," +
                        "rate TEXT," +
                        "lat TEXT," +
                        "lng TEXT," +
                        "path TEXT," +
                        "idnStart TEXT," +
                        "idnEnd TEXT," +
                        "ord INTEGER)");

            else if(tableNames[i].equalsIgnoreCase(tableNames[3]))
                db.execSQL("CREATE TABLE "+ tableNames[i]+    //NAMA TABEL
                        "(id INTEGER PRIMARY KEY," +
                        "category TEXT," +
                        "jtree TEXT)");

            else if(tableNames[i].equalsIgnoreCase(tableNames[4]))
                db.execSQL("CREATE TABLE "+ tableNames[i] + //NAMA TABEL
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "temp TEXT," +
                        "date TEXT," +
                        "path TEXT)");

            else if(tableNames[i].equalsIgnoreCase(tableNames[5]))
                db.execSQL("CREATE TABLE "+ tableNames[i]+                       //NAMA TABEL
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "name TEXT," +
                        "satuan TEXT, " +
                        "harga_baru INTEGER, "  +
                        "harga_lama INTEGER, "  +
                        "path TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[6]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "name TEXT," +
                        "edisi TEXT, " +
                        "cover TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[7]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id_con TEXT PRIMARY KEY," +
                        "id INTEGER," +
                        "content TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[8]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "name TEXT," +
                        "notelp TEXT," +
                        "lat TEXT," +
                        "lng TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[9]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(nop TEXT PRIMARY KEY," +
                        "name TEXT," +
                        "description TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[10]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "name TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[11]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id_jenis_izin TEXT ," +
                        "id TEXT ," +
                        "name TEXT, PRIMARY KEY (id_jenis_izin,id))");

            else if(tableNames[i].equalsIgnoreCase(tableNames[12]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(npwpd TEXT PRIMARY KEY," +
                        "name TEXT," +
                        "description TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[13]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[14]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[15]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[16]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[17]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[18]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "jumlah_puskesmas TEXT," +
                        "jumlah_hari_ini TEXT," +
                        "jumlah_bulan_ini TEXT," +
                        "jumlah_tahun_ini TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[19]))
                db.execSQL("CREATE TABLE "+ tableNames[i] +                       //NAMA TABEL
                        "(id TEXT PRIMARY KEY," +
                        "nama TEXT," +
                        "jumlah TEXT );");

            else if(tableNames[i].equalsIgnoreCase(tableNames[20])){
                // Slot 20 stores jml_point as INTEGER, unlike the TEXT amount columns of slots 13
                // to 19.
                db.execSQL("CREATE TABLE " + tableNames[i] +                       //NAMA TABEL
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "user_id TEXT," +
                        "username TEXT," +
                        "tgl_point TEXT," +
                        "desc_point TEXT," +
                        "jml_point INTEGER );");
            }else if(tableNames[i].equalsIgnoreCase(tableNames[21])) {
                // Slot 21 keys on (id, language), so one id can hold one json row per language.
                db.execSQL("CREATE TABLE " + tableNames[i] +                       //NAMA TABEL
                        "(id TEXT," +
                        "language TEXT," +
                        "json TEXT," +
                        "PRIMARY KEY (id,language))");
            }
        }
    }

    /**
     * Only names in tableNames are dropped, so a table that was left out of the list stays in the
     * file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the loop from failing on a name that an older schema never created.
        for (int i = 0; i < tableNames.length; i++)
            db.execSQL("DROP TABLE IF EXISTS " + tableNames[i]);

        // Recreates every listed table empty; any data still needed must be written again.
        onCreate(db);
    }
}
