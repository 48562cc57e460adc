/*
 * Lists the distinct authors of inbox messages, using the same layout as the message screen.
 * onCreate wires the title, the subtitle click listener and an update receiver. onStart starts a
 * server sync and registers for this screen's own update action, which onStop unregisters. Every
 * onResume clears the inbox notification and reloads the author list through InboxUtil, then
 * updateUI shows either the list or the empty views.
 */
package la.droid.lib;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import la.droid.lib.comun.Logger;
import la.droid.lib.gcm.GcmUtil;
import app.droid.lib.QrDroidLista;
import app.droid.lib.QrdLib;

public class InboxAuthors extends QrDroidLista {

  protected List<Integer> authors;

  public LayoutInflater inflater;

  private RelativeLayout rootLayout;

  /**
   * Static and separate from Inbox's flag; it blocks a second load while one is in progress across
   * all instances of this screen.
   */
  private static boolean isLoading = false;

  private SharedPreferences prefs;

  private SimpleDateFormat dateFormat;

  GcmUtil gcmUtil;
  private BroadcastReceiver updateReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.inbox);

    this.inflater = LayoutInflater.from(this);
    QrdLib.setupActivity(this);
    gcmUtil = new GcmUtil(this);
    rootLayout = (RelativeLayout) findViewById(R.id.inbox);

    ((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.zapper_inbox);
    setTitle(R.string.zapper_inbox);
    // The subtitle row is the only extra control wired here; its behaviour lives in
    // AuthorsClickListener.
    findViewById(R.id.lay_subtitle).setOnClickListener(new AuthorsClickListener(this));

    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    updateReceiver = new AuthorsUpdateReceiver(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.onActivityStart(this);

    // The sync starts before the receiver is registered; results are picked up through the update
    // action registered below.
    new ServerSync(this).sync();
    // register for updates
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("la.droid.qr.Inbox_Authors.update_action"));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Done in onResume rather than onStart, so the notification is cleared and the list reloaded
    // each time the screen comes back to the front.
    Inbox.cancelNotification(this);

    updateList();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // unregister for updates
    LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
  }

  /**
   * Retrieves the list of message authors.
   */
  @SuppressLint("NewApi")
  final synchronized void updateList() {
    Logger.log("InboxAuthors", "updateList");

    if (isLoading) {
      Logger.log("InboxAuthors", "updateList-loading, return");
      return;
    }
    String dateFormatPref = prefs.getString("pref_date_format", "MMM d, h:mma");

    dateFormat = new SimpleDateFormat(dateFormatPref);

    isLoading = true;
    // A null or empty result leads updateUI to the no-messages views.
    authors = InboxUtil.getAuthors(this);

    updateUI();
    isLoading = false;
  }

  /**
   * Shows message list or no messages view
   */
  public void updateUI() {
    Logger.log("Inbox", "updateUI");
    ListView lv = getListView();

    if (authors == null || authors.size() == 0) {
      updateEmptyViews(true);
    } else {
      updateEmptyViews(false);

      // The adapter and click listener are rebuilt on every update so they always use the current
      // authors list.
      setListAdapter(new AuthorAdapter(this));
      lv.setOnItemClickListener(new AuthorClickListener(this));
      lv.setFastScrollEnabled(true);
    }
    rootLayout.invalidate();
  }

  private void updateEmptyViews(boolean empty) {
    findViewById(android.R.id.list).setVisibility(empty ? View.GONE : View.VISIBLE);

    findViewById(R.id.txt_no_messages).setVisibility(empty ? View.VISIBLE : View.GONE);

    // Unlike Inbox, the contact hint is shown whenever the list is empty, since this screen has no
    // author filter.
    findViewById(R.id.txt_contact).setVisibility(empty ? View.VISIBLE : View.GONE);
  }

  // ****************************************************
  // Activity Override methods
  // ****************************************************

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
