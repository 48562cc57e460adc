/*
 * Lists inbox messages, either for everyone or, when an author id arrives in the launching extras,
 * for that single author (-2 means everyone). onCreate reads the extras and sets up the title, the
 * lock icon and the click listeners. Each onStart cancels the inbox notification, reloads the
 * list, may open the newest message, starts a server sync and registers for local update
 * broadcasts; onStop unregisters. updateList loads messages through InboxUtil and hands them to
 * updateUI. showMessage decodes a message body and either opens a map for a GPS body or shows the
 * text in a dialog.
 */
package la.droid.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import la.droid.lib.comun.Codec;
import la.droid.lib.comun.Logger;
import la.droid.lib.comun.UserFormatter;
import la.droid.lib.gcm.GcmUtil;
import app.droid.lib.Geo;
import app.droid.lib.Mapa;
import app.droid.lib.QrDroidLista;
import app.droid.lib.QrdLib;

public class Inbox extends QrDroidLista {

  /**
   * Replaced as a whole by each updateList; null or empty switches the screen to the no-messages
   * views, and index 0 is the message opened when openLast is set.
   */
  protected List<InboxMessage2> messages;

  public LayoutInflater inflater;

  private RelativeLayout rootLayout;

  /**
   * Static, so one flag is shared by every Inbox instance; it is set around the load so a call
   * arriving mid-load returns early instead of loading twice.
   */
  private static boolean isLoading = false;

  // author filter; -2 shows the inbox of everyone
  int author = -2;

  // open the first message on start
  private boolean openLast = false;

  private SharedPreferences prefs;

  SimpleDateFormat dateFormat;

  GcmUtil gcmUtil;
  private BroadcastReceiver updateReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.inbox);

    this.inflater = LayoutInflater.from(this);
    QrdLib.setupActivity(this);
    rootLayout = (RelativeLayout) findViewById(R.id.inbox);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    gcmUtil = new GcmUtil(this);

    if (getIntent() != null && getIntent().getExtras() != null) {
      // A missing key falls back to false and -2, so the screen shows the whole inbox without
      // auto-opening anything.
      openLast = getIntent().getExtras().getBoolean("la.droid.qr.Inbox.open_last", false);
      author = getIntent().getExtras().getInt("la.droid.qr.Inbox.author", -2);
    }

    String title;
    // In single-author mode the rate button becomes a new-message button, and the lock icon shows
    // whether that user is locked.
    if (author != -2) {
      title = getString(R.string.user_x, UserFormatter.format(author));
      ((ImageView) findViewById(R.id.img_rate)).setImageResource(R.drawable.ic_launch_sms);
      ((TextView) findViewById(R.id.txt_rate)).setText(R.string.contact_new_message);

      ImageView img_lock = (ImageView) findViewById(R.id.img_lock);
      img_lock.setVisibility(View.VISIBLE);
      if (gcmUtil.isUserLocked(author)) {
        img_lock.setImageResource(R.drawable.ic_opc_qr_crypt_no);
      }
      img_lock.setOnClickListener(new LockClickListener(this, img_lock));
    } else {
      title = getString(R.string.zapper_inbox);
    }
    ((TextView) findViewById(R.id.txt_titlebar)).setText(title);
    setTitle(title);

    View.OnClickListener clickListener = new RateClickListener(this);

    findViewById(R.id.img_rate).setOnClickListener(clickListener);
    findViewById(R.id.txt_rate).setOnClickListener(clickListener);

    // Created once here but only registered between onStart and onStop, so updates arrive only
    // while the screen is started.
    updateReceiver = new InboxUpdateReceiver(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.onActivityStart(this);
    // The notification is cleared before reloading, so the list shown already contains the
    // messages that notification announced.
    cancelNotification(this);
    updateList();

    if (openLast) {
      // Cleared before use so only the first onStart opens a message; returning to the screen
      // later does not reopen it.
      openLast = false;
      if (messages != null && messages.size() > 0) {
        showMessage(messages.get(0));
      }
    }

    // The local list is shown first and the server sync runs afterwards; any refresh after the
    // sync arrives through the update broadcast registered below.
    new ServerSync(this).sync();
    // register for updates
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("la.droid.qr.Inbox.update_action"));
  }

  /**
   * Cancels by a fixed notification id, so this clears only a notification posted under that same
   * id.
   */
  public static void cancelNotification(Context context) {
    ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancel(19840904);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // unregister for updates
    LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
  }

  /**
   * The action string must match the one registered in onStart; a broadcast sent while no Inbox is
   * started is simply not received.
   */
  public static void sendUpdateBroadcast(Context c) {
    Intent intent = new Intent("la.droid.qr.Inbox.update_action");
    LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
  }

  /**
   * Retrieves messages, filtered by author when one is set.
   */
  @SuppressLint("NewApi")
  final synchronized void updateList() {
    Logger.log("Inbox", "updateList");

    if (isLoading) {
      Logger.log("Inbox", "updateList-loading, return");
      return;
    }
    // The date format is rebuilt on every load, so a changed preference takes effect on the next
    // update.
    String dateFormatPref = prefs.getString("pref_date_format", "MMM d, h:mma");

    dateFormat = new SimpleDateFormat(dateFormatPref);

    isLoading = true;
    messages = InboxUtil.getMessages(this, author);

    updateUI();
    isLoading = false;
  }

  @SuppressLint("NewApi")
  void showMessage(InboxMessage2 m) {

    if (m != null) {
      int icon;
      int title;
      boolean reply;
      // Type 2 is a received message and the only one that can be replied to; every other type is
      // shown as sent.
      if (m.type == 2) {
        icon = R.drawable.inbox_in;
        title = R.string.received;
        reply = true;
      } else {
        icon = R.drawable.inbox_out;
        title = R.string.sent;
        reply = false;
      }
      AlertDialog.Builder builder = Logger.dialogBuilder(this);
      builder.setIcon(icon);
      builder.setTitle(title);

      View view;
      String url = m.body;
      // Bodies are Codec-encoded text: UTF-8 is tried first, then the platform default charset,
      // and if both fail the raw body is shown.
      try {
        url = new String(Codec.decode(url), "UTF-8");
      } catch (Exception e1) {
        // if fails ignore, continue
        try {
          url = new String(Codec.decode(url));
        } catch (Exception e2) {
          // if fails ignore, continue
        }
      }
      // redirect GPS msg
      if (url.trim().startsWith("GPS:")) {
        // A body such as "GPS: 12.5 : -3.25" splits into three parts whose trimmed values are
        // latitude then longitude; any other part count falls through to the plain text dialog.
        String[] items = url.split(":");
        if (items.length == 3) {
          try {
            // SHOW MAP
            Intent i = QrdLib.createIntent(this, Mapa.class);
            i.putExtra(Geo.EXTRA_LATITUDE, items[1].trim());
            i.putExtra(Geo.EXTRA_LONGITUDE, items[2].trim());
            i.putExtra(Mapa.EXTRA_FROM_MESSAGE, true);
            startActivity(i);
            return;
          } catch (Exception e) {
            // If the map screen cannot be started, an error dialog is shown and no text dialog
            // follows.
            Logger.dialogBuilder(this).setTitle(R.string.app_name).setMessage(R.string.msg_intent_failed).setPositiveButton(R.string.ok, null).show();
            return;
          }
        }
      }
      view = inflater.inflate(R.layout.inbox_dialog, null);
      la.droid.lib.view.TextView txt_link = (la.droid.lib.view.TextView) view.findViewById(R.id.txt_link);
      txt_link.setText(url);
      if (Logger.supportsTextSelection()) {
        // Text selection is enabled only where Logger reports support for it.
        txt_link.setTextIsSelectable(true);
      }
      builder.setView(view);
      builder.setNegativeButton(R.string.cerrar, null);
      if (reply) {
        builder.setPositiveButton(R.string.reply, new ReplyClickListener(this));
      }
      builder.show();
    }
  }

  /**
   * Shows message list or no messages view
   */
  public void updateUI() {
    Logger.log("Inbox", "updateUI");
    ListView lv = getListView();

    if (messages == null || messages.size() == 0) {
      updateEmptyViews(true);
    } else {
      updateEmptyViews(false);

      // A new adapter and click listener are installed on every update, so the list always
      // reflects the latest messages field.
      setListAdapter(new MessageAdapter(this));
      lv.setOnItemClickListener(new MessageClickListener(this));
      lv.setFastScrollEnabled(true);
    }
    rootLayout.invalidate();
  }

  private void updateEmptyViews(boolean empty) {
    findViewById(android.R.id.list).setVisibility(empty ? View.GONE : View.VISIBLE);

    findViewById(R.id.txt_no_messages).setVisibility(empty ? View.VISIBLE : View.GONE);

    // The contact hint appears only in the all-authors inbox when it is empty.
    findViewById(R.id.txt_contact).setVisibility(empty && (author == -2) ? View.VISIBLE : View.GONE);
  }

  // ****************************************************
  // Activity Override methods
  // ****************************************************

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
