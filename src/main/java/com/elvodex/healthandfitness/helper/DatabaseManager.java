package com.elvodex.healthandfitness.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one database connection between the open/close pairs of DatabaseHelper: the first open
 * opens it, the last close closes it.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private int openCounter = 0;

	private DatabaseManager(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * Called once, from the Application's onCreate.
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		instance = new DatabaseManager(helper);
	}

	public static synchronized DatabaseManager getInstance() {
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Counted only once open, so an open that throws is tried again by the next call.
		if (openCounter == 0) {
			database = helper.getWritableDatabase();
		}
		openCounter++;
		return database;
	}

	public synchronized void closeDatabase() {
		if (--openCounter == 0) {
			database.close();
		}
	}
}
