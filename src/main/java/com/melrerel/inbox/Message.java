/*
 * Maps one inbox message to a row of the ORMLite "message" table. FromJson builds an instance from
 * a server JSON object and parses three timestamps with a fixed pattern. The column name constants
 * are shared between the field annotations and any code that queries the table; the accessors
 * simply read and write fields.
 */
package com.melrerel.inbox;

import com.melrerel.utils.Utils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "message")
public class Message {

	public static final String APP_ID_COLUME = "app_id";
	/**
	 * The badge column is stored under the name "bandge", so queries must use this constant rather
	 * than the spelling "badge".
	 */
	public static final String BADGE_COLUME = "bandge";
	public static final String DELETED_COLUME = "deleted";
	public static final String DESCRIPTION_COLUME = "description";
	public static final String EXPIRATION_DATE_COLUME = "expiration";
	public static final String GROUP_ID_COLUME = "group_id";
	public static final String ID_COLUME = "_id";
	public static final String LINK_COLUME = "link";
	public static final String MESSAGETYPE_COLUME = "message_type";
	public static final String POST_DATE_COLUME = "post_date";
	public static final String READ_COLUME = "read";
	public static final String SOUND_COLUME = "sound";
	public static final String TITLE_COLUME = "title";
	public static final String UPDATE_DATE_COLUME = "update_date";

	/**
	 * id = true makes the server's MessageID the primary key, so inserting a second row with the
	 * same id fails.
	 */
	@DatabaseField(columnName = ID_COLUME, id = true)
	private long id; // MessageID

	@DatabaseField(columnName = GROUP_ID_COLUME)
	private long groupId; // MessageGroupID

	@DatabaseField(columnName = APP_ID_COLUME)
	private long appId; // AppID

	/**
	 * read is never set by FromJson, so every parsed message starts unread.
	 */
	@DatabaseField(columnName = READ_COLUME)
	private boolean read = false;

	@DatabaseField(columnName = DELETED_COLUME)
	private boolean deleted = false;

	@DatabaseField(columnName = SOUND_COLUME)
	private String sound;

	@DatabaseField(columnName = BADGE_COLUME)
	private int bandge;

	@DatabaseField(columnName = LINK_COLUME)
	private String link; // MessageLink

	@DatabaseField(columnName = POST_DATE_COLUME)
	private Date postDate; // MessagePostDate

	@DatabaseField(columnName = UPDATE_DATE_COLUME)
	private Date updateDate; // MessageUpdateDate

	@DatabaseField(columnName = EXPIRATION_DATE_COLUME)
	private Date expirationDate; // Expiration

	@DatabaseField(columnName = TITLE_COLUME)
	private String title; // MessageHeader

	@DatabaseField(columnName = DESCRIPTION_COLUME)
	private String description; // MessageDescription

	@DatabaseField(columnName = MESSAGETYPE_COLUME)
	private String messageType;

	/**
	 * Package-private no-argument constructor that ORMLite needs to instantiate rows; FromJson
	 * also uses it.
	 */
	Message() {
		// for OrmLite
	}

	public static Message FromJson(JSONObject obj) {
		// The pattern has no zone, so times are read in the device's default time zone; text
		// missing the seconds field throws ParseException.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Message m = null;
		try {
			// MessageID, MessageGroupID, AppID, type, MessageLink, MessageHeader,
			// MessageDescription and both required dates must all be present. A missing one throws
			// JSONException before m is created, so no half-filled message is returned.
			long _id = obj.getLong("MessageID");

			long _groupId = obj.getLong("MessageGroupID");

			long _appId = obj.getLong("AppID");

			String _messageType = obj.getString("type");

			String _link = obj.getString("MessageLink");

			String _title = obj.getString("MessageHeader");

			String _description = obj.getString("MessageDescription");

			Date _postDate = sdf.parse(obj.getString("MessagePostDate"));

			Date _updateDate = sdf.parse(obj.getString("MessageUpdateDate"));

			// A missing Expiration becomes epoch zero rather than null, so a stored message has a
			// non-null expiration date whenever this path succeeds.
			Date _expirationDate = null;
			if (obj.has("Expiration")) {
				_expirationDate = sdf.parse(obj.getString("Expiration"));
			}
			else
			{
				_expirationDate=new Date(0);
			}

			boolean _deleted = false;
			// Deleted is optional and defaults to false when absent.
			if (obj.has("Deleted")) {
				_deleted = obj.getBoolean("Deleted");
			}
			m = new Message();
			m.setId(_id);
			m.setGroupId(_groupId);
			m.setAppId(_appId);
			m.setMessageType(_messageType);
			m.setLink(_link);
			m.setTitle(_title);
			m.setDescription(_description);
			m.setPostDate(_postDate);
			m.setUpdateDate(_updateDate);
			m.setDeleted(_deleted);
			if (_expirationDate != null) {
				m.setExpirationDate(_expirationDate);
			}
		} catch (JSONException e) {
			Utils.Debug("Message FromJson error: JSONException");
			Utils.DebugException(e);
		} catch (ParseException e) {
			Utils.Debug("Message FromJson error: error parsing Date values");
			Utils.DebugException(e);
		}

		// Null on any JSON or date failure; callers must check before storing the result.
		return m;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public int getBandge() {
		return bandge;
	}

	public void setBandge(int bandge) {
		this.bandge = bandge;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Date getPostDate() {
		return postDate;
	}

	public void setPostDate(Date postDate) {
		this.postDate = postDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

}
