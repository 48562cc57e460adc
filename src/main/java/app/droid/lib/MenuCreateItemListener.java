/*
 * Maps a tap on the create menu list to the screen that builds that kind of code, then logs an
 * analytics event. Every intent is built through QrdLib.createIntent and carries
 * DeCamara.EXTRA_CREATE_MODE set to true, and extra flags pick a sub-mode of a shared screen. The
 * log key starts as "MenuCreate" and each handled position appends a suffix, so position 4 logs
 * "MenuCreateText". An unmatched position starts nothing and logs the bare prefix.
 */
package app.droid.lib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import la.droid.lib.comun.CommonUtil;

class MenuCreateItemListener implements AdapterView.OnItemClickListener {

    final MenuCreate activity;

    MenuCreateItemListener(MenuCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        String logKey = "MenuCreate";
        // Positions are the tapped row indexes, so they must stay in step with the order of the
        // adapter's items. Only cases 5 and 13 catch exceptions; elsewhere an exception from
        // startActivity leaves this method before the event is logged.
        switch (position) {
            // Positions 0 and 1 both open ShowQrBizCard with ownProfileModeExtra set; only
            // position 0 also sets EDIT_MODE_KEY.
            case 0:
                // The suffix is appended to the prefix, giving "MenuCreateICE" for this row.
                logKey = new StringBuilder(String.valueOf(logKey)).append("ICE").toString();
                intent = QrdLib.createIntent(this.activity, ShowQrBizCard.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                intent.putExtra(DeContacto.ownProfileModeExtra, true);
                intent.putExtra(ShowQrBizCard.EDIT_MODE_KEY, true);
                this.activity.startActivity(intent);
                break;
            case 1:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Business").toString();
                intent = QrdLib.createIntent(this.activity, ShowQrBizCard.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                intent.putExtra(DeContacto.ownProfileModeExtra, true);
                this.activity.startActivity(intent);
                break;
            case 2:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Url").toString();
                intent = QrdLib.createIntent(this.activity, Favoritos.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 3:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Contact").toString();
                intent = QrdLib.createIntent(this.activity, Contactos.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 4:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Text").toString();
                intent = QrdLib.createIntent(this.activity, TextoLibre.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            // Positions 5 and 13 both open Geo, and position 5 also sets Geo.wazeKey. Each is
            // wrapped so that a failure while building or starting the intent is swallowed; the
            // suffix is already appended, so the event is still logged.
            case 5:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Waze").toString();
                try {
                    intent = QrdLib.createIntent(this.activity, Geo.class);
                    intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                    intent.putExtra(Geo.wazeKey, true);
                    this.activity.startActivity(intent);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 6:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Payments").toString();
                intent = QrdLib.createIntent(this.activity, Payments.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 7:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Calendar").toString();
                intent = QrdLib.createIntent(this.activity, CalendarActivity.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 8:
                logKey = new StringBuilder(String.valueOf(logKey)).append("LocalImg").toString();
                intent = QrdLib.createIntent(this.activity, DeImagen.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 9:
                logKey = new StringBuilder(String.valueOf(logKey)).append("WiFi").toString();
                intent = QrdLib.createIntent(this.activity, WiFi.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            // Positions 3, 10, 11 and 14 all open Contactos. Position 3 passes no mode flag, while
            // 10, 11 and 14 set extraNumber, extraSms and extraMail respectively.
            case 10:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Phone").toString();
                intent = QrdLib.createIntent(this.activity, Contactos.class);
                intent.putExtra(Contactos.extraNumber, true);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 11:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Sms").toString();
                intent = QrdLib.createIntent(this.activity, Contactos.class);
                intent.putExtra(Contactos.extraSms, true);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 12:
                logKey = new StringBuilder(String.valueOf(logKey)).append("App").toString();
                intent = QrdLib.createIntent(this.activity, Applications.class);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            case 13:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Geo").toString();
                try {
                    intent = QrdLib.createIntent(this.activity, Geo.class);
                    intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                    this.activity.startActivity(intent);
                    break;
                } catch (Exception e2) {
                    break;
                }
            case 14:
                logKey = new StringBuilder(String.valueOf(logKey)).append("Email").toString();
                intent = QrdLib.createIntent(this.activity, Contactos.class);
                intent.putExtra(Contactos.extraMail, true);
                intent.putExtra(DeCamara.EXTRA_CREATE_MODE, true);
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
        // Runs after the switch for positions 0 to 14 that did not throw and for the default case.
        // The default case logs only "MenuCreate".
        CommonUtil.logFlurryEvent(logKey);
    }
}
