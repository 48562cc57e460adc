/*
 * SAX handler that turns a questions document into a list of Tag objects, each holding its own
 * list of Option children. startElement opens a Tag on each tag element and, only while a Tag is
 * open, an Option on each pickeroption or range element. endElement fills whichever object is
 * innermost from the element's text, then closes it. The open Tag, the open Option and the running
 * index are instance fields that nothing resets, so parsing again with the same instance appends
 * to tags and continues the numbering.
 */
package la.droid.qr.priva.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AllQuestionsXmlParser extends XmlParser{

	public static class Option{
		public String id;
		public String text = null;
	}
	
	/**
	 * Defaults hold when a child element is absent: store stays true, and type and group stay 0.
	 */
	public static class Tag extends Option{
		public int type;
		public int group;
		public boolean store = true;
		public List<Option> options = new ArrayList<Option>();
		/** index of the tag */
		public int num;
	}
	
	//Tags
	private static final String TAG = "tag";
	private static final String ID = "id";
	private static final String TYPE = "type";
	private static final String RANGE = "range";
	private static final String TEXT = "text";
	private static final String PICKER_OPT = "pickeroption";
	private static final String GROUP = "group";
	private static final String DONT_STORE = "dontstore";
	
	
	//Types
	private static final String TYPE_TEXT = "text";
	private static final String TYPE_EMAIL = "email";
	private static final String TYPE_PHONE = "phone";
	private static final String TYPE_NUMER = "number";
	private static final String TYPE_PICKER = "picker";
	private static final String TYPE_YEAR = "year";
	private static final String TYPE_CHECKBOX = "checkbox";
	
	//type id
	public static final int TYPE_TEXT_ID = 2;
	public static final int TYPE_EMAIL_ID = 4;
	public static final int TYPE_PHONE_ID = 3;
	public static final int TYPE_NUMER_ID = 5;
	public static final int TYPE_PICKER_ID = 1;
	public static final int TYPE_YEAR_ID = 6;
	public static final int TYPE_CHECKBOX_ID = 7;
		
	//Group
	public static final int GROUP_OTHER_ID = 0;
	public static final int GROUP_PERSONAL_ID = 1;
	public static final int GROUP_SADRESS_ID = 2;
	public static final int GROUP_BADRESS_ID = 3;
	public static final int GROUP_CCARD_ID = 4;
	
	//Range
	public static final String RANGE_NEXT = "next";
	public static final String RANGE_PREVIOUS = "previous";
	public static final String RANGE_CURRENT = "current";
	
	//Group 
	public static final String GROUP_PERSONAL = "personal";
	public static final String GROUP_SADRESS = "shippingaddress";
	public static final String GROUP_BADRESS = "billingaddress";
	public static final String GROUP_CCARD = "card"; 
	
    /**
     * Each Tag is added when its tag element closes, so the list keeps document order.
     */
    public List<Tag> tags = new ArrayList<Tag>();
    
    private Tag currentTag = null;
    /**
     * Next index handed to a Tag; the first tag gets 0, the second 1.
     */
    private int tagNum = 0;
    
    private Option currentOption = null;
    

	public void startElement(final String uri, final String localName,
			final String qName, final Attributes atts) throws SAXException {
		// Element names are lowercased before comparing, so TAG and Tag match as well.
		if (localName.toLowerCase().equals(TAG)) {
			currentTag = new Tag();
			currentTag.num = tagNum++;
		}else if(currentTag != null){
			if (localName.toLowerCase().equals(PICKER_OPT) ||
					localName.toLowerCase().equals(RANGE)){
				currentOption = new Option();
			}
		}
	}
	
	public void endElement(final String uri, final String localName,
			final String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.toLowerCase().equals(TAG)) {
			tags.add(currentTag);
			currentTag = null;
		}else if(localName.toLowerCase().equals(PICKER_OPT) ||
				localName.toLowerCase().equals(RANGE)){
			// A range carries its value as its own text, so that text becomes the option id; a
			// pickeroption instead gets its id and text from child elements.
			if (localName.toLowerCase().equals(RANGE)){
				currentOption.id = getContent().replace("_", "");
			}
			currentTag.options.add(currentOption);
			currentOption = null;
		}else if (currentOption != null){
			if (localName.toLowerCase().equals(ID)){
				// Underscores are removed, e.g. first_name becomes firstname.
				currentOption.id = getContent().replace("_", "");
			}else if (localName.toLowerCase().equals(TEXT)){
				currentOption.text = getContent();
			}
		}else if (currentTag != null){
			if (localName.toLowerCase().equals(ID)) {
				currentTag.id = getContent().replace("_", "");
			}else if (localName.toLowerCase().equals(TEXT)){
				currentTag.text = getContent();
			}else if (localName.toLowerCase().equals(TYPE)){
				currentTag.type = getTypeId(	getContent());
			}else if (localName.toLowerCase().equals(GROUP)){
				currentTag.group = getGroupId(	getContent());
			}else if (localName.toLowerCase().equals(DONT_STORE)){
				// Only trimmed content equal to 0 keeps store true; any other content, e.g. 1,
				// sets it false.
				currentTag.store = getContent().trim().equals("0");
			}
		}
	}
	
	/**
	 * Get the id of the type of tag
	 */
	private int getTypeId(final String type){
		// Stays 0 for null or unrecognised text, a value that none of the TYPE_*_ID constants
		// uses.
		int id = 0;
		if (type != null){
			// Trimmed and lowercased first, so " Email " maps to TYPE_EMAIL_ID 4.
			final String t = type.toLowerCase().trim();
			if (TYPE_EMAIL.equals(t)) id = TYPE_EMAIL_ID;
			else if (TYPE_NUMER.equals(t)) id = TYPE_NUMER_ID;
			else if (TYPE_CHECKBOX.equals(t)) id = TYPE_CHECKBOX_ID;
			else if (TYPE_PHONE.equals(t)) id = TYPE_PHONE_ID;
			else if (TYPE_PICKER.equals(t)) id = TYPE_PICKER_ID;
			else if (TYPE_TEXT.equals(t)) id = TYPE_TEXT_ID;
			else if (TYPE_YEAR.equals(t)) id = TYPE_YEAR_ID;
		}
		return id;
	}
	
	/**
	 * Get the id of the Tag's group
	 */
	private int getGroupId(final String group){
		// Null or unknown group text yields GROUP_OTHER_ID 0; shippingaddress gives 2 and
		// billingaddress 3.
		int id = GROUP_OTHER_ID;
		if (group != null){
			final String g = group.toLowerCase().trim();
			if (GROUP_PERSONAL.equals(g)) id = GROUP_PERSONAL_ID;
			else if (GROUP_BADRESS.equals(g)) id = GROUP_BADRESS_ID;
			else if (GROUP_SADRESS.equals(g)) id = GROUP_SADRESS_ID;
			else if (GROUP_CCARD.equals(g)) id = GROUP_CCARD_ID;
		}
		return id;
	}
	
}
