/*
 * Keeps a local SQLite cache table, dataumum, whose rows are tagged with a kodejenis so several
 * lists can share it and each can be replaced one tag at a time. Every write method opens a
 * writable handle and closes it before returning, so callers hold no connection between calls.
 */
package com.pelviza.alamprivat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbumum extends SQLiteOpenHelper {
	// All Static variables
	   // Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "dbdataumum";

	// table name
	private static final String TABLE_DATAUMUM = "dataumum";
	// Table column names
	private static final String KEY_ID = "id";
	/**
	 * Holds the server's record id; id is the local INTEGER PRIMARY KEY, which SQLite fills on
	 * insert because addRecord never sets it.
	 */
	private static final String KEY_IDSERVER = "idserver";
    private static final String KEY_KODEJENIS = "kodejenis";
	private static final String KEY_TITLE = "title";
    private static final String KEY_ARTIST = "artist";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_THUMBURL = "thumburl";
    private static final String KEY_STATUS = "status";


    public Dbumum(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run against an existing table without error; every column except
		// id is TEXT, so server ids and durations are stored as strings.
		String CREATE_DATAUMUM_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_DATAUMUM
                + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IDSERVER + " TEXT," + KEY_KODEJENIS
                + " TEXT,"+ KEY_TITLE
                + " TEXT," + KEY_ARTIST + " TEXT," + KEY_DURATION + " TEXT," + KEY_THUMBURL
                + " TEXT," + KEY_STATUS
                + " TEXT " + ")";

        db.execSQL(CREATE_DATAUMUM_TABLE);
		
		
		
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATAUMUM);
		
		
		// Create tables again
		onCreate(db);
	}

	public void addRecord(Dbumumdetil dbumumdetil) {

		// Open the database for writing
		SQLiteDatabase db = this.getWritableDatabase();


		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();

        // Getters fill the columns in table order; thumburl and status hold whatever the caller
        // supplied, which is empty strings for records from Daftartutor.isidata.
        values.put(KEY_IDSERVER, dbumumdetil.getId());
        values.put(KEY_KODEJENIS, dbumumdetil.getKodejenis());
        values.put(KEY_TITLE, dbumumdetil.getTitle());
		values.put(KEY_ARTIST, dbumumdetil.getArtist());
		values.put(KEY_DURATION, dbumumdetil.getDuration());
		values.put(KEY_THUMBURL, dbumumdetil.getThumburl());
        values.put(KEY_STATUS, dbumumdetil.getStatus());
        // Insert the new row
		db.insert(TABLE_DATAUMUM, null, values);
		
		db.close();
	}



	/**
	 * Deletes by the local id column, not by idserver.
	 */
	public void hapusid(Integer id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		
	   // 2. delete
	    db.delete(TABLE_DATAUMUM, KEY_ID + " = ?",
	            new String[] { String.valueOf(id) });
	    //3. close
	    db.close();
	}

	/**
	 * Removes every row with this tag and leaves rows with other tags untouched; Daftartutor calls
	 * it right before inserting freshly parsed records.
	 */
	public void hapusdatajenis(String jenis) {
		SQLiteDatabase db = this.getWritableDatabase();


		// 2. delete
		db.delete(TABLE_DATAUMUM, KEY_KODEJENIS + " = ?",
				new String[] { String.valueOf(jenis) });
		//3. close
		db.close();
	}

	/**
	 * Empties the whole table, across all tags.
	 */
	public void hapusAll(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_DATAUMUM);
		db.close();
	}



}
