/*
 * Offers a list of app screens and hands the tapped one back to the caller as a shortcut Intent
 * built by Tabs.createShortcut, then closes. onCreate fills the list from MenuShortcutAdapter.
 * onItemClick turns the row position into a target activity, label and icon, and adds a boolean
 * extra for the DeContacto entry and for three of the Contactos entries. Positions with no case
 * return nothing and leave the list open. onStart and onStop open and close a Flurry session
 * around the visible period.
 */
package app.droid.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import la.droid.lib.comun.CommonUtil;

/**
 * The positions matched in onItemClick are tied to the row order of MenuShortcutAdapter, so
 * adding, removing or reordering rows there changes which screen each tap returns.
 */
public class MenuShortcut extends QrDroidLista implements OnItemClickListener {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("MenuShortcut");
        setContentView(LayoutIds2.menuShortcut);
        setListAdapter(new MenuShortcutAdapter(this));
        // This activity is itself the click listener, so row taps arrive in onItemClick below.
        getListView().setOnItemClickListener(this);
        getListView().setFastScrollEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtil.endFlurrySession(this);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = null;
        Bundle extras = new Bundle();

        // Positions 2–4 and 23–25 reach the same three screens, so each pair yields an identical
        // shortcut. Positions 0, 5, 7 and 21, and any position past 26, fall to the default case.
        switch (arg2) {
            case 1 :
                // Unlike the other cases, the target class is looked up through
                // QrdLib.getCameraActivity at tap time rather than being a fixed class.
                intent = Tabs.createShortcut(QrdLib.getCameraActivity(this), StringIds2.scanner, DrawableIds.scanner, MenuShortcut.this, 2, true);
                break;
            case 2 :
            case 23 :
                intent = Tabs.createShortcut(LeerQr.class, StringIds2.leerQr, DrawableIds.leerQr, MenuShortcut.this, 2, true);
                break;
            case 3 :
            case 24 :
                intent = Tabs.createShortcut(ManualKeyIn.class, StringIds2.manualKeyIn, DrawableIds.manualKeyIn, MenuShortcut.this, 2, true);
                break;
            case 4 :
            case 25 :
                intent = Tabs.createShortcut(LeerImagenUrl.class, StringIds2.leerImagenUrl, DrawableIds.leerImagenUrl, MenuShortcut.this, 2, true);
                break;
            case 6 :
                intent = Tabs.createShortcut(Historial.class, StringIds2.historial, DrawableIds.historial, MenuShortcut.this, 2, true);
                break;
            case 8 :
                // The extras Bundle is created fresh for every tap. It is filled only for
                // positions 8, 16, 17 and 20, which use the overload that takes it; every other
                // case ignores it.
                extras.putBoolean(DeContacto.extraShortcut, true);
                intent = Tabs.createShortcut(DeContacto.class, StringIds2.deContacto, DrawableIds.deContacto, MenuShortcut.this, 2, true, extras);
                break;
            case 9 :
                intent = Tabs.createShortcut(Favoritos.class, StringIds2.favoritos, DrawableIds.favoritos, MenuShortcut.this, 2, true);
                break;
            case 10 :
                intent = Tabs.createShortcut(Contactos.class, StringIds2.contactos, DrawableIds.contactos, MenuShortcut.this, 2, true);
                break;
            case 11 :
                intent = Tabs.createShortcut(TextoLibre.class, StringIds2.textoLibre, DrawableIds.textoLibre, MenuShortcut.this, 2, true);
                break;
            case 12 :
                intent = Tabs.createShortcut(Payments.class, StringIds2.payments, DrawableIds.payments, MenuShortcut.this, 2, true);
                break;
            case 13 :
                intent = Tabs.createShortcut(CalendarActivity.class, StringIds2.calendar, DrawableIds.calendar, MenuShortcut.this, 2, true);
                break;
            case 14 :
                intent = Tabs.createShortcut(DeImagen.class, StringIds2.deImagen, DrawableIds.deImagen, MenuShortcut.this, 2, true);
                break;
            case 15 :
                intent = Tabs.createShortcut(WiFi.class, StringIds2.wifi, DrawableIds.wifi, MenuShortcut.this, 2, true);
                break;
            case 16 :
                extras.putBoolean(Contactos.extraNumber, true);
                // Positions 10, 16, 17 and 20 all open Contactos. These shortcuts differ only in
                // the boolean extra (none, extraNumber, extraSms or extraMail) and in their label
                // and icon.
                intent = Tabs.createShortcut(Contactos.class, StringIds2.callContact, DrawableIds.callContact, MenuShortcut.this, 2, true, extras);
                break;
            case 17 :
                extras.putBoolean(Contactos.extraSms, true);
                intent = Tabs.createShortcut(Contactos.class, StringIds2.sendSms, DrawableIds.sendSms, MenuShortcut.this, 2, true, extras);
                break;
            case 18 :
                intent = Tabs.createShortcut(Applications.class, StringIds2.applications, DrawableIds.applications, MenuShortcut.this, 2, true);
                break;
            case 19 :
                intent = Tabs.createShortcut(Geo.class, StringIds2.geo, DrawableIds.geo, MenuShortcut.this, 2, true);
                break;
            case 20 :
                extras.putBoolean(Contactos.extraMail, true);
                intent = Tabs.createShortcut(Contactos.class, StringIds2.sendMail, DrawableIds.sendMail, MenuShortcut.this, 2, true, extras);
                break;
            case 22 :
                intent = Tabs.createShortcut(Preferencias.class, StringIds2.preferencias, DrawableIds.preferencias, MenuShortcut.this, 2, true);
                break;
            case 26 :
                intent = Tabs.createShortcut(EstadisticasShort.class, StringIds2.estadisticas, DrawableIds.estadisticas, MenuShortcut.this, 2, true);
                break;
            default :
                break;

        }
        // When the intent is null (the default case), the activity neither sets a result nor
        // finishes, so the user stays on the list.
        if (intent != null) {
            // The calling activity receives RESULT_OK together with the shortcut intent, and
            // finish() returns control to it at once.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
