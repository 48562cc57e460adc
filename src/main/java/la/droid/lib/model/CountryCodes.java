/*
 * Maps international dialing prefixes to two-letter country codes and lists every distinct prefix.
 * A static SparseArray is filled once, and a second static block then copies its keys into
 * COUNTRY_CODES. getCountryName reads the same table. Because SparseArray keeps one value per key
 * and sorts keys, a repeated prefix keeps only its last country, and the key list comes out in
 * ascending numeric order. The two static blocks run in source order, so the table must be filled
 * before the array is built from it.
 */
package la.droid.lib.model;

import android.util.SparseArray;

import la.droid.lib.comun.CommonUtil;

public class CountryCodes {

	/**
	 * Shared by both static blocks and by getCountryName. After class loading it is only read,
	 * never written.
	 */
	private static final SparseArray<String> countryNames = new SparseArray<String>();
	
	static {
		// append is cheap only when a key is larger than every key already stored. Here keys
		// arrive out of order, so most calls insert at the sorted position instead. A call with a
		// key that is already present replaces the old value.
		countryNames.append(93, "AF");
		countryNames.append(355, "AL");
		countryNames.append(213, "DZ");
		countryNames.append(1684, "AS");
		countryNames.append(376, "AD");
		countryNames.append(244, "AO");
		countryNames.append(1264, "AI");
		countryNames.append(672, "AQ");
		countryNames.append(1268, "AG");
		countryNames.append(54, "AR");
		countryNames.append(374, "AM");
		countryNames.append(297, "AW");
		countryNames.append(61, "AU");
		countryNames.append(43, "AT");
		countryNames.append(994, "AZ");
		countryNames.append(1242, "BS");
		countryNames.append(973, "BH");
		countryNames.append(880, "BD");
		countryNames.append(1246, "BB");
		countryNames.append(375, "BY");
		countryNames.append(32, "BE");
		countryNames.append(501, "BZ");
		countryNames.append(229, "BJ");
		countryNames.append(1441, "BM");
		countryNames.append(975, "BT");
		countryNames.append(591, "BO");
		countryNames.append(387, "BA");
		countryNames.append(267, "BW");
		countryNames.append(55, "BR");
		countryNames.append(1284, "VG");
		countryNames.append(673, "BN");
		countryNames.append(359, "BG");
		countryNames.append(226, "BF");
		countryNames.append(95, "MM");
		countryNames.append(257, "BI");
		countryNames.append(855, "KH");
		countryNames.append(237, "CM");
		// Prefix 1 is later set again to "PR" and then to "US". A lookup of 1 therefore yields
		// "US", not "CA".
		countryNames.append(1, "CA");
		countryNames.append(238, "CV");
		countryNames.append(1345, "KY");
		countryNames.append(236, "CF");
		countryNames.append(235, "TD");
		countryNames.append(56, "CL");
		countryNames.append(86, "CN");
		// Prefix 61 appears several times; only the last entry, "AU", is kept.
		countryNames.append(61, "CX");
		countryNames.append(61, "CC");
		countryNames.append(61, "AU");
		countryNames.append(57, "CO");
		countryNames.append(269, "KM");
		countryNames.append(682, "CK");
		countryNames.append(506, "CR");
		countryNames.append(385, "HR");
		countryNames.append(53, "CU");
		countryNames.append(357, "CY");
		countryNames.append(420, "CZ");
		countryNames.append(243, "CD");
		countryNames.append(45, "DK");
		countryNames.append(253, "DJ");
		countryNames.append(1767, "DM");
		countryNames.append(1809, "DO");
		countryNames.append(593, "EC");
		countryNames.append(20, "EG");
		countryNames.append(503, "SV");
		countryNames.append(240, "GQ");
		countryNames.append(291, "ER");
		countryNames.append(372, "EE");
		countryNames.append(251, "ET");
		countryNames.append(500, "FK");
		countryNames.append(298, "FO");
		countryNames.append(679, "FJ");
		countryNames.append(358, "FI");
		countryNames.append(33, "FR");
		countryNames.append(689, "PF");
		countryNames.append(241, "GA");
		countryNames.append(220, "GM");
		countryNames.append(995, "GE");
		countryNames.append(49, "DE");
		countryNames.append(233, "GH");
		countryNames.append(350, "GI");
		countryNames.append(30, "GR");
		countryNames.append(299, "GL");
		countryNames.append(1473, "GD");
		countryNames.append(1671, "GU");
		countryNames.append(502, "GT");
		countryNames.append(224, "GN");
		countryNames.append(245, "GW");
		countryNames.append(592, "GY");
		countryNames.append(509, "HT");
		// Overwritten by the later entry for 39, so 39 resolves to "IT".
		countryNames.append(39, "VA");
		countryNames.append(504, "HN");
		countryNames.append(852, "HK");
		countryNames.append(36, "HU");
		countryNames.append(354, "IS");
		countryNames.append(91, "IN");
		countryNames.append(62, "ID");
		countryNames.append(98, "IR");
		countryNames.append(964, "IQ");
		countryNames.append(353, "IE");
		// Overwritten by the later entry for 44, so 44 resolves to "GB".
		countryNames.append(44, "IM");
		countryNames.append(972, "IL");
		countryNames.append(39, "IT");
		countryNames.append(225, "CI");
		countryNames.append(1876, "JM");
		countryNames.append(81, "JP");
		countryNames.append(962, "JO");
		// Overwritten by the later entry for 7, so 7 resolves to "RU".
		countryNames.append(7, "KZ");
		countryNames.append(254, "KE");
		countryNames.append(686, "KI");
		countryNames.append(965, "KW");
		countryNames.append(996, "KG");
		countryNames.append(856, "LA");
		countryNames.append(371, "LV");
		countryNames.append(961, "LB");
		countryNames.append(266, "LS");
		countryNames.append(231, "LR");
		countryNames.append(218, "LY");
		countryNames.append(423, "LI");
		countryNames.append(370, "LT");
		countryNames.append(352, "LU");
		countryNames.append(853, "MO");
		countryNames.append(389, "MK");
		countryNames.append(261, "MG");
		countryNames.append(265, "MW");
		countryNames.append(60, "MY");
		countryNames.append(960, "MV");
		countryNames.append(223, "ML");
		countryNames.append(356, "MT");
		countryNames.append(692, "MH");
		countryNames.append(222, "MR");
		countryNames.append(230, "MU");
		countryNames.append(262, "YT");
		countryNames.append(52, "MX");
		countryNames.append(691, "FM");
		countryNames.append(373, "MD");
		countryNames.append(377, "MC");
		countryNames.append(976, "MN");
		countryNames.append(382, "ME");
		countryNames.append(1664, "MS");
		countryNames.append(212, "MA");
		countryNames.append(258, "MZ");
		countryNames.append(264, "NA");
		countryNames.append(674, "NR");
		countryNames.append(977, "NP");
		countryNames.append(31, "NL");
		countryNames.append(599, "AN");
		countryNames.append(687, "NC");
		countryNames.append(64, "NZ");
		countryNames.append(505, "NI");
		countryNames.append(227, "NE");
		countryNames.append(234, "NG");
		countryNames.append(683, "NU");
		// Repeats the earlier 672 entry with the same value, so the table does not change.
		countryNames.append(672, "AQ");
		countryNames.append(850, "KP");
		countryNames.append(1670, "MP");
		countryNames.append(47, "NO");
		countryNames.append(968, "OM");
		countryNames.append(92, "PK");
		countryNames.append(680, "PW");
		countryNames.append(507, "PA");
		countryNames.append(675, "PG");
		countryNames.append(595, "PY");
		countryNames.append(51, "PE");
		countryNames.append(63, "PH");
		countryNames.append(870, "PN");
		countryNames.append(48, "PL");
		countryNames.append(351, "PT");
		countryNames.append(1, "PR");
		countryNames.append(974, "QA");
		countryNames.append(242, "CG");
		countryNames.append(40, "RO");
		countryNames.append(7, "RU");
		countryNames.append(250, "RW");
		countryNames.append(590, "BL");
		countryNames.append(290, "SH");
		countryNames.append(1869, "KN");
		countryNames.append(1758, "LC");
		countryNames.append(1599, "MF");
		countryNames.append(508, "PM");
		countryNames.append(1784, "VC");
		countryNames.append(685, "WS");
		countryNames.append(378, "SM");
		countryNames.append(239, "ST");
		countryNames.append(966, "SA");
		countryNames.append(221, "SN");
		countryNames.append(381, "RS");
		countryNames.append(248, "SC");
		countryNames.append(232, "SL");
		countryNames.append(65, "SG");
		countryNames.append(421, "SK");
		countryNames.append(386, "SI");
		countryNames.append(677, "SB");
		countryNames.append(252, "SO");
		countryNames.append(27, "ZA");
		countryNames.append(82, "KR");
		countryNames.append(34, "ES");
		countryNames.append(94, "LK");
		countryNames.append(249, "SD");
		countryNames.append(597, "SR");
		countryNames.append(268, "SZ");
		countryNames.append(46, "SE");
		countryNames.append(41, "CH");
		countryNames.append(963, "SY");
		countryNames.append(886, "TW");
		countryNames.append(992, "TJ");
		countryNames.append(255, "TZ");
		countryNames.append(66, "TH");
		countryNames.append(670, "TL");
		countryNames.append(228, "TG");
		countryNames.append(690, "TK");
		countryNames.append(676, "TO");
		countryNames.append(1868, "TT");
		countryNames.append(216, "TN");
		countryNames.append(90, "TR");
		countryNames.append(993, "TM");
		countryNames.append(1649, "TC");
		countryNames.append(688, "TV");
		countryNames.append(256, "UG");
		countryNames.append(380, "UA");
		countryNames.append(971, "AE");
		countryNames.append(44, "GB");
		countryNames.append(1, "US");
		countryNames.append(598, "UY");
		countryNames.append(1340, "VI");
		countryNames.append(998, "UZ");
		countryNames.append(678, "VU");
		countryNames.append(58, "VE");
		countryNames.append(84, "VN");
		countryNames.append(681, "WF");
		countryNames.append(967, "YE");
		countryNames.append(260, "ZM");
		countryNames.append(263, "ZW");
	}
	
	/**
	 * Holds one decimal string per distinct prefix, in ascending numeric order rather than string
	 * order. For example it starts "1", "7", "20", "27", and "998" comes before "1242". Duplicate
	 * prefixes appear only once.
	 */
	public static final String[] COUNTRY_CODES;
	
	static {
		// The size counts distinct keys, so it is smaller than the number of append calls above.
		// If this block moved above the first one, the array would be built from an empty table
		// and have length zero.
		COUNTRY_CODES = new String[countryNames.size()];
		for (int i=0; i<countryNames.size(); i++) {
			COUNTRY_CODES[i] = String.valueOf(countryNames.keyAt(i));
		}
	}
	
	/**
	 * Returns the country code for a prefix string, or null if the prefix is not in the table. For
	 * example "44" gives "GB" and "61" gives "AU".
	 */
	public static String getCountryName(String sPhonePrefix) {
		String sName = null;
		try {
			// SparseArray.get returns null for an absent key. Any exception from parsing or lookup
			// is swallowed and also gives null, so callers must handle null.
			sName = countryNames.get(CommonUtil.parseDigits(sPhonePrefix));
		} catch (Exception e) {
		}
		return sName;
	}
	
}
