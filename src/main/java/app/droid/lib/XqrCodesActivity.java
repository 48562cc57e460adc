/*
 * Lists short-link QR codes in a two-page pager and lets the user edit, export or clear them. Each
 * onStart shows a cancelable progress dialog and runs LoadQrCodesTask to fill the list. A search
 * intent starts the activity in query mode, which changes the title, the empty-state handling and
 * the resume behaviour. Item actions parse the stored content with ResultParser2 and open the
 * editor activity that matches the parsed type, passing the code, idHash and a replace flag.
 * Export writes a CSV using the separator kept in SharedPreferences and shares it through a send
 * chooser.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import la.droid.lib.comun.Codec;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.storage.XqrCode;
import la.droid.lib.zxing.result.EmailResultHandler;
import la.droid.lib.zxing.result.GeoResultHandler;
import la.droid.lib.zxing.result.ResultParser2;
import la.droid.lib.zxing.result.ParsedResult;
import la.droid.lib.zxing.result.SmsResultHandler;
import la.droid.lib.zxing.result.UriActionHandler;
import la.droid.lib.zxing.result.WifiResultHandler;

public class XqrCodesActivity extends QrDroidLista {
	
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, h:mma");
	/**
	 * Used for the CSV date column; stored dates are in seconds, so buildCsv multiplies them by
	 * 1000 before formatting.
	 */
	private static final SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
	
	/**
	 * Each key is prefixed with the app package, so it stays distinct from extras of other apps.
	 */
	public static final String codeExtra = QrdLib.getAppPackage()+".xqr.code";
	public static final String paramExtra = QrdLib.getAppPackage()+".xqr.param";
	public static final String replaceExtra = QrdLib.getAppPackage()+".xqr.code.replace";
	public static final String currentContentExtra = QrdLib.getAppPackage()+".xqr.code.current_content";
	// The names the editors read those extras under: TextoLibre offers "save as new" unless it
	// replaces the code, and then starts from the current content.
	public static final String EXTRA_XQR_CODE = codeExtra;
	public static final String EXTRA_XQR_TITLE = paramExtra;
	public static final String EXTRA_SHOW_NEW = replaceExtra;
	public static final String EXTRA_XQR_URL = currentContentExtra;
	/**
	 * Static, so it survives across instances of this activity; onResume clears it only after
	 * moving the pager back to page 0.
	 */
	private static boolean pendingReset = false;
	
	protected QrPagerAdapter adapter;
	/**
	 * Static icons, reloaded on every onCreate and shared by all instances.
	 */
	static Drawable checkedIcon;
	static Drawable uncheckedIcon;
	
	XqrCode[] items;
	
	private MenuBuilder menu;
	String query = "";
	ProgressDialog progressDialog;
	XqrPageViews views;
	LoadQrCodesTask exportTask;
	DeleteQrCodesTask deleteTask;
	ViewPager pager;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		CommonUtil.logFlurryEvent("ShortURLsList");
        setContentView(LayoutRes.xqrCodes);
        QrdLib.setupButtons(XqrCodesActivity.this);
    	prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
        
        pager = (ViewPager)this.findViewById(IdRes.pager);
        // A negative margin of 82dp makes neighbouring pages overlap instead of being spaced
        // apart.
        pager.setPageMargin(CommonUtil.dpToPx(-82, XqrCodesActivity.this));
        adapter = new QrPagerAdapter(XqrCodesActivity.this);
        pager.setAdapter(adapter);
        // Must run after the adapter is created, because it wraps the adapter's main view and left
        // tab.
        views = new XqrPageViews(adapter.mainView, findViewById(IdRes.count_label), adapter.leftTab);
        
        checkedIcon = getResources().getDrawable(DrawableIds.checkedIcon);
        uncheckedIcon = getResources().getDrawable(DrawableIds.uncheckedIcon);

        Intent intent = getIntent();
    	// In search mode the query loses its percent signs before it is shown in the title or kept
    	// for loading.
    	if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
    		query = intent.getStringExtra(SearchManager.QUERY);
    		query = query.replace("%", "");
			((TextView)this.findViewById(IdRes.titleText)).setText((getString(StringRes.xqrCodes) + " - '"+query+"'"));
			this.setTitle((getString(StringRes.xqrCodes) + " - '"+query+"'"));
    	}else{
			((TextView)this.findViewById(IdRes.titleText)).setText(StringRes.xqrCodes);
			this.setTitle(StringRes.xqrCodes);
    	}
    	
    	pager.setOnPageChangeListener(new XqrPageChangeListener(this));
    	
    	//Build item menu
    	menu = new MenuBuilder(this);
		// Inflated once and reused for every row; showItemMenu addresses items by index 0 to 7, so
		// the menu resource must keep that order.
		this.getSupportMenuInflater().inflate(StringIds.thirdStringId, menu);
    }
	
    /* Starts the search activity with the recieved query */
	void startSearch(String query){
		if (query.toString().length() > 0) {
			Intent search = QrdLib.createIntent(XqrCodesActivity.this, XqrCodesActivity.class);
			search.setAction(Intent.ACTION_SEARCH);
			search.putExtra(SearchManager.QUERY, query);
			startActivity(search);
		}
	}
	
	void showItemMenu(View view) {
		// The tapped row's ViewHolder2 travels in its tag, and every listener below is rebound to
		// it because the menu is shared.
		final ViewHolder2 holder = ((ViewHolder2)view.getTag());
		
		MenuItem menuItem = menu.getItem(0);
		menuItem.setVisible(true);
		menuItem.setOnMenuItemClickListener(new XqrStatsMenuListener(XqrCodesActivity.this, holder));
		
		menuItem = menu.getItem(1);
		// Item 1 toggles: a starred row gets "remove star" with one listener, an unstarred row
		// gets "add star" with another.
		if(holder.starred){
			menuItem.setTitle(StringRes.removeStar);
			menuItem.setOnMenuItemClickListener(new XqrStarMenuListener(XqrCodesActivity.this, holder));
		}else{
			menuItem.setTitle(StringRes.addStar);
			menuItem.setOnMenuItemClickListener(new StarToggleListener(XqrCodesActivity.this, holder));
		}
		
		menu.getItem(2).setOnMenuItemClickListener(new CopyToClipboardListener(XqrCodesActivity.this, holder));
		
		menuItem = menu.getItem(3);
		menuItem.setVisible(true);
		menuItem.setOnMenuItemClickListener(new ShowQrListener(XqrCodesActivity.this, holder));
		
		menu.getItem(4).setOnMenuItemClickListener(new ShareListener(XqrCodesActivity.this, holder));
		menu.getItem(5).setOnMenuItemClickListener(new SaveEntryListener(XqrCodesActivity.this, holder));
		menu.getItem(6).setOnMenuItemClickListener(new ReadQrListener(XqrCodesActivity.this, holder));
		menu.getItem(7).setOnMenuItemClickListener(new XqrDeleteMenuListener(XqrCodesActivity.this, holder));
		
		new MenuPopupHelper(this, menu, view).show();
	}
	
	
	/**
	 * Decodes with Codec, reads the bytes as UTF-8 and wraps the text in a ZXing Result with no
	 * raw bytes or points so ResultParser2 can classify it. The parsed display text is returned; a
	 * decoding failure propagates as IOException.
	 */
	String decodeContent(String data) throws IOException{
		data = new String(Codec.decode(data), "UTF-8");
		Result r = new Result(data, null, null, BarcodeFormat.QR_CODE);
		ParsedResult parsedResult = ResultParser2.parse(XqrCodesActivity.this, r);
		return parsedResult.getDisplayText().toString();
	}

	/**
	 * Called from onStart, so the list reloads every time the activity becomes visible. If
	 * creating or launching the task throws, the dialog is dismissed and the error is dropped.
	 */
	final void startLoad(){
		progressDialog = ProgressDialog.show(this, "", getString(StringRes.loading), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new XqrCancelListener(this));
		progressDialog.show();
		try{
			exportTask = new LoadQrCodesTask(this);
			CommonUtil.executeAsyncTask(exportTask, new Integer[0]);
		}catch(Exception e){
			try{
				progressDialog.dismiss();
			}catch(Exception e2){//Whatever
			}
		}
	}
	
	final void showResultActions(final String code, final String idHash, final String data) {
		final Result r = new Result(data, null, null, BarcodeFormat.QR_CODE);
    	final ParsedResult parsedResult = ResultParser2.parse(XqrCodesActivity.this, r);
			
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(XqrCodesActivity.this);
		builder.setTitle(StringRes.xqrActions);
		// One option per string id in Validator.actionLabels, in the same order, so the choice
		// listener can map the clicked index back to an action.
		CharSequence[] options = new CharSequence[Validator.actionLabels.length];
		int i = 0;
		for(int id: Validator.actionLabels) options[i++] = getString(id);
		builder.setItems(options, new XqrChoiceListener(this, code, idHash, data, parsedResult));
		builder.setNegativeButton(StringRes.xqrDefaultAction, new XqrDefaultListener(this, code, idHash, data, parsedResult));
			
		builder.show();
	}
	
	/**
	 * Always opens the editor in replace mode, so no current content is passed along.
	 */
	final void openResult(final String code, final String idHash, final String data, final ParsedResult parsedResult, final ParsedResultType type){
		openResultScreen(code, idHash, data, parsedResult, type, true);
	}
    
    /**
     * Every branch marks edit mode and passes the code, idHash and replace flag. When not
     * replacing, it also passes the raw data as current content.
     */
    private void openResultScreen(final String code, final String idHash, final String data, final ParsedResult parsedResult, final ParsedResultType type, final boolean replace){
	    CommonUtil.showShortToast((Context) XqrCodesActivity.this, getString(StringRes.xqrCodeToast, code+".xqrco.de"));
	    final ParsedResult resultScanned;
		// Prefilled fields are used only when the parsed type equals the requested type; for
		// example, asking for SMS on content that parsed as URI opens a blank SMS editor. A null
		// parsedResult also leaves resultScanned null.
		if(parsedResult == null || type == parsedResult.getType())	resultScanned = parsedResult;
		else resultScanned = null;
		
		// Contacts and calendar editors receive the raw data itself instead of fields taken from
		// the parsed result.
		if (type.equals(ParsedResultType.ADDRESSBOOK)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, DeContacto.class);
			intent.putExtra(DeContacto.resultExtra, data);
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else if (type.equals(ParsedResultType.CALENDAR)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, CalendarActivity.class);
			intent.putExtra(CalendarActivity.editCalendarExtra, data);
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);

			startActivity(intent);
		}else if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, Correo.class);

			if(resultScanned != null){
				// ResultParser2 yields type-specific handler objects; the cast is only reached
				// when the type check above matched.
				EmailAddressParsedResult result = (EmailAddressParsedResult)((EmailResultHandler)resultScanned).getParsedResult();
				intent.putExtra(Correo.subjectKey,	result.getSubject());
				intent.putExtra(Correo.mailKey,		result.getEmailAddress());
				intent.putExtra(Correo.bodyKey,		result.getBody());
			}
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);

			startActivity(intent);
		}else if (type.equals(ParsedResultType.GEO)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, Geo.class);
			
			if(resultScanned != null){
				GeoParsedResult result = (GeoParsedResult)((GeoResultHandler)resultScanned).getParsedResult();
				intent.putExtra(Geo.latitudeKey,	String.valueOf(result.getLatitude()));
				intent.putExtra(Geo.longitudeKey,	String.valueOf(result.getLongitude()));
				intent.putExtra(Geo.queryKey,		result.getQuery());
			}
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else if (type.equals(ParsedResultType.SMS)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, Sms.class);
			
			if(resultScanned != null){
				SMSParsedResult result = (SMSParsedResult)((SmsResultHandler)resultScanned).getParsedResult();
				// Only the first recipient number is carried over.
				if (result.getNumbers() != null && result.getNumbers().length > 0) {
					intent.putExtra(Sms.EXTRA_NUMBER, result.getNumbers()[0]);
				}
				intent.putExtra(Sms.EXTRA_MESSAGE, result.getBody());
			}
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else if (type.equals(ParsedResultType.TEL)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, TextoLibre.class);
			
			if(resultScanned != null)	intent.putExtra(TextoLibre.dataKey, resultScanned.getDisplayText());
			
			// TextoLibre reuses one editor for several kinds of text, and the type key selects the
			// kind, here "tel:".
			intent.putExtra(TextoLibre.dataTypeKey, "tel:");
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else if (type.equals(ParsedResultType.URI)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, TextoLibre.class);
			
			if(resultScanned != null){
				URIParsedResult result = (URIParsedResult)((UriActionHandler)resultScanned).getParsedResult();
				intent.putExtra(TextoLibre.dataKey,		result.getURI());
				intent.putExtra(TextoLibre.titleUrlKey,	result.getTitle());
			}
			
			intent.putExtra(TextoLibre.dataTypeKey, "http://");
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else if (type.equals(ParsedResultType.WIFI)) {
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, WiFi.class);
			
			if(resultScanned != null){
				WifiParsedResult result = (WifiParsedResult)((WifiResultHandler)resultScanned).getParsedResult();
				intent.putExtra(WiFi.ssidKey,			result.getSsid());
				// A missing Wi-Fi password is sent as an empty string, not null.
				intent.putExtra(WiFi.passwordKey,		result.getPassword()==null?"":result.getPassword());
				intent.putExtra(WiFi.securityTypeKey,	result.getNetworkEncryption());
			}
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}else{	//PRODUCT & TEXT
			Intent intent = QrdLib.createIntent(XqrCodesActivity.this, TextoLibre.class);
			if(resultScanned != null)	intent.putExtra(TextoLibre.dataKey, LeerQr.unescapeText(resultScanned.getDisplayText().toString()));
			
			intent.putExtra(DeCamara.editModeExtra, true);
			intent.putExtra(codeExtra, code);
			intent.putExtra(paramExtra, idHash);
			intent.putExtra(replaceExtra, replace);
			
			if(!replace)	intent.putExtra(currentContentExtra, data);
			
			startActivity(intent);
		}
    }
	
	final void showEmptyState(){
		// With no query, the empty-state layout replaces the list. During a search, no results
		// means a toast and finishing, which returns to the previous screen.
		if(query == null || query.length() == 0){
			findViewById(IdRes.progressBar).setVisibility(View.GONE);//Hide progress bar
			findViewById(IdRes.emptyState).setVisibility(View.VISIBLE);//Show empty state
			getListView().setVisibility(View.GONE);
			((ImageView)findViewById(IdRes.emptyImage)).setImageResource(DrawableIds.xqrEmptyImage);
			((TextView)findViewById(IdRes.emptyTitle)).setText(StringRes.xqrCodes);
			((TextView)findViewById(IdRes.emptyText)).setText(Html.fromHtml(getString(StringRes.xqrEmptyText)));
			
			TextView b = ((TextView)findViewById(IdRes.emptyButton));
			b.setText(StringRes.emptyAction);
			Drawable d = getResources().getDrawable(DrawableIds.emptyActionIcon);
			b.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			b.setOnClickListener(new XqrBackToTextListener(this));
		}else{
			CommonUtil.showToastResource(XqrCodesActivity.this, StringRes.noResults, Toast.LENGTH_LONG);
			this.finish();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(pendingReset){
			// In search mode a pending reset finishes the activity and leaves the flag set, so the
			// next instance performs the reset.
			if(query.trim().length() > 0){
				this.finish();
				return;
			}
			pager.setCurrentItem(0);
			pendingReset = false;
		}
		// Rereading the separator on each resume lets a preference change apply to the next
		// export.
		loadSeparator();
		QrdLib.applyLanguage(this, false);
	}
    
	private void loadSeparator(){
		separator = prefs.getString(CustomCsv.separatorKey, ",");
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		QrdLib.applyLanguage(this, false);
	}
	@Override
	protected void onStop(){
		super.onStop();
		CommonUtil.endFlurrySession(this);
	}
	@Override
	protected void onStart(){
		super.onStart();
		CommonUtil.startFlurrySession((Context) XqrCodesActivity.this);
		// Reloads on every start, not only on creation.
		startLoad();
	}
	final void confirmClear(){
		AlertDialog.Builder builder = CommonUtil.createAlertBuilder(XqrCodesActivity.this);
		// Non-cancelable, so the user must answer yes or no.
		builder.setMessage(StringRes.confirmClearXqrs)
		       .setCancelable(false)
		       .setNegativeButton(getString(StringRes.noLabel), new XqrDialogDismissListener(this))
		       .setPositiveButton(getString(StringRes.yesLabel), new XqrDeleteAllListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	void exportCsv(final XqrCode[] items){
		String fileName = null;
		// The file is written only when getStorageState2 returns 2. Otherwise, or if writing
		// returns null, an error toast is shown.
		if(2 == MostrarQr.getStorageState2()){
			fileName = buildCsv(items, null);
		}
		if(fileName == null){
			CommonUtil.showToastWithDuration(getApplicationContext(), getString(StringRes.exportError), Toast.LENGTH_LONG);
		}else{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
			sendIntent.putExtra(Intent.EXTRA_TEXT, (String)(this.getString(StringRes.exportMailText)));
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, (getString(StringRes.appName)+" - "+getString(StringRes.xqrExportSubject)));
			// The saved path is shared as a file URI with type text/csv.
			Uri u = Uri.parse("file://"+fileName);
			sendIntent.setType("text/csv");
			sendIntent.putExtra(Intent.EXTRA_STREAM, u);
			this.startActivity(Intent.createChooser(sendIntent, getString(StringRes.shareVia)));
		}
	}
	void showExportDialog(final XqrCode[] items){
		if(2 != MostrarQr.getStorageState2()){
			CommonUtil.showToastWithDuration(getApplicationContext(), getString(StringRes.storageUnavailable), Toast.LENGTH_LONG);
			return;
		}
				
	 	AlertDialog.Builder builder = CommonUtil.createAlertBuilder(XqrCodesActivity.this);		    
	 	builder.setTitle(getString(StringRes.exportTitle));
		    
		LinearLayout ll = (LinearLayout)getLayoutInflater().inflate(LayoutRes.exportDialog, null);
	    EditText customQuery = (EditText)ll.findViewById(IdRes.fileNameField);
	    // The suggested name is the app name with spaces turned into underscores plus "_XQRs", for
	    // example "My App" becomes "My_App_XQRs".
	    String file = getString(StringRes.appName).replace(" ", "_");
	    file += "_XQRs";
	    customQuery.setText(file);
	    ll.findViewById(IdRes.clearButton).setOnClickListener(new XqrClearListener(this, customQuery));
	    
	    Spinner ozts = (Spinner)ll.findViewById(IdRes.formatSpinner);
	    // The format spinner from the shared export layout is hidden because this export is always
	    // CSV.
	    ozts.setVisibility(View.GONE);
	    builder.setView(ll);
		    
	    builder.setPositiveButton(getString(StringRes.exportLabel), new XqrSearchListener(this, customQuery, items));
		builder.setNegativeButton(getString(StringRes.cancelLabel), new XqrNoopListener(this));
				
	    builder.show();
	}
	/**
	 * Filled in onCreate; separator starts as a comma and is replaced from preferences on each
	 * resume.
	 */
	private SharedPreferences prefs = null;
	private String separator = ",";
	final String buildCsv(final XqrCode[] xqrs, String fileName){
		// The header resource uses ';', which is swapped for the configured separator.
		StringBuilder sb = new StringBuilder(getString(StringRes.xqrCsvHeader).replace(";", separator));
			sb.append("\r\n");
		for(final XqrCode xqr: xqrs){
		    	// Each row holds the short link, the date, the preview with separators replaced by
		    	// spaces, the content and a trailing separator, ending in CRLF.
		    	sb.append("http://"+xqr.code+".xqrco.de").append(separator);
		        sb.append(fileDateFormat.format(new Date(xqr.date*1000L))).append(separator);
		        sb.append(xqr.getPreview().replace(separator, " ")).append(separator);
		        sb.append(xqr.getContent()).append(separator);
		        sb.append("\r\n");
		}
		    
		String path = getString(StringRes.storageFolder);
		// A null name produces a random temporary file, for example App_XQRs_42.csv under the
		// storage folder's tmp directory, with a suffix from 0 to 9999.
		if(fileName == null){
			fileName = getString(StringRes.appName)+"_XQRs_"+new Random().nextInt(10000);
			path += "/tmp";
		}
		
		// Returns the saved path, or null on failure, which exportCsv reports as an export error.
		return CommonUtil.saveTextFile(sb, path, CommonUtil.sanitizeFileName(fileName)+".csv");
	}

	@Override
	public void onBackPressed() {
		// Back on page 1 returns to page 0; on any other page it closes the activity.
		int i = pager.getCurrentItem();
	     if(i == 1){
	    	 pager.setCurrentItem(0);
	     }else{
	    	 this.finish();
	     }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        // Refreshed on every key press, before the superclass handles it, from whether a non-empty
        // list is loaded.
        keyHandlingDisabled = items != null && items.length > 0;
		return super.onKeyDown(keyCode, event);
	}
}
