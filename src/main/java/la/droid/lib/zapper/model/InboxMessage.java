/*
 * Serializable inbox message whose fields Gson fills from the matching JSON keys and whose getters
 * expose them read-only.
 */
package la.droid.lib.zapper.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxMessage implements Serializable{

	@SerializedName("id")
	int id;

	@SerializedName("time")
	int time;

	@SerializedName("content")
	String content;

	/**
	 * Stays -2 when the JSON has no "author" key.
	 */
	@SerializedName("author")
	int author = -2;

	@SerializedName("destination_key")
	String destinationKey;

	public int getId() {
		return id;
	}

	public int getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public int getAuthor() {
		return author;
	}

	public String getDestinationKey() {
		return destinationKey;
	}

}
