/*
 * Works like QrCodesList, but requests the business-card path and shows its own empty-list
 * message.
 */
package la.droid.qr.priva;

public class QrBizCardList extends QrCodesList {

    private static final String SYNC_BIZCARD_PATH = "/sync/biz_card";

    @Override
    protected int getEmptyMessage() {
        return R.string.biz_empty;
    }

    @Override
    protected String getPath() {
        return SYNC_BIZCARD_PATH;
    }
}
