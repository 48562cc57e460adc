/*
 * Wraps a Calendar as a DataItem under the JSON key "cal".
 */
package la.droid.lib.bigdata.remote.objects;

import com.google.gson.annotations.SerializedName;
import com.zenlaro.bigdata.constant.CodeEnum;
import com.zenlaro.bigdata.constant.TypeEnum;
import com.zenlaro.bigdata.io.object.DataItem;

public class CalendarHolder extends DataItem {

    @SerializedName("cal") private Calendar calendar;

    /**
     * Each call stores the event and stamps the item with the calendar type and the QR code value.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        setType(TypeEnum.CALENDAR.getLabel());
        setCode(CodeEnum.QR_CODE.getValue());
    }
}
