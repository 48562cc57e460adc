/*
 * Base list screen that subclasses extend to share startup preference loading, portrait locking on
 * small screens, menu-key handling, home-as-back, and language reapplication on resume and
 * configuration change.
 */
package app.droid.lib;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import la.droid.lib.comun.CommonUtil;

/**
 * Clase contenedora de listas, se utiliza para ejecutar algunos procesos
 * generales para todas las listas.
 *
 */
public class QrDroidLista extends SherlockListActivity {
    /**
     * Subclasses set this to false before calling super.onCreate to skip QrdLib.initPrefs.
     */
    protected boolean checkOnCreate = true;
    /**
     * When true, onKeyDown passes keys straight to the platform and skips QrdLib.handleMenuKey. A
     * subclass may recompute it on each key press.
     */
    protected boolean keyHandlingDisabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkOnCreate)
            QrdLib.initPrefs(this);
        CommonUtil.lockPortraitIfSmall(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!keyHandlingDisabled && QrdLib.handleMenuKey(this, keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QrdLib.applyLanguage(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QrdLib.applyLanguage(this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
