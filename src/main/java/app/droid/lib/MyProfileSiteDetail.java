/*
 * Shows the details of one saved site login and lets the user change its password or delete it.
 * The site's name, image and username arrive as intent extras, which `bindData` reads and shows
 * during `onCreate`. The same extras are kept in a field so the password and delete dialogs can
 * put the site name into their text. Button taps go through `onClick` to the two dialog builders,
 * whose buttons are handled by separate click classes that receive this activity. A static
 * `instance`, held only between `onStart` and `onStop`, lets `closeActivity` finish the screen
 * from outside.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;

/**
 * Detalle de site en My Profile
 *
 */
public class MyProfileSiteDetail extends QrdLib implements View.OnClickListener {

	/**
	 * Extra keys under which `MyProfileSites` passes the chosen site; each key is prefixed with
	 * the app package name.
	 */
	public static final String merchantIdExtra = QrdLib.getAppPackage() + ".zt_site_merchant_id";
	public static final String siteIdExtra = QrdLib.getAppPackage() + ".zt_site_site_id";
	public static final String siteNameExtra = QrdLib.getAppPackage() + ".zt_site_name";
    public static final String siteImageExtra = QrdLib.getAppPackage() + ".zt_site_image";
    public static final String siteUsernameExtra = QrdLib.getAppPackage() + ".zt_site_username";
    /**
     * Set when the login of a site changes or goes, so the profile wizard counts the sites again.
     */
    static final String REFRESH_KEY = QrdLib.getAppPackage() + ".zt_sites_refresh";
    TextView nameView;
	ImageView imageView;
    Bundle extras;
	
	private static MyProfileSiteDetail instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ZT_MyProfileSiteDetail");
		setContentView(R.layout.zt_profile_site_detail);
		QrdLib.setupButtons(this);
		setTextView(R.id.ident_activity_title, R.string.zt_profile_sites);
		setTitle(R.string.zt_profile_sites);
		
		bindData();
		
		TextView btnEditPassword = (TextView) findViewById(R.id.zt_site_detail_password_link);
		// Wraps the label in an HTML underline tag so the text reads as a link.
		btnEditPassword.setText(Html.fromHtml("<u>" + getString(R.string.zt_profile_change_password) + "</u>"));
		btnEditPassword.setOnClickListener(this);
		
		findViewById(R.id.zt_site_detail_delete_button).setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		
		int clickedId = v.getId();    
        // Only the password link and the delete button register this listener, so any other id is
        // ignored.
        if (clickedId == R.id.zt_site_detail_password_link) {
        	showEditDialog();
        } else if (clickedId == R.id.zt_site_detail_delete_button) {
        	showConfirmDialog();
        }
	}
	
	private void showConfirmDialog() {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		builder.setTitle(R.string.f_confirmar_borrado);
		// The resource text uses a literal "X" as its placeholder, so it is first turned into %1$s
		// for `String.format`; for example "Delete X?" becomes "Delete %1$s?" and then "Delete
		// Home?". `Html.fromHtml` then renders any markup in the resource.
		builder.setMessage(Html.fromHtml(String.format(getString(R.string.zt_profile_site_delete).replace("X", "%1$s"), extras.getString(siteNameExtra)))); 
		builder.setPositiveButton(R.string.f_borrar, new SiteDeleteClick(this));
		builder.setNegativeButton(R.string.f_cancelar, new SiteNoopClick(this));
	    builder.show();
	}
	
	/**
	 * Mostrar el dialogo para editar password
	 */
	final void showEditDialog() {
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.zt_profile_site_password_dialog, null);
		TextView dialogPassword = (TextView) layout.findViewById(R.id.profile_site_password_edit_password);
		TextView dialogPassRepeat = (TextView) layout.findViewById(R.id.profile_site_password_edit_password_2);
		TextView dialogPassLabel = (TextView) layout.findViewById(R.id.profile_site_password_new_label);
		// Same "X" to %1$s substitution as the delete dialog, putting the site name into the label
		// above the new password field.
		dialogPassLabel.setText(Html.fromHtml(String.format(getString(R.string.zt_profile_site_change_password).replace("X", "%1$s"), extras.getString(siteNameExtra))));
		 
		builder.setTitle(R.string.zt_profile_password);
		dialogPassRepeat.setVisibility(View.VISIBLE);
		
		// The positive-button handler gets both password fields and reads them when the button is
		// tapped.
		builder.setPositiveButton(R.string.f_modificar, new SitePasswordClick(this, dialogPassword, dialogPassRepeat));
	    builder.setNegativeButton(R.string.zt_profile_password_cancel, new SiteDismissClick(this));
	    builder.setView(layout);
	    builder.show();
	}
	
	/**
	 * Ligar los datos del usuario con la pantalla
	 */
	private void bindData() {
		// Stored in a field because both dialogs later read `siteNameExtra` from it.
		extras = getIntent().getExtras();
        if (extras == null) {
        	finish();
	    	// A zero transition closes the screen with no animation when it was started without
	    	// extras.
	    	overridePendingTransition(0, 0);
        } else {
	        imageView = (ImageView) findViewById(R.id.zt_my_data_activity_logo);
		    nameView = (TextView) findViewById(R.id.zt_profile_site_name);
		    nameView.setText(extras.getString(siteNameExtra));
		    
		    // The icon is loaded by an async task given the image extra; `imageView` is looked up
		    // just before the task starts.
		    CommonUtil.executeAsyncTask(new SiteIconLoadTask(this, extras.getString(siteImageExtra)), new Void[0]);
		    setTextView(R.id.zt_profile_site_username, extras.getString(siteUsernameExtra));
        }
	}
	
	/**
	 * Texto para un textview con texto
	 * @param id
	 * @param text
	 */
	private void setTextView(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
	
	/**
	 * Texto para un textview con recurso
	 * @param id
	 * @param text
	 */
	private void setTextView(int id, int text) {
		((TextView) findViewById(id)).setText(text);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// `instance` is non-null only while the activity is started, so `closeActivity` does
		// nothing once it has stopped.
		instance = this;
		CommonUtil.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance = null;
		CommonUtil.endFlurrySession(this);
	}
	
	/**
	 * Ver si la instancia está viva y cerrarla
	 */
	public static void closeActivity() {
		// A failure from `finish` is swallowed, so `closeActivity` never throws.
		if (instance != null) {
			try {
				instance.finish();
			} catch (Exception e) {
				// Nothing
			}			
		}
	}
}
