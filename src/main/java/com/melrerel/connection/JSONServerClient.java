/*
 * Sends JSON requests to the server over HTTP POST and parses the reply as JSON. The constructor
 * builds one HttpClient with connect and read timeouts taken from MelrerelManager. Every request
 * goes through call, which first stamps the message with an auth block from getAuth. Subclasses
 * build the action-specific message and interpret the returned object. call yields null on any
 * transport, read or parse failure, so callers must treat null as a failed request.
 */
package com.melrerel.connection;

import com.melrerel.MelrerelManager;
import com.melrerel.utils.RandomString;
import com.melrerel.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONServerClient {
	/**
	 * Shared by all requests of this instance; call is synchronized, so only one request at a time
	 * uses it.
	 */
	protected  HttpClient mClient = null;
	
	public  JSONServerClient(){
    	BasicHttpParams params = new BasicHttpParams();
    	// The same value sets both the connection timeout and the socket read timeout, so a
    	// stalled read fails after the same delay as a failed connect.
    	HttpConnectionParams.setConnectionTimeout(params,MelrerelManager.getConnectionTimeout());
    	HttpConnectionParams.setSoTimeout(params,MelrerelManager.getConnectionTimeout());
        mClient = new DefaultHttpClient(params);
    }
    
    private  JSONObject getAuth(){
        JSONObject auth = new JSONObject();

        // The timestamp is in units of 100 ms, not milliseconds or seconds: a time of 1,234,567 ms
        // gives 12345.
        Long t = new Date().getTime() / 100;

        String rand = RandomString.getString();
        String mAppSdkKey = MelrerelManager.getAppSDKId();
        String mSecretKey = MelrerelManager.getmAppSecret();
        // The signature input joins timestamp, secret, SDK key and random string in exactly this
        // order, and the receiving side must hash the same sequence, so reordering breaks
        // authentication. The secret is only hashed and is never put in the block itself.
        String msg = t+mSecretKey+mAppSdkKey+rand;
        try {
            byte[] msg_b = msg.getBytes("UTF-8");
            byte[] digest = MessageDigest.getInstance("MD5").digest(msg_b);
            // encodeHex turns the 16-byte MD5 digest into 32 lowercase hex characters.
            String digest_s = new String(org.apache.commons.codec.binary.Hex.encodeHex(digest));

            auth.put("timestamp", t);
            auth.put("signature", digest_s);
            auth.put("AppSDKKey", mAppSdkKey);
            auth.put("random", rand);
        } catch (UnsupportedEncodingException e) {
            Utils.DebugException(e);
        } catch (NoSuchAlgorithmException e) {
        	Utils.DebugException(e);
        } catch (JSONException e) {
            Utils.DebugException(e);
		}
        
        // If an exception occurred, the object may be empty or only partly filled; it is still
        // returned rather than null.
        return auth;
    }
    
    /**
     * Adds an auth key to the caller's message in place, so the passed object is modified and a
     * repeated call replaces the earlier auth. Returns the parsed reply, or null.
     */
    public synchronized JSONObject call(JSONObject jsonMessage) {
        JSONObject response = null;

        HttpResponse httpResponse = null;
        try {
            jsonMessage.put("auth", getAuth());
        	HttpPost post = new HttpPost(MelrerelManager.GetUrl());
        	        	
        	Utils.Debug("Calling Melrerel Server:" + jsonMessage);
        	post.setEntity(new ByteArrayEntity(jsonMessage.toString().getBytes("UTF8")));
               
            // This blocking call is bounded by the timeouts set in the constructor.
            httpResponse = mClient.execute(post);
            HttpEntity resEntity = httpResponse.getEntity();
            InputStream is = resEntity.getContent();
                    
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            // Only the first line of the body is read, so the reply must be a single-line JSON
            // object; anything after the first line break is ignored.
            String responseline = in.readLine();
            if(responseline == null)
            	Utils.Debug("JSONServerClient.call empty responce!");
            else{
            				
            	 Utils.Debug("Responce: " + responseline);
            	 try {
  		    	   response = new JSONObject(responseline);
            	 } catch (JSONException e) {
             		Utils.Debug("JSONException : " + e.toString());
             		Utils.DebugException(e);
             		response = null;
             	 }
            }
        } catch (SocketException e) {
            Utils.Log("SocketException: " + e.getMessage());
            Utils.DebugException(e);
        } catch (ClientProtocolException e) {
            Utils.Log("ClientProtocolException: " + e.getMessage());
            Utils.DebugException(e);
        } catch (IOException e) {
            Utils.Log("IOException: " + e.getMessage());
            Utils.DebugException(e);
        } catch (Exception e) {
        	// A non-null httpResponse means execute returned and the failure came afterwards.
        	// Otherwise the failure happened earlier, including a JSONException from adding auth.
        	if(httpResponse != null){
	           	Utils.Debug("JSONServerClient.call error: " + e.toString());
	           	Utils.DebugException(e);
            
            try {
                @SuppressWarnings("unused")
                String errorMessage = EntityUtils.toString(httpResponse.getEntity());
            } catch (ParseException ex) {
                Utils.DebugException(ex);
            } catch (Exception ex) {
            	Utils.DebugException(ex);
            }
        }else{
        	Utils.Log("HttpPost error: " + e.toString());
        }
     
     }
        // Stays null unless a non-empty first line parsed as a JSONObject.
        return response;
    }
}
