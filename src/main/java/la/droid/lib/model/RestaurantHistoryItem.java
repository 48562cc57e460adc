/*
 * Wraps one restaurant order for display and sorting: it derives the order's date, total, status
 * icon and colour, and reference from the raw order fields. Order dates are parsed through one
 * static UTC formatter, and every item's comparison reads the static sortField and sortReversed,
 * so all instances in a list share that state. Callers set both statics before sorting a list of
 * these items.
 */
package la.droid.lib.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.droid.lib.DrawableIds;
import app.droid.lib.StringIds2;
import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.QuestionEnum;
import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.constant.RestaurantPaymentStatusEnum;
import la.droid.lib.zapper.remote.ZapperRemoteClient;
import la.droid.lib.zapper.remote.objects.Currencies;
import la.droid.lib.zapper.remote.objects.Currency;
import la.droid.lib.zapper.remote.objects.DynamicFields;
import la.droid.lib.zapper.remote.objects.QuestionAnswerStatic;
import la.droid.lib.zapper.remote.objects.RestaurantOrderHistoryItem;

/**
 * Wraps an order of the restaurant payment history
 */
public class RestaurantHistoryItem implements Serializable, Comparable {

    /**
     * Read in compareWith; set it before sorting, since every instance shares it.
     */
    public static Boolean sortReversed = false;
    /**
     * Selects the secondary sort key: 0 date, 1 name, 2 amount. Any other value, including this
     * initial -1, sorts newest first.
     */
    public static int sortField = -1;
    /**
     * Parses order dates such as "2014-03-01T18:30:00"; it is shared by all instances and set to
     * UTC by each constructor.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss");
    private RestaurantOrderHistoryItem order;

    public RestaurantHistoryItem(RestaurantOrderHistoryItem order) {
        setOrder(order);
        configureDateFormat();
    }

    public RestaurantOrderHistoryItem getOrder() {
        return order;
    }

    public void setOrder(RestaurantOrderHistoryItem order) {
        this.order = order;
    }

    public String getName() {
        return order.getName();
    }

    /**
     * @return Relative date and time for orders of the last week, otherwise the date and time in the default locale
     */
    public String formatRelativeDate(Context context) {
        long time = getOrderDate().getTime();
        String text;

        // Orders under seven days old get a relative text resolved to the second; older ones get a
        // medium date with a short time.
        if (System.currentTimeMillis() - time < DateUtils.WEEK_IN_MILLIS) {
            text = DateUtils.getRelativeDateTimeString(context, time, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
        } else {
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.SHORT);
            format.setTimeZone(TimeZone.getDefault());
            text = format.format(getOrderDate());
        }

        return text;
    }

    /**
     * @return String representation of the date only, in the default locale format
     */
    public String formatDate() {
        DateFormat format = DateFormat.getDateInstance();
        format.setTimeZone(TimeZone.getDefault());
        return format.format(getOrderDate());
    }

    /**
     * @return String representation of the time only, in the default locale format
     */
    public String formatTime() {
        DateFormat format = DateFormat.getTimeInstance();
        format.setTimeZone(TimeZone.getDefault());
        return format.format(getOrderDate());
    }


    /**
     * Attempts to create a Date object based on the order historical date
     *
     * @return A date object with the order historical date or "right now" as a failover date
     */
    public Date getOrderDate() {
        Date orderDate = null;
        try {
            // A date that cannot be parsed falls back to the current time, so a bad value formats
            // as now and sorts as newest.
            orderDate = dateFormat.parse(order.getOrderDate());
        } catch (ParseException e) {
            CommonUtil.logError(getClass().getSimpleName(), "Error trying to convert Order Date", e);
            orderDate = new Date();
        }

        return orderDate;
    }

    public int getStatusCode() {
        // Returns the icon resource of the order's status, not the status code itself.
        return RestaurantPaymentStatusEnum.fromCode(order.getStatusId()).getIconRes();
    }

    public String getFormattedTotal(Context ctx) {
        // Symbol and amount are joined with no space, so a symbol "$" and an amount of 12.5 give
        // "$12.50".
        return getCurrencySymbol(ctx) + formatAmount();
    }

    public String getMerchantName() {
        return order.getMerchantName();
    }

    public int getStatusColor(Context ctx) {
        // Statuses that none of the branches below match keep this fallback colour.
        int color = DrawableIds.statusOther;

        if (order.getStatusId() == RestaurantPaymentStatusEnum.SUCCESS.getCode()) {
            color = DrawableIds.statusSuccess;
        } else if (order.getStatusId() == RestaurantPaymentStatusEnum.ANY.getCode() ||
                order.getStatusId() == RestaurantPaymentStatusEnum.PENDING.getCode() ||
                order.getStatusId() == RestaurantPaymentStatusEnum.PROCESSING.getCode() ||
                order.getStatusId() == RestaurantPaymentStatusEnum.TDSECURE.getCode()) {
            color = DrawableIds.statusPending;
        } else if (order.getStatusId() == RestaurantPaymentStatusEnum.EXPIRED.getCode()) {
            color = DrawableIds.statusExpired;
        }

        return color;
    }

    public String getReference(Context ctx) {
        String reference = order.getDynamicFields();

        if (reference != null) {
            // The dynamic fields are stored as JSON. Only the first answer that is both in the
            // OTHERS group and the REFERENCE question supplies the reference text.
            DynamicFields dynamicFields = new Gson().fromJson(reference, DynamicFields.class);

            if (dynamicFields != null && dynamicFields.getAnswers() != null) {
                for (QuestionAnswerStatic ans : dynamicFields.getAnswers()) {
                    if (ans.getQuestionGroupId() == QuestionGroupEnum.OTHERS.getCode() &&
                            ans.getQuestionId() == QuestionEnum.REFERENCE.getCode()) {
                        return ans.getQuestionText();
                    }
                }
            }
        }

        // Reached when there are no dynamic fields, no answers, or no matching answer.
        return ctx.getString(StringIds2.noReference);
    }

    private String getCurrencySymbol(Context ctx) {
        ZapperRemoteClient client = new ZapperRemoteClient(ctx);
        // A ZapperRemoteClient is created on every call, so formatting a list runs one currency lookup
        // per item.
        Currencies currencies = client.getCurrencies(order.getCurrencyId());

        // Falls through to "?" when the lookup returns nothing or no currency carries the order's
        // id.
        if (currencies != null && currencies.getCurrencies() != null) {
            for (Currency cur : currencies.getCurrencies()) {
                if (cur.getId() == order.getCurrencyId()) {
                    // Use the currency code when the symbol is '?'
                    return "?".equals(cur.getSymbol()) ? cur.getCode() : cur.getSymbol();
                }
            }
        }

        return "?";
    }

    private String formatAmount() {
        // Always prints two decimals but may drop the leading zero, so 0.75 becomes ".75" and 5
        // becomes "5.00".
        return new DecimalFormat("#.00").format(order.getAmount());
    }

    /**
     * Makes the date format parse order dates as UTC
     */
    private void configureDateFormat() {
        // Changes the shared static formatter, so it affects every instance, not just this one.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public int compareTo(Object another) {
        // Casting means comparing against any other type throws ClassCastException.
        return compareWith((RestaurantHistoryItem) another);
    }

    public int compareWith(RestaurantHistoryItem another) {

        // Merchant name is always the primary key, so items stay grouped by merchant whatever the
        // sortField value. The chosen field only breaks ties within a merchant.
        int result = this.getMerchantName().compareTo(another
                .getMerchantName());

        if (result == 0) {
            switch (sortField) {
                case 0: // Date Sorting
                    // With sortReversed set, the operands are swapped so that the newest orders
                    // come first.
                    if (sortReversed)
                        result = another.getOrderDate().compareTo(getOrderDate());
                    else
                        result = getOrderDate().compareTo(another.getOrderDate());
                    break;
                case 1: // Name Sorting
                    if (sortReversed)
                        result = another.getOrder().getName().compareTo(getOrder().getName());
                    else
                        result = getOrder().getName().compareTo(another.getOrder().getName());
                    break;
                case 2: // Price Sorting
                    // Compares the amount objects by their natural order. For example, 5.00 sorts
                    // before 12.50 unless the order is reversed.
                    if (sortReversed)
                        result = another.getOrder().getAmount().compareTo(getOrder().getAmount());
                    else
                        result = getOrder().getAmount().compareTo(another.getOrder().getAmount());
                    break;
                default:
                    // Ignores sortReversed and always puts the newest orders first.
                    result = another.getOrderDate().compareTo(getOrderDate());
                    break;

            }
        }
        return result;
    }
}
