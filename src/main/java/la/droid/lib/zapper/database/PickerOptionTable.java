/*
 * Builds and fills a SQLite table of picker options, where each row pairs a numeric option id with
 * the id of the picker list it belongs to and a text value taken from Android string resources.
 * populateOptions loads one hard-coded catalogue into the shared static options list, and
 * insertOptions then turns each entry into a row, resolving its text through the given Context at
 * insert time. recreate ties these together: it drops and creates the table, fills it only when
 * one of two SupportedLanguageTable checks passes, and clears the remote client's picker cache in
 * every case. dropAndRecreate and createTable both end up in recreate, so all three leave the
 * table and the list in the same state.
 */
package la.droid.lib.zapper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.droid.lib.StringIds2;
import la.droid.lib.zapper.constant.PickerOptionEnum;
import la.droid.lib.zapper.remote.ZapperRemoteClient;

/**
 * Static-only holder whose options list is shared by every caller, so the list reflects whichever
 * recreate ran last: 283 entries after a filling run, empty after a run that skipped filling.
 */
public class PickerOptionTable {

	/**
	 * The schema has no primary key or unique constraint, so SQLite gives each row an implicit
	 * rowid and stores duplicate Id values without error; the "int" columns get integer affinity,
	 * and all three columns reject null.
	 */
	private static final String TABLE_CREATE = "create table tb_PickerOption(" +
	"Id int not null, PickerListId int  not null, PickerValue text not null);" ;
	
	/**
	 * Public and mutable, so code outside this class can read or change it. insertOptions writes
	 * whatever the list holds at call time, so populateOptions has to fill it first; otherwise
	 * nothing is inserted when the list is empty, or leftover entries are inserted when it is not.
	 */
	public static List<PickerOptionEntry> options = new ArrayList<PickerOptionEntry>();

	/**
	 * Lists the three column names in the order the create statement declares them; a change to
	 * TABLE_CREATE needs a matching change here and in the keys insertOptions puts.
	 */
	public static final String[] columns = new String[]{
		"Id","PickerListId", "PickerValue"
	};
	
	
	/**
	 * Rebuilds tb_PickerOption from scratch, so any rows already in it are lost. The drop has to
	 * run before the create, because a plain create table fails when the table already exists.
	 * Once the table exists, the method either fills it from populateOptions or leaves it empty,
	 * and then clears the remote client's picker cache.
	 */
	public static void recreate(SQLiteDatabase database, Context context) {
		// "if exists" lets this run on a database that never had the table, as on first creation.
		database.execSQL("drop table if exists tb_PickerOption");
		// Creates the empty table before the branch, so the table exists after recreate even when
		// nothing is inserted.
		database.execSQL(TABLE_CREATE);		
		
		// The table is filled when isEnabled passes or when isSupportedCulture fails; only
		// isEnabled false together with isSupportedCulture true takes the else branch. Both checks
		// take the same context that is later used for string lookup.
		if (SupportedLanguageTable.isEnabled(context) || !SupportedLanguageTable.isSupportedCulture(context)) {
			// Must run before insertOptions, since the insert loop only walks the list and builds
			// no entries itself.
			populateOptions();
			// Uses the same context as the checks above, so the stored text comes from that
			// context's resources.
			insertOptions(database, context);
		} else {
			// Empties the shared list so it matches the empty table, instead of keeping entries
			// from an earlier filling run.
			options.clear();
		}
		// Runs on both branches and after the table is rebuilt, so the cache is cleared whether
		// the table was filled or left empty.
		ZapperRemoteClient.clearPickerCache();
	}
	
	/**
	 * Writes one row per entry in the options list, in list order, so rowids follow the catalogue
	 * order set by populateOptions; with an empty list it inserts nothing. It neither clears the
	 * table nor checks for existing ids, so calling it twice without recreate stores every option
	 * twice.
	 */
	public static void insertOptions(SQLiteDatabase database, Context context) {
		// Adding to or removing from options while this loop runs, as populateOptions does, can
		// make the ArrayList iterator throw ConcurrentModificationException.
		for(PickerOptionEntry entry : options) {
			// A fresh ContentValues for each entry keeps the values of one row out of the next.
			ContentValues contentValues= new ContentValues();
			// Keys must match the column names in TABLE_CREATE and columns; a misspelled key makes
			// the insert fail for that row at run time rather than at compile time.
			contentValues.put("Id", entry.id);
			contentValues.put("PickerListId", entry.pickerListId);
			// getString resolves the resource against the context's current configuration, so the
			// stored text is in whatever locale applies at insert time and stays that way until
			// the next rebuild. An id with no matching string throws Resources.NotFoundException
			// and ends the loop, and the rows inserted before it stay unless a surrounding
			// transaction is rolled back.
			contentValues.put("PickerValue", context.getString(entry.valueRes));
			// The null column-hack argument only matters for an empty ContentValues, which never
			// happens here because three values are always put. A failed insert returns -1, which
			// the loop does not read, so it moves on to the next entry.
			database.insert("tb_PickerOption", null, contentValues);
		}
	}
	
	
	/**
	 * Clears and refills the shared list with the full catalogue, 283 entries across ten groups.
	 * Each call passes the group value from PickerOptionEnum, a per-option number, and the string
	 * resource id that insertOptions later hands to getString. The numbers 1 through 284 each
	 * appear exactly once, except 69, which no entry uses. The table has no unique constraint to
	 * reject a reused number, so the number for a new option has to be checked against this list
	 * by hand.
	 */
	private static void populateOptions() {		
		// Clearing first means a second call leaves the same 283 entries instead of 566.
		options.clear();
		// TITLE has four entries: numbers 1, 2 and 3 here and 266 just below; because 266 is taken
		// here, the START_YEAR run further down skips 0x010A, which is 266.
		options.add(new PickerOptionEntry(PickerOptionEnum.TITLE.getValue(),1,StringIds2.titleOption1));
		options.add(new PickerOptionEntry(PickerOptionEnum.TITLE.getValue(),2,StringIds2.titleOption2));
		options.add(new PickerOptionEntry(PickerOptionEnum.TITLE.getValue(),3,StringIds2.titleOption3));	
		options.add(new PickerOptionEntry(PickerOptionEnum.TITLE.getValue(),266,StringIds2.titleOption266));
		
		// COUNTRY has 231 entries; 225 and 224 are added first, ahead of the rising run from 4, so
		// they get the lowest rowids of this group when inserted.
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),225,StringIds2.countryOption225));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),224,StringIds2.countryOption224));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),4,StringIds2.countryOption4));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),5,StringIds2.countryOption5));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),6,StringIds2.countryOption6));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),7,StringIds2.countryOption7));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),8,StringIds2.countryOption8));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),9,StringIds2.countryOption9));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),10,StringIds2.countryOption10));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),11,StringIds2.countryOption11));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),12,StringIds2.countryOption12));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),13,StringIds2.countryOption13));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),14,StringIds2.countryOption14));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),15,StringIds2.countryOption15));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),16,StringIds2.countryOption16));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),17,StringIds2.countryOption17));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),18,StringIds2.countryOption18));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),19,StringIds2.countryOption19));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),20,StringIds2.countryOption20));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),21,StringIds2.countryOption21));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),22,StringIds2.countryOption22));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),23,StringIds2.countryOption23));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),24,StringIds2.countryOption24));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),25,StringIds2.countryOption25));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),26,StringIds2.countryOption26));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),27,StringIds2.countryOption27));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),28,StringIds2.countryOption28));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),29,StringIds2.countryOption29));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),30,StringIds2.countryOption30));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),31,StringIds2.countryOption31));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),32,StringIds2.countryOption32));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),33,StringIds2.countryOption33));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),34,StringIds2.countryOption34));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),35,StringIds2.countryOption35));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),36,StringIds2.countryOption36));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),37,StringIds2.countryOption37));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),38,StringIds2.countryOption38));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),39,StringIds2.countryOption39));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),40,StringIds2.countryOption40));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),41,StringIds2.countryOption41));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),42,StringIds2.countryOption42));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),43,StringIds2.countryOption43));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),44,StringIds2.countryOption44));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),45,StringIds2.countryOption45));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),46,StringIds2.countryOption46));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),47,StringIds2.countryOption47));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),48,StringIds2.countryOption48));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),49,StringIds2.countryOption49));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),50,StringIds2.countryOption50));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),51,StringIds2.countryOption51));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),52,StringIds2.countryOption52));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),53,StringIds2.countryOption53));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),54,StringIds2.countryOption54));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),55,StringIds2.countryOption55));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),56,StringIds2.countryOption56));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),57,StringIds2.countryOption57));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),58,StringIds2.countryOption58));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),59,StringIds2.countryOption59));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),60,StringIds2.countryOption60));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),61,StringIds2.countryOption61));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),62,StringIds2.countryOption62));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),63,StringIds2.countryOption63));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),64,StringIds2.countryOption64));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),65,StringIds2.countryOption65));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),66,StringIds2.countryOption66));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),67,StringIds2.countryOption67));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),68,StringIds2.countryOption68));
		// The run goes from 68 straight to 70; no entry in any group uses 69.
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),70,StringIds2.countryOption70));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),71,StringIds2.countryOption71));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),72,StringIds2.countryOption72));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),73,StringIds2.countryOption73));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),74,StringIds2.countryOption74));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),75,StringIds2.countryOption75));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),76,StringIds2.countryOption76));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),77,StringIds2.countryOption77));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),78,StringIds2.countryOption78));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),79,StringIds2.countryOption79));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),80,StringIds2.countryOption80));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),81,StringIds2.countryOption81));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),82,StringIds2.countryOption82));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),83,StringIds2.countryOption83));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),84,StringIds2.countryOption84));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),85,StringIds2.countryOption85));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),86,StringIds2.countryOption86));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),87,StringIds2.countryOption87));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),88,StringIds2.countryOption88));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),89,StringIds2.countryOption89));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),90,StringIds2.countryOption90));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),91,StringIds2.countryOption91));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),92,StringIds2.countryOption92));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),93,StringIds2.countryOption93));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),94,StringIds2.countryOption94));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),95,StringIds2.countryOption95));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),96,StringIds2.countryOption96));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),97,StringIds2.countryOption97));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),98,StringIds2.countryOption98));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),99,StringIds2.countryOption99));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),100,StringIds2.countryOption100));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),101,StringIds2.countryOption101));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),102,StringIds2.countryOption102));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),103,StringIds2.countryOption103));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),104,StringIds2.countryOption104));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),105,StringIds2.countryOption105));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),106,StringIds2.countryOption106));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),107,StringIds2.countryOption107));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),108,StringIds2.countryOption108));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),109,StringIds2.countryOption109));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),110,StringIds2.countryOption110));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),111,StringIds2.countryOption111));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),112,StringIds2.countryOption112));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),113,StringIds2.countryOption113));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),114,StringIds2.countryOption114));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),115,StringIds2.countryOption115));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),116,StringIds2.countryOption116));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),117,StringIds2.countryOption117));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),118,StringIds2.countryOption118));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),119,StringIds2.countryOption119));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),120,StringIds2.countryOption120));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),121,StringIds2.countryOption121));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),122,StringIds2.countryOption122));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),123,StringIds2.countryOption123));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),124,StringIds2.countryOption124));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),125,StringIds2.countryOption125));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),126,StringIds2.countryOption126));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),127,StringIds2.countryOption127));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),128,StringIds2.countryOption128));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),129,StringIds2.countryOption129));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),130,StringIds2.countryOption130));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),131,StringIds2.countryOption131));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),132,StringIds2.countryOption132));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),133,StringIds2.countryOption133));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),134,StringIds2.countryOption134));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),135,StringIds2.countryOption135));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),136,StringIds2.countryOption136));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),137,StringIds2.countryOption137));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),138,StringIds2.countryOption138));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),139,StringIds2.countryOption139));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),140,StringIds2.countryOption140));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),141,StringIds2.countryOption141));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),142,StringIds2.countryOption142));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),143,StringIds2.countryOption143));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),144,StringIds2.countryOption144));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),145,StringIds2.countryOption145));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),146,StringIds2.countryOption146));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),147,StringIds2.countryOption147));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),148,StringIds2.countryOption148));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),149,StringIds2.countryOption149));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),150,StringIds2.countryOption150));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),151,StringIds2.countryOption151));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),152,StringIds2.countryOption152));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),153,StringIds2.countryOption153));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),154,StringIds2.countryOption154));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),155,StringIds2.countryOption155));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),156,StringIds2.countryOption156));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),157,StringIds2.countryOption157));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),158,StringIds2.countryOption158));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),159,StringIds2.countryOption159));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),160,StringIds2.countryOption160));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),161,StringIds2.countryOption161));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),162,StringIds2.countryOption162));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),163,StringIds2.countryOption163));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),164,StringIds2.countryOption164));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),165,StringIds2.countryOption165));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),166,StringIds2.countryOption166));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),167,StringIds2.countryOption167));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),168,StringIds2.countryOption168));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),169,StringIds2.countryOption169));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),170,StringIds2.countryOption170));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),171,StringIds2.countryOption171));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),172,StringIds2.countryOption172));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),173,StringIds2.countryOption173));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),174,StringIds2.countryOption174));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),175,StringIds2.countryOption175));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),176,StringIds2.countryOption176));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),177,StringIds2.countryOption177));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),178,StringIds2.countryOption178));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),179,StringIds2.countryOption179));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),180,StringIds2.countryOption180));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),181,StringIds2.countryOption181));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),182,StringIds2.countryOption182));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),183,StringIds2.countryOption183));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),184,StringIds2.countryOption184));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),185,StringIds2.countryOption185));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),186,StringIds2.countryOption186));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),187,StringIds2.countryOption187));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),188,StringIds2.countryOption188));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),189,StringIds2.countryOption189));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),190,StringIds2.countryOption190));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),191,StringIds2.countryOption191));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),192,StringIds2.countryOption192));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),193,StringIds2.countryOption193));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),194,StringIds2.countryOption194));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),195,StringIds2.countryOption195));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),196,StringIds2.countryOption196));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),197,StringIds2.countryOption197));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),198,StringIds2.countryOption198));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),199,StringIds2.countryOption199));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),200,StringIds2.countryOption200));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),201,StringIds2.countryOption201));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),202,StringIds2.countryOption202));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),203,StringIds2.countryOption203));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),204,StringIds2.countryOption204));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),205,StringIds2.countryOption205));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),206,StringIds2.countryOption206));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),207,StringIds2.countryOption207));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),208,StringIds2.countryOption208));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),209,StringIds2.countryOption209));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),210,StringIds2.countryOption210));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),211,StringIds2.countryOption211));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),212,StringIds2.countryOption212));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),213,StringIds2.countryOption213));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),214,StringIds2.countryOption214));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),215,StringIds2.countryOption215));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),216,StringIds2.countryOption216));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),217,StringIds2.countryOption217));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),218,StringIds2.countryOption218));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),219,StringIds2.countryOption219));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),220,StringIds2.countryOption220));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),221,StringIds2.countryOption221));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),222,StringIds2.countryOption222));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),223,StringIds2.countryOption223));
		// The rising run resumes at 226 because 224 and 225 were added at the head of the group;
		// the last country number is 235.
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),226,StringIds2.countryOption226));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),227,StringIds2.countryOption227));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),228,StringIds2.countryOption228));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),229,StringIds2.countryOption229));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),230,StringIds2.countryOption230));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),231,StringIds2.countryOption231));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),232,StringIds2.countryOption232));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),233,StringIds2.countryOption233));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),234,StringIds2.countryOption234));
		options.add(new PickerOptionEntry(PickerOptionEnum.COUNTRY.getValue(),235,StringIds2.countryOption235));

		// From here the numbers are written in hex but continue the decimal sequence: 0x00EC is
		// 236 and 0x00ED is 237, matching the suffix of each StringIds2 field name. GENDER has
		// these two entries.
		options.add(new PickerOptionEntry(PickerOptionEnum.GENDER.getValue(), 0x00EC, StringIds2.genderOption236));
		options.add(new PickerOptionEntry(PickerOptionEnum.GENDER.getValue(), 0x00ED, StringIds2.genderOption237));
		// CARD_INSTITUTION has eight entries, 0x00EE through 0x00F5, that is 238 through 245.
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00EE, StringIds2.cardInstitutionOption238));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00EF, StringIds2.cardInstitutionOption239));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F0, StringIds2.cardInstitutionOption240));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F1, StringIds2.cardInstitutionOption241));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F2, StringIds2.cardInstitutionOption242));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F3, StringIds2.cardInstitutionOption243));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F4, StringIds2.cardInstitutionOption244));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_INSTITUTION.getValue(), 0x00F5, StringIds2.cardInstitutionOption245));
		// MONTHS has twelve entries, 0x00F6 through 0x0101, that is 246 through 257; the step from
		// 0x00FF (255) to 0x0100 (256) is only the hex carry, not a gap.
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00F6, StringIds2.monthOption246));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00F7, StringIds2.monthOption247));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00F8, StringIds2.monthOption248));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00F9, StringIds2.monthOption249));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FA, StringIds2.monthOption250));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FB, StringIds2.monthOption251));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FC, StringIds2.monthOption252));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FD, StringIds2.monthOption253));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FE, StringIds2.monthOption254));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x00FF, StringIds2.monthOption255));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x0100, StringIds2.monthOption256));
		options.add(new PickerOptionEntry(PickerOptionEnum.MONTHS.getValue(), 0x0101, StringIds2.monthOption257));
		// YEAR has six entries, 0x0102 through 0x0107, that is 258 through 263.
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0102, StringIds2.yearOption258));
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0103, StringIds2.yearOption259));
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0104, StringIds2.yearOption260));
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0105, StringIds2.yearOption261));
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0106, StringIds2.yearOption262));
		options.add(new PickerOptionEntry(PickerOptionEnum.YEAR.getValue(), 0x0107, StringIds2.yearOption263));
		// CARD_TYPE has two entries, 0x0108 and 0x0109, that is 264 and 265.
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_TYPE.getValue(), 0x0108, StringIds2.cardTypeOption264));
		options.add(new PickerOptionEntry(PickerOptionEnum.CARD_TYPE.getValue(), 0x0109, StringIds2.cardTypeOption265));

		// START_YEAR begins at 0x010B (267) because 0x010A (266) is already the last TITLE entry
		// near the top; it has five entries, through 0x010F (271).
		options.add(new PickerOptionEntry(PickerOptionEnum.START_YEAR.getValue(), 0x010B, StringIds2.startYearOption267));
		options.add(new PickerOptionEntry(PickerOptionEnum.START_YEAR.getValue(), 0x010C, StringIds2.startYearOption268));
		options.add(new PickerOptionEntry(PickerOptionEnum.START_YEAR.getValue(), 0x010D, StringIds2.startYearOption269));
		options.add(new PickerOptionEntry(PickerOptionEnum.START_YEAR.getValue(), 0x010E, StringIds2.startYearOption270));
		options.add(new PickerOptionEntry(PickerOptionEnum.START_YEAR.getValue(), 0x010F, StringIds2.startYearOption271));
		
		// EXPIRY_YEAR has six entries, 0x0110 through 0x0115, that is 272 through 277.
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0110, StringIds2.expiryYearOption272));
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0111, StringIds2.expiryYearOption273));
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0112, StringIds2.expiryYearOption274));
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0113, StringIds2.expiryYearOption275));
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0114, StringIds2.expiryYearOption276));
		options.add(new PickerOptionEntry(PickerOptionEnum.EXPIRY_YEAR.getValue(), 0x0115, StringIds2.expiryYearOption277));
		
		// TIPS has seven entries, 0x0116 through 0x011C, that is 278 through 284, the highest
		// number in the catalogue.
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x0116, StringIds2.tipOption278));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x0117, StringIds2.tipOption279));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x0118, StringIds2.tipOption280));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x0119, StringIds2.tipOption281));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x011A, StringIds2.tipOption282));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x011B, StringIds2.tipOption283));
		options.add(new PickerOptionEntry(PickerOptionEnum.TIPS.getValue(), 0x011C, StringIds2.tipOption284));

	}
	
	/**
	 * Its own drop runs first, so the drop inside recreate finds no table and does nothing because
	 * of "if exists". The end state is the same as calling recreate directly, including the fill
	 * decision and the cache clear.
	 */
	public static void dropAndRecreate(SQLiteDatabase database, Context context) {
		database.execSQL("drop table if exists tb_PickerOption");
		PickerOptionTable.recreate(database, context);
	}
	

	/**
	 * Creates the table for a new or upgraded database; the same as recreate.
	 */
	public static void createTable(SQLiteDatabase database, Context context) {
		// Goes through the same drop, so on an upgraded database any existing rows are replaced
		// rather than merged.
		recreate(database, context);
	}
}
