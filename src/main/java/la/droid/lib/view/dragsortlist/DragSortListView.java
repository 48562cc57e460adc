package la.droid.lib.view.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to another place. The touches are read by its
 * DragSortController, which is also set as the list's touch listener; a drop is handed to the
 * ItemDropListener, which reorders the adapter's data.
 */
public class DragSortListView extends ListView {

	private DragSortController controller;
	private ItemDropListener dropListener;
	private boolean dragEnabled = true;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDragController(DragSortController controller) {
		this.controller = controller;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public void setDropListener(ItemDropListener listener) {
		dropListener = listener;
	}

	/**
	 * Called by the controller when a dragged row is let go.
	 */
	void drop(int start, int end) {
		if (dropListener != null) {
			dropListener.onItemDropped(start, end);
		}
	}
}
