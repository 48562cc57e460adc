/*
 * Builds a list of question tags from a SAX stream of the full question catalogue. startElement
 * opens a new Tag on each tag element, numbered in document order, and opens a new Option for each
 * pickeroption or range element inside an open tag. endElement first lets the base parser handle
 * the element, then closes the open Tag or Option, or stores the element's content in whichever
 * one is open; the Option takes precedence over the Tag. Type and group names are mapped to the
 * int constants below, and finished tags collect in tags in the order they close.
 */
package la.droid.qr.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AllQuestionsXmlParser extends XmlParser {

	private static final String GROUP = "group";
	private static final String TAG = "tag";
	private static final String TEXT = "text";
	private static final String ID = "id";
	private static final String TYPE = "type";
	private static final String PICKER_OPT = "pickeroption";
	private static final String RANGE = "range";
	private static final String TYPE_TEXT = "text";
	private static final String TYPE_PICKER = "picker";
	private static final String TYPE_PHONE = "phone";
	private static final String TYPE_EMAIL = "email";
	private static final String TYPE_CHECKBOX = "checkbox";
	private static final String TYPE_NUMER = "number";
	private static final String TYPE_YEAR = "year";

	private static final String DONT_STORE = "dontstore";

	/**
	 * Finished tags in the order their closing elements were seen; the list is only ever appended
	 * to, so one parser instance reused across documents keeps every tag.
	 */
	public List<Tag> tags = new ArrayList<Tag>();

	private Tag currentTag = null;
	/**
	 * Source of each Tag's num: 0 for the first tag element, 1 for the second, and so on.
	 */
	private int tagNum = 0;
	private Option currentOption = null;

	public static final int TYPE_PICKER_ID = 1;
	public static final int TYPE_TEXT_ID = 2;
	public static final int TYPE_PHONE_ID = 3;
	public static final int TYPE_EMAIL_ID = 4;
	public static final int TYPE_NUMER_ID = 5;
	public static final int TYPE_YEAR_ID = 6;
	public static final int TYPE_CHECKBOX_ID = 7;

	public static final String GROUP_PERSONAL = "personal";
	public static final String GROUP_SADRESS = "shippingaddress";
	public static final String GROUP_BADRESS = "billingaddress";
	public static final String GROUP_CCARD = "card";
	/**
	 * Values returned by getGroupId; any group that matches none of the four names becomes
	 * GROUP_OTHER_ID.
	 */
	public static final int GROUP_OTHER_ID = 0;
	public static final int GROUP_PERSONAL_ID = 1;
	public static final int GROUP_SADRESS_ID = 2;
	public static final int GROUP_BADRESS_ID = 3;
	public static final int GROUP_CCARD_ID = 4;

	public static final String RANGE_CURRENT = "current";
	public static final String RANGE_NEXT = "next";
	public static final String RANGE_PREVIOUS = "previous";

	/**
	 * A question field that inherits id and text from Option; options holds its picker choices or
	 * range entries in document order, and store changes only when a dontstore element is seen.
	 */
	public static class Tag extends Option {
		public int type;
		public boolean store = true;
		public int group;
		public int num;
		public List<Option> options = new ArrayList<Option>();
	}

	public static class Option {
		public String id;
		public String text = null;
	}

	@Override
	public void startElement(final String uri, final String localName, final String qName,
			final Attributes atts) throws SAXException {
		// Element names are lowercased before comparing, so Tag and TAG match too.
		if (localName.toLowerCase().equals(TAG)) {
			currentTag = new Tag();
			currentTag.num = tagNum++;
		} else if (currentTag != null
				&& (localName.toLowerCase().equals(PICKER_OPT) || localName.toLowerCase().equals(
						RANGE))) {
			// An Option is opened only while a tag is open.
			currentOption = new Option();
		}
	};

	@Override
	public void endElement(final String uri, final String localName, final String qName)
			throws SAXException {
		// Base handling runs first, before any getContent call below.
		super.endElement(uri, localName, qName);

		// finis de tag
		if (localName.toLowerCase().equals(TAG)) {
			tags.add(currentTag);
			currentTag = null;
			// finish option
		} else if (localName.toLowerCase().equals(PICKER_OPT)
				|| localName.toLowerCase().equals(RANGE)) {
			if (localName.toLowerCase().equals(RANGE)) {
				// A range option takes its id from its own content with underscores removed, so
				// "next_year" becomes "nextyear"; a pickeroption gets its id and text from nested
				// elements instead.
				currentOption.id = getContent().replace("_", "");
			}
			currentTag.options.add(currentOption);
			currentOption = null;

			// all the other stuff
		} else if (currentOption != null) {

			// While an option is open, nested id and text elements fill the option rather than the
			// tag.
			if (localName.toLowerCase().equals(ID)) {
				currentOption.id = getContent().replace("_", "");
			} else if (localName.toLowerCase().equals(TEXT)) {
				currentOption.text = getContent();
			}

		} else if (currentTag != null) {
			if (localName.toLowerCase().equals(ID)) {
				currentTag.id = getContent().replace("_", "");
			} else if (localName.toLowerCase().equals(TEXT)) {
				currentTag.text = getContent();
			} else if (localName.toLowerCase().equals(TYPE)) {
				currentTag.type = getTypeId(getContent());
			} else if (localName.toLowerCase().equals(GROUP)) {
				currentTag.group = getGroupId(getContent());
			} else if (localName.toLowerCase().equals(DONT_STORE)) {
				// store stays true only when dontstore holds "0" after trimming; "1", an empty
				// element or any other value marks the tag as not stored.
				currentTag.store = getContent().trim().equals("0");
			}
		}
	};

	/**
	 * Maps a type name to a TYPE_*_ID after lowercasing and trimming it, so " Email " gives 4;
	 * null or an unknown name gives 0, which matches no type constant.
	 */
	private int getTypeId(final String type) {

		int res = 0;

		if (type != null) {

			final String t = type.toLowerCase().trim();
			// equals:
			// text:2, checkbox:7,email:4, picker:1, phone:3, number:5, year:6
			if (TYPE_EMAIL.equals(t)) {
				res = TYPE_EMAIL_ID;
			} else if (TYPE_NUMER.equals(t)) {
				res = TYPE_NUMER_ID;
			} else if (TYPE_CHECKBOX.equals(t)) {
				res = TYPE_CHECKBOX_ID;
			} else if (TYPE_PHONE.equals(t)) {
				res = TYPE_PHONE_ID;
			} else if (TYPE_PICKER.equals(t)) {
				res = TYPE_PICKER_ID;
			} else if (TYPE_TEXT.equals(t)) {
				res = TYPE_TEXT_ID;
			} else if (TYPE_YEAR.equals(t)) {
				res = TYPE_YEAR_ID;
			}
		}

		return res;
	}

	/**
	 * Applies the same matching to group names, so "ShippingAddress" gives 2, and null or any
	 * other name gives GROUP_OTHER_ID.
	 */
	private int getGroupId(final String group) {
		int res = 0;

		if (group != null) {

			final String g = group.toLowerCase().trim();

			if (GROUP_PERSONAL.equals(g)) {
				res = GROUP_PERSONAL_ID;
			} else if (GROUP_BADRESS.equals(g)) {
				res = GROUP_BADRESS_ID;
			} else if (GROUP_SADRESS.equals(g)) {
				res = GROUP_SADRESS_ID;
			} else if (GROUP_CCARD.equals(g)) {
				res = GROUP_CCARD_ID;
			}
		}

		return res;
	}

}
