/*
 * Composes an inbox message either to the general inbox (destination -2, with a star rating) or to
 * one user (with a share-location button). Sending trims and Codec-encodes the text and passes it
 * with the rating and destination to InboxUtil.sendMessage. startGpsPlugin launches an external
 * GPS activity for request 2; onActivityResult decrypts its reply, builds a "GPS: lat : lon"
 * message and sends it the same way. A five-star general rating triggers a one-time store rating
 * prompt.
 */
package la.droid.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import la.droid.lib.comun.Codec;
import la.droid.lib.comun.Crypter;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.UserFormatter;
import app.droid.lib.Geo;
import app.droid.lib.QrdLib;
import app.droid.lib.QrdLibApplication;

public class InboxRate extends QrdLib implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

  /**
   * Indexed by the zero-based rating, so index 0 is the one-star text and index 4 the five-star
   * text.
   */
  private final int[] stars = { R.string.rate_1_star, R.string.rate_2_star, R.string.rate_3_star, R.string.rate_4_star, R.string.rate_5_star };

  /**
   * Stays -1 until the rating bar changes; it is sent as is, so user-directed messages carry -1.
   */
  private int rating = -1;
  private int destination/* -2 general inbox rating */= -2;
  private RatingBar ratingBar;
  private TextView rateText;
  private EditText editText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.logScreen("InboxRate");

    setContentView(R.layout.inbox_rate);
    QrdLib.setupActivity(this);

    ratingBar = (RatingBar) findViewById(R.id.rate_bar);

    rateText = (TextView) findViewById(R.id.txt_rate);

    editText = (EditText) findViewById(R.id.txt_message);

    if (getIntent() != null && getIntent().getExtras() != null) {
      // If extras exist without this key, Bundle.getInt yields 0, which takes the single-user
      // branch below.
      destination = getIntent().getExtras().getInt("la.droid.qr.InboxRate.destination");
    }

    View btnLocation = findViewById(R.id.btn_location);

    int title;
    if (destination == -2) {
      ratingBar.setVisibility(View.VISIBLE);
      btnLocation.setVisibility(View.GONE);
      ratingBar.setOnRatingBarChangeListener(this);
      title = R.string.contact_us;
    } else {
      ratingBar.setVisibility(View.GONE);
      btnLocation.setVisibility(View.VISIBLE);
      btnLocation.setOnClickListener(this);
      findViewById(R.id.txt_rate).setVisibility(View.GONE);
      TextView msg = ((TextView) findViewById(R.id.txt_contact_user));
      msg.setVisibility(View.VISIBLE);
      msg.setText(Html.fromHtml(getString(R.string.new_message_user, getString(R.string.user_x, UserFormatter.format(destination)))));
      title = R.string.new_message_title;
    }

    ((TextView) findViewById(R.id.txt_titlebar)).setText(title);
    setTitle(title);

    findViewById(R.id.btn_send).setOnClickListener(this);
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    // Converts the star value to a zero-based index: 3.0 stars becomes 2, and 0 stars becomes -1.
    showRating(Math.round(rating) - 1);
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (R.id.btn_send == viewId) {
      sendMessage();
    } else if (R.id.btn_location == viewId) {
      Logger.dialogBuilder(this).setTitle(R.string.share_location).setMessage(R.string.share_location_message).setNegativeButton(R.string.cancelar, null)
          .setPositiveButton(R.string.ok, new ShareLocationListener(this)).show();
    }
  }

  final void startGpsPlugin() {
    int version = Logger.getPackageVersion("la.droid.gps", this);
    try {
      // An old or missing plugin is sent into the same catch as a missing activity, which prompts
      // the user to install it from the store.
      if (version < 120) {
        throw new ActivityNotFoundException("la.droid.gps version " + version);
      }
      Intent iGps = new Intent("la.droid.gps");
      iGps.putExtra("la.droid.gps.UI", true);
      iGps.putExtra("la.droid.gps.MAX_TIME", 20);
      // Request code 2 is the case handled in onActivityResult; the extras ask for the plugin's UI
      // and a 20 unit time limit.
      startActivityForResult(iGps, 2);
    } catch (ActivityNotFoundException anf) {
      Logger.toast(this, R.string.gps_plugin, Toast.LENGTH_LONG);
      try {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=la.droid.gps")));
      } catch (Exception e) {
        // If the store app cannot open the page, the web version of the same store page is opened
        // instead.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=la.droid.gps")));
      }
    } catch (Exception e) {
      // Unexpected
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Stays true unless a location message is actually sent, so every other outcome ends with the
    // enable-GPS toast.
    boolean toastError = true;
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
    case 2:
      String payload = null;
      if (Activity.RESULT_OK == resultCode) {
        String responseString = null;
        if (data != null && data.getExtras() != null) {
          responseString = data.getExtras().getString("GPS");
        }
        if (responseString != null) {
          try {
            // Two-step decryption: a key is decrypted first, then the reply is decrypted with that
            // key minus its first character; any failure leaves payload null.
            String key = new Crypter(QrdLibApplication.getKey().substring(0, 10)).decrypt(Geo.decode("MfH2cu@FB4su@uJK4bt@BtOPd6@l@kYJomq1Z1g0itE"));
            payload = new Crypter(key.substring(1)).decrypt(data.getExtras().getString("GPS"));
          } catch (Exception e) {
            // ignore, continue
          }
        }
      }
      // The payload must hold at least five pipe-separated fields: 0 is longitude, 1 latitude, 4 a
      // name. For "10.5|20.25|x|y|home" the toast shows HOME and the message sent is "GPS: 20.25 :
      // 10.5", which Inbox.showMessage splits back into latitude and longitude.
      if (payload != null && payload.contains("|") && payload.split("\\|").length >= 5) {
        Logger.log("GPS", payload);
        String items[] = payload.split("\\|");
        String lon = items[0];
        String lat = items[1];
        // key-name
        String name = items[4].toUpperCase();
        // check name is not empty or auth
        if (name.trim().length() > 0 && !"auth".equalsIgnoreCase(name)) {
          Logger.toast(this, name + ":\n" + getString(R.string.geo_latitud) + " " + lat + "\n" + getString(R.string.geo_longitud) + " " + lon, Toast.LENGTH_LONG);

          String gps = "GPS: " + lat + " : " + lon;
          try {
            gps = Codec.encode(gps.getBytes("UTF-8"));
          } catch (Exception e1) {
            // if fails ignore, continue
            gps = Codec.encode(gps.getBytes());
          }

          // Send message
          InboxUtil.sendMessage(this, gps, rating, destination);
          Logger.toast(this, R.string.location_shared, Toast.LENGTH_LONG);
          toastError = false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        // mark this response
        edit.putString(payload, Geo.MARKER);
        edit.commit();
      }
      if (toastError) {
        Logger.toast(this, getString(R.string.enable_gps));
      }
      break;
    }
  }

  /**
   * Sends an inbox message
   */
  private void sendMessage() {
    // Input is trimmed first, so whitespace-only text counts as empty and nothing is sent.
    String msg = editText.getText().toString().trim();
    if (msg.length() == 0) {
      Logger.toast(this, R.string.contact_enter_message, Toast.LENGTH_LONG);
      return;
    }
    try {
      // UTF-8 is tried first and the platform default charset is the fallback, matching the
      // decoding order in Inbox.showMessage.
      msg = Codec.encode(msg.getBytes("UTF-8"));
    } catch (Exception e) {
      // if fails ignore, continue
      msg = Codec.encode(msg.getBytes());
    }
    InboxUtil.sendMessage(this, msg, rating, destination);
    // prompt for rate in Google Play
    if (destination == -2 && rating == 4 && !preferences.getBoolean("inbox_rate.google_play", false)) {
      preferences.edit().putBoolean("inbox_rate.google_play", true).commit();
      // prompt for Google Play
      AlertDialog.Builder builder = Logger.dialogBuilder(this);
      builder.setTitle(R.string.rate_qrd);
      builder.setMessage(R.string.thank_you_rate);
      builder.setNegativeButton(R.string.no, new RatePromptNoListener(this));
      builder.setPositiveButton(R.string.si, new RatePromptYesListener(this));
      builder.show();
    } else {
      // Without the prompt, the screen confirms the send and closes right away.
      Logger.toast(this, R.string.message_sent, Toast.LENGTH_LONG);
      finish();
    }
  }

  /**
   * Shows message based on rating
   */
  private void showRating(int rate) {
    // Repeated callbacks with the same value are ignored; the index is clamped to 0..4, so -1
    // shows the one-star text while rating stays -1.
    if (rating != rate) {
      rating = rate;
      rateText.setText(stars[Math.min(Math.max(0, rate), 4)]);
    }
  }
}
