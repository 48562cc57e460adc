package com.zenlaro.bigdata.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema for the offline send queue. The column names are shared with QueueStore's queries.
 */
public class QueueDbHelper extends SQLiteOpenHelper {
  public static final String TABLE_NAME = "item";
  private static final String DATABASE_NAME = "QueueDB";
  /**
   * onUpgrade does nothing, so raising this number keeps the existing table unchanged.
   */
  private static final int DATABASE_VERSION = 1;

  public static final String COLUMN_NAME_ID = "id";
  public static final String COLUMN_NAME_DATE = "date";
  public static final String COLUMN_NAME_TYPE = "type";
  public static final String COLUMN_NAME_CONTENT = "content";

  public QueueDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Say that we need primary key and autoincrement
    String BUILD_DB = "CREATE TABLE " + TABLE_NAME + " (" +
            COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            COLUMN_NAME_DATE + " INTEGER, " +
            COLUMN_NAME_TYPE + " INTEGER, " +
            COLUMN_NAME_CONTENT + " TEXT);";

    db.execSQL(BUILD_DB);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // No schema upgrades
  }
}
