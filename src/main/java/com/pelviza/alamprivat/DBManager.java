/*
 * Wraps a writable SQLite database from DatabaseHelpera around one table, COUNTRIES, whose rows
 * carry nomor, subject, description and hasil. open must run before any query or write method,
 * because each of them uses the database field that open sets. close releases the helper. Rows are
 * found by nomor in ambilnomorsoal, updatehasil and delete, but by _id in update.
 */
package com.pelviza.alamprivat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBManager {

    private DatabaseHelpera dbHelpera;

    private Context context;

    private SQLiteDatabase database;


    public DBManager(Context c) {
        context = c;
    }

    /**
     * Returns this so calls can chain, as in new DBManager(c).open().
     */
    public DBManager open() throws SQLException {
        dbHelpera = new DatabaseHelpera(context);
        database = dbHelpera.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelpera.close();
    }

    public void insert(String nomor,String name, String desc,String hasil) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("nomor",nomor);
        contentValue.put("subject", name);
        contentValue.put("description", desc);
        contentValue.put("hasil", hasil);
        database.insert("COUNTRIES", null, contentValue);
    }
    /**
     * Returns a flat list of triples for each matching row: the _id as a Long, then subject, then
     * description. Two rows give six items. No match or an error gives an empty or partial list.
     */
    public ArrayList<Object> ambilnomorsoal(long nomor) {
        ArrayList<Object> txtlist = new ArrayList<Object>();
        try {
            Cursor cursor = database.query("COUNTRIES",
                    new String[] {"_id","subject","description"},
                    "nomor" +"="+nomor,
                    null,
                    null,
                    null,
                    null,
                    null);
            cursor.moveToFirst();
            // This guard skips the loop when the cursor has no rows.
            if(!cursor.isAfterLast())
            {
                do
                {
                    txtlist.add(cursor.getLong(0));
                    txtlist.add(cursor.getString(1));
                    txtlist.add(cursor.getString(2));
                } while (cursor.moveToNext());
                // matikan layanan cursor, setelah data diproses
            }
            cursor.close();

        }
        catch(Exception ex) {
            ex.printStackTrace();
            Log.e("error", ex.toString());
        }
        return txtlist;
    }
    /**
     * Sums hasil over every row. An aggregate query always returns exactly one row, so moveToFirst
     * succeeds even on an empty table.
     */
    public int jumlah(){

        Cursor cursor = database
                .rawQuery(
                        "SELECT SUM("+"hasil"+") FROM "+"COUNTRIES" , null );

        if (cursor.moveToFirst()) {

            int jumlah_mb   = cursor.getInt(0);

            return jumlah_mb;

        } else {

            return 0;

        }
    }

    /**
     * The cursor is already on its first row. It has no _id column, so it cannot feed adapters
     * that need one.
     */
    public Cursor fetch() {
        String[] columns = new String[] { "nomor","subject","description" };
        Cursor cursor = database.query("COUNTRIES", columns, null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * A non-empty search returns every column of the rows whose description contains the text, so
     * "ab" becomes "%ab%". Otherwise it returns all rows with the four projected columns. Callers
     * should read columns by name, because the two column sets differ.
     */
    public Cursor retrieve(String search){
        // Define a projection that specifies which columns from the
        // database
        // you will actually use after this query.
        String[] projection = { "_id","nomor",
                "subject","description", };

        Cursor c = null;

        if (search != null && search.length() > 0) {
            // Search
            String table = "COUNTRIES";
            String selectQuery = "SELECT * FROM " + table + " WHERE "
                    + "description" + " LIKE ?";
            c = database.rawQuery(selectQuery, new String[] {"%" + search + "%"});
        } else {
            // Get All
            c=database.query(
                    "COUNTRIES", // The table to
                    // query
                    projection, // The columns to return
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );
        }
        return c;
    }


    /**
     * Matches by _id and returns the number of rows changed, which is 0 when no row has that _id.
     */
    public int update(long _id,String subject,String desc) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("subject", subject);
        contentValues.put("description", desc);
        int i = database.update("COUNTRIES", contentValues,
                "_id" + " = " + _id, null);
        return i;
    }
    /**
     * Matches by nomor, so every row that shares the number is updated, and the count of changed
     * rows is returned.
     */
    public int updatehasil(long nomor,String desc,String hasil) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("description", desc);
        contentValues.put("hasil", hasil);
        int i = database.update("COUNTRIES", contentValues,
                "nomor" + " = " + nomor, null);
        return i;
    }


    /**
     * Despite the parameter name, this deletes the rows whose nomor equals the value.
     */
    public void delete(long _id) {
        database.delete("COUNTRIES", "nomor"+"=" + _id, null);
    }
    /**
     * Removes only the AUTOINCREMENT counter entry for COUNTRIES. Existing rows stay untouched.
     */
    public void hapus() {
        database.execSQL("delete from sqlite_sequence where name='COUNTRIES'");
    }

}
