package la.droid.lib.zxing;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Picks the Google domain ending for the device's country, so maps, product and book searches
 * open the local site. Countries without a known ending get "com".
 */
public final class LocaleDomains {

  private static final String DEFAULT_TLD = "com";
  private static final Map<String, String> GOOGLE_COUNTRY_TLD = new HashMap<String, String>();
  private static final Map<String, String> GOOGLE_PRODUCT_SEARCH_COUNTRY_TLD = new HashMap<String, String>();
  private static final Map<String, String> GOOGLE_BOOK_SEARCH_COUNTRY_TLD;

  static {
    String[][] countries = {
        { "AR", "com.ar" }, { "AU", "com.au" }, { "BR", "com.br" }, { "CA", "ca" }, { "CL", "cl" },
        { "CN", "cn" }, { "CO", "com.co" }, { "CZ", "cz" }, { "DE", "de" }, { "DK", "dk" },
        { "ES", "es" }, { "FI", "fi" }, { "FR", "fr" }, { "GB", "co.uk" }, { "GR", "gr" },
        { "HU", "hu" }, { "IE", "ie" }, { "IN", "co.in" }, { "IT", "it" }, { "JP", "co.jp" },
        { "KR", "co.kr" }, { "MX", "com.mx" }, { "NL", "nl" }, { "NO", "no" }, { "NZ", "co.nz" },
        { "PE", "com.pe" }, { "PL", "pl" }, { "PT", "pt" }, { "RU", "ru" }, { "SE", "se" },
        { "TR", "com.tr" }, { "TW", "com.tw" }, { "US", "com" }, { "VE", "co.ve" }, { "ZA", "co.za" }
    };
    for (String[] country : countries) {
      GOOGLE_COUNTRY_TLD.put(country[0], country[1]);
    }
    // Product search is only offered on some country sites; the others use the default.
    String[] productCountries = { "AU", "BR", "CA", "CN", "DE", "ES", "FR", "GB", "IN", "IT", "JP", "NL", "US" };
    for (String country : productCountries) {
      GOOGLE_PRODUCT_SEARCH_COUNTRY_TLD.put(country, GOOGLE_COUNTRY_TLD.get(country));
    }
    GOOGLE_BOOK_SEARCH_COUNTRY_TLD = GOOGLE_COUNTRY_TLD;
  }

  private LocaleDomains() {
  }

  public static String getMapsCountryTld(Context context) {
    return lookup(GOOGLE_COUNTRY_TLD);
  }

  public static String getProductSearchCountryTld(Context context) {
    return lookup(GOOGLE_PRODUCT_SEARCH_COUNTRY_TLD);
  }

  public static String getBookSearchCountryTld(Context context) {
    return lookup(GOOGLE_BOOK_SEARCH_COUNTRY_TLD);
  }

  private static String lookup(Map<String, String> map) {
    Locale locale = Locale.getDefault();
    String tld = locale == null ? null : map.get(locale.getCountry());
    return tld == null ? DEFAULT_TLD : tld;
  }
}
