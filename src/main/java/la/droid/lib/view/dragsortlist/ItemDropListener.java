package la.droid.lib.view.dragsortlist;

/**
 * Told where a dragged row of a DragSortListView was dropped.
 */
public interface ItemDropListener {

	/**
	 * @param start the adapter position the row was picked up from
	 * @param end the adapter position it was dropped on (the same as start when it did not move)
	 */
	void onItemDropped(int start, int end);
}
