/*
 * Lists the device's contacts and lets the user pick a whole contact, a phone number or an e-mail
 * address, then forwards the choice to the matching editing screen. onCreate reads the intent
 * extras to choose a list mode (0 contacts, 1 phone, 2 SMS, 3 mail), builds the pager and search
 * bar, and starts ContactsLoadTask in the background behind a cancellable loading dialog.
 * Searching relaunches this same activity with ACTION_SEARCH and the query, and the static
 * currentListType carries the list mode over to that new instance. A tap opens DeContacto in mode
 * 0; in the other modes it looks up the contact's numbers or addresses and either forwards the
 * single value or shows a menu to choose one.
 */
package app.droid.lib;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.view.ActionItem;
import la.droid.lib.view.ActionMenu;

/**
 * Contacts activity.
 * Lists the device's contacts to pick a contact, phone number or e-mail address.
 *
 */
public class Contactos extends QrDroidLista implements AdapterView.OnItemClickListener {


    /**
     * Column order matters when rows are read by position: _ID at 0, display name at 1, starred
     * flag at 2, as the trailing comments mark.
     */
    static final String[] contactProjection = new String[] {
        Contacts._ID, // 0
        Contacts.DISPLAY_NAME, // 1
        Contacts.STARRED, // 2
    };
    
 
    /**
     * Static, so it is shared by every instance; it is reassigned each time onCreate builds the
     * list.
     */
    static Drawable defaultIcon = null; 
	
	public static final String extraData = QrdLib.getPackagePrefix() + ".dato"; 
    /**
     * The three boolean extras below pick the list mode; onCreate tests them in the order number,
     * SMS, mail, so if several are true the first one wins.
     */
    public static final String extraNumber = QrdLib.getPackagePrefix() + ".numero";
    public static final String extraSms = QrdLib.getPackagePrefix() + ".sms";
    public static final String extraMail = QrdLib.getPackagePrefix() + ".mail";

    /**
     * Holds the mode of the last non-search instance; a search instance started by startSearch
     * copies it into listMode, so results stay in the same mode.
     */
    public static int currentListType = 0; 
    
    
	/**
	 * Mode for the list.
	 * 0 = Contacts
	 * 1 = Phone numbers
	 * 2 = Sms
	 * 3 = Mail
	 */
	int listMode = 0;
    
    /**
     * When set, coming back to this screen finishes a search list
     */
    private static boolean returnFromSearch = false;

    
	/**
	 * The loadingDialog that is shown while contacts are loaded
	 */
	ProgressDialog loadingDialog;
	
	/**
	 * ContactLoader process
	 */
	ContactsLoadTask contactLoader;
	
	
	/**
	 * Stays empty unless this instance was started with ACTION_SEARCH; onResume relies on that to
	 * tell a search list from the main one.
	 */
	String searchQuery = "";

	/* Pager related items */
	
	ViewPager viewPager;

	protected SearchPagerAdapter2 pagerAdapter;
	
	/**
	 * -1 means no own-profile slot; a value of 0 or more changes the title and is forwarded to
	 * DeContacto together with the profile and biz-card extras.
	 */
	private int contactPosition = -1;

	/**
	 * Only meaningful when contactPosition is 0 or more; it chooses between the biz-card and
	 * profile titles and is passed on as EDIT_MODE_KEY.
	 */
	private boolean bizCardMode = false;

	RelativeLayout searchBar;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    int listTitle = StringIds.contactsTitle;
	    Intent intent = getIntent();
	    
	    if ( intent != null && intent.getExtras() != null ) {
	    	bizCardMode = getIntent().getExtras().getBoolean(ShowQrBizCard.EDIT_MODE_KEY, false);
	    	contactPosition = intent.getExtras().getInt( DeContacto.ownProfileNumberExtra, -1 );
	    	if ( contactPosition>=0 ) {
	    		listTitle = bizCardMode?StringIds.pickBizCardContact:StringIds.pickProfileContact;
	    	}
	        // The mode titles override the profile title set just above, so a profile request
	        // combined with a mode flag shows the mode title.
	        if ( intent.getExtras().getBoolean( extraNumber ) ) {
	        	listMode = 1;
	        	listTitle = StringIds.phoneNumbersTitle;
	        } else if ( intent.getExtras().getBoolean( extraSms ) ) {
	        	listMode = 2;
	        	listTitle = StringIds.smsTitle;
	        } else if ( intent.getExtras().getBoolean( extraMail ) ) {
	        	listMode = 3;
	        	listTitle = StringIds.emailTitle;
	        }
        }
	    // In this branch no layout is set and no loader starts; openTarget(false) opens the target
	    // screen and finishes this one at once.
	    if ( QrdLibApplication.getBasePackage().contains( "priva" ) ) {
	    	// special case for this version:
	    	// skip the contact list and open the target screen directly.
	    	openTarget( false );
	    } else {
	    
	    	CommonUtil.logFlurryEvent( "ContactsList" );
	        setContentView( LayoutIds.contacts );
	        QrdLib.setupButtons(this);
	        
	        defaultIcon = getResources().getDrawable( DrawableIds.defaultContactIcon ); 
	        
	        Bundle b = getIntent().getExtras();
	        if ( b!=null ) {
	                
	                b.putBoolean( DeCamara.EXTRA_FROM_CAMERA , false );
	                b.putInt( DeContacto.ownProfileNumberExtra, -1 );
	        }
	
	        if ( Intent.ACTION_SEARCH.equals(intent.getAction()) ) {
	            searchQuery = intent.getStringExtra( SearchManager.QUERY );
	            searchQuery = searchQuery.replace( "%" , "" );
	            // The resource decides the word order: "0" puts the results label before the
	            // quoted query, as in "<label> 'ann'"; any other value gives "'ann' <label>".
	            if ( "0".equals( getString( StringIds.searchTitleOrder ) ) ) {
	                ((TextView) findViewById( ViewIds.titleText ) ).setText(
	                    getString( StringIds.searchResults ) +
	                    " '" + searchQuery + "'" );
	                this.setTitle(
	                    getString( StringIds.searchResults ) +
	                    " '" + searchQuery + "'" );
	            } else {
	                ((TextView) findViewById( ViewIds.titleText) ).setText(
	                    "'" + searchQuery + "' " +
	                    getString( StringIds.searchResults ) );
	                this.setTitle(
	                    "'" + searchQuery + "' " +
	                    getString( StringIds.searchResults ) );
	            }
	            listMode = currentListType;
	        } else {
	            currentListType = listMode;
	            ((TextView) findViewById( ViewIds.titleText) ).setText( listTitle );
	            this.setTitle( listTitle );
	        }
	
	        viewPager = ( ViewPager ) findViewById( ViewIds.viewPager );
	        // A negative margin of 46 dp pulls neighbouring pages closer, so they overlap the
	        // edges of the current page.
	        viewPager.setPageMargin( CommonUtil.dpToPx( -46, this ) );
	        
	        pagerAdapter = new SearchPagerAdapter2( Contactos.this );
	        viewPager.setAdapter( pagerAdapter );
	        
	
	        ((ImageView)findViewById( ViewIds.searchIcon ) ).setImageResource( DrawableIds.searchIcon );
	        
	        // Mode 0 keeps the contacts hint, mode 3 uses the e-mail hint, and modes 1 and 2 both
	        // use the numbers hint.
	        int hintText = StringIds.searchContactsHint;
	        if ( listMode==0 ) {
	        } else if ( 3 == listMode ) {
	        	hintText = StringIds.searchEmailsHint;
	        } else {
	        	hintText = StringIds.searchNumbersHint;
	        }
	        
	        ((TextView)findViewById( ViewIds.searchHint ) ).setText( getString( hintText ) );
	        
	
	        searchBar = (RelativeLayout) findViewById( ViewIds.searchBar );
	
	        searchBar.setOnClickListener( new ContactsClickListener( this ) );
	        
	        viewPager.setOnPageChangeListener( new ContactsPageChangeListener( this ) );
	        
	        
	        // The dialog can be cancelled by the user; ContactsCancelListener receives that event.
	        loadingDialog = ProgressDialog.show(this,"", getString( StringIds.loading ), true);
	        loadingDialog.setCancelable( true );
	        loadingDialog.setOnCancelListener( new ContactsCancelListener( this ) );
	        loadingDialog.show();
	        
	        // If the task cannot be started, the dialog is dismissed so it does not block the
	        // screen; the dismiss call is guarded as well.
	        try {
	        	contactLoader = new ContactsLoadTask( this );
	        	CommonUtil.executeAsyncTask( contactLoader , new Integer[] { 0 } );
	        } catch ( Exception e ) {
	        	try {
	        		loadingDialog.dismiss();
	        	} catch ( Exception e2 ) { }
	        }
	    }
    }
    
    
    
    /**
     * Empty text is ignored. The current extras are copied so the search instance keeps the mode,
     * profile and biz-card flags, and its onCreate then reads the query.
     */
    void startSearch( String text ) {
        if ( text.toString().length() > 0 ) {
            Intent i = QrdLib.createIntent( this, Contactos.class );
            if ( getIntent() != null && getIntent().getExtras() != null ) {
                i.putExtras( getIntent().getExtras() );
            }
            i.setAction( Intent.ACTION_SEARCH );
            i.putExtra( SearchManager.QUERY, text );
         
            startActivity( i );
        }
        
    }
    
    
    /**
     * Queries a contact's email addresses.
     * 
     * @param idContact The contact's ID
     * @return A string with the email addresses separated with a comma.
     */
    private String queryEmails(long idContact) {
        // Joins the DATA column of every Email row for the contact with ", ". For two addresses
        // a@x and b@y the result is "a@x, b@y"; with no rows it is "".
        Cursor emails = getContentResolver()
            .query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, 
                Email.CONTACT_ID + " = ?", new String[] { Long.toString(idContact) }, 
                null
            );

        String result = "";
        while(emails.moveToNext()) {
            if(result.length() != 0)
                result += ", ";
            result += emails.getString(emails.getColumnIndex(Email.DATA));
        }
        if (emails != null) {
            emails.close();
        }
        
        return result;
    }
    
   /**
     * Queries a contact's phone numbers.
     * 
     * @param idContact The contact's ID
     * @return A string with the phone numbers separated with a comma.
     */
    private String queryPhones(long idContact) {
        // Same joining as queryEmails but over Phone.NUMBER, so onItemClick can detect several
        // numbers by the comma.
        Cursor phones = getContentResolver()
            .query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
                Phone.CONTACT_ID + " = ?", new String[] { Long.toString(idContact) }, 
                null
            );

        String result = "";
        while(phones.moveToNext()) {
            if(result.length() != 0)
                result += ", ";
            
            result += phones.getString(
                        phones.getColumnIndex(
                            Phone.NUMBER
                        )
                      );
        }
        if (phones != null) {
            phones.close();
        }
        
        return result;
    }
    
    
    
    /**
     * Contacts list click listener.
     * 
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        
        // Empty page clicked -> do nothing.
        if ( v == null ) {
            return;
        }
        
        // The holder's timestamp field is what gets passed on as the contact id, and its subtitle
        // as the display name.
        ContactViewHolder vTag = ((ContactViewHolder) v.getTag());
        
        if (vTag != null) {
        	if(listMode==0) { // total contact
        		Intent intentContact = QrdLib.createIntent( getApplicationContext(), DeContacto.class);
        		intentContact.putExtra(DeContacto.contactIdExtra, vTag.timestamp );
        		intentContact.putExtra(DeContacto.nameExtra, vTag.subtitle );
        		// In profile mode the list finishes before DeContacto starts, so it is removed
        		// from the back stack while the new screen still opens.
        		if ( contactPosition >= 0 ) {
        			intentContact.putExtra( DeContacto.ownProfileNumberExtra, contactPosition);
        			intentContact.putExtra( DeContacto.ownProfileModeExtra, true );
        			intentContact.putExtra( ShowQrBizCard.EDIT_MODE_KEY, bizCardMode );
        			intentContact.putExtra( DeContacto.ownProfileEditExtra, true);
        			finish();
        		}
    			startActivity( intentContact );
        	} else {
        		if(3 == listMode) { // mail
        			String emails = queryEmails(vTag.timestamp);
        			// A comma means more than one value, which leads to the choice menu; a single
        			// value, or an empty string when there is none, goes straight to openWithText.
        			if(emails.contains(",")) {
        				// Need to split
        				showChoiceMenu(v, emails, DrawableIds.emailIcon);
        			} else {
        				openWithText( emails );
        			}
        		} else {
	        		String phones = queryPhones(vTag.timestamp);
	        		if(phones.contains(",")) {
	        			// Need to split
        				showChoiceMenu(v, phones, DrawableIds.phoneIcon);
	        		} else {
	        			openWithText( phones );
	        		}
        		}
        	}
        }
    }

    /**
     * Splits the joined list on commas and adds one menu item per entry, all with the same icon.
     * The row is highlighted, and the row view is handed to the dismiss listener.
     */
    private void showChoiceMenu( View v, String numbers, int icon ) {
        String[] x = numbers.split(",");
        
        ActionMenu menu = new ActionMenu( v );
        
        Drawable numberDrawable = getResources().getDrawable( icon );
        
    	v.setBackgroundResource( DrawableIds.selectedBackground );
        
        for( String number : x ) {
            ActionItem b = new ActionItem( number, numberDrawable );
            b.setClickListener( new ContactsItemClickListener( this, menu, number ) );
            menu.addItem( b );
        }
        
        menu.setAnimationMode( 4 );
        
        menu.setOnDismissListener(new ContactsDismissListener( this, v ) );
        
        menu.showNearAnchor();    
    }
    
    /**
     * Opens the screen for the current mode with no value filled in; mode 0 also forwards the
     * profile extras when contactPosition is 0 or more. With replicate false, this list then
     * finishes.
     */
    void openTarget( boolean replicate ) {
    	Intent toExtras; 
        if(1 == listMode) { 
        	toExtras = QrdLib.createIntent( getApplicationContext(), TextoLibre.class);
        	toExtras.putExtra(TextoLibre.dataTypeKey, "tel:");
        	toExtras.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
            
            startActivity(toExtras);
        } else if(2 == listMode) { // sms
        	toExtras = QrdLib.createIntent( getApplication(), Sms.class);       
        	toExtras.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
            startActivity(toExtras);
        } else if(3 == listMode) {
        	toExtras = QrdLib.createIntent( getApplication(), Correo.class);
        	toExtras.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
        	startActivity( toExtras );
        } else {
        	toExtras = QrdLib.createIntent( getApplication(), DeContacto.class);
        	if ( contactPosition >= 0 ) {
            	toExtras.putExtra( DeContacto.ownProfileNumberExtra, contactPosition );
            	toExtras.putExtra( ShowQrBizCard.EDIT_MODE_KEY, bizCardMode );
            	toExtras.putExtra( DeContacto.ownProfileModeExtra, true );
            	toExtras.putExtra( DeContacto.ownProfileEditExtra, true );
            }
            startActivity( toExtras );
        }
        if ( ! replicate ) {
        	finish();
        }
    }
    
    /**
     * Passes the chosen value to the screen for modes 1 to 3. Mode 0 has no branch here, and
     * onItemClick only calls this method in the other modes.
     */
    void openWithText( String data ) {
        if(1 == listMode) {
        	Intent intentNumero = QrdLib.createIntent( getApplicationContext(), TextoLibre.class);
        	intentNumero.putExtra(TextoLibre.dataKey, data);
        	intentNumero.putExtra(TextoLibre.dataTypeKey, "tel:");
        	intentNumero.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
            
            startActivity(intentNumero);
        } else if(2 == listMode) { // sms
        	Intent intentSMS = QrdLib.createIntent( getApplication(), Sms.class);       
        	intentSMS.putExtra( Sms.EXTRA_NUMBER, data );
        	intentSMS.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
            startActivity(intentSMS);
        } else if(3 == listMode) {
        	Intent intentSMS = QrdLib.createIntent( getApplication(), Correo.class);
        	intentSMS.putExtra( Correo.mailKey, data );
        	intentSMS.putExtra( DeCamara.EXTRA_FROM_CAMERA , true );
            startActivity( intentSMS );
        }
    }
    
    @Override
    protected void onDestroy() {
    	// Stops the background load so it does not run past the activity; any error raised by the
    	// cancel is ignored.
    	if ( contactLoader != null ) {
	    	try {
	    		contactLoader.cancel( true );
	    		contactLoader = null;
	    	} catch ( Exception e ) {}
    	}
    	super.onDestroy();
    };
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    };
    
   	@Override
   	protected void onStart() {
   		super.onStart();
   		CommonUtil.startFlurrySession( (Context) this );
   	};
   	
   	@Override
   	protected void onStop() {
   		super.onStop();
   		CommonUtil.endFlurrySession( this );
   	};
   	
    @Override
    public void onBackPressed() {
    	// From the second page, back returns to the first page instead of leaving the screen.
    	if ( viewPager.getCurrentItem() == 1 ) {
    		viewPager.setCurrentItem( 0 );
    	} else {
    		finish();
    	}
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();

    	// When the flag is set, a search instance (non-empty query) finishes, while the main list
    	// goes back to its first page and clears the flag.
    	if ( returnFromSearch ) {
	        if ( searchQuery.trim().length() > 0 ) {
	            finish();
	        } else {
	        	viewPager.setCurrentItem( 0 );
	            returnFromSearch = false;
	        }
    	}
    }
    
};
