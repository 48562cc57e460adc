/*
 * A list screen for choosing the sound played on a scan. onCreate loads both preference stores,
 * inflates the layout, sets up the on/off row at the top and installs a BeepAdapter as the list
 * adapter. The static getNames/getValues pair map each list position to a label and a raw sound
 * resource, and switch to shorter arrays when the is_low_end string resource reads "1". playBeep
 * stops the previous MediaPlayer before loadBeep builds a new one, so the player field holds at
 * most one instance. pickRingtone opens the system notification picker, and onActivityResult
 * stores the chosen URI.
 */
package la.droid.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import app.droid.lib.QrDroidLista;
import app.droid.lib.QrdLib;

public class SelectBeep extends QrDroidLista {

    SparseArray<BeepItemHolder> holders = new SparseArray<BeepItemHolder>();

    MediaPlayer player;

    private BeepAdapter adapter;

    LayoutInflater inflater;

    SharedPreferences appPrefs;
    SharedPreferences defaultPrefs;

    private final String beepPrefKey = "pref_beep";

    /**
     * Labels for the full list; each index lines up with the entry at the same index in
     * beepValues.
     */
    private static final Integer[] beepNames = new Integer[]{
        R.string.beep_built_in,
        R.string.beep,
        R.string.beep_down,
        R.string.beep_micro,
        R.string.beep_pager,
        R.string.beep_short,
        R.string.beep_soft,
        R.string.beep_tone};

    /**
     * Entry 0 holds 0 instead of a raw resource, matching the BEEP_ITEM value 0 that
     * onActivityResult stores after a ringtone is picked.
     */
    private static final Integer[] beepValues = new Integer[]{
        0,
        R.raw.beep,
        R.raw.down,
        R.raw.microbeep,
        R.raw.pager,
        R.raw.short_beep,
        R.raw.soft,
        R.raw.tone};

    /**
     * The low-end pair has six entries and omits the pager and tone sounds; it stays index-aligned
     * with lowEndBeepValues.
     */
    private static final Integer[] lowEndBeepNames = new Integer[]{
            R.string.beep_built_in,
            R.string.beep,
            R.string.beep_down,
            R.string.beep_micro,
            R.string.beep_short,
            R.string.beep_soft};

    private static final Integer[] lowEndBeepValues = new Integer[]{
            0,
            R.raw.beep,
            R.raw.down,
            R.raw.microbeep,
            R.raw.short_beep,
            R.raw.soft};

    /**
     * Low-end names are returned only when the flag is "1" and the selected index fits in six
     * entries. For example, on a low-end device selected 5 gives the short list (soft), while
     * selected 7 falls back to the full list so the stored index still resolves.
     */
    public static Integer[] getNames(Context c, int selected) {
        if ("1".equals(c.getString(R.string.is_low_end)) && selected < lowEndBeepNames.length) {
            return lowEndBeepNames;
        } else return beepNames;
    }

    /**
     * Uses the same test as getNames, so both must receive the same selected value to keep labels
     * and sounds aligned.
     */
    public static Integer[] getValues(Context c, int selected) {
        if ("1".equals(c.getString(R.string.is_low_end)) && selected < lowEndBeepValues.length) {
            return lowEndBeepValues;
        } else return beepValues;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        appPrefs = getSharedPreferences(QrdLib.PREFS_FILE, Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.select_beep);

        QrdLib.initTitleBar(this);

        ((TextView) findViewById(R.id.txt_titlebar)).setText(R.string.beep);
        setTitle(R.string.beep);

        initBeepItem();

        adapter = new BeepAdapter(this, this);
        setListAdapter(adapter);
    }

    /**
     * Fills the included on/off row and binds its checkbox to pref_beep in the default
     * preferences, which defaults to on.
     */
    private void initBeepItem() {
        View v = findViewById(R.id.itm_beep);
        CheckBox chk = (CheckBox) v.findViewById(R.id.chk_check);
        TextView title = (TextView) v.findViewById(R.id.txt_title);
        TextView desc = (TextView) v.findViewById(R.id.txt_description);
        ImageView icon = (ImageView) v.findViewById(R.id.img_icon);
        title.setText(R.string.pref_beep);
        desc.setText(R.string.pref_beep_detalle);
        icon.setImageResource(R.drawable.settings_beep);
        v.setOnClickListener(new BeepRowClickListener(this, chk));
        // The checked state is set before the listener is attached, so restoring the saved value
        // does not fire BeepCheckListener.
        chk.setChecked(defaultPrefs.getBoolean(beepPrefKey, true));
        chk.setOnCheckedChangeListener(new BeepCheckListener(this));
    }

    final void playBeep(int id) {

        // Errors from stop or release are swallowed, and a new player is still loaded afterwards.
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
            } catch (Exception e) {
                // Nada
            }
        }

        loadBeep(id);
        // loadBeep leaves player null when the volume is zero or setup threw an IOException, and
        // in those cases nothing is played.
        if (player != null) {
            try {
                player.start();
            } catch (Exception e) {
                // Ignorar
            }
        }

    }

    private void loadBeep(int id) {

        // A volume of exactly 0.0f means silent and no player is created; any other value is
        // applied to both channels.
        float vol = la.droid.lib.comun.Logger.getBeepVolume(this);
        if (0.0f != vol) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new BeepCompletionListener(this));
            AssetFileDescriptor afd = this.getResources().openRawResourceFd(id);
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                                     afd.getLength());
                afd.close();
                player.setVolume(vol, vol);
                // prepare runs synchronously, so playBeep can call start immediately after
                // loadBeep returns.
                player.prepare();
            } catch (IOException e) {
                player = null;
            }
        }

    }

    /**
     * Request code that onActivityResult uses to recognise the ringtone picker's result.
     */
    private static final int BEEP_RINGTONE_REQUESTE = 59846;

    /**
     * The picker opens with the URI previously stored under la.droid.qr.BEEP_BUILT_IN preselected,
     * or with nothing selected when no URI is stored.
     */
    void pickRingtone() {

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

        // EXTRA_RINGTONE_TYPE can be any of
        // {TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM, TYPE_ALL}
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

        // Give the picker a title
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.beep_built_in));

        // Set the initial selected value, if any.
        String curUri = appPrefs.getString("la.droid.qr.BEEP_BUILT_IN", null);
        Uri uriTone = (curUri != null ? Uri.parse(curUri) : null);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uriTone);

        startActivityForResult(intent, BEEP_RINGTONE_REQUESTE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled picker leaves the preferences unchanged. A null picked URI is stored as a
        // null string.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BEEP_RINGTONE_REQUESTE:
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    String sUri = (uri == null ? null : uri.toString());
                    // Item 0 is saved together with the URI, so the built-in entry becomes the
                    // selected beep.
                    appPrefs.edit()
                            .putInt("la.droid.qr.BEEP_ITEM", 0)
                            .putString("la.droid.qr.BEEP_BUILT_IN", sUri)
                            .commit();
                    la.droid.lib.comun.Logger.log("SelectBeep", "onActivityResult: " + sUri);
                    break;
            }
        }

    }

}
