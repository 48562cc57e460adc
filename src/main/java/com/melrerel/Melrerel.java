package com.melrerel;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.melrerel.connection.MelrerelClient;
import com.melrerel.inbox.Update;
import com.melrerel.utils.ObjectSerializer;
import com.melrerel.utils.Utils;
import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONObject;

public class Melrerel {

	private static MelrerelClient mClient;

	/**
	 * Setup the Melrerel properties, first call to Melrerel.
	 * 
	 * @param context
	 *            context Application context.
	 * @param configuration
	 *            Configuration Melrerel configuration.
	 */
	public static void Setup(Context context, Configuration configuration) {
		MelrerelManager.mContext = context;
		MelrerelManager.mConfiguration = configuration;

		// Runs before the app id check so the app and client versions are filled in ahead of the
		// background Setup task.
		setAppVersion();
		// An app id of 0 is taken to mean Setup has never completed on this device, so the inbox,
		// RTL, more-apps and feedback defaults are written only on that first run.
		if (MelrerelManager.getAppId() == 0) {
			// first time -set defaults
			MelrerelManager.setConfiguration(
					"mailboxTitle",
					"Inbox");
			MelrerelManager.setConfiguration("RTL",
					true);
			MelrerelManager
					.setConfiguration(
							"moreAppsEnabled",
							false);
			MelrerelManager
					.setConfiguration(
							"feedbackEnabled",
							false);
		}

		Utils.setupLogger();
		// Setup is asynchronous; isReady() stays false until this task sets the ready flag, so
		// remote calls made right after Setup() return false or null.
		Setup task = new Setup();
		task.execute();
	}

	private static void setAppVersion() {
		if (Configuration.AppVersion == null) {
			// AppVersion is still not loaded, load defaults
			MelrerelManager.mConfiguration
					.setAppVersion(6);
			Configuration
					.setAppClientVersion("1.23");
		}
	}

	/**
	 * Is Melrerel ready to make remote REST calls.
	 * 
	 * @return true if Ready, false otherwise.
	 */
	public static boolean isReady() {
		if (!MelrerelManager.mReady) {
			Utils.Debug("Melrerel is not ready yet!");
		}
		return MelrerelManager.mReady;
	}

	/**
	 * On start event.
	 */
	public static void onStart() {
		Utils.Debug("onStart is called");

		Void params[] = {};
		new AsyncTask<Void, Void, Void>() {
		
			@Override
			protected Void doInBackground(Void... params) {
				int count = 0;
				// Polls readiness at most 5 times, 5 seconds apart, so it waits about 25 seconds
				// at most before giving up; on success it reports once and breaks out.
				while (count++ < 5) {
					if (!isReady()) {
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							Utils.Debug("reportApplicationActive error: failed to sleep while waiting to isReady()");
							Utils.DebugException(e);
						}
					} else {
						try {
							MelrerelManager.reportApplicationActive();

							Update task1 = new Update();
							task1.execute("Regular");
						} catch (MelrerelClientException e) {
							Utils.DebugException(e);
						}
						break;
					}
				}
				// count is post-incremented in the loop test, so after five failed polls it ends
				// at 6; a success on the fifth poll leaves it at 5, so the failure message is also
				// logged then.
				if (count >= 5)
					Utils.Debug("reportApplicationActive error: failed to notify even after 5 times");

				return null;
			}
		}.execute(params);
	}

	/**
	 * On stop event.
	 */
	public static void onStop() {
		Utils.Debug("onStop is called");
		if (Melrerel.isReady()) {
			MelrerelManager.setTimeInAppT1();
		}
	}

	/**
	 * Sets the attribute 'alias' to the device (customer device).
	 * 
	 * @param alias
	 * @return true if successful, false otherwise
	 */
	public static boolean setDeviceAlias(String alias) {
		boolean result = true;

		String cachedAlias = MelrerelManager.getSharedPreferences().getString(
				"alias", null);
		// The server is contacted only when the alias differs from the cached one; an unchanged
		// alias returns true without being ready.
		if (cachedAlias == null || !cachedAlias.equals(alias)) {
			if (isReady()) {
				JSONObject json = mClient.alias("set", alias);
				result = mClient.getBooleanResult(json);
				// The local cache is updated only after the server confirms, so a failed call
				// leaves the old cached alias in place.
				if (result)
					result = MelrerelManager.setConfiguration(
							"alias", alias);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Removes the 'alias' property from the device (customer device).
	 * 
	 * @return true if successful, false otherwise
	 */
	public static boolean removeDeviceAlias() {
		boolean result = false;
		if (isReady()) {
			JSONObject json = mClient.alias("remove", null);
			result = mClient.getBooleanResult(json);
			// The cached alias is cleared only on server success, which keeps setDeviceAlias from
			// skipping a later set when the server still holds the old value.
			if (result)
				MelrerelManager
						.removeConfiguration("alias");
		}
		return result;
	}

	/**
	 * Get the 'alias' property set to the current device (customer device).
	 * 
	 * @return the alias, or null if Melrerel is not ready.
	 */
	public static String getDeviceAlias() {
		String alias = null;
		if (isReady()) {
			JSONObject json = mClient.alias("get", null);
			alias = mClient.getStringResult(json);
		}
		return alias;
	}

	/**
	 * Delete the 'alias' property from local cache.
	 * 
	 * @return true if successful, false otherwise
	 */
	public static boolean cleanAliasCache() {
		// Clears only the local cache; the server keeps the alias, and the next setDeviceAlias
		// call contacts it even for the same value.
		return MelrerelManager
				.removeConfiguration("alias");
	}

	/**
	 * Adds tags to the device.
	 * 
	 * @param tags
	 * @return true if successful, false otherwise.
	 */
	public static boolean addTagsToDevice(ArrayList<String> tags) {
		boolean result;
		String tagAsString;
		ArrayList<String> cachedTag;

		tagAsString = MelrerelManager.getSharedPreferences().getString(
				"tags", null);

		cachedTag = null;
		// A missing or unreadable cache leaves cachedTag null; the exception is swallowed on
		// purpose so the tags are then sent to the server.
		try {
			// change tags to compare
			cachedTag = (ArrayList<String>) ObjectSerializer
					.deserialize(tagAsString);
		} catch (Exception e) {
		}

		// Skips the server call when the cached list has the same hash as the new one. ArrayList
		// hashes depend on element order, so the same tags in a different order still trigger a
		// set call.
		if (cachedTag != null && cachedTag.hashCode() == tags.hashCode()) {
			result = true;
		} else {
			/* add - set tags to the device */
			if (isReady()) {
				JSONObject json = mClient.tag("set", tags);
				result = mClient.getBooleanResult(json);
				if (result)
					result = MelrerelManager.setConfiguration(
							"tags", tags); // set tags to
											// cache
			} else
				result = false;
		}
		return result;
	}

	/**
	 * Removes tags from the device.
	 * 
	 * @param tag
	 * @return true if successful, false otherwise
	 */
	public static boolean removeTagsFromDevice(ArrayList<String> tag) {
		boolean result = false;
		JSONObject json;

		if (isReady()) {
			/* remove tags from the device */
			json = mClient.tag("remove", tag);
			result = mClient.getBooleanResult(json);
			// The whole tag cache is removed, not just the removed tags, so the next
			// addTagsToDevice always goes to the server.
			if (result) {
				MelrerelManager
						.removeConfiguration("tags");
			}
		}
		return result;
	}

	/**
	 * Gets a list of tags set to the device.
	 * 
	 * @return the list of tags set to the device.
	 */
	public static ArrayList<String> getDeviceTags() {
		ArrayList<String> tagList = null;
		if (isReady()) {
			JSONObject json = mClient.tag("get");
			if (json != null)
				tagList = mClient.getArrayResult(json);

		}
		return tagList;
	}

	/**
	 * Gets a list of tags stored to the Melrerel server.
	 * 
	 * @return the list of tags.
	 */
	public static ArrayList<String> getTagList() {
		ArrayList<String> tagList = null;
		if (isReady()) {
			JSONObject json = mClient.tag("tagList");
			if (json != null)
				tagList = mClient.getArrayResult(json);
		}
		return tagList;
	}

	/**
	 * Delete tags from the local cache.
	 * 
	 * @return true if successful, false otherwise.
	 */
	public static boolean cleanTagCache() {
		return MelrerelManager
				.removeConfiguration("tags");
	}

	/**
	 * Gets the device OS string.
	 * 
	 * @return the OS.
	 */
	public static String getDeviceOsName() {
		return !isReady() ? null : mClient
				.getStringAttribute("osName");
	}

	/**
	 * Gets the device OS version.
	 * 
	 * @return the OS version.
	 */
	public static String getDeviceOsNumber() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("osNumber");
	}

	/**
	 * Gets the hardware type.
	 * 
	 * @return the hardware type.
	 */
	public static String getHardwareType() {
		return !isReady() ? null : mClient
				.getStringAttribute("hardwareType");
	}

	/**
	 * Gets the device locale information.
	 * 
	 * @return the locale.
	 */
	public static String getDeviceLocale() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("locale");
	}

	/**
	 * Gets the device country code.
	 * 
	 * @return the country code.
	 */
	public static String getDeviceCountry() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("countryCode");
	}

	/**
	 * Gets the device platform information.
	 * 
	 * @return the device platform.
	 */
	public static String getDevicePlatform() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("platform");
	}

	/**
	 * Get the Melrerel SDK version.
	 * 
	 * @return the SDK version string.
	 */
	public static String getDeviceSdkVersion() {
		/* might be called before Setup(), cannot wait */
		return MelrerelManager.getAppClientVersion();
	}

	/**
	 * Gets the device resolution information.
	 * 
	 * @return the resolution.
	 */
	public static String getDeviceResolution() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("resolution");
	}

	/**
	 * Gets the device density information.
	 * 
	 * @return the density information.
	 */
	public static String getDeviceDensity() {
		return !Melrerel.isReady() ? null : mClient
				.getStringAttribute("density");
	}

	/**
	 * This API is used to calculate the total amount spent inside an
	 * app.
	 * 
	 * @param payment
	 *            - in-app payment.
	 * @return true for success and false otherwise.
	 */
	public static boolean increaseInAppPayment(float payment) {
		// Returns false without a server call when not ready; the server is asked to add the
		// amount to its stored total.
		return !Melrerel.isReady() ? false : mClient.assignAttribute(
				"increase", "payment", payment);
	}

	/**
	 * This API is used to calculate the number of products purchased inside an
	 * app.
	 * 
	 * @param numProdPurchased
	 *            - number of products purchased by the customer
	 * @return true for success, false otherwise
	 */
	public static boolean increaseNumProductPurchased(int numProdPurchased) {
		return !Melrerel.isReady() ? false
				: mClient.assignAttribute("increase",
						"numProductPurchased", numProdPurchased);
	}

	/**
	 * Returns the payment value set for this device.
	 * 
	 * @return Double
	 */
	public static Double getInAppPayment() {
		if (Melrerel.isReady()) {
			Object o = mClient.getAttribute("payment");
			// A null or non-Double value is logged and turned into a null return, the same result
			// as when not ready.
			if (o == null) {
				Utils.Log("getInAppPayment: attribute value is null");
			} else if (o instanceof Double) {
				return (Double) o;
			} else {
				Utils.Log("getInAppPayment: " + o
						+ " is not a valid float number");
			}
		}
		return null;
	}

	/**
	 * Returns the numProductPurchased value set for this device.
	 * 
	 * @return Integer
	 */
	public static Integer getNumProductPurchased() {
		if (Melrerel.isReady()) {
			Object o = mClient.getAttribute("numProductPurchased");
			if (o == null) {
				Utils.Log("getNumProductPurchased: attribute value is null");
			} else if (o instanceof Integer) {
				// Only an Integer instance is accepted; any other numeric type is logged and
				// yields null.
				return (Integer) o;
			} else {
				Utils.Log("getNumProductPurchased: " + o
						+ " is not a valid Integer number");
			}
		}
		return null;
	}

	/**
	 * Method to set the Melrerel client.
	 */
	public static void setClient(MelrerelClient client) {
		// All remote calls use this client once ready; it has to be set before isReady() turns
		// true.
		mClient = client;
	}

	/**
	 * Get the number of unread messages in the mailbox.
	 * 
	 * @return int - number of unread messages in the mailbox.
	 */
	public static int getUnreadMessages() {
		return countReadMessages(false);
	}

	/**
	 * Get the number of read messages in the mailbox.
	 * 
	 * @return int - number of read messages in the mailbox.
	 */
	public static int getReadMessages() {
		return countReadMessages(true);
	}

	/*
	 * count read/unread messages
	 */
	private static int countReadMessages(boolean read) {
		Cursor cursor = null;
		try {
			// Selects only the _id column, because only the row count is needed, through a
			// read-only connection.
			AndroidCompiledStatement stmt = (AndroidCompiledStatement) MelrerelManager.getHelper()
					.getMessageDao().queryBuilder().selectColumns("_id")
					.where().eq("read", read).prepare()
					.compile(MelrerelManager.getHelper().getConnectionSource()
							.getReadOnlyConnection(), StatementType.SELECT);
			cursor = stmt.getCursor();
			return cursor.getCount();
		} catch (SQLException e) {
			Utils.Debug("countReadMessages API: problem: " + e.getMessage());
			Utils.DebugException(e);
		} catch (IllegalArgumentException e) {
			Utils.Debug("countReadMessages problem -IllegalArgumentException:"
					+ e.getMessage());
			Utils.DebugException(e);
		} catch (Exception e) {
			Utils.Debug("countReadMessages problem :" + e.getMessage());
			Utils.DebugException(e);
		} finally {
			// The cursor is closed on every path, including the early return of the count.
			if (cursor != null) {
				cursor.close();
			}
		}

		// if error return 0
		return 0;

	}

}
