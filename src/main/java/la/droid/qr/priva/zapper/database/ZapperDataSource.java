package la.droid.qr.priva.zapper.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.zapper.model.LoginDataModel;
import la.droid.qr.priva.zapper.model.MerchantDataModel;
import la.droid.qr.priva.zapper.model.PickerOptionModel;
import la.droid.qr.priva.zapper.remote.objects.PickerOption;

/**
 * Operations with data on SQLite database
 */
public class ZapperDataSource {

	
	/**
	 * Cached row count of the login table. It lives in the same preferences file as the database
	 * helpers and must move with every insert and delete of login rows.
	 */
	private static final String PREF_LOGINS_COUNT = "la.droid.qr.priva.nombre_prefs.my_profile.login_count";
	

	// Database fields
	private SQLiteDatabase database;
	private ZapperDatabaseHelper dbHelper;
	private Context context;

	public ZapperDataSource(Context context) {
		this.dbHelper = new ZapperDatabaseHelper(context);
		this.context = context;
	}

	/**
	 * Methods without their own open and close expect the caller to have called this first.
	 */
	public void open() throws SQLException {
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper closes the shared database, which also affects any caller still using it;
	 * errors are swallowed.
	 */
	public void close() {
		try {
			dbHelper.close();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Crea un sitio adherido de la base de datos
	 * @param merchantId identificador del Merchant
	 * @param merchantSiteId identificador del Merchant Site
	 * @param siteName nombre del sitio adherido
	 * @param imageName nombre local del archivo de imagen
	 */
	public void createMerchantSiteData(int merchantId, int merchantSiteId, String siteName, String imageName) {
		// Opens and closes on its own; because of the unique constraint, an existing merchant and
		// site pair is replaced.
		open();
		ContentValues values = new ContentValues();
		values.put(MerchantDataTable.COLUMN_MERCHANT_ID, merchantId);
		values.put(MerchantDataTable.COLUMN_MERCHANT_SITE_ID, merchantSiteId);
		values.put(MerchantDataTable.COLUMN_MERCHANT_NAME, siteName);
		values.put(MerchantDataTable.COLUMN_MERCHANT_IMAGE, imageName);
		database.insert(MerchantDataTable.TABLE_MERCHANT_DATA, null, values);
		close();
	}
	
	public MerchantDataModel getMerchantDataManaged(int merchantId, int merchantSiteId) {
		open();
		MerchantDataModel merchantDataModel = getMerchantData(merchantId, merchantSiteId);
		close();
		return merchantDataModel;
	}
	
	/**
	 * Obtener un sitio adherido de la base de datos
	 */
	public MerchantDataModel getMerchantData(int merchantId, int merchantSiteId) {
		MerchantDataModel data = new MerchantDataModel();
		data.setMerchantId(merchantId);
		data.setSiteId(merchantSiteId);
		Log.e("getMerchantData", merchantId + "/" + merchantSiteId);
		Cursor cursor = database.query(MerchantDataTable.TABLE_MERCHANT_DATA, MerchantDataTable.ALL_COLUMNS, 
				MerchantDataTable.COLUMN_MERCHANT_ID + " = ? AND " + MerchantDataTable.COLUMN_MERCHANT_SITE_ID + " = ?", 
				new String[]{Integer.toString(merchantId), Integer.toString(merchantSiteId)}, null, null, null);

		cursor.moveToFirst();
		Log.e("getMerchantData", "MovedToFirst");
		if (!cursor.isAfterLast()) {
			Log.e("getMerchantData", "! isAfterLast");
			data.setName(cursor.getString(2));
			data.setImage(cursor.getString(3));
			Log.e("getMerchantData", "Name: " + data.getName());
			Log.e("getMerchantData", "Image" + data.getImage());
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		if (data.getName() == null) {
			data = null;
		}
		return data;
	}
	
	/**
	 * Crear un registro de usuario en la base de datos
	 * @param merchantId identificador del Merchant
	 * @param merchantSiteId identificador del Merchant Site
	 * @param passwordEncrypted contrasena a guardar, cifrada
	 * @param username usuario a guardar
	 */
	public void createLoginData(int merchantId, int merchantSiteId, String passwordEncrypted, String username) {
		// Needs an open database. The cached count goes up even if the insert fails, and a
		// duplicate pair still adds a row, since that table has no unique constraint.
		ContentValues values = new ContentValues();
		values.put(LoginDataTable.COLUMN_MERCHANT_ID, merchantId);
		values.put(LoginDataTable.COLUMN_MERCHANT_SITE_ID, merchantSiteId);
		values.put(LoginDataTable.COLUMN_PASSWORD, passwordEncrypted);
		values.put(LoginDataTable.COLUMN_USERNAME, username);
		database.insert(LoginDataTable.TABLE_LOGIN_DATA, null, values);

		SharedPreferences sp = getSharedPreferences();
		sp.edit().putInt(PREF_LOGINS_COUNT, sp.getInt(PREF_LOGINS_COUNT, 0) + 1).commit();
	}
	
	/**
	 * Actualiza el password de los datos de inicio
	 * @param merchantId id de comercio
	 * @param merchantSiteId id de sitio adherido
	 * @param passwordEncrypted clave encriptada
	 */
	public void updateLoginData(int merchantId, int merchantSiteId, String passwordEncrypted) {
		open();
		// The ids are ints concatenated into the SQL; only the password is bound as a parameter.
		String sql = "UPDATE " + LoginDataTable.TABLE_LOGIN_DATA + " SET " 
			+ LoginDataTable.COLUMN_PASSWORD + " = ?" + " WHERE " 
				+ LoginDataTable.COLUMN_MERCHANT_ID + " = " + merchantId + " AND " 
				+ LoginDataTable.COLUMN_MERCHANT_SITE_ID + " = " + merchantSiteId + ";"; 
		Log.e("SQL", sql);
		// A null password becomes the text "null" through String.valueOf.
		database.execSQL(sql, new Object[]{String.valueOf(passwordEncrypted)});
		close();
	}
	
	/**
	 * Elimina un registro de usuario de la base de datos
	 * @param merchantId id del Merchant
	 * @param merchantSiteId id del Merchant Site
	 */
	public void deleteLoginData(int merchantId, int merchantSiteId) {
		open();
		// Deletes every row for the pair, but the count only drops by one; with no cached value it
		// starts from 0 and becomes -1.
		database.delete(LoginDataTable.TABLE_LOGIN_DATA, 
				LoginDataTable.COLUMN_MERCHANT_ID + " = " + merchantId + " AND " +  
				LoginDataTable.COLUMN_MERCHANT_SITE_ID + " = " + merchantSiteId ,null);
		close();
		SharedPreferences sp = getSharedPreferences();
		sp.edit().putInt(PREF_LOGINS_COUNT, sp.getInt(PREF_LOGINS_COUNT, 0) - 1).commit();
	}
	
	/**
	 * Obtiene las preferencias compartidas
	 * @return preferencias compartidas
	 */
	private SharedPreferences getSharedPreferences() {
		return this.context.getSharedPreferences("la.droid.qr.priva.nombre_prefs",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Obtiene la cantidad de usuarios con sesion iniciada
	 * @return cantidad de usuarios con sesion iniciada
	 */
	private int getMyProfileSitesCount() {
		
		SharedPreferences sp = getSharedPreferences();
		// -1 means nothing is cached, so the count is read from the table once and stored.
		int rowCount = sp.getInt(PREF_LOGINS_COUNT, -1);
		if (rowCount > -1) {
			Log.e("getMyProfileSitesCount", "From Settings: " + rowCount);
		} else {
			open();
			Cursor cur = database.rawQuery("SELECT COUNT(*) FROM " + LoginDataTable.TABLE_LOGIN_DATA, null);
			rowCount = 0;
			if (cur != null) {
				cur.moveToFirst();
				rowCount = cur.getInt(0);
				sp.edit().putInt(PREF_LOGINS_COUNT, rowCount).commit();
				Log.e("getMyProfileSitesCount", "From DB: " + rowCount);
			}
			close();
		}

		return rowCount;
	}
	
	/**
	 * Determina si el usuario tiene sesion iniciada
	 * @return si el usuario no tiene sesion iniciada
	 */
	public boolean isMyProfileSitesEmpty() {
		// A negative cached count is not treated as empty.
		return getMyProfileSitesCount() == 0;
	}

	
	
	/**
	 * Obtener todos los usuarios con sesion iniciada
	 * @return usuarios con sesion iniciada
	 */
	public List<LoginDataModel> getMyProfileSites() {
		ArrayList<LoginDataModel> logins = new ArrayList<LoginDataModel>();
		open();
		Cursor cursor = database.query(LoginDataTable.TABLE_LOGIN_DATA, 
				LoginDataTable.ALL_COLUMNS, null, null, null, null, null);

		while (cursor.moveToNext()) {
			// Index 3 is the username and 2 the password, following ALL_COLUMNS.
			LoginDataModel loginDataModel = new LoginDataModel(cursor.getString(3), cursor.getString(2));
			int merchantId = cursor.getInt(0);
			int siteId = cursor.getInt(1);
			MerchantDataModel merchanDataModel = getMerchantData(merchantId, siteId);
			if (merchanDataModel != null) {
				loginDataModel.setMerchant(merchanDataModel);
			} else {
				loginDataModel.setMerchant(new MerchantDataModel(merchantId, siteId));
			}
			
			logins.add(loginDataModel);
		}
		close();
		
		return logins;
	}
	
	public LoginDataModel getLoginDataManaged(int merchantId, int merchantSiteId) {
		open();
		LoginDataModel loginDataModel = getLoginData(merchantId, merchantSiteId);
		close();
		return loginDataModel;
	}
	
	/**
	 * Obtiene los datos de un sitio del usuario con sesion iniciada
	 * @param merchantId id del Merchant
	 * @param merchantSiteId id del Merchant Site
	 * @return datos de un sitio del usuario con sesion iniciada
	 */
	public LoginDataModel getLoginData(int merchantId, int merchantSiteId) {
		LoginDataModel data = new LoginDataModel();
		MerchantDataModel merchantDataModel = new MerchantDataModel(merchantId, merchantSiteId);
		data.setMerchant(merchantDataModel);
		Cursor cursor = database.query(LoginDataTable.TABLE_LOGIN_DATA, LoginDataTable.ALL_COLUMNS, 
				LoginDataTable.COLUMN_MERCHANT_ID + " = ? AND " + LoginDataTable.COLUMN_MERCHANT_SITE_ID + " = ?", 
				new String[]{Integer.toString(merchantId), Integer.toString(merchantSiteId)}, null, null, null);

		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			data.setPassword(cursor.getString(2));
			data.setUsername(cursor.getString(3));
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		if (data.getUsername() == null) {
			data = null;
		}
		return data;
	}



	/**
	 * Crear una opcion DE lista desplegable de la base de datos
	 * @param id identificador unico
	 * @param pickerListId identificador de lista
	 * @param value valor de opcion
	 */
	public void createPickerOption(int id, int pickerListId, String value) {
		ContentValues values = new ContentValues();
		values.put(PickerOptionTable.COLUMN_ID, id);
		values.put(PickerOptionTable.COLUMN_PICKER_LIST_ID, pickerListId);
		values.put(PickerOptionTable.COLUMN_VALUE, value);
		database.insert(PickerOptionTable.TABLE_PICKEROPTION, null, values);
	}

	/**
	 * Crear varias opciones de listas desplegables de la base de datos
	 * @param pickerListId Identificador de lista
	 * @param pickerOptions opciones
	 */
	public void createPickerOptions(int pickerListId, List<PickerOption> pickerOptions) {
		// Needs an open database. If any insert throws, the whole batch is rolled back; an empty
		// list commits nothing.
		database.beginTransaction();
		try {
			SQLiteStatement stmt = database.compileStatement(PickerOptionTable.INSERT_SQL);

			for (PickerOption option : pickerOptions) {
				stmt.bindLong(1, option.getId());
				stmt.bindLong(2, pickerListId);
				// bindString rejects null values, which aborts the batch.
				stmt.bindString(3, option.getPickerValue());
				stmt.executeInsert();
			}
			
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Elimina todas las opciones de listas desplegables de la base de datos
	 */
	public void deletePickerOptions() {
		// Removes all lists, not just one; needs an open database.
		database.delete(PickerOptionTable.TABLE_PICKEROPTION, " 1 = 1 ",null);
	}
	
	/**
	 * Obtiene las opciones de listas desplegables de la base de datos
	 * @param pickerListId identificador de la lista
	 * @return opciones de listas desplegables.
	 */
	public List<PickerOption> getPickerOptionList(int pickerListId) {
		// Needs an open database. Options come sorted by id, and an unknown list gives an empty
		// list.
		List<PickerOption> pickerOptions = new ArrayList<PickerOption>();
		Cursor cursor = database.query(PickerOptionTable.TABLE_PICKEROPTION, PickerOptionTable.ALL_COLUMNS, 
				PickerOptionTable.COLUMN_PICKER_LIST_ID + " = ?", 
				new String[]{Integer.toString(pickerListId)}, null, null, PickerOptionTable.COLUMN_ID);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PickerOption option = cursorToPickerOption(cursor);
			pickerOptions.add(option);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return pickerOptions;

	}
	
	/**
	 * Obtiene todas las opciones de listas desplegables de la base de datos
	 * @return opciones de listas desplegables.
	 */
	public SparseArray<List<PickerOption>> getAllPickerOptionLists() {
		SparseArray<List<PickerOption>> hashMap = new SparseArray<List<PickerOption>>();
		// Sorting by list id groups each list's rows together, and within a list by id.
		Cursor cursor = database.query(PickerOptionTable.TABLE_PICKEROPTION, PickerOptionTable.ALL_COLUMNS, null, null, null, null, PickerOptionTable.COLUMN_PICKER_LIST_ID + ", " + PickerOptionTable.COLUMN_ID);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PickerOptionModel model = cursorToPickerOptionModel(cursor);
			// A list is created the first time its id appears.
			if (hashMap.indexOfKey(model.getListId()) < 0) {
				hashMap.put(model.getListId(), new ArrayList<PickerOption>());
			}
			hashMap.get(model.getListId()).add(new PickerOption(model.getId(), model.getPickerValue()));
			
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return hashMap;

	}

	/**
	 * Setear datos del modelo a partir de la informacion del cursor
	 * @param cursor resultado de SELECT.
	 * @return opcion de lista desplegable con su identificador de lista
	 */
	private PickerOptionModel cursorToPickerOptionModel(Cursor cursor) {
		PickerOptionModel model = new PickerOptionModel();
		model.setId(cursor.getInt(0));
		model.setListId(cursor.getInt(1));
		model.setPickerValue(cursor.getString(2));
		return model;
	}
	
	/**
	 * Setear datos de la opcion a partir de la informacion del cursor
	 * @param cursor resultado de SELECT.
	 * @return opcion de lista desplegable
	 */
	private PickerOption cursorToPickerOption(Cursor cursor) {
		PickerOption pickerOption = new PickerOption();
		pickerOption.setId(cursor.getInt(0));
		pickerOption.setPickerValue(cursor.getString(2));
		return pickerOption;
	}

}
