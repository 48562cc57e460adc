/*
 * Stand-in for android.support.wearable.view.WearableListView (Wearable UI support library), which is not served.
 * A plain vertical list: it shows the views that its Adapter makes and binds for each item, and reports a tap on an
 * item, or above the first item, to its ClickListener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.IdentityHashMap;
import java.util.Map;

public class WearableListView extends ListView {

    private ClickListener clickListener;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewHolder holder = ((ItemAdapter) getAdapter()).holders.get(view);
                if (clickListener != null && holder != null) {
                    clickListener.onClick(holder);
                }
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ItemAdapter(adapter));
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null && getChildCount() > 0
                && getFirstVisiblePosition() == 0 && event.getY() < getChildAt(0).getTop()) {
            clickListener.onTopEmptyRegionClick();
        }
        return super.onTouchEvent(event);
    }

    /** Makes the item views (with their holders) and binds the items to them. */
    public abstract static class Adapter {

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    /** One item view. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface ClickListener {

        void onClick(ViewHolder viewHolder);

        void onTopEmptyRegionClick();
    }

    /** Shows an Adapter through the ListView, keeping each item view's holder to reuse and to report clicks with. */
    private static final class ItemAdapter extends BaseAdapter {
        final Adapter adapter;
        final Map<View, ViewHolder> holders = new IdentityHashMap<View, ViewHolder>();

        ItemAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = convertView == null ? null : holders.get(convertView);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(parent, 0);
                holders.put(holder.itemView, holder);
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }
}
