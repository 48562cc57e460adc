/*
 * Activity that shows the user's bookmarks, or search results over them, in a two-page ViewPager
 * fed by BookmarksPagerAdapter. BookmarkLoadTask does the loading behind a cancelable progress
 * dialog. Helper listener classes receive this activity and drive refresh, page changes and
 * cancel. When the base package contains "priva" or the per-version counter in preferences has
 * reached 5, the list is skipped and the free-text screen opens instead. Tapping a row hands its
 * URL and title to TextoLibre, and the static needsReload flag asks for the list to be reset on
 * the next resume.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

public class Favoritos extends QrDroidLista implements AdapterView.OnItemClickListener {

	static final String[] columns = new String[] { "title", "url", "favicon" };

	/**
	 * Static, so it is shared by every instance; while it is set, onResume either closes search
	 * screens or returns the plain list to page 0.
	 */
	private static boolean needsReload = false;
	
	/**
	 * Preferences key for a counter scoped to both the package and the version name, so each new
	 * version name starts again from the default of 0.
	 */
	String errorKey; 
	
	SharedPreferences prefs; 
	
	Cursor cursor;
	
	BookmarkLoadTask loadTask;

	ProgressDialog progressDialog;
	
	/**
	 * Search text with '%' removed; it stays empty for the plain bookmarks list, which is how
	 * onResume tells the two modes apart.
	 */
	String query = ""; 

	ViewPager viewPager; 
	
	RelativeLayout footer;
	
	public Bitmap background; 
	
	BookmarksPagerAdapter pagerAdapter; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("BookmarksList");
		setContentView(LayoutRes.favoritos);
		
		QrdLib.setupButtons(this);   
		
		errorKey = "";
        
		errorKey += QrdLib.getAppPackage() + ".bookmarks.error.version.";
		errorKey += QrdLibApplication.getVersionName(this);
		
		prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
		// The list is built only when the base package lacks "priva" and the stored counter is
		// below 5; otherwise openFreeText(false) replaces this screen.
		if(!QrdLibApplication.getBasePackage().contains("priva") && //$NON-NLS-1$
				prefs.getInt(errorKey, 0) < 5) {
			
			// Background
			background = BitmapFactory.decodeResource(getResources(), DrawableIds.background);
			
			// Titulo
			Intent currentIntent = getIntent();
			if(Intent.ACTION_SEARCH.equals(currentIntent.getAction())) {
				query  = currentIntent.getStringExtra(SearchManager.QUERY).replace("%", ""); //$NON-NLS-1$ //$NON-NLS-2$
			
				
				// The resource sets the word order. "0" puts the search label before the quoted
				// query, so a query of news reads label 'news'; any other value gives 'news'
				// label.
				if("0".equals(getString(StringRes.search_label_position))) {
					((TextView)findViewById(IdRes.title)).setText(getString(StringRes.search) + " '" + query + "'");
					setTitle(getString(StringRes.search) + " '" + query + "'");
				} else {
					((TextView)findViewById(IdRes.title)).setText("'" + query + "' " + getString(StringRes.search));
					setTitle("'" + query + "' " + getString(StringRes.search));
				}
			} else {
				((TextView)findViewById(IdRes.title)).setText(StringRes.bookmarks);
				setTitle(StringRes.bookmarks);
			}
			
			// Paging
			viewPager = (ViewPager)findViewById(IdRes.pager);
			// A negative margin of 46dp makes neighbouring pages overlap instead of sitting apart.
			viewPager.setPageMargin(CommonUtil.dpToPx(-46, this));
			pagerAdapter = new BookmarksPagerAdapter(this); 
			viewPager.setAdapter(pagerAdapter); 
			
			((ImageView)findViewById(IdRes.footer_icon)).setImageResource(DrawableIds.footer_icon);
			((TextView)findViewById(IdRes.footer_text)).setText(StringRes.footer_label);
			footer = (RelativeLayout)findViewById(IdRes.footer);
			footer.setOnClickListener(new FavoritesRefreshClickListener(this));
			viewPager.setOnPageChangeListener(new FavoritesPageChangeListener(this));
			// Progress dialog al cargar
			progressDialog = ProgressDialog.show(this, "", getString(StringRes.loading), true); //$NON-NLS-1$
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new FavoritesCancelListener(this));
			progressDialog.show();
		
			// Iniciamos carga
			try {
				loadTask = new BookmarkLoadTask(this);
				// If starting the task throws, the dialog is dismissed so it is not left on
				// screen; any error from dismissing is ignored.
				CommonUtil.executeAsyncTask(loadTask, new Integer[0]);
			} catch(Exception e) {
				try {
					progressDialog.dismiss();
				} catch(Exception e1) {
				}
			}
		} else {
			openFreeText(false);
		}
	}
	
	/**
	 * Relaunches this activity in search mode and carries over the current extras; an empty query
	 * does nothing.
	 */
	void startSearch(String query) {
		if(query.toString().length() > 0) {
			Intent intent = QrdLib.createIntent(this, Favoritos.class);
			if(getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			intent.setAction(Intent.ACTION_SEARCH);
			intent.putExtra(SearchManager.QUERY, query);
			startActivity(intent);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(view != null) {
			// Rows without a FavoriteViewHolder tag are ignored; the holder's details become the
			// URL and its name becomes the title.
			FavoriteViewHolder holder = (FavoriteViewHolder)view.getTag();
			if(holder != null) {
				
				Intent intent = QrdLib.createIntent(this, TextoLibre.class); 
				intent.putExtra(TextoLibre.dataTypeKey, "http://"); //$NON-NLS-1$
				intent.putExtra(TextoLibre.dataKey, holder.details);
				intent.putExtra(TextoLibre.titleUrlKey, holder.name);
				intent.putExtra(TextoLibre.showShareKey, true);
				intent.putExtra(DeCamara.fromAppKey, true);
				startActivity(intent); 
				
			}
		}		
	}
	
	
	/**
	 * Opens the free-text screen typed as a URL; with add false this activity then finishes and
	 * leaves the back stack. If starting the screen throws, the error is swallowed and this screen
	 * stays open.
	 */
	void openFreeText(boolean add) { 
		// Ejecutamos el panel para texto libre
		Intent intent = QrdLib.createIntent(getApplication(), TextoLibre.class);
		intent.putExtra(TextoLibre.dataTypeKey, "http://"); //$NON-NLS-1$
		try {
			intent.putExtra(TextoLibre.dataTypeKey, "http://"); //$NON-NLS-1$
			intent.putExtra(DeCamara.fromAppKey, true);
			startActivity(intent);
			if(!add)
				finish();
		} catch(Exception e) {
			// Nothing
		}
	}
	
	@Override
	protected void onDestroy() {
		if(cursor != null) { 
			cursor.close();
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Nothing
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
    public void onBackPressed() {
    	// Page 1 steps back to page 0 instead of leaving; if that throws, or on any other page,
    	// the activity finishes.
    	if(viewPager.getCurrentItem() == 1) {
	    	try {
    			viewPager.setCurrentItem(0);
    		} catch(Exception e) {
    			finish();
    		}
    	} else {
    		finish();
    	}
    }
    
    @Override    
    protected void onResume() {
    	super.onResume();
    	// A search screen finishes while the flag is set and leaves it set, so the plain list
    	// underneath still resets to page 0 and clears the flag when it resumes.
    	if(needsReload) {
    		if(query.trim().length() > 0) {
    			finish();
    		} else {
    			viewPager.setCurrentItem(0);
    			needsReload = false;
    		}
    	}
    }
}
