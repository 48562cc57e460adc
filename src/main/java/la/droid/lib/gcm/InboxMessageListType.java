package la.droid.lib.gcm;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import la.droid.lib.zapper.model.InboxMessage;

/**
 * The type Gson reads the server's message list as.
 */
class InboxMessageListType extends TypeToken<List<InboxMessage>> {

	final GcmUtil owner;

	InboxMessageListType(GcmUtil owner) {
		this.owner = owner;
	}
}
