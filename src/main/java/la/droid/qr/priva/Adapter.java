package la.droid.qr.priva;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The watch list's rows: one text row for each visible code that ListenerService received. Each
 * row's view is tagged with its position, which QrCodesList reads when a row is tapped.
 */
class Adapter extends WearableListView.Adapter {

    private final LayoutInflater inflater;

    Adapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(
                inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(QrCodesList.QR_LIST_VISIBLE.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return QrCodesList.QR_LIST_VISIBLE.size();
    }
}
