package com.pelviza.alamprivat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of skill-count rows per person, keyed by a local id with the server id kept beside
 * it.
 */
public class Dbskillcount extends SQLiteOpenHelper {
	// All Static variables
	   // Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "dbskillcount";

	// table name
	private static final String TABLE_SKILLCOUNT = "skillcount";
	// Table column names
	private static final String KEY_ID = "id";
	private static final String KEY_IDSERVER = "idserver";
	private static final String KEY_HPPEMILIK = "hppemilik";
	private static final String KEY_NAMABIMBEL = "namabimbel";
	private static final String KEY_NAMA = "nama";
	private static final String KEY_HP = "hp";
	private static final String KEY_KELAS = "kelas";
	private static final String KEY_LEVEL = "level";

    public Dbskillcount(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite assigns it when addRecord leaves it out.
		String CREATE_SKILLCOUNT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SKILLCOUNT
                + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IDSERVER + " TEXT," + KEY_HPPEMILIK
                + " TEXT,"+ KEY_NAMABIMBEL
                + " TEXT," + KEY_NAMA + " TEXT," + KEY_HP + " TEXT," + KEY_KELAS
                + " TEXT," + KEY_LEVEL
                + " TEXT " + ")";

        db.execSQL(CREATE_SKILLCOUNT_TABLE);
		
		
		
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SKILLCOUNT);
		
		
		// Create tables again
		onCreate(db);
	}

	/**
	 * Opens and closes the database on every call. The detail's getId goes into idserver, not id.
	 */
	public void addRecord(Skillcountpenggunadetil skillcountpenggunadetil) {

		// Open the database for writing
		SQLiteDatabase db = this.getWritableDatabase();


		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();

		values.put(KEY_IDSERVER, skillcountpenggunadetil.getId());
		values.put(KEY_HPPEMILIK, skillcountpenggunadetil.getHppemilik());
		values.put(KEY_NAMABIMBEL, skillcountpenggunadetil.getNamabimbel());
		values.put(KEY_NAMA, skillcountpenggunadetil.getNama());
		values.put(KEY_HP, skillcountpenggunadetil.getHp());
		values.put(KEY_KELAS, skillcountpenggunadetil.getKelas());
		values.put(KEY_LEVEL, skillcountpenggunadetil.getLevel());


		// Insert the new row
		db.insert(TABLE_SKILLCOUNT, null, values);
		
		db.close();
	}



	/**
	 * Deletes by the local id, not by idserver.
	 */
	public void hapusid(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		
	   // 2. delete
	    db.delete(TABLE_SKILLCOUNT, KEY_ID + " = ?",
	            new String[] { String.valueOf(id) });
	    //3. close
	    db.close();
	}

	/**
	 * Sets level on every row with this hp; if none match, nothing changes. A null hp becomes the
	 * text "null" through String.valueOf.
	 */
	public void udaptelevel(String hp, String level){
		// 1. get reference to writable DB
		SQLiteDatabase db = this.getWritableDatabase();

// 2. create ContentValues to add key "column"/value

		ContentValues values = new ContentValues();

		values.put(KEY_LEVEL, level);


		// 3. updating row
		db.update(TABLE_SKILLCOUNT, //table
				values, // column/value
				KEY_HP + " = ?", // selections
				new String[] { String.valueOf(hp) }); //selection args

		// 4. close
		db.close();
	}

	/**
	 * Empties the table but keeps it, unlike onUpgrade, which drops it.
	 */
	public void hapusAll(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_SKILLCOUNT);
		db.close();
	}

}
