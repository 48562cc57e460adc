/*
 * Builds the inbox query off the main thread. The query keeps messages that are not deleted and
 * have either no expiration or one not yet passed, measured against device time shifted by the
 * stored server offset, newest _id first. The compiled ORMLite statement is unwrapped to a raw
 * Android Cursor for InboxCursorAdapter. Its row count is broadcast as "MELREREL_INBOX_STATUS" so
 * Inbox can toggle its empty layout. Any SQL failure is logged and yields a null cursor.
 */
package com.melrerel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.melrerel.inbox.DatabaseHelper;
import com.melrerel.inbox.Message;
import com.melrerel.inbox.SimpleCursorLoader;
import com.melrerel.utils.Utils;
import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.CompiledStatement;

import java.sql.SQLException;
import java.util.Date;

public final class InboxCursorLoader extends SimpleCursorLoader {
	private DatabaseHelper mHelper;

    public InboxCursorLoader(Context context, DatabaseHelper helper) {
        super(context);
        mHelper = helper;
    }

    @Override
    public Cursor loadInBackground() {
    	Cursor cursor = null;

        try
        {
        	QueryBuilder<Message, Long> queryBuilder = mHelper.getMessageDao().queryBuilder();

        	// shift the device time by the stored server/device time difference
        	SharedPreferences settings = MelrerelManager.getSharedPreferences();
        	// The offset defaults to 0 when never stored, leaving the device time as is. For
        	// example, an offset of +60000 ms treats messages expiring within the next device
        	// minute as already expired.
        	long timeDiff = settings.getLong("SERVER_DEVICE_TIME_DIFF", 0);
        	Date date = new Date();

        	if (timeDiff != 0)
        		date = new Date(date.getTime() + timeDiff);

        	// An expiration equal to the epoch, new Date(0), marks a message that never expires.
        	Where<Message, Long> where = queryBuilder.where();

        	
        	//deleted != true AND (expiration = 0 OR expiration >= date)
        	where.and(where.ne("deleted", true),  where.or( where.eq("expiration", new Date(0)), where.ge("expiration", date)));

        	//ORDER BY _ID DESC; // 2nd boolean argument is ascending
        	queryBuilder.orderBy("_id", false);

        	// The inner catch covers preparing and compiling the statement. The outer one covers
        	// getting the DAO and building the query.
        	try
        	{
        		PreparedQuery<Message> preparedQuery = queryBuilder.prepare();
        		CompiledStatement compiled = preparedQuery.compile(mHelper.getConnectionSource().getReadOnlyConnection(), StatementType.SELECT);

        		// The cast relies on the helper's connection source being ORMLite's Android
        		// implementation. The cursor is returned to the loader without being closed.
        		cursor = ((AndroidCompiledStatement) compiled).getCursor();
        		Intent intent = new Intent("MELREREL_INBOX_STATUS");
			 	 intent.putExtra("count", cursor.getCount());
			 	 MelrerelManager.getContext().sendBroadcast(intent);
        	}
        	catch (SQLException ex)
        	{
        		Utils.DebugException(ex);
        	}
        }
        catch (SQLException ex)
        {
        	Utils.Debug("Inbox messages query problem - bad SQL query");
			Utils.DebugException(ex);
		}

        return cursor;
    }
}
