package la.droid.lib;

/**
 * One message of the in-app inbox, received (type 2) or sent (type 1). The text is kept encoded
 * with Codec, as the server carries it; body and message hold the same text.
 */
public class InboxMessage2 {

	public static final int TYPE_SENT = 1;
	public static final int TYPE_RECEIVED = 2;

	/** Server id; 0 until the server has given one. */
	public int id;
	public int type;
	/** The other user: who wrote a received message, or whom a sent one goes to (-2: the app's team). */
	public int author;
	public int destination;
	/** 0..4 for one to five stars, -1 when not rated. */
	public int rating = -1;
	/** Seconds since the epoch. */
	public int time;
	public String body;
	public String message;

	public InboxMessage2() {
	}

	InboxMessage2(int id, int type, int user, String text, int rating, int time) {
		this.id = id;
		this.type = type;
		this.author = user;
		this.destination = user;
		this.body = text;
		this.message = text;
		this.rating = rating;
		this.time = time;
	}
}
