/*
 * Builds a text payload for a QR code from one edit field and hands the finished string to
 * MostrarQr. The field's handling depends on a type prefix passed in the intent (email, web
 * address, phone, app details), or on a type guessed from the incoming text. onCreate reads the
 * intent extras, fills the field from the extras or the clipboard, and sets the input type,
 * description, scheme spinner and save options for that type. A tap on the generate button runs
 * onClick, which adds any missing prefix, may ask for a scheme in a dialog, and passes the message
 * to checkAndEncode. checkAndEncode then asks for confirmation for an xqr code, warns when the
 * encoded length exceeds 395, or calls generate, which either starts a lookup task or escapes the
 * text and opens the display activity.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlaro.bigdata.io.object.DataItem;

import java.net.URLDecoder;
import java.net.URLEncoder;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.comun.Validator;
import la.droid.lib.zxing.QrEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class TextoLibre extends QrdLib implements View.OnClickListener {

	/**
	 * Preferences key under which checkAndEncode stores the last selected position of the type
	 * spinner.
	 */
	public static final String spinKey = MostrarQr.PREFS_NAME+".spin_xqr";
	/**
	 * Recognised URL schemes. Their order matches the first entries of the scheme spinner, so an
	 * index here is also a spinner position, and one extra 'other' entry follows them.
	 */
	static final String[] schemes = { "http://", "https://", "ftp://" };
	
	public static final String dataTypeKey = QrdLib.getAppPackage() + ".tipo_dato";
	public static final String dataKey = QrdLib.getAppPackage() + ".dato_codificar";
	public static final String titleUrlKey = QrdLib.getAppPackage() + ".titulo_url";
	
	public static final String showShareKey = QrdLib.getAppPackage() + ".mostrar_compartir";
	public static final String enableDeleteKey = QrdLib.getAppPackage() + ".habilitar_borrar";
	
	EditText textField;
	private DataItem dataItem;
	private String dataItemId;

	/**
	 * Set only when no known type prefix applies; checkAndEncode then reads the type spinner to
	 * decide on shortening.
	 */
	private boolean schemeChosen = false;
    private String typeValue = "";
    private TextView textDescription;
    /**
     * Prepended in onClick to URL text that lacks "://", but only when this prefix itself contains
     * "://".
     */
    String schemePrefix = "";
    
	ShortenUrlTask shortUrlTask = null;
	LookupTask2 uploadTask;
    GeoLookupTask mapUrlTask = null;
    private Spinner typeSpinner = null;
    
    private boolean showOptions = false;
  
    Button optionButton;
    CheckBox optionCheck;
    LinearLayout optionsLayout;
    
    /**
     * When non-null, the screen edits an existing xqr entry: the type spinner is hidden and
     * checkAndEncode asks for confirmation instead of generating.
     */
    String xqrCode = null;
    String xqrTitle = null;
    String xqrUrl = null;
    
    boolean showNewOption=true;
    Spinner schemeSpinner;
	String selectedScheme ;
    
	private TextView pasteView;
	private TextView helpView;
	ProgressDialog progressDialog;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("PlainText");
        if (getIntent()!=null) {
	          xqrCode = getIntent().getStringExtra(XqrCodesActivity.codeExtra);
	          xqrTitle = getIntent().getStringExtra(XqrCodesActivity.paramExtra);
	          // When the caller passes false for the replace extra, the current content extra is
	          // also read into xqrUrl.
	          showNewOption = getIntent().getBooleanExtra(XqrCodesActivity.replaceExtra,true);
	          if (!showNewOption) {
	        	  xqrUrl = getIntent().getStringExtra(XqrCodesActivity.currentContentExtra);
	          }
	    }
        setContentView(R.layout.create_plain_text);
    	refreshWidgets(this);
        
        textField = (EditText) findViewById(R.id.text_edit);
        textDescription = (TextView)findViewById(R.id.description);
        typeSpinner = (Spinner)findViewById(R.id.type_spinner);
        // The type choice does not apply to an xqr entry, so the spinner is hidden.
        if (xqrCode!=null) {
        	typeSpinner.setVisibility(View.GONE);
        }
        
        schemeSpinner = (Spinner)findViewById(R.id.header_spinner);
        // Copies the schemes and appends a localised 'other' entry at index schemes.length, which
        // the scheme detection at the end of onCreate selects for unknown "://" schemes.
        String[] schemesNew = new String[schemes.length+1];
        for (int i=0; i<schemes.length; i++) {
        	schemesNew[i] = schemes[i];
        }
        schemesNew[ schemes.length]= getString(R.string.other_scheme);
        schemeSpinner.setOnItemSelectedListener(new TextoLibreSpinnerListener(this));
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,schemesNew );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schemeSpinner.setAdapter(adapter);
        
        optionsLayout = (LinearLayout)findViewById(R.id.save_data_options);

        pasteView = (TextView)findViewById(R.id.paste_label);
        pasteView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.copy_icon),null,null);
        helpView = (TextView)findViewById(R.id.help_label);
        helpView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.help_icon),null,null);
        
        pasteView.setOnClickListener(new PasteClickListener(this));
        helpView.setOnClickListener(new TextoLibreCopyListener(this));
        int title = R.string.title_plain_text;
        boolean showDelete = false;
        boolean showShare = false;
        // The text comes from dataKey first, then from the standard shared-text extra. The type,
        // share and delete flags and an optional DataItem come from the same bundle.
        if (getIntent().getExtras() != null) {
        	if (getIntent().getExtras().getString(dataKey)!= null) {
        		textField.setText(getIntent().getExtras().getString(dataKey));
        	} else if (getIntent().getExtras().get(Intent.EXTRA_TEXT)!= null) {
        		textField.setText(getIntent().getExtras().get(Intent.EXTRA_TEXT).toString());
        	}
        	typeValue = getIntent().getExtras().getString(dataTypeKey);
        	showShare = getIntent().getExtras().getBoolean( showShareKey);
        	showDelete = getIntent().getExtras().getBoolean( enableDeleteKey);
        	Object item = getIntent().getExtras().get(MostrarQr.EXTRA_BIGDATA_ITEM);
        	if (item!=null && item instanceof DataItem) {
        		// dataItemId is read only together with a DataItem, so both stay null otherwise.
        		dataItem = (DataItem)item;
        		dataItemId = getIntent().getExtras().getString(MostrarQr.EXTRA_BIGDATA_TITLE);
        	}
        }
        // guess the data type from the given text
        if (typeValue==null) {
        	String mTextField = textField.getText().toString();
        	if (mTextField.toLowerCase().startsWith("http://") || mTextField.toLowerCase().startsWith("https://") ||
	        		mTextField.toLowerCase().startsWith("ftp://")) {
        		this.typeValue = "http://";
        		title = R.string.title_url;
	        } else if ((-1 != mTextField.toLowerCase().indexOf("http://m.google.")) &&
	            		(-1 != mTextField.toLowerCase().indexOf("/u/m/"))) {
	            	// A map link is recognised when the text holds both the mobile map host and
	            	// the "/u/m/" path. The title becomes the map title and the link is resolved
	            	// in the background.
	            	this.typeValue = "http://m.google.";
	            	title = R.string.title_map;
	            	
	            	// Drops anything before the map link, so only the URL is passed to
	            	// GeoLookupTask.
	            	String tmpText = mTextField.substring(mTextField.toLowerCase().indexOf("http://m.google."));
	            	tmpText = tmpText.trim();
	            	// Cancelling the dialog triggers TextoLibreFinishCancelListener. If starting
	            	// the task throws, the dialog is dismissed so the screen is not left blocked.
	            	progressDialog = ProgressDialog.show(this, "", getString(R.string.text_map_lookup), true);
	            	progressDialog.setCancelable(true);
	            	progressDialog.setOnCancelListener(new TextoLibreFinishCancelListener(this));
	            	progressDialog.show();
			    	try {
						mapUrlTask=new GeoLookupTask(this);
			    		CommonUtil.executeAsyncTask(mapUrlTask,new String[]{tmpText});
			    	} catch (Exception e) {
			    		try {
			    			progressDialog.dismiss();
			    		} catch (Exception e1) {
			    		}
			    	}
	            }
        }
        // Each known prefix sets the keyboard, description text and title. Any other value,
        // including null and the guessed map prefix, falls to the last branch, which turns on
        // spinner-based shortening.
        if ("mailto:".equals(this.typeValue)) {
            textField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            textDescription.setText(getString(R.string.text_desc_email));
        	title = R.string.title_email;
        } else if ("http://".equals(this.typeValue)){
        	schemeSpinner.setVisibility(View.VISIBLE);
        	schemeSpinner.setSelection(0);
            textField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
            textDescription.setText(getString(R.string.text_desc_url));
            title = R.string.title_url;
            // The share flag decides whether the extra save options layout appears; for URLs the
            // save button and resolve checkbox are shown either way.
            showOptions=showShare;
            showSaveOptions();
            if (showDelete) {
            	showClearButton();
            }
        	
        } else if ("tel:".equals(this.typeValue)) {
            textField.setInputType(InputType.TYPE_CLASS_PHONE);
            textDescription.setText(getString(R.string.text_desc_phone));
        	title = R.string.title_phone;
        } else if ("http://market.android.com/details?id=".equals(this.typeValue)) {
        	textDescription.setText(getString(R.string.text_desc_application));
            title = R.string.title_app;
        } else {
        	schemeChosen = true;
        	if (xqrCode==null) {
            	// The type spinner is restored from saved preferences, except when editing an xqr
            	// entry.
            	Validator.restoreSpinner(this,prefs,typeSpinner);
        	}
        }
        ((TextView)findViewById(R.id.title_txt)).setText(title);
        setTitle(title);
        //obtenemos el texto del portapapeles si no hay ninguno anterior
        if (textField.getText().length()==0) {
	        // The clipboard is consulted only while the field is still empty. Any exception while
	        // reading it is ignored, leaving the field as it was.
	        if (getSystemService(Context.CLIPBOARD_SERVICE)!=null) {
		        try {
			        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			        String paste = clipboard.getText().toString();
			        //mostramos el texto si coincide el esquema con el tipo actual
			        CommonUtil.logMessage("TextoLibre", "Type: " + typeValue);
			        if (typeValue == null
			        		|| ("http://".equals(typeValue) && (paste.startsWith("http://") || paste.startsWith("https://") || paste.startsWith("ftp://"))) 
			        		|| ("mailto:".equals(typeValue) && (paste.contains("@") && paste.contains(".") && ! paste.contains(" "))) 
			        		|| ("tel:".equals(typeValue) && CommonUtil.isDigits(paste))) {
			        	textField.setText(paste);
			        	if (textField.getText().length()>0) {
			        		showClearButton();
			        	}
			        }
		        } catch (Exception e) {
		        	
		        }
	        }
        }
        
        if ("http://".equals(this.typeValue)) {
        	
        	//select position for the scheme spinner
        	boolean validScheme = false;
        	String testVal = textField.getText().toString().trim();
        	for (int i=0; i<schemes.length && !validScheme; i++) {
        		if (testVal.toLowerCase().startsWith(schemes[i])) {
        			schemeSpinner.setSelection(i);
        			validScheme = true;
        		}
        	}
        	if (!validScheme && testVal.contains("://")) {
        		schemeSpinner.setSelection(schemes.length);
	        }
        } else {
        	// With no scheme spinner in use, the field stretches up to the left edge of the clear
        	// button.
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.LEFT_OF,R.id.clear_but);
	        textField.setLayoutParams(lp);
        }
        ImageView mImage = (ImageView) findViewById(R.id.generate_but);
        mImage.setOnClickListener(this);	
        mImage.setFocusable(true);
    }		    
			    
	/**
	 * Reveals the clear button, attaches TextoLibreClearListener to it, and moves the cursor to
	 * the end of the current text.
	 */
	private void showClearButton() {
	 	  ImageView imageClear = (ImageView)findViewById(R.id.clear_but);
    	  imageClear.setVisibility(View.VISIBLE);
    	  imageClear.setOnClickListener(new TextoLibreClearListener(this,imageClear));
    	  textField.setSelection(textField.getText().length());
	}
		    
		    
	/**
	 * Shows the save button and resolve checkbox for URL input, and the options layout only when
	 * showOptions is set. optionsLayout must already be bound; onCreate does that before calling
	 * this.
	 */
	private void showSaveOptions() {
			
		  optionButton = (Button)findViewById(R.id.save_but);
	      optionButton.setVisibility(View.VISIBLE);
	      optionCheck = (CheckBox)findViewById(R.id.resolve_url);
	      optionCheck.setVisibility(View.VISIBLE);
	      if (showOptions) {
	    	  optionsLayout.setVisibility(View.VISIBLE);
	      }
	      optionButton.setOnClickListener(new TextoLibreShortenListener(this));		      


	}
	
	// extracts the location query from the page behind a map link
	public static String resolveMapUrl(String fromUrl) {
		// Returns null when nothing matches or on any exception. Otherwise it returns a string of
		// the form "0.0, 0.0?q=<decoded query>", or the raw text after "q=" near the friendlink
		// marker.
		String outUrl = null;
	    DefaultHttpClient client = CommonUtil.createHttpClient();
		String DEFAULT_LOCATION="0.0, 0.0";
		try {
		    String html = EntityUtils.toString(client.execute(new HttpGet(fromUrl)).getEntity());
		    html = html.trim();
		    client.getConnectionManager().shutdown();
			// Only the first 5000 characters are searched.
			if (html.length()>5000) html=html.substring(0,5000);

	    	int iI;
	    	// Falls back to the friendlink marker when there is no "q=loc:" and either no "q=" at
	    	// all or some "(" anywhere in the page.
	    	if (!html.contains("q=loc:") && (!html.contains("q=") || html.contains("(") ) ) {
	    		iI = html.indexOf("source=friendlink");
	    		if (-1!=iI) {
	    			// Takes the span from the marker to 11 characters past the following comma.
	    			// The query is then everything after "q=", cut one character before "(" when
	    			// one is present.
	    			String html2 = html.substring(iI,html.indexOf(",",iI)+11);
	    			if (-1==html2.indexOf("(")) {
	    				outUrl = html2.substring(html2.indexOf("q=")+2);
	    			} else {
	    				outUrl = html2.substring(html2.indexOf("q=")+2,html2.indexOf("(")-1);
	    			}
	    		}
	    		
	    	} else {
		    	int star,end1,end2,end,end0;
		    	// star is 6 past "q=loc:". If that marker is missing, indexOf gives -1 and star is
		    	// 5, which is below 7, so the plain "q=" position plus 2 is used instead.
		    	star = html.indexOf("q=loc:")+6;
		    	if (star<7) star = html.indexOf("q=")+2;
		    	end1 = html.indexOf("(",star);
		    	end2 = html.indexOf("&amp;",star);
		    	end0   = html.indexOf("\"",star);
		    	end = end1;
		    	// The query ends at the earlier of "(" and "&amp;", otherwise at the next quote.
		    	// If none is found, end is -1 and star <= end is false, so outUrl stays null.
		    	if ((end1==-1) || ((end2!=-1) && (end2<end1))) end=end2;
		    	if (end==-1) {
		    		end=end0;
		    	}
		    	if (star<=end) {
		    		// Example: for a page containing q=loc:48.8%2C2.3&amp; with no "(" after it,
		    		// the query "48.8%2C2.3" decodes to "48.8,2.3" and the result is "0.0,
		    		// 0.0?q=48.8,2.3".
		    		outUrl = DEFAULT_LOCATION+"?q="+URLDecoder.decode(html.substring(star,end));
		    	}
	    	}
		} catch (Exception e) {
			// The connection manager is shut down on the failure path too; on success it was shut
			// down right after the body was read.
			try {
				client.getConnectionManager().shutdown();
			} catch (Exception e1) {
			}
		}
		
     	return outUrl;
     	
	}

	
	/**
	 * With resolveUrl set, progressStr is handed to LookupTask2 behind a cancellable wait dialog;
	 * otherwise it is encoded and shown directly. originalCode is forwarded only when it is
	 * non-blank and the converted message passes Validator.isValidCode.
	 */
	void generate(String progressStr, boolean resolveUrl,String originalCode) {
        
    	if (resolveUrl) {
    		progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait), true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new TextoLibreLookupCancelListener(this));
            progressDialog.show();
	    	try {
				uploadTask=new LookupTask2(progressDialog,this);
				CommonUtil.executeAsyncTask(uploadTask,new String[]{progressStr});
	    	}	catch (Exception e) {
	    		try {
	    			progressDialog.dismiss();
	    		} catch (Exception e1) {
	    		}
	    	}
        } else {
        	String messageToShow = "";
        	String displMessage = textField.getText().toString().trim();
			displMessage = displMessage.replace("mailto:", "");
			displMessage = displMessage.replace("http://", "");
			displMessage = displMessage.replace("https://", "");
			displMessage = displMessage.replace("tel:", "");
			displMessage = displMessage.replace("http://market.android.com/details?id=", "");
			if (displMessage.length()>0) {
				messageToShow = displMessage.substring(0,displMessage.length()>15?15:displMessage.length());
			}
			String convertMessage = progressStr;
			convertMessage = convertMessage.replace("http://market.android.com/details?id=", "_TIPO_APLICACION_");
            convertMessage = convertMessage.replace("mailto:", "_TIPO_CORREO_");
            convertMessage = convertMessage.replace("tel:", "_TIPO_NUMERO_");
            convertMessage = convertMessage.replace("http://", "_TIPO_WEB_");
            convertMessage = convertMessage.replace("https://", "_TIPO_HTTPS_");
            convertMessage = convertMessage.replace("ftp://", "_TIPO_FTP_");
	    	if (!"http://".equals(typeValue)) {
            	convertMessage = QrEncoder.escape(convertMessage);
	    	} 
            convertMessage = convertMessage.replace("_TIPO_APLICACION_", "http://market.android.com/details?id=");
            convertMessage = convertMessage.replace("_TIPO_CORREO_","mailto:");
	    	convertMessage = convertMessage.replace("_TIPO_NUMERO_","tel:");
	    	convertMessage = convertMessage.replace("_TIPO_WEB_","http://");
	    	convertMessage = convertMessage.replace("_TIPO_HTTPS_","https://");
	    	convertMessage = convertMessage.replace("_TIPO_FTP_","ftp://");
	    	
            // The display activity receives the converted code, the default name, the optional
            // DataItem with its title, and a created flag.
            Intent in = QrdLib.createIntent(TextoLibre.this, MostrarQr.class);
            in.putExtra(MostrarQr.EXTRA_DEFAULT_NAME,CommonUtil.sanitizeFileName(messageToShow));
            in.putExtra(MostrarQr.EXTRA_CONVERT_CODE,convertMessage);
            in.putExtra(MostrarQr.EXTRA_BIGDATA_ITEM,dataItem);
            in.putExtra(MostrarQr.EXTRA_BIGDATA_TITLE,dataItemId);
            
            in.putExtra(DeCamara.EXTRA_CREATED,true);
            if (originalCode!=null && originalCode.trim().length()>0 && Validator.isValidCode(convertMessage)) {
            	in.putExtra(MostrarQr.EXTRA_ORIGINAL_QR, originalCode);
            }
            startActivity(in);
        }
    }
    
    
    
	/**
	 * Rejects empty text with a toast. Otherwise it prefixes the text according to typeValue and
	 * passes it to checkAndEncode.
	 */
	@Override
	public void onClick(View view) {
		String message;
		
		String mTextField = textField.getText().toString();
		mTextField = mTextField.trim();
		if (mTextField.length()==0) {
			CommonUtil.showToastResource(getApplicationContext(),R.string.error_no_data,Toast.LENGTH_LONG);
			return;
		}
		
		if ("mailto:".equals(typeValue)) {
			if (!mTextField.toLowerCase().startsWith("mailto:")) {
				message = "mailto:"+mTextField;
	    	} else {
	    		message = mTextField;
	    	}
		} else if ("http://".equals(typeValue)) {
			mTextField = (schemePrefix.contains("://") && !mTextField.contains("://")?schemePrefix:"") +mTextField;
	    	if (mTextField.toLowerCase().startsWith("http://") || mTextField.toLowerCase().startsWith("https://") ||
	    																		mTextField.toLowerCase().startsWith("ftp://")) {
	    		message = la.droid.lib.zxing.result.UriActionHandler.normalizeUri(mTextField);
	    	} else if (mTextField.contains("://")) {
	    		message = la.droid.lib.zxing.result.UriActionHandler.normalizeUri(mTextField);	
	    		
			} else {
		    	AlertDialog.Builder alert = CommonUtil.createAlertBuilder(this);
		    	alert.setTitle(R.string.title_other_scheme);
		    	selectedScheme = "http://";
		    	LayoutInflater inflater = LayoutInflater.from(this);
		    	View dialogView = inflater.inflate(R.layout.dialog_dovalog, null);

				TextView description = (TextView)dialogView.findViewById(R.id.dovalog_dialog_description);
				description.setText(Html.fromHtml(getString(R.string.msg_prefix,selectedScheme)));
				
				ListView lv = (ListView)dialogView.findViewById(R.id.dovalog_dialog_list);
				lv.setAdapter(new TextoLibreItemAdapter(this,this, android.R.layout.simple_list_item_1,schemes));
				lv.setOnItemClickListener(new TextoLibreItemClickListener(this,description));
				
		    	final String newValue = mTextField.trim(); 	
		    	alert.setView(dialogView);
		    	alert.setPositiveButton(R.string.btn_yes, new TextoLibrePrefixListener(this,newValue)); 
		    	alert.setNeutralButton(R.string.btn_no, new TextoLibreInsertListener(this,newValue));
	    	
	    	alert.setNegativeButton(R.string.btn_cancel, null);
	    	alert.show();
	    	return;
	    	
	    	
	    	}
		} else if ("tel:".equals(typeValue)) {
			if (!mTextField.toLowerCase().startsWith("tel:")) {
				message = "tel:"+mTextField;
	    	} else {
	    		message = mTextField;
	    	}
		} else if ("http://market.android.com/details?id=".equals(typeValue)) {
			if (!mTextField.toLowerCase().startsWith("http://market.android.com/details?id=")) {
				message = "http://market.android.com/details?id="+mTextField;
	    	} else {
	    		message = mTextField;
	    	}
	    } else {
	    	// Unknown or null types encode the text unchanged.
	    	message = mTextField;
	    }
		
		CommonUtil.logMessage("Click", message);
		checkAndEncode(message);
    }

	/**
	 * Measures the message by its UTF-8 URL-encoded length, falling back to the plain length if
	 * encoding throws. With an xqr code it asks for confirmation before saving; otherwise it
	 * decides on shortening and on the length warning.
	 */
	void checkAndEncode(String message) {
    	int msgLen = 0;
    	try {
			msgLen = URLEncoder.encode(message,"UTF-8").length();
		} catch (Exception e) {
			msgLen = message.length();
		}
    	
		//mostramos el URL resultante
		if (xqrCode!=null) {
			AlertDialog.Builder alert = CommonUtil.createAlertBuilder(this);
	        alert.setMessage(getString(R.string.xqr_encode_shown_url,xqrCode+".xqrco.de")).setCancelable(false).setPositiveButton(getString(R.string.btn_yes), new TextoLibreSaveListener(this,message))
	               .setNegativeButton(getString(R.string.btn_no), new TextoLibreCancelListener(this)); 
	        AlertDialog mAlert = alert.create();
	        mAlert.show();
		} else {
			//decide if shorten or the long option
			boolean shortenUrl = false;
	        // Shortening applies only when schemeChosen: always at spinner position 1, and at
	        // position 0 when the encoded length exceeds 200. The position is saved for the next
	        // visit. Example: position 0 with 250 encoded characters shortens.
	        if (schemeChosen) {
	            final int selPosition = typeSpinner .getSelectedItemPosition();
	            prefs.edit().putInt(spinKey, selPosition).commit();
	            shortenUrl = (1==selPosition || (0==selPosition && msgLen>200));
	    	}
	    	
	        // An unshortened message over 395 encoded characters triggers a warning that shows the
	        // excess; for example, 420 characters shows 25.
	        if (!shortenUrl && msgLen>395) {
	            AlertDialog.Builder alert = CommonUtil.createAlertBuilder(this);

	            alert.setMessage(getString(R.string.alert_url_message).replace("%1",String.valueOf(URLEncoder.encode(message).length()-395))).setCancelable(false).setPositiveButton(getString(R.string.btn_yes), new TextoLibreOpenListener(this,message))
	                   .setNegativeButton(getString(R.string.btn_no), new TextoLibreDismissListener(this)); 
	            AlertDialog mAlert = alert.create();
	            mAlert.show();
	        } else {
	        	// The message doubles as originalCode, so generate attaches it when the converted
	        	// code is valid.
	        	generate(message,shortenUrl,message);
	        }
		}
	}
	
	/**
	 * Saves message and shortUrl against the xqrCode and xqrTitle held by this activity, using
	 * SaveQrTask behind a cancellable wait dialog.
	 */
	protected void encodeXqr(String xqr_key, String xqr_owner, String message,String shortUrl) {
			
			SaveQrTask task = new SaveQrTask(this,xqrCode,xqrTitle,message,shortUrl);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait), true);
      	    progressDialog.setCancelable(true);
      	    progressDialog.setOnCancelListener(new TextoLibreTaskCancelListener(this,task));
      	    progressDialog.show();
			CommonUtil.executeAsyncTask(task, new Void[0]);
	}
	
	

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Cancels the shortening and map lookup tasks if present and clears their references, so a
     * repeated call does nothing. Exceptions from cancel are ignored.
     */
    private void cancelTasks() {
    	if (this.shortUrlTask!=null) {
			try {
		    	this.shortUrlTask.cancel(true);
		    	shortUrlTask = null;
			} catch (Exception e) {
				
			} 
		}
    	if (this.mapUrlTask!=null) {
			try {
		    	this.mapUrlTask.cancel(true);
		    	mapUrlTask = null;
			} catch (Exception e) {
				
			} 
		}
    }
    
    @Override
    protected void onDestroy() {
    	cancelTasks();
        super.onDestroy();
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	CommonUtil.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
    	// Tasks are cancelled on stop as well as on destroy, so leaving the screen halts pending
    	// lookups.
    	cancelTasks();
    	super.onStop();
        CommonUtil.endFlurrySession(this);
    }
}
