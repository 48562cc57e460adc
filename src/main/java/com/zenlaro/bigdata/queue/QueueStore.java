package com.zenlaro.bigdata.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.zenlaro.bigdata.BigDataType;
import com.zenlaro.bigdata.constant.ApiConstants;
import com.zenlaro.bigdata.log.Logger;
import com.zenlaro.bigdata.io.object.DataItem;
import com.zenlaro.bigdata.io.object.ListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method re-runs DatabaseManager.initialize, so no separate setup call is needed before use.
 */
public class QueueStore {
    public static synchronized void insert(Context context, DataItem newItem, BigDataType type) {
        if ((context != null) && (newItem != null) && (type != null)) {
            DatabaseManager.initialize(context);

            final DatabaseManager instance = DatabaseManager.getInstance();

            ContentValues values = new ContentValues();

            // The date is stored in whole seconds since the epoch, which is the unit deleteItems
            // uses when it compares against the retention window.
            values.put(QueueDbHelper.COLUMN_NAME_DATE, (int) (System.currentTimeMillis() / 1000));
            values.put(QueueDbHelper.COLUMN_NAME_TYPE, type.getValue());
            values.put(QueueDbHelper.COLUMN_NAME_CONTENT, new Gson().toJson(newItem));

            instance.open().insert(
                    QueueDbHelper.TABLE_NAME,
                    null,
                    values
            );

            instance.close();
        }
    }

    /**
     * Returns up to maxResults rows of the given type, newest first; each entry carries the stored
     * JSON as its title and the row id as its rank.
     */
    public static synchronized List<ListEntry> load(Context context, BigDataType type, int maxResults) {
        List<ListEntry> results = new ArrayList<ListEntry>();

        DatabaseManager.initialize(context);

        final DatabaseManager instance = DatabaseManager.getInstance();
        
        Cursor cursor = instance.open().query(
                QueueDbHelper.TABLE_NAME,                                                       // The table to query
                new String[]{QueueDbHelper.COLUMN_NAME_ID, QueueDbHelper.COLUMN_NAME_CONTENT},  // The columns to return
                QueueDbHelper.COLUMN_NAME_TYPE + "=" + type.getValue(),                         // The WHERE clause
                null,                                                                           // The values for the WHERE clause
                null,                                                                           // don't group the rows
                null,                                                                           // don't filter by row groups
                QueueDbHelper.COLUMN_NAME_DATE + " DESC",                                       // The sort order
                String.valueOf(maxResults)
        );

        ListEntry entry;
        int id = 0;
        String json = null;

        // A row that fails to read is logged and skipped, so the result can be shorter than the
        // number of matching rows.
        while (cursor.moveToNext()) {
            try {
                id = cursor.getInt(0);
                json = cursor.getString(1);

                entry = new ListEntry();

                entry.setTitle(json);
                entry.setRank(id);

                results.add(entry);
            } catch (Exception e) {
                Logger.log("getQueue", "Couldn't parse " + json, e);
            }
        }

        cursor.close();

        instance.close();

        return results;
    }

    public static synchronized void deleteByType(Context context, BigDataType type) {
        try {
            DatabaseManager.initialize(context);

            final DatabaseManager instance = DatabaseManager.getInstance();

            // With a null type or ALL the clause stays empty, and the delete then has no
            // condition on type.
            String where = "";

            if (type != null && type != BigDataType.ALL) {
                where = QueueDbHelper.COLUMN_NAME_TYPE + "=" + type.getValue();
            }

            instance.open().delete(
                    QueueDbHelper.TABLE_NAME,
                    where,
                    null
            );

            instance.close();
        } catch (Exception e) {
            Logger.log("deleteQueue", "Couldn't delete", e);
        }
    }

    public static synchronized void deleteItems(Context context, List<ListEntry> items) {
        // The base condition removes rows older than the retention window, for example rows dated
        // more than QUEUE_RETENTION_SECONDS before now, whether or not they were sent.
        String where = QueueDbHelper.COLUMN_NAME_DATE + " < " + (((int) (System.currentTimeMillis() / 1000)) - ApiConstants.QUEUE_RETENTION_SECONDS);

        if (items != null) {
            // Each sent entry's rank is the row id from load, so it is OR-ed in to delete that
            // row. A null list deletes only the expired rows.
            for (final ListEntry item : items) {
                if (where.length() > 0) {
                    where += " OR " + QueueDbHelper.COLUMN_NAME_ID + "=" + item.getRank();
                }
            }
        }

        Logger.log("deleteQueue", where);

        try {
            DatabaseManager.initialize(context);

            final DatabaseManager instance = DatabaseManager.getInstance();

            instance.open().delete(
                    QueueDbHelper.TABLE_NAME,
                    where,
                    null
            );

            instance.close();
        } catch (Exception e) {
            Logger.log("deleteQueue", "Couldn't delete", e);
        }
    }
}
