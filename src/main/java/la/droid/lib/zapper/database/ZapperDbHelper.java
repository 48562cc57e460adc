/*
 * Manages the app's SQLite database file through one shared helper. getInstance builds the helper
 * once, and getDatabase hands out a single cached writable connection, reopening it after it has
 * been closed. On a fresh install onCreate builds every table; on an older schema onUpgrade runs
 * only the steps that version lacks. The table classes' static methods do the table work, and some
 * of them receive the stored context.
 */
package la.droid.lib.zapper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZapperDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so every caller shares one connection until close clears it.
     */
    private static SQLiteDatabase openDatabase = null;
    private static ZapperDbHelper instance = null;
    private Context appContext;

    /**
     * This method returns a new or existing instance of the class
     */
    public static ZapperDbHelper getInstance(Context context) {
        // Only the first caller's context is kept; later context arguments are ignored.
        if (instance == null) {
            instance = new ZapperDbHelper(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase(){
        // Reopens when the cached connection was closed elsewhere, not only on first use.
        if(openDatabase == null || !openDatabase.isOpen()){
            openDatabase = getWritableDatabase();
        }
        return openDatabase;
    }

    /**
     * The constructor of the class is private because of the singleton pattern
     */
    private ZapperDbHelper(Context context) {
        // Schema version 5 must match the highest version handled in onUpgrade.
        super(context, "zapper.db", null, 5);
        appContext = context;
    }

    @Override
    public void close(){
        super.close();
        if(openDatabase != null){
            openDatabase.close();
            openDatabase = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Create all database tables
        createTables(database);
        createSecondaryTables(database);
        createQuestionTables(database);
        createLegacyTables(database);
        // Passing 0 skips the picker-option rebuild in migrateLoginData, since createTables
        // already made that table.
        migrateLoginData(database, 0);
        migrateRestaurantData(database, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The nested checks fall through, so an older version gets every later step. For example,
        // version 1 gets restaurant, question, secondary and legacy tables, then login data.
        if (oldVersion < 5) {
            migrateRestaurantData(database, oldVersion);
            if (oldVersion < 4) {
                if (oldVersion < 3) {
                    createQuestionTables(database);
                    if (oldVersion < 2) {
                        createSecondaryTables(database);
                    }
                }
                createLegacyTables(database);
                migrateLoginData(database, oldVersion);
            }
            // Version 4 skips the legacy block, so it needs its own login-data migration.
            if (oldVersion == 4) {
                migrateLoginData(database, oldVersion);
            }
        }
    }

    private void createTables(SQLiteDatabase database) {
        QuestionTable.createTable(database);
        QuestionTypeTable.createTable(database);
        QuestionGroupTable.createTable(database);
        PickerOptionTable.createTable(database, appContext);
        QuestionAnswerTable.createTable(database);
        LoginDataTable.createTable(database);
    }

    private void createSecondaryTables(SQLiteDatabase database) {
        MerchantTable.createTable(database);
    }

    private void createQuestionTables(SQLiteDatabase database) {
        QuestionDataDefTable.createTable(database, appContext);
    }

    private void createLegacyTables(SQLiteDatabase database) {
        MerchantTable.addCurrencyColumn(database);
    }

    private void migrateLoginData(SQLiteDatabase database, int oldVersion) {
        SupportedLanguageTable.recreate(database, appContext);
        // Versions 2 to 4 rebuild picker options here; versions 0 and 1 do not.
        if (oldVersion > 1) {
            PickerOptionTable.createTable(database, appContext);
        }
    }

    private void migrateRestaurantData(SQLiteDatabase database, int oldVersion) {
        RestaurantHistoryTable.createTable(database);
    }
}
