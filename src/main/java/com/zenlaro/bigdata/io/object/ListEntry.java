/*
 * Plain holder for a ranked entry with a title and a summary; it is neither Serializable nor
 * annotated for Gson.
 */
package com.zenlaro.bigdata.io.object;

public class ListEntry {
	private int rank;
	private String title;
	private String summary;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

}
