/*
 * Opens and creates a single SQLite database with one table of numbered subject entries, each with
 * a description and an integer result; the table is built on first open by onCreate.
 */
package com.pelviza.alamprivat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelpera extends SQLiteOpenHelper {

	static final String DB_NAME="JOURNALDEV_COUNTRIES.DB";

	//TABLE
	public static final String TABLE_NAME="COUNTRIES";
	//COLUMNS
	public static final String _ID="_id";
	public static final String NOMOR="nomor";
	public static final String SUBJECT="subject";
	public static final String DESC="description";
	public static final String HASIL="hasil";
	//TABLE CREATE STATEMENT
	private static final String CREATE_TABLE= "create table "+TABLE_NAME+"(" +
			_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NOMOR+" TEXT NOT NULL, "+
			SUBJECT+" TEXT NOT NULL, " +
			DESC+" TEXT NOT NULL, "+HASIL+" integer);";


	/**
	 * onUpgrade runs only when this number is raised above the version stored on the device.
	 */
	static final int DB_VERSION=1;

	public DatabaseHelpera(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating the table discards every row, so an upgrade starts with an empty
		// table.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
}
