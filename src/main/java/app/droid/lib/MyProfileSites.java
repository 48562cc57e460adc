/*
 * Lists every site login held in `ZapperDataStore` and opens `MyProfileSiteDetail` for the tapped
 * one. The list is reloaded from the store in each `onResume`, so returning from the detail screen
 * shows current data. An empty or null list closes the screen at once. A tap copies the entry's
 * option fields and title into the detail screen's extras.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zapper.model.AnswerEntry;
import la.droid.lib.zapper.remote.objects.ProfileSitesAdapter;

/**
 * Lista de todos los logins para los sites asociados en My Profile
 *
 */
public class MyProfileSites extends QrDroidLista implements AdapterView.OnItemClickListener {

	public static MyProfileSites instance;
	private List<AnswerEntry> sites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ZT_MyProfileSites");
		setContentView(R.layout.zt_profile_sites);
		QrdLib.setupButtons(this);
		
		TextView headerText = (TextView) findViewById(R.id.ident_activity_title);
		headerText.setText(R.string.zt_profile_sites);
		
		setTitle(R.string.zt_profile_sites);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ZapperDataStore dbHelper = new ZapperDataStore(this);
		// A fresh store is created and queried on every resume, so changes made on other screens
		// show up.
		showSites(dbHelper.getLogins());
	}
	
	/**
	 * Mostrar la lista de sites registrados en My Profile
	 * @param logins
	 */
	public void showSites(List<AnswerEntry> logins) {
		sites = logins;
		// With no logins there is nothing to show, so the screen closes with no animation.
		if (sites == null || sites.size() == 0) {
			finish();
			overridePendingTransition(0, 0);
		} else {
			setListAdapter(new ProfileSitesAdapter(this, sites));
			
			ListView listView = getListView();
			listView.setOnItemClickListener(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// `position` indexes `sites` directly because the same list backs the adapter.
		AnswerEntry site = sites.get(position);
		// The option must be present because every extra except the username is read from it.
		if (view != null && site != null && site.getOption() != null) {
			Intent intent = QrdLib.createIntent(this, MyProfileSiteDetail.class);
	        intent.putExtra(MyProfileSiteDetail.merchantIdExtra, site.getOption().getMerchantId());
	        intent.putExtra(MyProfileSiteDetail.siteIdExtra, site.getOption().getSiteId());
	        intent.putExtra(MyProfileSiteDetail.siteNameExtra, site.getOption().getName());
	        intent.putExtra(MyProfileSiteDetail.siteImageExtra, site.getOption().getImage());
	        // The username shown on the detail screen is the entry's title, not a field of its
	        // option.
	        intent.putExtra(MyProfileSiteDetail.siteUsernameExtra, site.getTitle());
	        startActivity(intent);
		}
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
		instance = this;
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance = null;
		CommonUtil.endFlurrySession(this);
	}
}
