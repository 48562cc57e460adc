/*
 * Builds, once at class load, a fixed list of country-code groups whose ranges all use the same
 * step id, and decides which country code the stores should use. The static block fills groups in
 * a set order, so anything walking the list sees "INT" first and "VN" last. getStoreCountry reads
 * the "pref_stores_country" preference and turns it into a code, checking an automatic choice
 * against a resource list of supported codes and falling back to a default code string. The two
 * parts share no state, since getStoreCountry never reads groups.
 */
package la.droid.lib.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.comun.CommonUtil;
import app.droid.lib.ArrayIds;
import app.droid.lib.DrawableIds;
import app.droid.lib.StringIds2;

public class StoreRegistry {

    /**
     * Public, static and mutable, so any code can change it after load; the same range ids can sit
     * in more than one group, as in "INT" and "US".
     */
    public static List<StoreGroup> groups = new ArrayList<>();

    static {
        // Reuses the US ranges 1, 20 and 19, in that order, so these three start and end pairs
        // also appear in the "US" group below.
        groups.add(new StoreGroup("INT")
                .addRange(StringIds2.storeUs1Start, StringIds2.storeUs1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs20Start, StringIds2.storeUs20End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs19Start, StringIds2.storeUs19End, DrawableIds.storeStep));

        // A single range, so getRanges for this group has size one.
        groups.add(new StoreGroup("AR")
                .addRange(StringIds2.storeAr1Start, StringIds2.storeAr1End, DrawableIds.storeStep));

        // Three ranges added in number order 1 to 3, the pattern most groups here follow.
        groups.add(new StoreGroup("AU")
                .addRange(StringIds2.storeAu1Start, StringIds2.storeAu1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeAu2Start, StringIds2.storeAu2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeAu3Start, StringIds2.storeAu3End, DrawableIds.storeStep));

        // Two ranges, 1 then 2.
        groups.add(new StoreGroup("AT")
                .addRange(StringIds2.storeAt1Start, StringIds2.storeAt1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeAt2Start, StringIds2.storeAt2End, DrawableIds.storeStep));

        // Three ranges in order 1 to 3.
        groups.add(new StoreGroup("BE")
                .addRange(StringIds2.storeBe1Start, StringIds2.storeBe1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeBe2Start, StringIds2.storeBe2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeBe3Start, StringIds2.storeBe3End, DrawableIds.storeStep));

        // The second BR range starts at its own BR start id, so it shares no value
        // with the BE group.
        groups.add(new StoreGroup("BR")
                .addRange(StringIds2.storeBr1Start, StringIds2.storeBr1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeBr2Start, StringIds2.storeBr2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeBr3Start, StringIds2.storeBr3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeBr4Start, StringIds2.storeBr4End, DrawableIds.storeStep));

        // Eight ranges, 1 to 8; removing one shifts the positions of every later range in
        // getRanges.
        groups.add(new StoreGroup("CA")
                .addRange(StringIds2.storeCa1Start, StringIds2.storeCa1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa2Start, StringIds2.storeCa2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa3Start, StringIds2.storeCa3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa4Start, StringIds2.storeCa4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa5Start, StringIds2.storeCa5End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa6Start, StringIds2.storeCa6End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa7Start, StringIds2.storeCa7End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCa8Start, StringIds2.storeCa8End, DrawableIds.storeStep));

        // Three ranges, 1 to 3, each with the shared step id.
        groups.add(new StoreGroup("CN")
                .addRange(StringIds2.storeCn1Start, StringIds2.storeCn1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCn2Start, StringIds2.storeCn2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeCn3Start, StringIds2.storeCn3End, DrawableIds.storeStep));

        // Two ranges, 1 then 2.
        groups.add(new StoreGroup("DK")
                .addRange(StringIds2.storeDk1Start, StringIds2.storeDk1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDk2Start, StringIds2.storeDk2End, DrawableIds.storeStep));

        // Ten ranges in order 1 to 10; the two-digit suffix sorts after 9 here only because it was
        // added last.
        groups.add(new StoreGroup("FR")
                .addRange(StringIds2.storeFr1Start, StringIds2.storeFr1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr2Start, StringIds2.storeFr2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr3Start, StringIds2.storeFr3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr4Start, StringIds2.storeFr4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr5Start, StringIds2.storeFr5End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr6Start, StringIds2.storeFr6End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr7Start, StringIds2.storeFr7End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr8Start, StringIds2.storeFr8End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr9Start, StringIds2.storeFr9End, DrawableIds.storeStep)
                .addRange(StringIds2.storeFr10Start, StringIds2.storeFr10End, DrawableIds.storeStep));

        // Eleven ranges, 1 to 11, the third-largest group after "US" and "UK".
        groups.add(new StoreGroup("DE")
                .addRange(StringIds2.storeDe1Start, StringIds2.storeDe1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe2Start, StringIds2.storeDe2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe3Start, StringIds2.storeDe3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe4Start, StringIds2.storeDe4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe5Start, StringIds2.storeDe5End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe6Start, StringIds2.storeDe6End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe7Start, StringIds2.storeDe7End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe8Start, StringIds2.storeDe8End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe9Start, StringIds2.storeDe9End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe10Start, StringIds2.storeDe10End, DrawableIds.storeStep)
                .addRange(StringIds2.storeDe11Start, StringIds2.storeDe11End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("HK")
                .addRange(StringIds2.storeHk1Start, StringIds2.storeHk1End, DrawableIds.storeStep));

        // One range, same step id as every other range.
        groups.add(new StoreGroup("IN")
                .addRange(StringIds2.storeIn1Start, StringIds2.storeIn1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("IE")
                .addRange(StringIds2.storeIe1Start, StringIds2.storeIe1End, DrawableIds.storeStep));

        // Five ranges in order 1 to 5.
        groups.add(new StoreGroup("IT")
                .addRange(StringIds2.storeIt1Start, StringIds2.storeIt1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeIt2Start, StringIds2.storeIt2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeIt3Start, StringIds2.storeIt3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeIt4Start, StringIds2.storeIt4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeIt5Start, StringIds2.storeIt5End, DrawableIds.storeStep));

        // Three ranges, 1 to 3.
        groups.add(new StoreGroup("JP")
                .addRange(StringIds2.storeJp1Start, StringIds2.storeJp1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeJp2Start, StringIds2.storeJp2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeJp3Start, StringIds2.storeJp3End, DrawableIds.storeStep));

        // Two ranges, 1 then 2.
        groups.add(new StoreGroup("KR")
                .addRange(StringIds2.storeKr1Start, StringIds2.storeKr1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeKr2Start, StringIds2.storeKr2End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("MY")
                .addRange(StringIds2.storeMy1Start, StringIds2.storeMy1End, DrawableIds.storeStep));

        // Three ranges in order 1 to 3.
        groups.add(new StoreGroup("MX")
                .addRange(StringIds2.storeMx1Start, StringIds2.storeMx1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeMx2Start, StringIds2.storeMx2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeMx3Start, StringIds2.storeMx3End, DrawableIds.storeStep));

        // Three ranges, 1 to 3.
        groups.add(new StoreGroup("NL")
                .addRange(StringIds2.storeNl1Start, StringIds2.storeNl1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeNl2Start, StringIds2.storeNl2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeNl3Start, StringIds2.storeNl3End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("NO")
                .addRange(StringIds2.storeNo1Start, StringIds2.storeNo1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("PH")
                .addRange(StringIds2.storePh1Start, StringIds2.storePh1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("PL")
                .addRange(StringIds2.storePl1Start, StringIds2.storePl1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("SG")
                .addRange(StringIds2.storeSg1Start, StringIds2.storeSg1End, DrawableIds.storeStep));

        // Five ranges in order 1 to 5.
        groups.add(new StoreGroup("ES")
                .addRange(StringIds2.storeEs1Start, StringIds2.storeEs1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeEs2Start, StringIds2.storeEs2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeEs3Start, StringIds2.storeEs3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeEs4Start, StringIds2.storeEs4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeEs5Start, StringIds2.storeEs5End, DrawableIds.storeStep));

        // Three ranges, 1 to 3.
        groups.add(new StoreGroup("SE")
                .addRange(StringIds2.storeSe1Start, StringIds2.storeSe1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeSe2Start, StringIds2.storeSe2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeSe3Start, StringIds2.storeSe3End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("CH")
                .addRange(StringIds2.storeCh1Start, StringIds2.storeCh1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("TW")
                .addRange(StringIds2.storeTw1Start, StringIds2.storeTw1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("TH")
                .addRange(StringIds2.storeTh1Start, StringIds2.storeTh1End, DrawableIds.storeStep));

        // One range.
        groups.add(new StoreGroup("TR")
                .addRange(StringIds2.storeTr1Start, StringIds2.storeTr1End, DrawableIds.storeStep));

        // Sixteen ranges in order 1 to 16, the largest group after "US".
        groups.add(new StoreGroup("UK")
                .addRange(StringIds2.storeUk1Start, StringIds2.storeUk1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk2Start, StringIds2.storeUk2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk3Start, StringIds2.storeUk3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk4Start, StringIds2.storeUk4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk5Start, StringIds2.storeUk5End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk6Start, StringIds2.storeUk6End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk7Start, StringIds2.storeUk7End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk8Start, StringIds2.storeUk8End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk9Start, StringIds2.storeUk9End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk10Start, StringIds2.storeUk10End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk11Start, StringIds2.storeUk11End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk12Start, StringIds2.storeUk12End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk13Start, StringIds2.storeUk13End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk14Start, StringIds2.storeUk14End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk15Start, StringIds2.storeUk15End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUk16Start, StringIds2.storeUk16End, DrawableIds.storeStep));

        // Twenty-one ranges in order 1 to 21, the largest group; ranges 1, 19 and 20 are also held
        // by "INT" at the top of the list.
        groups.add(new StoreGroup("US")
                .addRange(StringIds2.storeUs1Start, StringIds2.storeUs1End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs2Start, StringIds2.storeUs2End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs3Start, StringIds2.storeUs3End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs4Start, StringIds2.storeUs4End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs5Start, StringIds2.storeUs5End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs6Start, StringIds2.storeUs6End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs7Start, StringIds2.storeUs7End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs8Start, StringIds2.storeUs8End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs9Start, StringIds2.storeUs9End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs10Start, StringIds2.storeUs10End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs11Start, StringIds2.storeUs11End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs12Start, StringIds2.storeUs12End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs13Start, StringIds2.storeUs13End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs14Start, StringIds2.storeUs14End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs15Start, StringIds2.storeUs15End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs16Start, StringIds2.storeUs16End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs17Start, StringIds2.storeUs17End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs18Start, StringIds2.storeUs18End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs19Start, StringIds2.storeUs19End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs20Start, StringIds2.storeUs20End, DrawableIds.storeStep)
                .addRange(StringIds2.storeUs21Start, StringIds2.storeUs21End, DrawableIds.storeStep));

        // One range; as the last add, this group is at the end of the list.
        groups.add(new StoreGroup("VN")
                .addRange(StringIds2.storeVn1Start, StringIds2.storeVn1End, DrawableIds.storeStep));

    }

    // "N" disables the store country, "A" detects it from the locale, anything else is used as set
    public static String getStoreCountry(Context context) {
        // When the preference was never set, the value is "A", so automatic detection is the
        // default.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String setCountry = prefs.getString( "pref_stores_country", "A");
        CommonUtil.logMessage("getCountryCodeStore", "Set: "+setCountry);

        String codeString = setCountry;
        // For "N" the method returns null, so callers must handle having no country.
        if("N".equals(setCountry)) {
            codeString = null;
        } else if("A".equals(setCountry)) {
            try {
                // The locale country is uppercased, so "de" becomes "DE"; if this lookup throws,
                // codeString keeps its earlier value "A", which then goes through the support
                // check below.
                codeString = context.getResources().getConfiguration().locale.getCountry().toUpperCase();
                CommonUtil.logMessage("getCountryCodeStore", "Aut: "+codeString);
            } catch (Exception e) {}

            // Stays false unless an exact, case-sensitive match is found in the supported list.
            boolean supported = false;

            if(codeString != null) {
                // Linear scan of the string array resource; the first equal entry ends the loop.
                String []supportCodes = context.getResources().getStringArray(ArrayIds.storeCountries);
                for (String s : supportCodes) {
                    if (s.equals(codeString)) {
                        supported = true;
                        break;
                    }
                }
            }
            // A detected code absent from the list, such as "ZZ", returns the default string
            // resource instead; so does the leftover "A" from a failed lookup, unless "A" itself
            // is listed.
            if(!supported) codeString = context.getString(StringIds2.defaultStoreCountry);
        } else {
            // Any other stored value is returned as is, with no check against the supported list
            // or the groups.
            codeString = setCountry;
        }
        // Null for "N"; otherwise the stored preference, the detected code, or the default
        // resource string.
        return codeString;
    }
}
