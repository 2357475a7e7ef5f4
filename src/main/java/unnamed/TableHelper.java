/*
 * Wraps the app's SQLite tables with one insert, count and list-read method per table, plus
 * deletes, clears and updates for a few of them. Every data method gets a handle from the
 * AppDatabase instance taken in the constructor and runs one statement. Writes and list reads
 * close their handle before returning; count methods close only their cursor. List readers turn
 * each result row into an ArrayList<Object> of column strings, collected in an outer ArrayList in
 * cursor order, so callers address fields by position. No method needs another to have been called
 * first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * This class aims to manage the database of the app including adding, editing
 * and removing operations
 * 
 */
public class TableHelper {

	/**
	 * Reassigned by each write and count method before use and never read between calls, so it
	 * carries nothing from one method to the next; list readers use a local handle instead.
	 */
	private SQLiteDatabase database;
	/**
	 * Set once in the constructor and the source of every readable and writable handle used below.
	 */
	private AppDatabase dbHelper;

	public TableHelper(Context context) {
		// Only the instance is looked up here; no handle is requested until a data method runs.
		dbHelper = AppDatabase.getInstance(context);
	}

	/**
	 * Inserts one favorite row with aktif stored as given: only aktif=1 rows appear in
	 * getAllFavorites, and only aktif=0 rows are removed by deleteInactiveFavorites.
	 */
	public void addFavorite(String id, String category, String name,
			String description, String lat, String lng, String path, int aktif) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("category", category);
		contentValues.put("name", name);
		contentValues.put("description", description);
		contentValues.put("lat", lat);
		contentValues.put("lng", lng);
		contentValues.put("path", path);
		contentValues.put("aktif", aktif);
		// insert returns the new row id, or -1 on a failure such as a constraint conflict, without
		// throwing; that value is not returned, so the caller cannot tell whether the row was
		// stored.
		database.insert("favorite", null, contentValues);
		database.close();

	}

	/**
	 * Removes every row whose id equals _id, not just the first; a null _id is bound as SQL NULL,
	 * and because id=NULL is never true, nothing is deleted.
	 */
	public void deleteFavorite(String _id) {

		database = dbHelper.getWritableDatabase();
		String delete_query = "DELETE FROM favorite WHERE id=?";
		database.execSQL(delete_query, new Object[] { _id });
		database.close();

	}

	public void deleteInactiveFavorites() {

		database = dbHelper.getWritableDatabase();
		// Only aktif=0 rows go; a row with any other value, such as 2, survives here yet is also
		// left out of getAllFavorites.
		String delete_query = "DELETE FROM favorite WHERE aktif=0";
		database.execSQL(delete_query);
		database.close();

	}

	public int getFavoriteCount() {

		database = dbHelper.getReadableDatabase();
		// Counts by fetching the whole table and reading getCount, inactive rows included, so it
		// can differ from getAllFavorites().size(): 3 rows with aktif=1 and 2 with aktif=0 give 5
		// here and 3 there.
		String query = "SELECT * FROM favorite";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();
		// Only the cursor is closed; the handle in the database field is left open.
		cursor.close();
		return numRows;
	}
	
	/**
	 * Returns 0 when the id is absent and more than 1 when the same id was inserted several times.
	 */
	public int getFavoriteCountById(String id) {

		String query = "SELECT * FROM favorite WHERE id=?";
		database = dbHelper.getReadableDatabase();
		// String.valueOf on a String returns it unchanged, or the four letters "null" for a null
		// id, so a null argument is matched against the text "null" instead of failing.
		Cursor cursor = database.rawQuery(query,
				new String[] { String.valueOf(id) });
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	/*
	 * Sets the active flag of a favorite
	 */
	public void updateFavoriteActive(String id, int newActive) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("aktif", newActive);
		// Every row with this id receives the new flag; with no matching row update changes
		// nothing and creates nothing, so a new id needs addFavorite.
		database.update("favorite", contentValues, "id=?",
				new String[] { String.valueOf(id) });
		database.close();
	}

	/**
	 * Returns active favorites sorted by name ascending, each as [id, category, name, description,
	 * lat, lng, path]; aktif itself is not included.
	 */
	public ArrayList<ArrayList<Object>> getAllFavorites() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {

			cursor = db.query("favorite", new String[] { "id", "category",
					"name", "description", "lat", "lng", "path" }, "aktif=1",
					null, null, null, "name asc");

			// moveToFirst is false on an empty result, so the loop is skipped and an empty outer
			// list is returned, never null.
			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					// The bound 6 matches the seven projected columns at indexes 0 to 6; changing
					// the projection means changing this bound too.
					for (int i = 0; i <= 6; i++) {
						// getString returns numeric columns as their text and SQL NULL as null, so
						// each inner list holds Strings or nulls.
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A failure is only logged; rows read before it stay in the list, so the caller may
			// get a partial result it cannot tell from a complete one.
			AppUtils.logMessage("TableHelper.getAllFavorite",
					"Error getAllFavorite :" + e.toString());
		}
		// The null check covers a failure inside query itself, where no cursor was ever assigned.
		if (cursor != null) cursor.close();
		// db is a local handle, so closing it leaves the database field untouched.
		db.close();
		return dataArrays;
	}

	/**
	 * id_check_in is not supplied, so its value comes from the journal table's own definition;
	 * that column is the key deleteJournal matches and getAllJournals sorts on.
	 */
	public void addJournal(String id, String category, String name,
			String time, String date, String path) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("category", category);
		contentValues.put("name", name);
		contentValues.put("time", time);
		contentValues.put("date", date);
		contentValues.put("path", path);

		database.insert("journal", null, contentValues);
		database.close();
	}

	public void deleteJournal(String _id) {

		database = dbHelper.getWritableDatabase();
		// Matches on id_check_in, not on the id given to addJournal, so a caller needs the value
		// found at index 0 of a getAllJournals row.
		String delete_query = "DELETE FROM journal WHERE id_check_in=?";
		database.execSQL(delete_query, new Object[] { _id });
		database.close();

	}

	public int getJournalCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM journal";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllJournals() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {

			// Rows come with the highest id_check_in first; index 0 holds id_check_in, then id,
			// category, name, time, date and path at 1 to 6.
			cursor = db.query("journal", new String[] { "id_check_in", "id",
					"category", "name", "time", "date", "path" }, null, null,
					null, null, "id_check_in desc");

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 6; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllJournal",
					"Error getAllJournal :" + e.toString());
		}
		if (cursor != null) cursor.close();
		db.close();
		return dataArrays;
	}

	/**
	 * id, category and ord go through the integer ContentValues overloads, while rate, lat and lng
	 * are stored as text.
	 */
	public void addSlideshow(int id, int category, String name,
			String description, String rate, String lat, String lng,
			String path, String idnStart, String idnEnd, int ord) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("category", category);
		contentValues.put("name", name);
		contentValues.put("description", description);
		contentValues.put("rate", rate);
		contentValues.put("lat", lat);
		contentValues.put("lng", lng);
		contentValues.put("path", path);
		contentValues.put("idnStart", idnStart);
		contentValues.put("idnEnd", idnEnd);
		contentValues.put("ord", ord);

		database.insert("slideshow", null, contentValues);
		database.close();
	}

	public void clearSlideshow() {
		database = dbHelper.getWritableDatabase();
		// The log call only records the statement text; the delete below is what empties the
		// table.
		AppUtils.logMessage("delete Slide", "DELETE FROM slideshow");
		// A null where clause makes delete remove every row in slideshow.
		database.delete("slideshow", null, null);
		database.close();
	}

	public int getSlideshowCount() {

		database = dbHelper.getReadableDatabase();
		String query = "SELECT * FROM slideshow";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllSlideshows() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {

			// Sorted by ord descending, so ords 1, 5 and 3 come back as 5, 3, 1; ord drives the
			// order but is not among the ten returned columns, which follow this projection and
			// end with idnStart and idnEnd.
			cursor = db.query("slideshow", new String[] { "id", "category",
					"name", "description", "rate", "lat", "lng", "path",
					"idnStart", "idnEnd" }, null, null, null, null, "ord desc");

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					// The bound 9 covers the ten projected columns at indexes 0 to 9.
					for (int i = 0; i <= 9; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllSlide",
					"Error getAllSlide :" + e.toString());
		}
		if (cursor != null) cursor.close();
		db.close();
		return dataArrays;
	}

	/**
	 * No id is supplied, so it comes from the weather table's definition; getAllWeather returns it
	 * at index 0 and sorts on it.
	 */
	public void addWeather(String name, String temp, String date, String path) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("temp", temp);
		contentValues.put("date", date);
		contentValues.put("path", path);

		database.insert("weather", null, contentValues);
		database.close();
	}

	public void clearWeather() {
		database = dbHelper.getWritableDatabase();
		String clear_query = "DELETE FROM weather";
		// Removes every weather row through raw SQL; clearSlideshow reaches the same outcome
		// through delete with a null clause.
		database.execSQL(clear_query);
		database.close();
	}

	public int getWeatherCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM weather";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllWeather() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {

			// Ascending id, each row as [id, name, temp, date, path] at indexes 0 to 4.
			cursor = db.query("weather", new String[] { "id", "name", "temp",
					"date", "path" }, null, null, null, null, "id asc");

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 4; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllWeather",
					"Error getAllWeather :" + e.toString());
		}
		if (cursor != null) cursor.close();
		db.close();
		return dataArrays;

	}

	public int getMagazineCountById(String id) {
		String query = "SELECT * FROM tb_sober_magz_content WHERE id=?";
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(query,
				new String[] { String.valueOf(id) });
		int numRows = cursor.getCount();
		// The count is logged before being returned, so every call leaves a log line.
		AppUtils.logMessage("countMagazineBYID", "" + numRows);
		cursor.close();
		return numRows;
	}

	/**
	 * Uses SELECT *, so the three values per row are the first three columns in the table's
	 * declared order rather than a named projection; reordering the table's columns changes what
	 * indexes 0 to 2 hold.
	 */
	public ArrayList<ArrayList<Object>> getMagazineById(String id) {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM tb_sober_magz_content WHERE id= ?";
		// Logs the query text with its ? placeholder, not the bound id.
		AppUtils.logMessage("getMagazineBYID", query);
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(id) });

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getMagazineBYID",
					"Error getMagazineBYID :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Same shape as getMagazineById but filters on id_con; its log tags still read
	 * getMagazineBYID, so entries from both methods look alike.
	 */
	public ArrayList<ArrayList<Object>> getMagazineByContentId(String id_con) {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM tb_sober_magz_content WHERE id_con= ?";
		AppUtils.logMessage("getMagazineBYID", query);
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(query,
					new String[] { String.valueOf(id_con) });

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getMagazineBYID",
					"Error getMagazineBYID :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * The nama argument is stored in the name column and no in notelp.
	 */
	public void addRs(String id, String nama, String no, String lat, String lng) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("name", nama);
		contentValues.put("notelp", no);
		contentValues.put("lat", lat);
		contentValues.put("lng", lng);

		database.insert("tb_spgdt_rs", null, contentValues);
		database.close();
	}

	public int getRsCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_spgdt_rs";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	/**
	 * Up to five leading columns of tb_spgdt_rs per row in declared order; the error tag says
	 * getALLRS although only rows matching id are read.
	 */
	public ArrayList<ArrayList<Object>> getRsById(String id) {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM tb_spgdt_rs WHERE id=?";
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(id) });

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 4; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getALLRS",
					"Error getALLRS :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;
	}

	/**
	 * npwpd goes to its own column, nama_rest to name and alamat to description; with insert, a
	 * repeated npwpd is stored or rejected according to the table's constraints.
	 */
	public void addPajak(String npwpd, String nama_rest, String alamat) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("npwpd", npwpd);
		contentValues.put("name", nama_rest);
		contentValues.put("description", alamat);

		database.insert("tb_his_pajak", null, contentValues);
		database.close();
	}

	public int getPajakCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_his_pajak";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllPajak() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// No WHERE and no ORDER BY, so every row comes back in whatever order SQLite yields.
			String query = "SELECT * FROM tb_his_pajak";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getALLPajak",
					"Error getALLPajak :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Same layout as addPajak with nop in place of npwpd, written to tb_his_pbb.
	 */
	public void addPbb(String nop, String nama_rest, String alamat) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("nop", nop);
		contentValues.put("name", nama_rest);
		contentValues.put("description", alamat);

		database.insert("tb_his_pbb", null, contentValues);
		database.close();
	}

	public int getPbbCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_his_pbb";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllPbb() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Unfiltered and unordered, first three table columns of each row.
			String query = "SELECT * FROM tb_his_pbb";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getALLPBB",
					"Error getALLPBB :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Uses replace rather than insert: when the new row clashes with a unique or primary key
	 * constraint, the old row is deleted and this one stored, so two calls with the same
	 * conflicting key leave one row holding the second call's nama and jumlah.
	 */
	public void addHarian(String id, String nama, String jumlah) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_harian", null, contentValues);
		database.close();
	}

	public int getHarianCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_harian";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllHarian() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_harian";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllHarian",
					"Error getAllHarian :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Same replace pattern as addHarian, aimed at tb_harian_penyakit.
	 */
	public void addHarianPenyakit(String id, String nama, String jumlah) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_harian_penyakit", null, contentValues);
		database.close();
	}

	public int getHarianPenyakitCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_harian_penyakit";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllHarianPenyakit() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_harian_penyakit";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllHarianPenyakit",
					"Error getAllHarianPenyakit :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	// ////////////////////////PENYAKIT KHUSUS/////////////////

	public void addPenyakitKhusus(int id, String nama, int jumlah) {
		// id and jumlah arrive as ints here, unlike the String parameters of the sibling tables,
		// and are written with replace.
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_harian_penyakit_khusus", null, contentValues);
		database.close();
	}

	public int getPenyakitKhususCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_harian_penyakit_khusus";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	/**
	 * jumlah was stored through the int overload but is read with getString, so a stored 12 comes
	 * back as "12".
	 */
	public ArrayList<ArrayList<Object>> getAllPenyakitKhusus() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_harian_penyakit_khusus";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllPenyakitKhusus",
					"Error getAllPenyakitKhusus :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	// //////////////////////////BULANAN , RUJUKAN, DAN RAWAT INAP/////////////

	public void addBulananRujukan(String id, String nama, String jumlah) {
		// replace into tb_bulanan_rujukan with the same id, nama, jumlah layout as the daily
		// tables.
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_bulanan_rujukan", null, contentValues);
		database.close();
	}

	public int getBulananRujukanCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_bulanan_rujukan";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllBulananRujukan() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_bulanan_rujukan";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllBlnanRujukan",
					"Error getAllBlnanRujukan :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Same replace pattern, aimed at tb_bulanan_rawat_inap.
	 */
	public void addBulananRawatInap(String id, String nama, String jumlah) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_bulanan_rawat_inap", null, contentValues);
		database.close();
	}

	public int getBulananRawatInapCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_bulanan_rawat_inap";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllBulananRawatInap() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_bulanan_rawat_inap";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllBlnanRawat",
					"Error getAllBlnanRawat :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	// //////////////////////////////SUMMARY SANTI
	// SUWARA//////////////////////////////

	public void addSummarySantiSuwara(int id, String puskesmas,
			String today_count, String month_count, String year_count) {
		// id is an int and the four counts go as text into the jumlah_* columns; replace means a
		// conflicting key overwrites instead of adding a second row.
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("jumlah_puskesmas", puskesmas);
		contentValues.put("jumlah_hari_ini", today_count);
		contentValues.put("jumlah_bulan_ini", month_count);
		contentValues.put("jumlah_tahun_ini", year_count);

		database.replace("tb_summary_santi_suwara", null, contentValues);
		database.close();
	}

	public int getSummarySantiSuwaraCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_summary_santi_suwara";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	/**
	 * Reads five columns per row, indexes 0 to 4, rather than three; addSummarySantiSuwara writes
	 * five values.
	 */
	public ArrayList<ArrayList<Object>> getAllSummarySantiSuwara() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_summary_santi_suwara";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 4; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllSanti",
					"Error getAllSanti :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * replace into tb_bulanan, the same three-field layout again.
	 */
	public void addBulanan(String id, String nama, String jumlah) {
		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("nama", nama);
		contentValues.put("jumlah", jumlah);

		database.replace("tb_bulanan", null, contentValues);
		database.close();
	}

	public int getBulananCount() {

		database = dbHelper.getReadableDatabase();

		String query = "SELECT * FROM tb_bulanan";
		Cursor cursor = database.rawQuery(query, null);
		int numRows = cursor.getCount();

		cursor.close();
		return numRows;
	}

	public ArrayList<ArrayList<Object>> getAllBulanan() {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM tb_bulanan";

			cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getAllBlnan",
					"Error getAllBlnan :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

	/**
	 * Uses insert, not replace, so a second call with an existing id and language adds another row
	 * unless a table constraint rejects it; updateContent is the call that rewrites the json of an
	 * existing row.
	 */
	public void addContent(String id_content, String lang, String json) {

		AppUtils.logMessage("insertContent", "Called");

		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();

		contentValues.put("id", id_content);
		contentValues.put("language", lang);
		contentValues.put("json", json);

		database.insert("content", null, contentValues);
		database.close();
	}

	public void updateContent(String id, String lang, String json) {

		database = dbHelper.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("json", json);

		// Only json changes, and rows are matched on both id and language, so the same id in
		// another language keeps its json; no match means no change and no new row.
		database.update("content", contentValues,
				"id=? AND language=? ", new String[] { id, lang });

		database.close();

	}

	public int getContentCount(String id_content, String lang) {

		AppUtils.logMessage("countPagerContent", "Called");

		String query = "SELECT * FROM content WHERE id=? AND language=?";
		database = dbHelper.getReadableDatabase();

		// String.valueOf turns a null argument into the text "null" before binding, so it matches
		// only rows holding that text.
		Cursor cursor = database.rawQuery(query, new String[] {
				String.valueOf(id_content), String.valueOf(lang) });
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	}

	/**
	 * Returns the first three table columns of each row matching both id and language, in declared
	 * order; addContent writes id, language and json.
	 */
	public ArrayList<ArrayList<Object>> getContentByCatAndLang(String id,
			String lang) {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String query = "SELECT * FROM content WHERE id=? AND language=?";
		Cursor cursor = null;
		try {

			cursor = db.rawQuery(query, new String[] { String.valueOf(id),
					String.valueOf(lang) });

			if (cursor.moveToFirst()) {
				do {
					ArrayList<Object> dataList = new ArrayList<Object>();
					for (int i = 0; i <= 2; i++) {
						dataList.add(cursor.getString(i));
					}
					dataArrays.add(dataList);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppUtils.logMessage("TableHelper.getContentByCatANDLang",
					"Error getContentByCatANDLang :" + e.toString());
		}
		cursor.close();
		db.close();
		return dataArrays;

	}

}
