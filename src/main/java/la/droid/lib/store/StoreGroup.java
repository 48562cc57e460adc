/*
 * Collects numeric ranges under one country code string, built by chaining addRange calls.
 */
package la.droid.lib.store;

import java.util.ArrayList;
import java.util.List;

public class StoreGroup {

    private String countryCode;
    private List<StoreRange> ranges = new ArrayList<StoreRange>();

    public StoreGroup(String countryCode) {
        setCountryCode(countryCode);
    }

    /**
     * Returns this so calls chain; the third argument becomes the step, and ranges keep insertion
     * order, duplicates included.
     */
    public StoreGroup addRange(int start, int end, int code) {
        StoreRange range = new StoreRange();
        range.setStart(start);
        range.setEnd(end);
        range.setStep(code);
        ranges.add(range);
        return this;
    }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<StoreRange> getRanges() {
        return ranges;
    }
}
