/*
 * Builds the item views for the result grid. Entries come in order: the parsed result's base
 * actions, then the store options, then three fixed extras, or four when compact. Each view gets a
 * listener. Store entries go to OptionClickListener. Every other entry goes to
 * OptionItemClickListener with an index that excludes the store offset.
 */
package app.droid.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResultType;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.store.StoreRange;
import la.droid.lib.zxing.result.ParsedResult;

public class ResultOptionsAdapter {
    final LeerQr activity;
    private int cachedCount;
    private int headerSize;
    private boolean compact;
    private List<StoreRange> options;

    ResultOptionsAdapter(final LeerQr activity, final boolean compact, final ParsedResultType parsedResultType) {
        this.cachedCount = 0;
        this.headerSize = 0;
        this.compact = false;
        this.activity = activity;
        this.compact = compact;
        // The activity's storesEnabled overrides the default. Without it, stores are on unless the
        // view is compact.
        final boolean storesEnabled = activity.storesEnabled != null ? activity.storesEnabled : (!compact);
        if (compact && !ParsedResultType.TEXT.equals(parsedResultType)) {
            // A compact view of anything but plain text shows no store options.
            this.options = new ArrayList<StoreRange>();
        } else {
            this.options = (storesEnabled ? activity.getStores() : activity.getDefaultStores(true));
        }
    }

    public int getCount(final ParsedResult parsedResult) {
        // The count is computed once and then cached, so later calls return the first result's
        // count even if another result is passed. Zero means not yet computed.
        if (this.cachedCount == 0) {
            this.headerSize = (this.compact ? 4 : 3) + parsedResult.getBaseCount();
            // For example, 5 base actions, non-compact, with 4 options gives a header size of 3 +
            // 5 = 8 and a count of 12.
            this.cachedCount = this.headerSize + this.options.size();
        }
        return this.cachedCount;
    }

    private boolean isOptionPosition(final ParsedResult parsedResult, final int n) {
        return n >= parsedResult.getBaseCount() && n < parsedResult.getBaseCount() + this.options.size();
    }

    public View createView(final ParsedResult parsedResult, final int position) {
        final View inflate = this.activity.inflater.inflate(LayoutIds2.optionItem, null);
        final TextView textView = (TextView) inflate.findViewById(ViewIds.optionText);
        final ImageView imageView = (ImageView) inflate.findViewById(ViewIds.optionIcon);
        View.OnClickListener optionItemClickListener;
        int iconResId;
        int n;
        CharSequence charSequence;
        String s;
        // With 5 base actions and 4 options, positions 5 to 8 are store options.
        if (this.isOptionPosition(parsedResult, position)) {
            n = position - parsedResult.getBaseCount();
            final StoreRange storeRange = this.options.get(n);
            charSequence = this.activity.getString(storeRange.getStart());
            iconResId = storeRange.getStep();
            optionItemClickListener = new OptionClickListener(this, storeRange, parsedResult);
        } else {
            // Fixed entries come after the store options
            if (position > parsedResult.getBaseCount()) {
                // Continuing the example, positions 9, 10 and 11 map to n = 5, 6 and 7. These are
                // the first, second and third extras, and in compact mode 12 maps to 8. With no
                // options, position equals n.
                n = position - this.options.size();
            } else {
                n = position;
            }
            if (n == parsedResult.getBaseCount() + 3) {
                charSequence = this.activity.getString(StringIds2.compactExtraOption);
                iconResId = DrawableIds.compactExtraOption;
            } else if (n == parsedResult.getBaseCount() + 2) {
                charSequence = this.activity.getString(StringIds2.thirdExtraOption);
                iconResId = DrawableIds.thirdExtraOption;
            } else if (n == parsedResult.getBaseCount() + 1) {
                charSequence = this.activity.getString(StringIds2.secondExtraOption);
                iconResId = DrawableIds.secondExtraOption;
            } else if (n == parsedResult.getBaseCount()) {
                charSequence = this.activity.getString(StringIds2.firstExtraOption);
                iconResId = DrawableIds.firstExtraOption;
            } else {
                charSequence = this.activity.getString(parsedResult.getTitleResId(n));
                iconResId = parsedResult.getIconResId(n);
            }
            optionItemClickListener = new OptionItemClickListener(this, parsedResult, n);
        }
        // A label over 13 characters that contains a space, in the third column (position % 3 ==
        // 2), breaks at its first space. Other labels are padded with a blank line above and
        // below.
        if (charSequence.length() > 13 && charSequence.toString().contains(" ") && position % 3 == 2) {
            s = charSequence.toString().replaceFirst(" ", "\n");
        } else {
            s = "\n" + charSequence + "\n";
        }
        textView.setText(s);
        imageView.setImageResource(iconResId);
        inflate.setOnClickListener(optionItemClickListener);
        return inflate;
    }
}
