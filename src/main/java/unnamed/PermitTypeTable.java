/*
 * Stores and reads permit types, and the request kinds under each type, in two SQLite tables
 * through a helper obtained from AppDatabase. Inserts open a writable database, write one row and
 * close it. The count methods run a full query and return the cursor's row count. The list methods
 * copy each row's leading columns as strings into nested lists. Request rows link to a type
 * through id_jenis_izin, which is also the filter for counting and listing them.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PermitTypeTable {

    /**
     * Shared by the insert and count methods, each of which reassigns it before use; the list
     * methods use a local variable instead.
     */
    private SQLiteDatabase db;
    private AppDatabase helper;

    public PermitTypeTable(Context context) {
        helper = AppDatabase.getInstance(context);
    }

    public void insertPermitType(String permitTypeId, String typeName) {
        db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id", permitTypeId);
        cv.put("name", typeName);
        db.insert("tb_jenis_izin", null, cv);

        db.close();
    }

    public int countPermitTypes() {
        db = helper.getReadableDatabase();
        String sql = "SELECT * FROM tb_jenis_izin";

        Cursor cursor = db.rawQuery(sql, null);
        int recordCount = cursor.getCount();

        cursor.close();
        return recordCount;
    }

    public ArrayList<ArrayList<Object>> listPermitTypes() {
        ArrayList<ArrayList<Object>> dataArray = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM tb_jenis_izin";
            cursor = db.rawQuery(sql, null);

            if(cursor.moveToFirst()){
                do {
                    ArrayList<Object> dataList = new ArrayList<>();
                    // Reads columns 0 and 1 of each row as strings, so each inner list has exactly
                    // two entries in table column order.
                    for (int i=0; i<=1;i++) {
                        dataList.add(cursor.getString(i));
                    }
                    dataArray.add(dataList);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppUtils.logMessage("TableHelper.getALLJenisIzin", "Error getALLJenisIzin :"+e.toString());
        }

        if (cursor != null) cursor.close();
        db.close();
        return dataArray;
    }

    public void insertPermitRequest(String permitTypeId, String requestId, String requestName) {
        db = helper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id_jenis_izin", permitTypeId);
        cv.put("id", requestId);
        cv.put("name", requestName);
        db.insert("tb_jenis_izin_mohon", null, cv);

        db.close();
    }

    public int countPermitRequests(String permitTypeId) {
        db = helper.getReadableDatabase();
        String sql = "SELECT * FROM tb_jenis_izin_mohon WHERE id_jenis_izin=?";

        // String.valueOf on a null id yields the text "null", so a null id matches only rows whose
        // id_jenis_izin equals that text.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(permitTypeId)});
        int recordCount = cursor.getCount();

        cursor.close();
        return recordCount;
    }

    public ArrayList<ArrayList<Object>> listPermitRequests(String permitTypeId) {
        ArrayList<ArrayList<Object>> dataArray = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM tb_jenis_izin_mohon WHERE id_jenis_izin=?";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(permitTypeId)});

            if(cursor.moveToFirst()){
                do {
                    ArrayList<Object> dataList = new ArrayList<>();
                    // Same copy loop as listPermitTypes but over columns 0 to 2, giving three
                    // strings per row.
                    for (int i=0; i<=2;i++) {
                        dataList.add(cursor.getString(i));
                    }
                    dataArray.add(dataList);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppUtils.logMessage("TableHelper.getALLJenisIzinMohon", "Error getALLJenisIzinMohon :"+e.toString());
        }

        if (cursor != null) cursor.close();
        db.close();
        return dataArray;
    }
}
