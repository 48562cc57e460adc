/*
 * Holds two ints and two strings, read through several sets of accessor names. min and max also
 * read as merchant and site id, or as type and item id. label and hint also read as name and
 * image. A selected index is kept as well, and none of the values are checked, so min may exceed
 * max.
 */
package la.droid.lib.zapper.model;

public class ChoiceItem {

    private int min;
    private int max;
    private String label;
    private String hint;
    private int selectedIndex;

    public ChoiceItem(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Leaves both ints and the selected index at 0 and both strings null.
     */
    public ChoiceItem() {

    }

    public int getMin() {
        return min;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getLabel() {
        return label;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getHint() {
        return hint;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * For a stored merchant site or login: min holds the merchant id, max the site id, label the
     * site name and hint the site image.
     */
    public int getMerchantId() {
        return min;
    }

    public int getSiteId() {
        return max;
    }

    public String getName() {
        return label;
    }

    public String getImage() {
        return hint;
    }

    /**
     * getTypeId and getItemId read the same min and max as getMerchantId and getSiteId, so one
     * object cannot hold both pairs at once.
     */
    public int getTypeId() {
        return min;
    }

    public int getItemId() {
        return max;
    }
}
