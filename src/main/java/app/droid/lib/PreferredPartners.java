package app.droid.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class PreferredPartners extends QrdLib implements View.OnClickListener {

    /**
     * Se crea la actividad, se carga el layout, se asigna el listener
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("PreferredPartners");
        setContentView(LayoutRes.preferredPartners);
        QrdLib.setupButtons(this);
        ((TextView) findViewById(IdRes.titleText)).setText(StringRes.preferredPartnersTitle);
        setTitle(StringRes.preferredPartnersTitle);
        // The activity itself handles all three buttons, and onClick tells them apart by view id.
        findViewById(IdRes.firstPartnerButton).setOnClickListener(this);
        findViewById(IdRes.secondPartnerButton).setOnClickListener(this);
        findViewById(IdRes.thirdPartnerButton).setOnClickListener(this); 
    }

    /**
     * Si el usuario presiono una app de preferencia se carga el market, y de
     * no estar instalado el market en el equipo se carga el navegador.
     */
    @Override
    public void onClick(View view) {
        String part = "";
        String webpart = "";
        int id = view.getId();
        if (IdRes.firstPartnerButton == id) {
            // Each branch builds two addresses for the same package id and referrer, one per
            // scheme. The referrer value is already percent-encoded, so its inner separators stay
            // inside that single parameter.
            part = new StringBuilder("market://details?").append("id=mobi.mgeek.TunnyBrowser")
                    .append("&referrer=channel_id%3Dqrdroid%26utm_source%3Dqrdroid").toString();
            webpart = new StringBuilder("https://play.google.com/store/apps/details?")
                    .append("id=mobi.mgeek.TunnyBrowser")
                    .append("&referrer=channel_id%3Dqrdroid%26utm_source%3Dqrdroid").toString();
        } else if (IdRes.secondPartnerButton == id) {
            part = new StringBuilder("market://details?").append("id=com.UCMobile.intl")
                    .append("&referrer=utm_source%3D").append("jdoe%2540ptqrdroid ").toString();
            webpart = new StringBuilder("https://play.google.com/store/apps/details?")
                    .append("id=com.UCMobile.intl")
                    .append("&referrer=utm_source%3D").append("jdoe%2540ptqrdroid ").toString();
        } else if(IdRes.thirdPartnerButton == id){
            part = new StringBuilder("market://details?").append("id=com.camelgames.fantasyland")
                  .append("&referrer=utm_source%3Dqrdroid%26utm_medium%3Dcpc%26utm_campaign%3Dqrdroid").toString();
            webpart = new StringBuilder("https://play.google.com/store/apps/details?")
                  .append("id=com.camelgames.fantasyland")
                  .append("&referrer=utm_source%3Dqrdroid%26utm_medium%3Dcpc%26utm_campaign%3Dqrdroid").toString();
        } else {
            // Views other than the three buttons end here, so no intent is started with the empty
            // default strings.
            return;
        }

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(part)));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webpart)));
        }
    }
}
