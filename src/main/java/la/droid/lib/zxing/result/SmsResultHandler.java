/*
 * Handler for SMS barcode results with two actions, send SMS at index 0 and send MMS at index 1.
 * With a single number or no anchor view, either action goes straight to the first number; with
 * several numbers it opens a popup whose items send to one number each. The display text lists the
 * formatted numbers, then subject and body.
 */
package la.droid.lib.zxing.result;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.google.zxing.client.result.SMSParsedResult;

import app.droid.lib.ColorRes;
import app.droid.lib.DrawableIds;
import app.droid.lib.StringIds2;
import la.droid.lib.view.ActionItem;
import la.droid.lib.view.ActionMenu;

public final class SmsResultHandler extends ParsedResult {
    /**
     * Order must match the index cases in getButtonIconId and handleButtonClick.
     */
    private static final int[] buttonLabels = {StringIds2.sendSms, StringIds2.sendMms};

    public SmsResultHandler(Context activity, com.google.zxing.client.result.ParsedResult result) {
        super(activity, result);
    }

    @Override
    public int getButtonCount() {
        return buttonLabels.length;
    }

    @Override
    public int getButtonTextId(int index) {
        return buttonLabels[index];
    }

    @Override
    public int getButtonIconId(int index) {
        switch (index) {
            case 0:
                return DrawableIds.sms;
            case 1:
                return DrawableIds.mms;
            default:
                // Indices beyond 1 throw, matching what the label array does.
                throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override
    public boolean handleButtonClick(int buttonId, View button) {
        // The cast relies on ResultParser2 creating this handler only for SMS results.
        SMSParsedResult smsResult = (SMSParsedResult) getParsedResult();
        switch (buttonId) {
            case 0:
                // A null button means there is nothing to anchor a popup to, so only the first
                // number is used; with numbers "111" and "222" and a button, a two-item menu
                // appears instead.
                if (button == null || smsResult.getNumbers().length < 2) {
                    sendSms(smsResult.getNumbers()[0], smsResult.getBody());
                    break;
                } else {
                    // Every item shares this menu so its listener can dismiss it before sending.
                    ActionMenu menu = new ActionMenu(button);
                    Drawable icon = button.getContext().getResources().getDrawable(DrawableIds.sms);
                    for (String number : smsResult.getNumbers()) {
                        ActionItem item = new ActionItem(number, icon);
                        item.setClickListener(new SmsNumberClickListener(this, menu, number, smsResult));
                        menu.addItem(item);
                    }
                    menu.showNearAnchor();
                    break;
                }
            case 1:
                if (button == null || smsResult.getNumbers().length < 2) {
                    sendMms(smsResult.getNumbers()[0], smsResult.getSubject(), smsResult.getBody());
                    break;
                } else {
                    ActionMenu menu = new ActionMenu(button);
                    Drawable icon2 = button.getContext().getResources().getDrawable(DrawableIds.mms);
                    for (String number : smsResult.getNumbers()) {
                        ActionItem item2 = new ActionItem(number, icon2);
                        item2.setClickListener(new SmsSubjectClickListener(this, menu, number, smsResult));
                        menu.addItem(item2);
                    }
                    menu.showNearAnchor();
                    break;
                }
        }
        // Returns true for every index, including ones no case matches.
        return true;
    }

    @Override
    public CharSequence getDisplayText() {
        SMSParsedResult result = (SMSParsedResult) getParsedResult();
        StringBuilder sb = new StringBuilder(50);
        String[] numbers = result.getNumbers();
        String[] formattedNumbers = new String[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            // The single-argument formatNumber formats each number for the device locale before
            // display.
            formattedNumbers[i] = PhoneNumberUtils.formatNumber(numbers[i]);
        }
        // zxing's maybeAppend skips null or empty values and puts a newline before each value once
        // the builder holds text.
        com.google.zxing.client.result.ParsedResult.maybeAppend(formattedNumbers, sb);
        com.google.zxing.client.result.ParsedResult.maybeAppend(result.getSubject(), sb);
        com.google.zxing.client.result.ParsedResult.maybeAppend(result.getBody(), sb);
        return sb.toString();
    }

    @Override
    public int getTitleId() {
        return StringIds2.smsTitle;
    }

    @Override
    public int getIconId() {
        // Returns a colour resource, which ParsedResult uses as the result title colour.
        return ColorRes.smsResult;
    }
}
