/*
 * Builds a screen of three buttons that each start a background task calling a group of static
 * Melrerel methods and writing every result to the debug log. The alias button sets, reads back,
 * removes and re-reads the device alias. The tags button adds and removes a tag from the server
 * list, then adds a random tag. The attributes button prints device properties and applies two
 * purchase increments. Each click starts a new AsyncTask, so repeated clicks can run these tests
 * at the same time against the same device state.
 */
package com.melrerel.example;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melrerel.Melrerel;
import com.melrerel.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Has no layout resource; the whole view tree is built in code inside onCreate.
 */
public class APIUI extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A LinearLayout's default orientation is horizontal, so the three buttons sit side by
		// side in one row.
		LinearLayout linearLayout = new LinearLayout(this);

		Button btn_setAlias = new Button(this);
		btn_setAlias.setText("Alias test");
		btn_setAlias.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the Melrerel calls off the UI thread; the task has no onPostExecute and
				// returns null, so results only reach the log.
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						boolean success=false;
						String stringToSend="12345";
						Utils.Debug("Testing Alias API");
						Utils.Debug("Setting alias to "+stringToSend);
						// The alias is set, read back and compared, then removed and read once
						// more, so the last log line shows what getDeviceAlias returns once no
						// alias is set.
						success = Melrerel.setDeviceAlias(stringToSend);
						Utils.Debug("Result is "+success);
						String stringFromDevice = Melrerel.getDeviceAlias();
						Utils.Debug("Got alias from device = "+stringFromDevice);
						// equals is called on the literal, so a null alias from the device logs
						// false instead of throwing.
						Utils.Debug("Are they the same ? "+stringToSend.equals(stringFromDevice));
						boolean removed = Melrerel.removeDeviceAlias();
						Utils.Debug("Remove properly ? "+removed);
						Utils.Debug("Got alias from device = "+Melrerel.getDeviceAlias());
						return null;
					}
				}.execute();
			}
		});

		linearLayout.addView(btn_setAlias);

		Button btn_setTags = new Button(this);
		btn_setTags.setText("Tags test");
		btn_setTags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						// The server's tag list supplies a tag the server already knows; the block
						// below runs only when that list has at least one entry, and it uses the
						// first entry.
						ArrayList<String> tagsFromServer = Melrerel.getTagList();
						Utils.Debug("Got tags from device = "+tagsFromServer);
						if(tagsFromServer!=null&&tagsFromServer.size()>0){
							String stringToSend = tagsFromServer.get(0);
							ArrayList<String> tag = new ArrayList<>();
							tag.add(stringToSend);
							Utils.Debug("Adding "+tag+" to device");
							boolean success = Melrerel.addTagsToDevice(tag);
							Utils.Debug("Adding "+tag+" to device was a "+success);
							ArrayList<String> tagsFromDevice = Melrerel.getDeviceTags();
							Utils.Debug("Tags of device:"+tagsFromDevice);
							// Removes every tag read from the device, not just the one added
							// above, so the device's tag set is emptied as far as removal
							// succeeds.
							boolean removed = Melrerel.removeTagsFromDevice(tagsFromDevice);
							Utils.Debug("Removing "+tag+" to device was a "+removed);
							tagsFromDevice = Melrerel.getDeviceTags();
							Utils.Debug("Tags of device after removing them:"+tagsFromDevice);
						}
						// A random long as text, such as "-4620693217682128896", is expected to be
						// unknown to the server, which is why the log line below expects false.
						String randomString = String.valueOf((new Random()).nextLong());
						Utils.Debug("Try to add random string");
						// When the server list exists, the random tag is appended to it, so the
						// whole server list plus one unknown tag is sent in a single call.
						if(tagsFromServer==null){
							tagsFromServer = new ArrayList<>();
						}
						tagsFromServer.add(String.valueOf(randomString));
						boolean success = Melrerel.addTagsToDevice(tagsFromServer);
						Utils.Debug("Add suppose to return false -"+success);
						return null;
					}
				}.execute();
			}
		});
		linearLayout.addView(btn_setTags);

		Button btn_getAttributes = new Button(this);
		btn_getAttributes.setText("Attributes test");
		btn_getAttributes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						Utils.Debug("getDeviceOsName:"+Melrerel.getDeviceOsName());
						Utils.Debug("getDeviceOsNumber:"+Melrerel.getDeviceOsNumber());
						Utils.Debug("getHardwareType:"+Melrerel.getHardwareType());
						Utils.Debug("getDeviceLocale:"+Melrerel.getDeviceLocale());
						Utils.Debug("getDeviceCountry:"+Melrerel.getDeviceCountry());
						Utils.Debug("getDevicePlatform:"+Melrerel.getDevicePlatform());
						Utils.Debug("getDeviceSdkVersion:"+Melrerel.getDeviceSdkVersion());
						Utils.Debug("getDeviceResolution:"+Melrerel.getDeviceResolution());
						Utils.Debug("getDeviceDensity:"+Melrerel.getDeviceDensity());
						// The increments of 3.4 and 42 are applied before the two getters run, so
						// the getter lines can be checked against them.
						Utils.Debug("increaseInAppPayment:"+Melrerel.increaseInAppPayment(3.4f));
						Utils.Debug("increaseNumProductPurchased:"+Melrerel.increaseNumProductPurchased(42));
						Utils.Debug("getInAppPayment:"+Melrerel.getInAppPayment());
						Utils.Debug("getNumProductPurchased:"+Melrerel.getNumProductPurchased());
						return null;
					}
				}.execute();
			}
		});
		linearLayout.addView(btn_getAttributes);

		// Called only after all three buttons are added to the layout.
		setContentView(linearLayout);

	}
}
