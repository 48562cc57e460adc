/*
 * Stores the two lists it is given as they are, without copying them; only the primary list has a
 * getter.
 */
package com.zenlaro.bigdata.io.object;

import java.util.List;

public class ListPair {
	private List<ListEntry> primaryItems;
	private List<ListEntry> secondaryItems;

	public ListPair(List<ListEntry> primaryItems, List<ListEntry> secondaryItems) {
		this.primaryItems = primaryItems;
		this.secondaryItems = secondaryItems;
	}

	public List<ListEntry> getPrimaryItems() {
		return primaryItems;
	}

}
