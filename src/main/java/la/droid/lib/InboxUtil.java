package la.droid.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.droid.lib.comun.Logger;
import la.droid.lib.gcm.GcmUtil;
import la.droid.lib.zapper.model.InboxMessage;

/**
 * The local store of the inbox: the messages, newest first, kept as JSON in a private
 * preferences file, and the sending of new ones through GcmUtil.
 */
public class InboxUtil {

	private static final String STORE = "la.droid.qr.inbox";
	private static final String MESSAGES_KEY = "messages";

	private static List<InboxMessage2> load(Context context) {
		String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(MESSAGES_KEY, null);
		List<InboxMessage2> messages = null;
		if (json != null) {
			try {
				messages = new Gson().fromJson(json, new TypeToken<List<InboxMessage2>>() { }.getType());
			} catch (Exception e) {
				Logger.log("InboxUtil", "load", e);
			}
		}
		return messages == null ? new ArrayList<InboxMessage2>() : messages;
	}

	private static void save(Context context, List<InboxMessage2> messages) {
		SharedPreferences.Editor editor = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit();
		editor.putString(MESSAGES_KEY, new Gson().toJson(messages)).commit();
	}

	/**
	 * The messages exchanged with one user, or all of them for -2; newest first.
	 */
	public static synchronized List<InboxMessage2> getMessages(Context context, int author) {
		List<InboxMessage2> result = new ArrayList<InboxMessage2>();
		for (InboxMessage2 m : load(context)) {
			if (author == -2 || m.author == author) {
				result.add(m);
			}
		}
		return result;
	}

	/**
	 * The users who wrote to this device, most recent first, each once.
	 */
	public static synchronized List<Integer> getAuthors(Context context) {
		List<Integer> authors = new ArrayList<Integer>();
		for (InboxMessage2 m : load(context)) {
			if (m.type == InboxMessage2.TYPE_RECEIVED && !authors.contains(m.author)) {
				authors.add(m.author);
			}
		}
		return authors;
	}

	/**
	 * The highest server id among the received messages, 0 when there are none.
	 */
	public static synchronized int getLastMessageId(Context context) {
		int last = 0;
		for (InboxMessage2 m : load(context)) {
			if (m.type == InboxMessage2.TYPE_RECEIVED && m.id > last) {
				last = m.id;
			}
		}
		return last;
	}

	/**
	 * Adds the messages fetched from the server that are not stored yet; returns how many were new.
	 */
	static synchronized int addReceived(Context context, List<InboxMessage> received) {
		List<InboxMessage2> messages = load(context);
		int added = 0;
		for (InboxMessage item : received) {
			boolean known = false;
			for (InboxMessage2 m : messages) {
				known |= m.type == InboxMessage2.TYPE_RECEIVED && m.id == item.getId();
			}
			if (!known) {
				messages.add(0, new InboxMessage2(item.getId(), InboxMessage2.TYPE_RECEIVED, item.getAuthor(),
						item.getContent(), -1, item.getTime()));
				added++;
			}
		}
		if (added > 0) {
			sortNewestFirst(messages);
			save(context, messages);
		}
		return added;
	}

	private static void sortNewestFirst(List<InboxMessage2> messages) {
		Collections.sort(messages, new InboxTimeComparator());
	}

	private static synchronized void store(Context context, InboxMessage2 message) {
		List<InboxMessage2> messages = load(context);
		messages.add(0, message);
		save(context, messages);
	}

	private static synchronized void setId(Context context, InboxMessage2 message, int id) {
		List<InboxMessage2> messages = load(context);
		for (InboxMessage2 m : messages) {
			if (m.type == InboxMessage2.TYPE_SENT && m.id == 0 && m.time == message.time
					&& m.destination == message.destination && m.body.equals(message.body)) {
				m.id = id;
				break;
			}
		}
		save(context, messages);
	}

	/**
	 * Stores the (encoded) message as sent and sends it to the server in the background; the id
	 * the server answers is kept with it.
	 */
	public static void sendMessage(Context context, String text, int rating, int destination) {
		final Context appContext = context.getApplicationContext();
		final InboxMessage2 message = new InboxMessage2(0, InboxMessage2.TYPE_SENT, destination, text, rating,
				(int) (System.currentTimeMillis() / 1000));
		store(appContext, message);
		Inbox.sendUpdateBroadcast(appContext);
		new Thread(new InboxSendRunnable(appContext, message)).start();
	}

	static void send(Context context, InboxMessage2 message) {
		GcmUtil gcm = new GcmUtil(context);
		if (gcm.registerOnServer()) {
			int id = gcm.sendMessage(message);
			if (id > 0) {
				setId(context, message, id);
			}
		}
	}
}
