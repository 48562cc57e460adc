package la.droid.lib.view.dragsortlist;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Reads the touches on a DragSortListView: a row is picked up by its drag handle, follows the
 * finger, tinted with the float colour, and is dropped on the row under the finger when it is let
 * go. Rows are only dragged by the handle view, so a tap elsewhere on a row still clicks it.
 */
public class DragSortController implements View.OnTouchListener {

	/** Drag init mode 0 starts the drag as soon as the handle is touched, any other once the finger moves. */
	private static final int ON_DOWN = 0;

	private final DragSortListView listView;
	private final int touchSlop;

	private int dragHandleId = 0;
	private int clickRemoveId = 0;
	private boolean removeEnabled = false;
	private boolean sortEnabled = true;
	private int dragInitMode = ON_DOWN;
	private int removeMode = 1;
	private int floatColor = 0;

	private int startPosition = AdapterView.INVALID_POSITION;
	private int downY;
	private boolean dragging = false;
	private View floatRow;
	private Drawable savedBackground;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
		touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/** The id of the view inside each row that picks the row up. */
	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	/** The id of the view inside each row that removes it in CLICK_REMOVE mode; never a drag handle. */
	public void setClickRemoveId(int id) {
		clickRemoveId = id;
	}

	/**
	 * Whether rows may be removed. The list takes no remove listener, so removing stays off on the
	 * screens that use it; the setting and its mode are kept with the other drag settings.
	 */
	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	/** 0 removes by tapping the remove view, 1 by flinging the row sideways. */
	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	/** Whether a dragged row is dropped on a new place (reported to the list's drop listener). */
	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	/** The tint of a row while it is dragged. */
	public void setBackgroundColor(int color) {
		floatColor = color;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!listView.isDragEnabled() || !sortEnabled) {
			return false;
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			int position = listView.pointToPosition(x, y);
			if (position != AdapterView.INVALID_POSITION && isOnHandle(position, x, y)) {
				startPosition = position;
				downY = y;
				if (dragInitMode == ON_DOWN) {
					startDrag();
				}
			}
			return dragging;
		case MotionEvent.ACTION_MOVE:
			if (startPosition != AdapterView.INVALID_POSITION) {
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					startDrag();
				}
				if (dragging) {
					floatRow.setTranslationY(y - downY);
					return true;
				}
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				int start = startPosition;
				int end = positionAt(y);
				reset();
				listView.drop(start, end);
				return true;
			}
			reset();
			return false;
		case MotionEvent.ACTION_CANCEL:
			boolean wasDragging = dragging;
			reset();
			return wasDragging;
		default:
			return dragging;
		}
	}

	private View rowAt(int position) {
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	/**
	 * True when (x, y), in list coordinates, falls on the drag handle of the row at position.
	 */
	private boolean isOnHandle(int position, int x, int y) {
		View row = rowAt(position);
		if (row == null || dragHandleId == 0) {
			return false;
		}
		View handle = row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (clickRemoveId != 0 && handle.getId() == clickRemoveId) {
			return false;
		}
		int left = 0, top = 0;
		for (View view = handle; view != row && view != null; view = (View) view.getParent()) {
			left += view.getLeft();
			top += view.getTop();
			if (!(view.getParent() instanceof View)) {
				return false;
			}
		}
		left += row.getLeft();
		top += row.getTop();
		return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
	}

	/**
	 * The position of the row under y; above the first row it is the first visible one, below the
	 * last the last visible one.
	 */
	private int positionAt(int y) {
		int first = listView.getFirstVisiblePosition();
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (y < listView.getChildAt(i).getBottom()) {
				return first + i;
			}
		}
		return listView.getLastVisiblePosition();
	}

	private void startDrag() {
		floatRow = rowAt(startPosition);
		if (floatRow == null) {
			return;
		}
		dragging = true;
		savedBackground = floatRow.getBackground();
		floatRow.setBackgroundColor(floatColor);
		listView.requestDisallowInterceptTouchEvent(true);
	}

	private void reset() {
		if (floatRow != null) {
			floatRow.setTranslationY(0);
			floatRow.setBackgroundDrawable(savedBackground);
		}
		floatRow = null;
		savedBackground = null;
		dragging = false;
		startPosition = AdapterView.INVALID_POSITION;
	}
}
