/*
 * Builds action-specific JSON requests for device registration, messages, server time, aliases,
 * tags, key-values, attributes and open reports, sends each through the inherited call, and turns
 * the reply into a simple result. Every reply first passes through checkResponse, which accepts
 * only a response field equal to Success. Payloads are then taken from the result field via
 * getResult and its typed helpers. Most requests carry the device id from MelrerelManager, and
 * registerDevice and getServerTime also write values back into its configuration. Failures give
 * false or null, except JSONException while building requests where a method declares it.
 */
package com.melrerel.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.inbox.Message;
import com.melrerel.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MelrerelClient extends JSONServerClient {	
	/**
	 * The superclass constructor has already built the HTTP client before this instance is handed
	 * to Melrerel.setClient.
	 */
	public MelrerelClient() {
		Melrerel.setClient(this);
	}

	/**
	 * Returns true only when the server answers Success; on a JSON building error or a failed
	 * call, nothing is saved.
	 */
	public boolean registerDevice(String pushToken){
		boolean retVal =false;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)MelrerelManager.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		TimeZone tz=TimeZone.getDefault();
		Locale locale=Locale.getDefault();
		
		JSONObject json = new JSONObject();
		try {
			json.put("action", "RegisterDevice");
			JSONObject register = new JSONObject();
			register.put("key", MelrerelManager.getDeviceID());
			register.put("pt", pushToken);
			register.put("apv", MelrerelManager.getAppVersion());
			register.put("apcv", MelrerelManager.getAppClientVersion());
			register.put("ht", android.os.Build.MODEL);
			register.put("onm", android.os.Build.VERSION.RELEASE);
			register.put("onu", android.os.Build.VERSION.SDK_INT);
			register.put("cl", locale.toString());
			register.put("tzn", tz.getID());
			// The offset in seconds adds the raw offset and the zone's DST amount whether or not
			// DST is in effect now: rawOffset -18000000 ms and DST savings 3600000 ms give -18000
			// + 3600 = -14400.
			register.put("tzs", (tz.getRawOffset()/1000) + (tz.getDSTSavings()/1000));
			register.put("platform", "Android");
			register.put("resolution", dm.widthPixels + "x" +dm.heightPixels);
			register.put("density", dm.densityDpi);
			register.put("doPush", MelrerelManager.isPushEnabled());
			register.put("doSound", MelrerelManager.isSoundEnabled());
			register.put("doVib", MelrerelManager.isVibrateEnabled());
			json.put("RegisterDevice", register);

			// call adds the auth block to json before sending.
			retVal = checkResponse(call(json));
			
			if (retVal){
				//Saving the values only if the registration was success.
				MelrerelManager.setConfiguration("registration_values_key", MelrerelManager.getDeviceID());
				MelrerelManager.setConfiguration("registration_values_pt", pushToken);
				MelrerelManager.setConfiguration("registration_values_apv", MelrerelManager.getAppVersion());
				MelrerelManager.setConfiguration("registration_values_apcv", MelrerelManager.getAppClientVersion());
				MelrerelManager.setConfiguration("registration_values_ht", android.os.Build.MODEL);
				MelrerelManager.setConfiguration("registration_values_onm", android.os.Build.VERSION.RELEASE);
				MelrerelManager.setConfiguration("registration_values_onu", android.os.Build.VERSION.SDK_INT);
				MelrerelManager.setConfiguration("registration_values_cl", locale.toString());
				MelrerelManager.setConfiguration("registration_values_tzn", tz.getID());
				MelrerelManager.setConfiguration("registration_values_tzs", (tz.getRawOffset()/1000) + (tz.getDSTSavings()/1000));
				MelrerelManager.setConfiguration("registration_values_platform", "Android");
				MelrerelManager.setConfiguration("registration_values_resolution", dm.widthPixels + "x" +dm.heightPixels);
				MelrerelManager.setConfiguration("registration_values_density", dm.densityDpi);
				MelrerelManager.setConfiguration("registration_values_doPush", MelrerelManager.isPushEnabled());
				MelrerelManager.setConfiguration("registration_values_doSound", MelrerelManager.isSoundEnabled());
				MelrerelManager.setConfiguration("registration_values_doVib", MelrerelManager.isVibrateEnabled());
				MelrerelManager.setConfiguration("registration_values_timestamp", new Date().getTime());
			} else {
				Utils.Debug("registerDevice get no responce.");
			}
		} catch (JSONException e) {
			Utils.Debug("registerDevice JSONException - problem with parameters");
			Utils.DebugException(e);
		}
		
		return retVal;
	}

	public void unregisterDevice(long did){
		
	}
	
	// get application configuration dictionary from melrerel server
	public JSONObject getApplicationConfiguration() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("action", "getApplicationConfiguration");
		
		// Returns the result object only on Success; a missing or non-object result also gives
		// null.
		JSONObject jresult = call(json);
		JSONObject result = null;
		
		if (checkResponse(jresult)) {
			try {
				result = jresult.getJSONObject("result");
			} catch (JSONException e) {
				Utils.Debug("getApplicationConfiguration error: failed to retrieve result");
				Utils.DebugException(e);
			}
		} else {
			Utils.Debug("getApplicationConfiguration error: bad result");
		}
		return result;
	}
	
	/**
	 * messageID is sent as latestMessageDate. Returns null when the call fails, an empty map when
	 * it succeeds without a result, and otherwise the messages keyed by id.
	 */
	public HashMap<Long,Message> getDeviceMessages(String messageID, String queryType) throws JSONException {
		
		Utils.Debug("Calling getDeviceMessages query " + queryType + " - last time=" + messageID);
		JSONObject json = new JSONObject();
		json.put("action", "getDeviceMessages");
		JSONObject deviceMessages = new JSONObject();
		deviceMessages.put("key", MelrerelManager.getDeviceID());
		deviceMessages.put("latestMessageDate", messageID);
		deviceMessages.put("queryType", queryType);
		
		json.put("getDeviceMessages", deviceMessages);

		JSONObject jresult = call(json);
		HashMap<Long, Message> result = null;
		
		if (checkResponse(jresult)) {
			try {
				// Created before parsing, so a JSONException midway returns the messages read so
				// far.
				result = new HashMap<Long, Message>();
				if (jresult.has("result")) {
					Object jrequestresult = jresult.get("result");
					JSONArray jsonMessages = null;
					JSONObject jsonMessage = null;

					if (jrequestresult instanceof org.json.JSONArray){
						jsonMessages = (JSONArray) jrequestresult;
						for(int i=0; i <jsonMessages.length(); i++){
							// Each element is cast to JSONObject. A null from FromJson skips the
							// element, and a duplicate id overwrites the earlier message.
							Message event = Message.FromJson((JSONObject) jsonMessages.get(i));
							if (event!=null)
								result.put(event.getId(), event);
						}
					} else if (jrequestresult instanceof org.json.JSONObject) 
					{
						jsonMessage = (JSONObject) jrequestresult;
						try {
							// Any exception from FromJson for a single-object reply is logged and
							// leaves the map empty.
							Message event = Message.FromJson(jsonMessage);
							if (event!=null)
								result.put(event.getId(), event);
						} catch (Exception ex) {
							Log.e("JSON EXCEPTION", ex.getMessage());
						}
					}
					else {
						Utils.Debug("getDeviceMessages error: result is not valid messages");
					}
				}
			} catch (JSONException e) {
				Utils.Debug("getDeviceMessages error: JSONException");
				Utils.DebugException(e);
			}
		} else {
			Utils.Debug("getDeviceMessages error: result is null");
		}
		
		return result;
	}
	
	/**
	 * The result is expected in the form yyyy-MM-dd'T'HH:mm:ss.
	 */
	public String getServerTime() throws JSONException {
		String result = null;
		
		JSONObject json = new JSONObject();
		json.put("action", "getServerTime");
		
		JSONObject jresult = call(json);
		if (!checkResponse(jresult)) {
			result = null;
			Utils.Debug("getServerTime error: result is null");
		} else {
			try {
				result = jresult.getString("result");
			} catch (JSONException e) {
				result = null;
				Utils.Debug("getServerTime error: JSONException");
				Utils.DebugException(e);
			}
		}
		
		if (result != null) {
			// With no zone set, SimpleDateFormat parses in the device's default time zone.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			Date date;
			try {
				date = dateFormat.parse(result);
				Date currentDate = new Date();

				// Stores server time minus device time in ms: server 12:00:05 against device
				// 12:00:00 gives 5000, and a negative value means the device clock is ahead.
				MelrerelManager.setConfiguration("SERVER_DEVICE_TIME_DIFF", date.getTime() - currentDate.getTime());
			} catch (ParseException e) {
				// A reply that passes checkResponse but does not parse as a date also returns null
				// and leaves the stored difference unchanged.
				result = null;
				Utils.Debug("getServerTime is not a valid time");
			}
		}
		
	    return result;
	}
	
	/**
	 * With oldAlias null the request carries alias as a plain string; otherwise it carries an
	 * object mapping the new alias to the old, e.g. alias("b","a") sends {"alias":{"b":"a"}}.
	 * Returns the full reply on Success, else null.
	 */
	public JSONObject alias(String alias, String oldAlias){
		JSONObject json = new JSONObject();
		try {
			json.put("action", "alias");
			json.put("udid", MelrerelManager.getDeviceID());
			if (oldAlias == null) {
				json.put("alias", alias);
			} else {
				JSONObject aliasJSON = new JSONObject();
				aliasJSON.put(alias, oldAlias);
				json.put("alias", aliasJSON);
			}
		} catch (JSONException e) {
			Utils.Debug("Alias API: problem with creating request");
			Utils.DebugException(e);
			return null;
		}
		
		Utils.Debug("alias " + alias + " with " + oldAlias);
		
		JSONObject jresult = call(json);
		if (!checkResponse(jresult)){
			Utils.Debug("Alias API: error: result is null");
			jresult = null;
		}
	    return jresult;
	}
	
	
	public JSONObject tag(String tags) {
		return tag(tags, null);
	}
	
	/**
	 * With values null, tags is sent as a plain string; otherwise tags becomes the key of an
	 * array, e.g. "color" with [red, blue] sends {"tags":{"color":["red","blue"]}}.
	 */
	public JSONObject tag(String tags, ArrayList<String> values) {
		JSONObject json = new JSONObject();
		try {
			json.put("action", "tag");
			json.put("udid", MelrerelManager.getDeviceID());
			if (values == null) {
				json.put("tags", tags);
			} else {
				JSONArray array = new JSONArray(values);
				JSONObject tag = new JSONObject();
				tag.put(tags, array);
				json.put("tags", tag);
			}
		} catch (JSONException e) {
			Utils.Debug("Tags API: problem with creating request");
			Utils.DebugException(e);
			return null;
		}
		
		JSONObject jresult = call(json);
		if (!checkResponse(jresult)){
			Utils.Debug("Tags API: error: result is null");
			jresult = null;
		}
	    return jresult;
	}
	
	/**
	 * A null array gives an empty list. Elements whose get throws are skipped, so the result can
	 * be shorter than the input.
	 */
	public ArrayList<Object> toArray (JSONArray jArray) {
		ArrayList<Object> array = new ArrayList<Object>();
	    if (jArray != null) { 
	       int len = jArray.length();
	       for (int i = 0; i < len; i++){
	    	   try {
				array.add(jArray.get(i));
			} catch (JSONException e) {
				Utils.DebugException(e);
			} 
	       }
		}
	    
	    return array;
	}
	
	////////////////////////////////////////////////// key value related methods
	
	public Object getKeyValue(String key) {
		Object values = null;
	
		// A null or empty key returns null without a request. The value is the raw result field,
		// so it may be any JSON type, or null if absent.
		if (key != null && key.length() != 0) {
			
			try {
				JSONObject json = new JSONObject();
				json.put("action", "key-value");
				json.put("udid", MelrerelManager.getDeviceID());
				json.put("get", key);

				JSONObject jresult = call(json);
				if (checkResponse(jresult)) {
					values = getResult(jresult);
				}
			} catch (JSONException e) {
				Utils.Log("Key-Value API: problem with creating request");
				Utils.DebugException(e);
				values = null;
			}
		} else {
			Utils.Log("Key-Value API: problem with creating request - key cannot be null nor empty");
		}
		return values;
	}

	/**
	 * A null list returns false without a request; an empty list still sends an empty remove
	 * array.
	 */
	public boolean removeKeyValue(ArrayList<String> values) {
		boolean removed = false;

		if (values == null) {
			Utils.Log("Key-Value API: problem with creating request - key-value cannot be null");
			removed = false;
		} else {

			try {
				JSONObject json = new JSONObject();
				json.put("action", "key-value");
				json.put("udid", MelrerelManager.getDeviceID());

				JSONArray valuesJSON = new JSONArray();
				for (String value : values) {
					valuesJSON.put(value);
				}

				json.put("remove", valuesJSON);

				removed = checkResponse(call(json));
			} catch (JSONException e) {
				Utils.Log("Key-Value API: problem with creating request");
				Utils.DebugException(e);
				removed = false;
			}
		}
		return removed;
	}

	public boolean assignKeyValue(String action, HashMap<String, Object> keyValues) {
		boolean assigned = false;

		// action doubles as the request key holding the pairs: increase with {score: 5} sends
		// {"increase":{"score":5}}. Any other action, including null, returns false without a
		// request.
		if (action != null && (action.equals("set") || action.equals("increase"))) {

			if (keyValues == null) {
				Utils.Log("Key-Value API: problem with creating request - key-value cannot be null");
				assigned = false;
			} else {

				JSONObject json = new JSONObject();

				try {
					json.put("action", "key-value");
					json.put("udid", MelrerelManager.getDeviceID());

					JSONObject keyValue = new JSONObject();

					Iterator<String> iterator = keyValues.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Object value = keyValues.get(key);
						keyValue.put(key, value);
					}

					json.put(action, keyValue);

					assigned = checkResponse(call(json));
				} catch (JSONException e) {
					Utils.Log("Key-Value API: problem with creating request");
					Utils.DebugException(e);
					assigned = false;
				}
			}
		} else {
			Utils.Log("Key-Value API: problem with creating request - action is neither set nor increase");
			assigned = false;
		}

		return assigned;
	}

	/////////////////////////////////////////////////////////// attribute related methods

	public String getStringAttribute(String key) {
		String resultStr = null;
		
		// Any non-String result, such as a number or boolean, gives null just as a failed request
		// does.
		Object result = getAttribute(key);
		if (result != null) {
			if (result instanceof String) {
				resultStr = (String) result;
			}
		}
		
		return resultStr;
	}
	
	
	public Object getAttribute(String key) {
		Object value = null;
		
		if (key != null && key.length() != 0) {
			
			JSONObject json = new JSONObject();
			
			try {
				json.put("action", "attribute");
				json.put("udid", MelrerelManager.getDeviceID());
				
				JSONObject jsonAttr = new JSONObject();
				// Here get is nested under attribute, whereas getKeyValue puts get at the top
				// level.
				jsonAttr.put("get", key);
				
				json.put("attribute", jsonAttr);
				
				JSONObject jresult = call(json);
				if (checkResponse(jresult)) {
					value = getResult(jresult);
				}
			} catch (JSONException e) {
				Utils.Debug("Attributes API: problem with creating request");
				Utils.DebugException(e);
			}
			
		} else {
			Utils.Log("Attributes API: problem with creating request - attribute cannot be null or empty");
		}
		
		return value;
	}
	
	/**
	 * assignType must be set or increase and key must be non-null, else the method returns false
	 * without a request. The body nests attribute, then assignType, then key, then value, e.g.
	 * set, level, 3.0 sends {"attribute":{"set":{"level":3.0}}}.
	 */
	public boolean assignAttribute(String assignType, String key, float value) {
		boolean isSuccess = false;		
		if (assignType == null) {
			Utils.Log("assignAttribute: null action");
		} else if (!assignType.equals("set") && !assignType.equals("increase")) {
			Utils.Debug("assignAttribute: invalid action "  + assignType);
		} else {
			JSONObject json = new JSONObject();
			
			try {
				json.put("action", "attribute");
				json.put("udid", MelrerelManager.getDeviceID());
				
				if (key == null) {
					Utils.Log("assignAttribute: attribute can't be null");
				} else {
					JSONObject jsonKey = new JSONObject();
					jsonKey.put(key, value);
					
					JSONObject attrValue = new JSONObject();
					attrValue.put(assignType, jsonKey);
					
					json.put("attribute", attrValue);
					
					isSuccess = checkResponse(call(json));
				}
			} catch (JSONException e) {
				Utils.Debug("Attributes API: problem with creating request");
				Utils.DebugException(e);
			}
		}
	    return isSuccess;
	}
	
	public boolean reportApplicationActive(long timeSpentInApp){
		JSONObject json = null;
		boolean retVal =false;
		try {
			json = new JSONObject();
			json.put("action", "ReportApplicationActive");
			JSONObject register = new JSONObject();
			register.put("key", MelrerelManager.getDeviceID());
			// timeSpentInApp is sent exactly as passed.
			register.put("timeInApp", timeSpentInApp);
			json.put("ReportApplicationActive", register);

			retVal = checkResponse(call(json));
			
		} catch (JSONException e) {
			Utils.Debug("reportApplicationActive API: problem with creating request");
			Utils.DebugException(e);
		}
		
		return retVal;
	}	
	
	public boolean reportDeviceMessageActionOpen(long messageGroupId) throws JSONException{
		boolean retVal =false;
		// An id of 0 counts as reported: the method returns true without contacting the server.
		if (messageGroupId==0){
			Utils.Debug("reportDeviceMessageActionOpen: message with Zero ID");
			retVal = true;
		}
		else{	
		
			JSONObject json = new JSONObject();
			json.put("action", "ReportDeviceMessageActionOpen");
			JSONObject register = new JSONObject();
			register.put("key", MelrerelManager.getDeviceID());
			register.put("messageGroupID", messageGroupId);
			json.put("ReportDeviceMessageActionOpen", register);
	
			retVal = checkResponse(call(json));
		
		}
		
		return retVal;
	}

	public boolean reportDevicePushOpen(long messageGroupId) throws JSONException{
		boolean retVal =false;
		// The same zero-id shortcut as in reportDeviceMessageActionOpen.
		if (messageGroupId==0){
			Utils.Debug("reportDevicePushOpen:  message with Zero ID");
			retVal = true;
		}
		else{	
		
			JSONObject json = new JSONObject();
			json.put("action", "ReportDevicePushOpen");
			JSONObject register = new JSONObject();
			register.put("key", MelrerelManager.getDeviceID());
			register.put("messageGroupID", messageGroupId);
			json.put("ReportDevicePushOpen", register);
	
			retVal = checkResponse(call(json));
		
		}
		
		return retVal;
	}
	
	/**
	 * Returns checkResponse's verdict; a request building error is thrown to the caller rather
	 * than caught.
	 */
	public boolean changeDeviceID(String newDeviceID, String oldDeviceID) throws JSONException{
		boolean retVal =false;
		JSONObject json = new JSONObject();
		json.put("action", "ChangeDeviceID");
		JSONObject device = new JSONObject();
		device.put("newkey", newDeviceID);
		device.put("oldkey", oldDeviceID);
		json.put("ChangeDeviceID", device);

		retVal = checkResponse(call(json));
		
		return retVal;
	}
	
	/**
	 * Only a response field equal to the string Success returns true. Error replies log their
	 * message and code; any other string, a non-string, a missing key or a null reply also gives
	 * false.
	 */
	public boolean checkResponse(JSONObject jresult) {
		boolean requestSuccess = false;
		
		if (jresult != null) {
			if (jresult.has("response")) {
				Object jresponse;
				try {
					jresponse = jresult.get("response");
					if (jresponse != null) {
						if (jresponse instanceof String) {
							if (((String) jresponse).equals("Success")) {
								// success
								requestSuccess = true;
							} else if (((String) jresponse).equals("Error")) {
								Utils.Debug("Response is Error");
								//Check for error message and code
								try {
									String errorMessage = jresult.getString("message");
									String errorCode = jresult.getString("code");
									Utils.Debug("Response error: " + errorMessage + " ("+ errorCode + ")");
									requestSuccess = false;
								} catch (JSONException e) {
									Utils.Debug("Response error: failed to retrieve error message/code");
									Utils.DebugException(e);
									requestSuccess = false;
								}
							} else {
								Utils.Debug("Response error: unknown response " + (String) jresponse);
							}
						} else {
							Utils.Debug("Response error: response object is not a String");
						}
					} else {
						Utils.Debug("Response error: response object is null");
					}
				} catch (JSONException e) {
					Utils.Debug("Response error: response made JSONException, might not exist");
					Utils.DebugException(e);
				}
			} else {
				Utils.Debug("Response error: response key does not exist");
			}
		} else {
			Utils.Debug("Response error: result is null");
		}
		
		return requestSuccess;
	}
	
	/**
	 * Null for a null reply or one without a result key; otherwise the raw value, which may be a
	 * JSONObject, JSONArray, String, number or boolean.
	 */
	private Object getResult(JSONObject jresult) {
		Object result = null;
		if (jresult != null) {
			if (jresult.has("result")) {
				try {
					result = jresult.get("result");
				} catch (JSONException e) {
					Utils.Debug("Response error: response made JSONException, might not exist");
					Utils.DebugException(e);
				}
			}
		}
		
		return result;
	}
	
	public String getStringResult(JSONObject jresult) {
		Object jobj = getResult(jresult);
		String value = null;
		
		if (jobj != null) {
			if (jobj instanceof String) {
				value = (String) jobj;
			}
		}
		
		return value;
	}
	
	public boolean getBooleanResult(JSONObject jresult) {
		// currently no boolean result is handled
		return (jresult != null);
	}
	
	/**
	 * Never returns null. An array result keeps only non-empty strings, in order; a non-empty
	 * string result becomes a one-element list; anything else gives an empty list. For example,
	 * ["a", "", 3, "b"] yields [a, b].
	 */
	public ArrayList<String> getArrayResult(JSONObject jresult) {
		
		ArrayList<String> stringArray = new ArrayList<String>();
		
		Object jobj = getResult(jresult);
		if (jobj != null) {
			if (jobj instanceof JSONArray) {
				ArrayList<Object> array = toArray((JSONArray) jobj);
				for (Object obj : array) {
					if (obj instanceof String) {
						String cur = (String) obj;
						if (cur.length() > 0) {
							stringArray.add(cur);
						}
					}
				}
			} else if (jobj instanceof String) {
				if (((String) jobj).length() > 0) {
					stringArray.add((String) jobj);
				}
			} else {
				Utils.Debug("Result error: result is neither array nor string");
			}
		}
		
		return stringArray;
	}
}
