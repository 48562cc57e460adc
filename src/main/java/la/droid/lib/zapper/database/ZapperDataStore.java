/*
 * Keeps the library's local SQLite data and a few SharedPreferences flags in step: merchant site
 * details, saved logins, the downloaded question and picker-option catalogue, supported languages
 * and restaurant order history. Public wrapper methods open the shared database, call a
 * lower-level insert or query method that assumes the database is already open, then close it
 * again. All methods synchronize on one lock, so calls from different threads run one at a time
 * and nested calls can reuse the open connection. A static cache of logins is rebuilt on demand
 * and dropped by every method that changes login rows.
 */
package la.droid.lib.zapper.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.QrdLib;
import app.droid.lib.RestaurantPayments;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;
import la.droid.lib.zapper.constant.MerchantQuestions;
import la.droid.lib.zapper.constant.PreferenceKeys;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.model.AnswerEntry;
import la.droid.lib.zapper.model.ChoiceItem;
import la.droid.lib.zapper.remote.objects.GetQuestionsResponse;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;
import la.droid.lib.zapper.remote.objects.PickerOptionList;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryItem;
import la.droid.lib.zapper.remote.objects.SupportedLanguage;

/**
 * This class handles all the database requests.
 */
public class ZapperDataStore {
    /**
     * A string literal is interned by the JVM, so every instance of this class, and any other code
     * locking the same literal, shares this one monitor; because monitors are reentrant, wrappers
     * can call the inner query methods while holding it.
     */
    private final String lock = "LOCK";

    private ZapperDbHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    /**
     * Static, so the cache is shared by all instances; null means it must be rebuilt from the
     * database by getLogins.
     */
    public static List<AnswerEntry> cachedLogins;

    /**
     * The helper is a process-wide singleton, so every store built here works on the same
     * underlying database connection.
     */
    public ZapperDataStore(Context context) {
        this.dbHelper = ZapperDbHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Takes the database the helper keeps open and rewraps any failure as an unchecked
     * SQLException, so callers inside a try block treat it like any other query error.
     */
    public void open() {
        synchronized (lock) {
            try {
                this.database = dbHelper.getDatabase();
            } catch (Exception ex) {
                throw new SQLException(ex.getMessage());
            }
        }
    }

    /**
     * Closing the helper also closes the shared static connection, so any other store still
     * holding the old database reference must call open() again before using it.
     */
    public void close() {
        synchronized (lock) {
            try {
                dbHelper.close();
            } catch (Exception ex) {
                // Tried to close db connection. Not worried about errors
            }
        }
    }

    /**
     * Opens, writes and closes in one call; any failure is swallowed, so callers get no signal
     * that the row was not saved.
     */
    public void saveMerchantData(int merchantId, int merchantSiteId, String merchantSiteName, String merchantSiteImage, int currency) {
        synchronized (lock) {
            try {
                open();
                insertMerchantData(merchantId, merchantSiteId, merchantSiteName, merchantSiteImage, currency);
                close();
            } catch (Exception ex) {
                // Tried to insert a qrd merchant site. Error handled by method
            }
        }
    }

    /**
     * Needs the database already open. When a row already exists, blank images and non-positive
     * currencies fall back to the stored values, so a later partial update does not wipe them.
     */
    public void insertMerchantData(int merchantId, int merchantSiteId, String merchantSiteName, String merchantSiteImage, int currency) {
        synchronized (lock) {
            ChoiceItem current = queryMerchantData(merchantId, merchantSiteId);
            if (current != null) {
                // Example: a stored row has image "a.png" and currency 3; a call with image "  "
                // and currency 0 ends up inserting "a.png" and 3.
                if (merchantSiteImage == null || merchantSiteImage.trim().length() == 0) {
                    merchantSiteImage = current.getHint();
                }
                if (currency <= 0) {
                    currency = current.getSelectedIndex();
                }
            }

            ContentValues values = new ContentValues();
            values.put("MerchantId", merchantId);
            values.put("MerchantSiteId", merchantSiteId);
            values.put("MerchantSiteName", merchantSiteName);
            values.put("MerchantSiteImage", merchantSiteImage);
            values.put("MerchantCurrency", currency);
            // The row is written with a plain insert; whether an existing row is replaced or kept
            // depends on the table's constraints, and SQLiteDatabase.insert reports a failed
            // insert by returning -1 rather than throwing.
            database.insert("tb_MerchantData", null, values);
        }
    }

    /**
     * A failure here returns an empty ChoiceItem, while a missing row returns null from
     * queryMerchantData, so callers may see either.
     */
    public ChoiceItem getMerchantData(int merchantId, int merchantSiteId) {
        synchronized (lock) {
            ChoiceItem data;
            try {
                open();
                data = queryMerchantData(merchantId, merchantSiteId);
                close();
            } catch (Exception ex) {
                data = new ChoiceItem();
            }
            return data;
        }
    }

    /**
     * Needs the database already open. The ids go into min and max of the ChoiceItem, the site
     * name into label, the image into hint and the currency into selected index.
     */
    public ChoiceItem queryMerchantData(int merchantId, int merchantSiteId) {
        synchronized (lock) {
            ChoiceItem merchantData = new ChoiceItem();
            merchantData.setMin(merchantId);
            merchantData.setMax(merchantSiteId);

            Cursor cursor = database.query("tb_MerchantData",
                    MerchantTable.columns, "MerchantId = ? AND MerchantSiteId = ?",
                    new String[]{Integer.toString(merchantId), Integer.toString(merchantSiteId)},
                    null, null, null);

            // Only the first matching row is read. A missing row leaves the label null, which
            // makes the method return null instead of a half-filled item.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                merchantData.setLabel(cursor.getString(2));
                merchantData.setHint(cursor.getString(3));
                try {
                    // A currency that cannot be read as an int falls back to 0.
                    merchantData.setSelectedIndex(cursor.getInt(4));
                } catch (Exception ex) {
                    merchantData.setSelectedIndex(0);
                }
                cursor.moveToNext();
            }
            cursor.close();

            // Only return the data if it is valid
            return merchantData.getLabel() != null ? merchantData : null;
        }
    }

    /**
     * Needs the database already open. Each insert bumps a stored login counter by one and clears
     * the login cache so the next getLogins call rereads the table.
     */
    public void insertLogin(int merchantId, int merchantSiteId, String password, String userName) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("MerchantId", merchantId);
            values.put("MerchantSiteId", merchantSiteId);
            values.put("Password", password);
            values.put("Username", userName);

            database.insert("tb_LoginData", null, values);

            SharedPreferences sp = getPreferences();
            int count = sp.getInt(loginCountKey, 0);
            // commit() writes the preference synchronously, so the new count is on disk before the
            // method returns.
            sp.edit().putInt(loginCountKey, count + 1).commit();

            cachedLogins = null;
        }
    }

    /**
     * Opens and closes the database itself; errors are swallowed and the cache is cleared either
     * way.
     */
    public void updatePassword(int merchantId, int merchantSiteId, String password) {
        synchronized (lock) {
            try {
                open();
                // Only the password is bound as a parameter; the two ids are ints placed directly
                // into the statement text.
                String stmt = "UPDATE tb_LoginData SET Password = ?"
                        + " WHERE MerchantId = " + merchantId + " AND MerchantSiteId = " + merchantSiteId + ";";
                database.execSQL(stmt, new Object[]{password});
                close();
            } catch (Exception ex) {
            }
            cachedLogins = null;
        }
    }

    /**
     * Pass manageDatabase as false when the caller already holds an open database and will close
     * it itself.
     */
    public void deleteLogin(int merchantId, int merchantSiteId, boolean manageDatabase) {
        synchronized (lock) {
            if (manageDatabase) {
                open();
            }

            database.delete("tb_LoginData",
                    "MerchantId = " + merchantId + " AND MerchantSiteId = " + merchantSiteId, null);

            if (manageDatabase) {
                close();
            }

            // Mirrors insertLogin by lowering the same stored counter by one.
            SharedPreferences sp = getPreferences();
            int count = sp.getInt(loginCountKey, 0);
            sp.edit().putInt(loginCountKey, count - 1).commit();

            cachedLogins = null;
        }
    }

    /**
     * Preference key shared by insertLogin and deleteLogin for the running login count.
     */
    private static final String loginCountKey = PreferenceKeys.profileKeyPrefix + "login_count";

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the whole stored question and picker catalogue with the one in the response.
     * Nothing is touched unless the response reports success and carries both a question list and
     * a picker list.
     */
    public void saveQuestions(GetQuestionsResponse response) {
        synchronized (lock) {
            if (response != null && response.isSuccess() && response.getQuestions() != null && response.getPickerLists() != null) {
                try {
                    open();
                    // Clear the stored questions, exceptions and picker options before storing the new ones
                    database.execSQL("DELETE FROM tb_QuestionDataDef");
                    database.execSQL("DELETE FROM tb_ExceptionData");
                    database.execSQL("DELETE FROM tb_PickerOption");
                    // VACUUM cannot run inside an open transaction in SQLite; the connection is
                    // then closed and reopened before the new rows are written.
                    database.execSQL("VACUUM");
                    close();
                    open();
                    //Add all the new obtained questions to the database
                    for (NewQuestion newQuestion : response.getQuestions()) {
                        ContentValues values = new ContentValues();
                        values.put("QuestionId", newQuestion.getQuestionId());
                        values.put("QuestionText", newQuestion.getText());
                        values.put("DoNotStore", newQuestion.isDoNotStore() ? 1 : 0);
                        values.put("StoreEncrypted", newQuestion.isStoreEncrypted() ? 1 : 0);
                        values.put("DataTypeId", newQuestion.getDataTypeId());
                        // A list id of 0 or less means the question has no picker, and the column
                        // is left unset.
                        int pickerListId = newQuestion.getPickerListId();
                        if (pickerListId > 0) {
                            values.put("PickerListId", pickerListId);
                        }
                        database.insert("tb_QuestionDataDef", null, values);
                    }
                    //Add all the new obtained picker options to the database
                    for (PickerOptionList list : response.getPickerLists()) {
                        // Null lists, lists without values and null options are skipped one by one
                        // rather than aborting the whole save.
                        if (list != null && list.getValues() != null) {
                            for (PickerOption option : list.getValues()) {
                                if (option != null) {
                                    insertPickerOption(option.getOptionId(), list.getListId(), option.getPickerValue());
                                }
                            }
                        }
                    }
                    close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rebuilds a GetQuestionsResponse from the stored catalogue and also refills the static
     * MerchantQuestions.pickerOptions map. Returns null when any question the site needs is
     * missing locally or when reading fails.
     */
    public GetQuestionsResponse loadQuestions(List<MerchantSiteQuestion> merchantSiteQuestions) {
        synchronized (lock) {
            GetQuestionsResponse response = new GetQuestionsResponse();
            try {
                open();
                List<NewQuestion> questions = new ArrayList<NewQuestion>();
                // Get all the stored questions
                Cursor cursor = database.query("tb_QuestionDataDef", QuestionDataDefTable.columns,
                        null, null,
                        null, null, null);
                while (cursor.moveToNext()) {
                    NewQuestion question = new NewQuestion();
                    question.setQuestionId(cursor.getInt(0));
                    question.setText(cursor.getString(1));
                    question.setDoNotStore(cursor.getInt(2) != 0);
                    question.setStoreEncrypted(cursor.getInt(3) != 0);
                    question.setDataTypeId(cursor.getInt(4));
                    question.setPickerListId(cursor.getInt(5));
                    questions.add(question);
                }
                cursor.close();
                if (merchantSiteQuestions != null && merchantSiteQuestions.size() > 0) {
                    //Check if all questions of the site exist in the questions we just retrieved
                    for (MerchantSiteQuestion merchantSiteQuestion : merchantSiteQuestions) {
                        // Only ids above 0 and below the CREDIT_CARD_ALIAS code are checked
                        // against the stored questions.
                        if (merchantSiteQuestion.getQuestionId() != 0 && merchantSiteQuestion.getQuestionId() < QuestionEnum.CREDIT_CARD_ALIAS.getCode()) {
                            if (merchantSiteQuestion.getQuestionId() == QuestionEnum.MERCHANT_NAME.getCode()) {
                                // Not checked against the stored questions
                                continue;
                            }
                            if (merchantSiteQuestion.getQuestionId() == QuestionEnum.MERCHANT_CURRENCY.getCode()) {
                                // Not checked against the stored questions
                                continue;
                            }
                            boolean questionFound = false;
                            for (NewQuestion newQuestion : questions) {
                                if (newQuestion.getQuestionId() == merchantSiteQuestion.getQuestionId()) {
                                    questionFound = true;
                                    break;
                                }
                            }
                            // The early return closes the database itself because the normal close
                            // further down is skipped.
                            if (!questionFound) {
                                // The required question is not present in the db yet
                                close();
                                return null;
                            }
                        }
                    }
                }
                response.setQuestions(questions);
                // Get all the picker options
                List<PickerOptionList> optionLists = new ArrayList<PickerOptionList>();
                List<PickerOption> options;
                cursor = database.query("tb_PickerOption", PickerOptionTable.columns,
                        null, null,
                        null, null, "PickerListId");
                // pickerListId is the id of the list being gathered, or -1 before the first list
                // change; firstPickerListId is the id of the first row read.
                int pickerListId = -1;
                int temporalPickerList;
                int firstPickerListId = -1;
                options = new ArrayList<PickerOption>();
                // The static map is replaced before reading, so readers of
                // MerchantQuestions.pickerOptions only see lists loaded by this call.
                MerchantQuestions.pickerOptions = new SparseArray<List<PickerOption>>();
                // Rows are ordered by PickerListId, so a new list starts whenever the id rises.
                // Example with row ids 3, 3, 5, 5, 7: the rise to 5 closes list 3 with two
                // options, the rise to 7 closes list 5 with two options, and list 7 is added after
                // the loop.
                while (cursor.moveToNext()) {
                    temporalPickerList = cursor.getInt(1);
                    if (firstPickerListId == -1) {
                        // Just to know which is the first item
                        firstPickerListId = temporalPickerList;
                    }
                    // Make sure the items are correctly separated in lists
                    if (temporalPickerList > pickerListId && temporalPickerList > firstPickerListId) {
                        // When the first list closes, pickerListId is still -1, so it takes the
                        // first row's id.
                        PickerOptionList pickerOptionList = new PickerOptionList();
                        if (pickerListId == -1) {
                            pickerListId = firstPickerListId;
                        }
                        pickerOptionList.setListId(pickerListId);
                        pickerOptionList.setName("");
                        // The options are copied because the working list is cleared and reused
                        // for the next group.
                        List<PickerOption> tmpList = new ArrayList<PickerOption>();
                        for (PickerOption tmpOption : options) {
                            tmpList.add(tmpOption);
                        }
                        pickerOptionList.setValues(tmpList);
                        optionLists.add(pickerOptionList);
                        MerchantQuestions.pickerOptions.put(pickerOptionList.getListId(), pickerOptionList.getValues());
                        options.clear();
                        pickerListId = temporalPickerList;
                    }

                    PickerOption option = new PickerOption();
                    option.setOptionId(cursor.getInt(0));
                    option.setPickerValue(cursor.getString(2));
                    options.add(option);
                }
                cursor.close();
                // All the other picker options just belong to the last list so we have to add this separately
                PickerOptionList pickerOptionList = new PickerOptionList();
                // With no picker rows at all, both ids stay -1, so one empty list with id -1 is
                // still added to the response and the map.
                pickerOptionList.setListId(pickerListId == -1 ? firstPickerListId : pickerListId);
                pickerOptionList.setName("");
                List<PickerOption> tmpList = new ArrayList<PickerOption>();
                for (PickerOption tmpOption : options) {
                    tmpList.add(tmpOption);
                }
                pickerOptionList.setValues(tmpList);
                optionLists.add(pickerOptionList);
                MerchantQuestions.pickerOptions.put(pickerOptionList.getListId(), pickerOptionList.getValues());
                response.setPickerLists(optionLists);
                close();
            } catch (Exception e) {
                // Any failure while reading gives null, the same result as a missing question.
                return null;
            }
            return response;
        }
    }

    /**
     * Not synchronized, unlike the other methods. It drops the stored questions flag when the
     * supported language table is enabled, then rebuilds the question and picker tables.
     */
    public void refreshTables() {
        // Forget that the questions are stored locally
        SharedPreferences prefs = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
        if (SupportedLanguageTable.isEnabled(context)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(PreferenceKeys.questionsKey);
            editor.commit();
        }

        // Open and close database here again if it was already closed.
        boolean opened = false;
        // Opens the database only if no open connection is held, and closes it afterwards only in
        // that case, so a caller's open connection stays open.
        if (database == null || !database.isOpen()) {
            open();
            opened = true;
        }
        QuestionDataDefTable.recreate(database, context);
        PickerOptionTable.recreate(database, context);
        if (opened) {
            close();
        }
    }

    /**
     * Returns a list with all the users that have their password saved in the db
     *
     * @return list with all the users that have their password saved in the db
     */
    public List<AnswerEntry> getLogins() {
        // A non-null cache is returned as is, and callers get the same list object, so changes
        // they make to it show up for every later caller.
        synchronized (lock) {
            if (cachedLogins != null) {
                return cachedLogins;
            }

            // The empty list is cached before reading, so a read error leaves an empty or partial
            // list in the cache until a login change clears it.
            cachedLogins = new ArrayList<AnswerEntry>();

            try {
                open();
                // Rows with an empty or null password are left out.
                Cursor cursor = database.query("tb_LoginData", LoginDataTable.columns, "length(Password) > 0",
                        null, null, null, null);
                while (cursor.moveToNext()) {
                    // Column 3 becomes the entry's first constructor argument and column 2 its
                    // second.
                    AnswerEntry entry = new AnswerEntry(cursor.getString(3), cursor.getString(2));
                    // Retrieve merchantid and siteid from query. Already get the image to include it in the answerentry
                    int merchantId = cursor.getInt(0);
                    int siteId = cursor.getInt(1);
                    // Runs on the connection opened above; a site without stored merchant data
                    // still gets a ChoiceItem carrying just its ids.
                    ChoiceItem data = queryMerchantData(merchantId, siteId);
                    if (data != null) {
                        entry.setOption(data);
                    } else {
                        entry.setOption(new ChoiceItem(merchantId, siteId));
                    }

                    cachedLogins.add(entry);
                }
                cursor.close();
                close();
            } catch (Exception ex) {
            }
            return cachedLogins;
        }
    }

    /**
     * Returns null when no login row exists and an empty AnswerEntry when reading fails.
     */
    public AnswerEntry getLogin(int supportedId, int merchantSiteId) {
        synchronized (lock) {
            AnswerEntry data;
            try {
                open();
                data = queryLogin(supportedId, merchantSiteId);
                close();
            } catch (Exception ex) {
                data = new AnswerEntry();
            }
            return data;
        }
    }

    /**
     * Needs the database already open. Only the first matching row is used: column 2 goes to
     * subtitle and column 3 to title, and a null title means no row and a null result.
     */
    public AnswerEntry queryLogin(int merchantId, int merchantSiteId) {
        synchronized (lock) {
            AnswerEntry merchantData = new AnswerEntry();
            merchantData.setOption(new ChoiceItem(merchantId, merchantSiteId));

            Cursor cursor = database.query("tb_LoginData",
                    LoginDataTable.columns, "MerchantId = ? AND MerchantSiteId = ?",
                    new String[]{Integer.toString(merchantId), Integer.toString(merchantSiteId)},
                    null, null, null);

            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                merchantData.setSubtitle(cursor.getString(2));
                merchantData.setTitle(cursor.getString(3));
                cursor.moveToNext();
            }
            cursor.close();

            // Only return the data if it is valid
            return merchantData.getTitle() != null ? merchantData : null;
        }
    }

    /**
     * Needs the database already open. The same rule as saveQuestions applies: a list id of 0 or
     * less leaves PickerListId unset.
     */
    public void insertQuestion(int iD, String text, boolean doNotStore, boolean storeEncrypted, int dataTypeId, int pickerListId) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("QuestionId", iD);
            values.put("QuestionText", text);
            values.put("DoNotStore", doNotStore ? 1 : 0);
            values.put("StoreEncrypted", storeEncrypted ? 1 : 0);
            values.put("DataTypeId", dataTypeId);
            if (pickerListId > 0) {
                values.put("PickerListId", pickerListId);
            }
            try {
                database.insert("tb_QuestionDataDef", null, values);
            } catch (Exception e) {
                // Couldn't store one or more values
            }
        }
    }

    /**
     * Needs the database already open; a failed insert is ignored.
     */
    public void insertPickerOption(int iD, int pickerListId, String value) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("Id", iD);
            values.put("PickerListId", pickerListId);
            values.put("PickerValue", value);
            try {
                database.insert("tb_PickerOption", null, values);
            } catch (Exception e) {
                // Value could not be saved
            }
        }
    }

    /**
     * Needs the database already open. All options go into one transaction, so an exception on any
     * row means setTransactionSuccessful is never reached and endTransaction rolls back the whole
     * batch.
     */
    public void insertPickerOptions(int pickerListId, List<PickerOption> options) {
        synchronized (lock) {
            database.beginTransaction();
            try {
                // One compiled statement is reused, with its three parameters rebound for each
                // option.
                SQLiteStatement stmt = database.compileStatement("insert into tb_PickerOption (Id, PickerListId, PickerValue) values (?, ? ,?)");
                for (PickerOption option : options) {
                    stmt.bindLong(1, option.getOptionId());
                    stmt.bindLong(2, pickerListId);
                    // Android's bindString throws on a null value, so one option without a value
                    // rolls back the whole list.
                    stmt.bindString(3, option.getPickerValue());
                    stmt.executeInsert();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * The always-true where clause deletes every row; the database must already be open.
     */
    public void deletePickerOptions() {
        synchronized (lock) {
            database.delete("tb_PickerOption", " 1 = 1 ", null);
        }
    }

    public void deleteQuestions() {
        synchronized (lock) {
            database.delete("tb_QuestionDataDef", " 1 = 1 ", null);
        }
    }

    /**
     * Needs the database already open, unlike the wrapper methods; an unknown list id gives an
     * empty list.
     */
    public List<PickerOption> getPickerOptions(int pickerListId) {
        synchronized (lock) {
            List<PickerOption> options = new ArrayList<PickerOption>();

            Cursor cursor = database.query("tb_PickerOption",
                    PickerOptionTable.columns, "PickerListId = ?",
                    new String[]{Integer.toString(pickerListId)},
                    null, null, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                options.add(readPickerOption(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return options;
        }
    }

    /**
     * Opens and closes the database itself; on error it logs and returns whatever languages were
     * read before the failure.
     */
    public List<SupportedLanguage> getSupportedLanguages() {
        synchronized (lock) {
            List<SupportedLanguage> supportedLanguages = new ArrayList<SupportedLanguage>();

            try {
                open();

                Cursor cursor = database.query("tb_SupportedLanguages",
                        SupportedLanguageTable.columns,
                        null, null, null, null, null);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 is read as a string, column 1 as an int and column 2 as a string,
                    // in the order the SupportedLanguage constructor takes them.
                    supportedLanguages.add(new SupportedLanguage(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
                    cursor.moveToNext();
                }
                cursor.close();
                close();
            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to retrieve the supported languages from the db!", e);
            }

            return supportedLanguages;
        }
    }

    /**
     * A null or blank search loads all history; otherwise the text is passed to the table's
     * search. The result stays null if anything fails.
     */
    public List<RestaurantHistoryItem> getRestaurantHistory(String searchString) {
        synchronized (lock) {
            List<RestaurantHistoryItem> items = null;
            try {
                open();

                if (searchString == null || searchString.trim().length() == 0) {
                    items = RestaurantHistoryTable.loadAll(database);
                } else {
                    items = RestaurantHistoryTable.search(database, searchString);
                }
                close();
            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to retrieve the restaurant notifications!", e);
            }

            return items;
        }
    }

    /**
     * Opens the database, hands the whole list to the table's saveAll, and logs any failure
     * instead of throwing.
     */
    public void saveRestaurantHistory(List<RestaurantOrderHistoryItem> items) {
        synchronized (lock) {
            try {
                open();

                RestaurantHistoryTable.saveAll(database, items);
                close();
            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to add the retrieved restaurant notifications into the database!", e);
            }
        }
    }

    /**
     * Opens the database, removes that site's history rows and closes it again.
     */
    public void deleteRestaurantHistory(int merchantSiteId) {
        synchronized (lock) {
            try {
                open();

                RestaurantHistoryTable.deleteForMerchant(database, merchantSiteId);
                close();

                // The preference flag is cleared only after the delete and close succeed; an
                // earlier exception skips it.
                SharedPreferences sp = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
                sp.edit().putBoolean(RestaurantPayments.validPrefKey, false).commit();

            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to remove restaurant notifications for merchant [" + merchantSiteId + "]!", e);
            }
        }
    }

    public void deleteAllRestaurantHistory() {
        synchronized (lock) {
            try {
                open();

                RestaurantHistoryTable.deleteAll(database);
                close();

                SharedPreferences sp = context.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
                // Same rule as for a single site: the flag is cleared only when the delete and
                // close both succeed.
                sp.edit().putBoolean(RestaurantPayments.validPrefKey, false).commit();

            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to remove all restaurant notifications for the user!", e);
            }
        }
    }

    /**
     * Returns whatever RestaurantHistoryTable.loadMerchantIds gives, or an empty list when reading
     * fails.
     */
    public List<String> getRestaurantMerchantNames() {
        synchronized (lock) {
            List<String> merchantNames;
            try {
                open();
                merchantNames = RestaurantHistoryTable.loadMerchantIds(database);
                close();

            } catch (Exception e) {
                CommonUtil.logError(this.getClass().getSimpleName(),
                        "Exception occurred while trying to remove all restaurant notifications for the user!", e);
                merchantNames = new ArrayList<String>();
            }
            return merchantNames;
        }
    }

    /**
     * Reads column 0 as the option id and column 2 as the value; the list id in column 1 is not
     * copied.
     */
    private PickerOption readPickerOption(Cursor cursor) {
        PickerOption option = new PickerOption();
        option.setOptionId(cursor.getInt(0));
        option.setPickerValue(cursor.getString(2));
        return option;
    }

    /**
     * The same as getPickerOptions; the database must be open.
     */
    public List<PickerOption> getOptions(int pickerListId) {
        // Kept as a second name for getPickerOptions, with the same open-database requirement.
        return getPickerOptions(pickerListId);
    }
}
