package la.droid.lib.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

import app.droid.lib.DrawableIds;
import app.droid.lib.Options;
import app.droid.lib.PaymentInfo;
import app.droid.lib.QrdLib;
import app.droid.lib.RestaurantPayments;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.gcm.constant.ActionTypeEnum;
import la.droid.lib.gcm.constant.MessageTypeEnum;
import la.droid.lib.gcm.constant.ParametersEnum;
import la.droid.lib.gcm.objects.ActionData;
import la.droid.lib.gcm.objects.RestaurantUserDeletePush;
import la.droid.lib.model.HistoryItem;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.database.ZapperDataStore;
import la.droid.lib.zxing.result.ParsedPaymentResult;

/**
 * Handles the push messages sent to the device. Messages that carry the payment parameter are processed here, all other
 * messages are passed on to {@link com.melrerel.gcm.GCMIntentService}.
 */
public class GCMIntentService extends com.melrerel.gcm.GCMIntentService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onRegistered(Context context, String registrationId) {
        super.onRegistered(context, registrationId);
    }

    @Override
    public void onUnregistered(Context context, String registrationId) {
        super.onUnregistered(context, registrationId);

        RegistrationStore regStore = new RegistrationStore(context);
        regStore.clearRegistrationId();
    }

    @Override
    public void onError(Context context, String errorId) {
        super.onError(context, errorId);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Bundle payload = intent.getExtras();
        if (payload != null) {
            // The value under the Zapper key names the sender; only Zapper or ZapperTech values
            // are handled here, any other non-null value is dropped without reaching the parent.
            String sender = payload.getString(ParametersEnum.ZAPPER.getValue());

            // Output the message params in the log
            Set<String> keys = payload.keySet();
            for (String key : keys) {
                CommonUtil.logMessage("Push", "Received parameter [" + key + "] with value\n" + payload.getString(key));
            }

            if (sender != null) {
                CommonUtil.logMessage("Push", "Retrieving an Zapper parameter [" + sender + "]");
                if (ParametersEnum.ZAPPER.getValue().equalsIgnoreCase(sender) ||
                        ParametersEnum.ZAPPERTECH.getValue().equalsIgnoreCase(sender)) {
                    // Read the message type, alert text, badge count and action type
                    int messageTypeId = Integer.valueOf(CommonUtil.getStringOrDefault(payload, ParametersEnum.MESSAGE_TYPE
                            .getValue(), "-1")).intValue();
                    MessageTypeEnum messageType = MessageTypeEnum.fromCode(messageTypeId);
                    String alertValue = payload.getString(
                            ParametersEnum.ALERT.getValue());
                    // A missing badge count defaults to 1.
                    int messageCount = Integer.valueOf(CommonUtil.getStringOrDefault(payload, ParametersEnum.BADGE.getValue(),
                            "1")).intValue();
                    int actionTypeId = Integer.valueOf(CommonUtil.getStringOrDefault(payload, ParametersEnum.ACTION_TYPE
                            .getValue(), "-1")).intValue();
                    ActionTypeEnum actionType = ActionTypeEnum.fromCode(actionTypeId);

                    CommonUtil.logMessage("Push", "Retrieving an ACTION message of type [" + messageType + "]");

                    // An ALERT without alert text shows nothing.
                    if (MessageTypeEnum.ALERT.equals(messageType) && alertValue != null) {
                        showNotification(alertValue, messageCount, null);
                    } else if (MessageTypeEnum.ALERT_ACTION.equals(messageType)) {
                        // Handle the different action types
                        if (ActionTypeEnum.PAYMENT_REQUEST.equals(actionType)) {
                            // Gson errors and any exception from the update are swallowed, so a
                            // malformed payment push is ignored silently.
                            try {
                                ActionData actionData = new Gson().fromJson(payload.getString(ParametersEnum.ACTION_DATA_MODEL
                                        .getValue()), ActionData.class);
                                if (actionData != null) {
                                    handlePaymentRequest(actionData, alertValue, messageCount);
                                }
                            } catch (Exception e) {
                                // Not a valid JSON object, the message is ignored
                            }
                        }
                    } else if (MessageTypeEnum.ACTION.equals(messageType)) {
                        CommonUtil.logMessage("Push", "Retrieving an ACTION message of type [" + messageType + "]");

                        // Check for a specific action to occur for the restaurant history
                        if (ActionTypeEnum.MERCHANT_SITE_USER_DELETE.equals(actionType)) {
                            CommonUtil.logMessage("HISTORY", "Received USER DELETE push.  Deleting appropriate user info");
                            try {
                                RestaurantUserDeletePush actionData = new Gson().fromJson(payload.getString(ParametersEnum.ACTION_DATA
                                        .getValue()), RestaurantUserDeletePush.class);
                                // If ActionData is absent Gson returns null and the getter call
                                // throws, which the catch below logs.
                                deleteUserHistory(context, actionData);
                            } catch (Exception e) {
                                CommonUtil.logError(getClass().getSimpleName(), "An exception occurred while trying to delete the appropriate"
                                        + " user info from the restaurant history tables. ", e);
                            }
                        } else if (ActionTypeEnum.MERCHANT_SITE_HISTORY_UPDATE.equals(actionType)) {
                            // Set our prefs file to know the screen needs to refresh when retrieved
                            // in the future.
                            SharedPreferences prefs = getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(RestaurantPayments.validPrefKey, false);
                            editor.commit();

                            // Now enqueue a refresh of the screen if possible
                            RestaurantPayments.reloadHistory();
                        }
                    }
                }
            } else {
                // Messages without the parameter are handled by the Melrerel service
                super.onMessage(context, intent);
            }
        }
    }

    /**
     * Handles the logic whenever an action message for a payment request is performed
     *
     * @param actionData Content associated to the message
     * @param alertValue The text for the alert
     * @param count      The badge count
     */
    private void handlePaymentRequest(ActionData actionData, String alertValue, int count) {

        // Get all of the payment entries from the payment history list
        List<HistoryItem> paymentList = QrdLib.getHistory(this, "ZT:PAY:");

        // Only history entries with the payment prefix are scanned; several matching entries each
        // raise their own notification.
        if (paymentList != null && paymentList.size() != 0) {
            // Cycle through the contents and get a paymentResult to update the db with the status
            for (HistoryItem item : paymentList) {
                ParsedPaymentResult paymentResult = new ParsedPaymentResult(item.contents);
                // Only update payments whose status is not final and whose id matches the push
                if (paymentResult != null && paymentResult.getStatus() != null && !paymentResult.getStatus().isTerminal()
                        && paymentResult.getPaymentId() == actionData.getPaymentId()) {
                    // Update an existing entry in the payment history list
                    String oldContents = paymentResult.getContents();
                    paymentResult.setStatus(PaymentStatusEnum.fromCode(actionData.getStatusId()));
                    // Any status other than 1 carries an error description
                    if (actionData.getStatusId() != 1) {
                        paymentResult.setErrorDescription(actionData.getErrorDescription());
                    }
                    // The stored entry is located by its old contents, so oldContents must be read
                    // before the status is changed.
                    QrdLib.updateHistoryContent(this, oldContents, paymentResult.getContents());

                    Intent notificationIntent = buildPaymentIntent(paymentResult);
                    showNotification(alertValue, count, notificationIntent);
                }
            }
        }

    }

    private void deleteUserHistory(Context ctx, RestaurantUserDeletePush pushData) {
        ZapperDataStore historyDatabase = new ZapperDataStore(ctx);

        // An enabled service removes only one merchant site's history; a disabled one wipes all
        // history and turns the feature off.
        if (pushData.getServiceEnabled()) {
            CommonUtil.logMessage("Push", "Removing history entries for merchant site [" +
                    pushData.getMerchantSiteId() + "]");
            // Service is still enabled, only delete the history of this merchant site
            historyDatabase.deleteRestaurantHistory(pushData.getMerchantSiteId());
        } else {
            CommonUtil.logMessage("Push", "Removing history entries ALL merchants");
            // Service is disabled, remove all history
            historyDatabase.deleteAllRestaurantHistory();

            SharedPreferences prefs = ctx.getSharedPreferences(QrdLib.prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Mark the feature as inactive in the prefs file
            editor.putBoolean(QrdLib.waiterActiveKey, false);
            editor.commit();

            // Clear the cached history before closing the screen
            if (RestaurantPayments.instance != null) {
                // The static cache is cleared before finish so a restarted screen cannot show
                // deleted orders.
                RestaurantPayments.restaurantHistory = null;
                RestaurantPayments.instance.finish();
            } else if (Options.instance != null) {
                // Refresh the main Options screen
                Options.instance.refresh();
            }
        }
    }

    /**
     * Creates an intent for the payment info screen from the paymentResult provided
     *
     * @param result The result of the payment request from the push
     * @return The intent with the data from the paymentResult
     */
    private Intent buildPaymentIntent(ParsedPaymentResult result) {
        Intent intent = QrdLib.createIntent(this, PaymentInfo.class);

        intent.putExtra(PaymentInfo.amountKey, result.getAmount());
        intent.putExtra(PaymentInfo.cardKey, result.getCard());
        intent.putExtra(PaymentInfo.idKey, result.getPaymentId());
        intent.putExtra(PaymentInfo.merchantKey, result.getMerchant());
        // Status is never null here because handlePaymentRequest only builds intents for results
        // with a status.
        intent.putExtra(PaymentInfo.statusKey, result.getStatus().getCode());
        intent.putExtra(PaymentInfo.reasonKey, result.getReason());
        intent.putExtra(PaymentInfo.customKey, result.getCustom());

        return intent;
    }

    /**
     * Puts the message in a notification
     *
     * @param message Notification text
     * @param count   The number of notifications (displayed as the badge count)
     * @param intent  An intent, if necessary
     */
    private void showNotification(String message, int count, Intent intent) {
        // Get the notification manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (intent == null) {
            // An empty intent gives the notification a tap target that opens nothing.
            intent = new Intent();
        }

        // The id cycles through 0 to 999, so two notifications posted a multiple of a second apart
        // can share an id and replace each other, along with the PendingIntent request code.
        int uniqueId = (int) (System.currentTimeMillis() % 1000);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), uniqueId, intent, 0);

        CharSequence tickerText = getString(StringIds2.notificationTitle);
        Notification notification = new Notification(DrawableIds.notificationIcon, tickerText, System
                .currentTimeMillis());
        notification.setLatestEventInfo(getApplicationContext(), tickerText, message, contentIntent);
        notification.defaults = Notification.DEFAULT_ALL;
        notification.number = count;
        // Assigning flags replaces any earlier flags; only auto-cancel is set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(uniqueId, notification);
    }
}
