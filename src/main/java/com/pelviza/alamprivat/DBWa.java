/*
 * SQLite helper for a local store of queued messages: table kirimwa holds a phone value and
 * message text for each row. Each write method opens its own writable connection and closes it
 * after one statement. An upgrade drops the table and recreates it, so the stored rows are lost.
 */
package com.pelviza.alamprivat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBWa extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "datawa";
    // Table name
    private static final String TABLE_TALL = "kirimwa";
    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_HP = "hp";
    private static final String KEY_SMS = "sms";

    public DBWa(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY aliases the rowid, so addRecord leaves id out and SQLite assigns it.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_TALL + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_HP + " TEXT,"
                + KEY_SMS+ " TEXT" +")";
        db.execSQL(CREATE_LOGIN_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TALL);

        // Create tables again
        onCreate(db);
    }

    public void addRecord(Wadetil wadetil){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_HP,wadetil.getHp());
        values.put(KEY_SMS,wadetil.getSms());
        db.insert(TABLE_TALL, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Deletes the row whose id equals nid. No match deletes nothing, and a null nid becomes the
     * text "null", which no id matches.
     */
    public void hapusid(Integer  nid){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TALL, KEY_ID + " = ?",new String[] {String.valueOf(nid)});
        db.close();

    }
    /**
     * Empties the table but keeps its structure.
     */
    public void hapusAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_TALL);
        db.close();
    }
}
