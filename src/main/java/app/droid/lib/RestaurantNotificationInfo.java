/*
 * Shows one restaurant payment passed in as a serialized extra. It fills the order title, total,
 * date, time, reference, details and a status line colored by payment status. Opening the screen
 * cancels the payment notification, and the close button finishes it.
 */
package app.droid.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.model.RestaurantHistoryItem;
import la.droid.lib.zapper.constant.RestaurantPaymentStatusEnum;

public class RestaurantNotificationInfo extends SherlockActivity implements View.OnClickListener {
    /**
     * Key of the extra that must carry the RestaurantHistoryItem. It is built from the app package
     * when the class loads.
     */
    public static String restaurantPaymentExtra = QrdLib.getAppPackage() + ".restaurant_payment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("RestaurantNotificationInfo");
        CommonUtil.lockPortraitIfSmall(this);
        Scan2PayUpdater.cancelNotification(this);
        setContentView(LayoutRes.restaurantNotificationInfo);

        // The shared label text is reused without its colons; for example, "Info:" shows as
        // "Info".
        String label = getString(StringRes.infoLabelText).replace(":", "");
        ((TextView) findViewById(IdRes.infoLabel)).setText(label);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry this extra, because the lines below read from the item
        // directly.
        RestaurantHistoryItem item = (RestaurantHistoryItem) extras.getSerializable(restaurantPaymentExtra);
        ((TextView) findViewById(IdRes.orderTitle)).setText(item.getOrder().getTitle());
        ((TextView) findViewById(IdRes.totalText)).setText(item.getFormattedTotal(this));
        ((TextView) findViewById(IdRes.dateText)).setText(item.formatDate());
        ((TextView) findViewById(IdRes.timeText)).setText(item.formatTime());
        ((TextView) findViewById(IdRes.referenceText)).setText(item.getReference(this));
        ((TextView) findViewById(IdRes.detailText)).setText(item.getOrder().getDetails());

        // The order's status code picks an enum value that supplies both the message text and the
        // background color resource for the status line.
        RestaurantPaymentStatusEnum s = RestaurantPaymentStatusEnum.fromCode(item.getOrder().getStatus());
        TextView status = (TextView) findViewById(IdRes.statusText);
        status.setText(getString(s.getMessageRes()));
        status.setBackgroundColor(getResources().getColor(s.getIconRes()));

        findViewById(IdRes.closeButton).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Language is reapplied on every resume, so a change made elsewhere shows on return.
        QrdLib.applyLanguage(this, false);
    }
}
