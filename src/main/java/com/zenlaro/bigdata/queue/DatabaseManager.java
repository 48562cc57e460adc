package com.zenlaro.bigdata.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one SQLiteDatabase across callers by reference count: the first open() opens it and the
 * last close() closes it, so every open() must be paired with exactly one close().
 */
public class DatabaseManager {
  private final AtomicInteger refCount = new AtomicInteger(0);
  private static DatabaseManager instance;
  private static QueueDbHelper helper;

  private SQLiteDatabase database;

  // To be called before use
  public static synchronized void initialize(Context context) {
    // Make sure instance created here once only
    if (instance == null) {
      instance = new DatabaseManager();
      helper = new QueueDbHelper(context);
    }
  }

  public static synchronized DatabaseManager getInstance() {
    if (instance == null) {
      throw new IllegalStateException(DatabaseManager.class.getSimpleName()
              + " is not initialized, call initializeInstance(..) method first.");
    }

    return instance;
  }

  public SQLiteDatabase open() {
    // Count number of references
    if (refCount.incrementAndGet() == 1) {
      // Opening new database
      database = helper.getWritableDatabase();
    }

    return database;
  }

  public void close() {
    // Count number of references
    if (refCount.decrementAndGet() == 0) {
      // Closing database
      database.close();
    }
  }
}
