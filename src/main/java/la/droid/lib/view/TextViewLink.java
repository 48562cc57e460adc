package la.droid.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.droid.lib.comun.Logger;
import la.droid.lib.zxing.result.UriActionHandler;

/**
 * TextView extension with own links management.
 */
public class TextViewLink extends android.widget.TextView {

	/** Context. */
	private Context context;

	/** Text. */
	private String text;

	/** Links information. */
	private List<LinkInfo> links;

	/** Intents with links information. */
	private Intent[] intents;

	private long lastTouchTime = 0;

	public TextViewLink(Context context) {
		super(context);
		this.context = context;
	}

	public TextViewLink(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onTouchEvent(android.view.MotionEvent)
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			lastTouchTime = System.currentTimeMillis();
			ret = super.onTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			// An up event more than 500 ms after the down event counts as a long press and goes to
			// the default handling.
			if(System.currentTimeMillis() - lastTouchTime > 500){
				lastTouchTime = 0;
				ret = super.onTouchEvent(event);
			} else {
				ret = true;
				lastTouchTime = 0;
				try {
					if (getTag() != null && getTag() instanceof UriActionHandler) {
						UriActionHandler handler = (UriActionHandler) getTag();
						// A URI result tag takes the tap when Waze is missing for it or the
						// lookup locked it, so links are not checked.
						if (handler.wazeMissing || handler.wazeInfo != null && handler.wazeInfo.locked) {
							// Returns before onLinkClicked, so a handler tap never opens a link.
							return handler.handleButtonClick(0, this);
						}
					}
					onLinkClicked(event);
					ret = true;
				} catch (Exception ignore) {}
			}
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	/**
	 * Set the links information.
	 * @param titles Titles
	 * @param intents Intents
	 */
	public void setLinks(String[] titles, Intent[] intents) {
		// intents must line up by index with titles; a title not found in the text gets start -1.
		links = new ArrayList<LinkInfo>();
		text = getText().toString();
		for (int i=0; i<titles.length; i++) {
			int startIndex = text.indexOf(titles[i]);
			links.add(new LinkInfo(this, titles[i], startIndex, startIndex+titles[i].length(), false));
		}
		this.intents = intents;
	}

	/**
	 * Find links in text and store their information.
	 */
	public void findLinks() {
		text = getText().toString();
		links = new ArrayList<LinkInfo>();
		URLSpan[] urls = getUrls();
		for (URLSpan curSpan : urls) {
			String curUrl = curSpan.getURL();
			if (curUrl.toLowerCase(Locale.US).startsWith("http://http://") || curUrl.toLowerCase(Locale.US).startsWith("http://https://")) continue;
			String fullText = text;
			boolean stripBlanks = false;
			String searchText;
			if (fullText.contains(curUrl)) {
				searchText = curUrl;
			} else {
				// When the URL is not in the text literally, it is reduced to its visible part,
				// for example "geo:0,0?q=a%20b" becomes "a b".
				searchText = curUrl;
				searchText = searchText.replace("//", "");
				searchText = searchText.replace("0,0?q=", "");
				int colonIndex = searchText.indexOf(":");
				if (colonIndex >= 0) {
					searchText = searchText.substring(colonIndex+1);
				}
				if (curUrl.contains("geo:")) {
					try {
						searchText = URLDecoder.decode(searchText, "UTF-8");
					} catch (Exception ignore) {}
				} else if (curUrl.contains("tel:")) {
					stripBlanks = true;
					// Only fullText loses its spaces; the two replace calls after it discard their
					// results, so curUrl and searchText keep theirs.
					fullText = fullText.replace(" ", "");
					curUrl.replace(" ", "");
					searchText.replace(" ", "");
				}
			}
			int startIndex = fullText.indexOf(searchText);
			// The end uses the URL length, not the searched text length, so the link range can be
			// longer than the matched text.
			int endIndex = startIndex + curUrl.length();
			// A URL that cannot be found still yields a link starting at -1.
			links.add(new LinkInfo(this, curUrl, startIndex, endIndex, stripBlanks));
		}
	}

	/**
	 * Callback when the user clicks in a link.
	 * @param event The motion event.
	 */
	private void onLinkClicked(MotionEvent event) {
		int offset = getOffsetForPosition(event.getX(), event.getY());
		// For tel links the touch offset is recounted without spaces so it matches the range found
		// in the space-stripped text.
		int strippedOffset = getStrippedOffset(offset);
		int index = -1;
		for (LinkInfo curLink : links) {
			index++;
			
			Logger.log("TextViewLink", curLink.url);

			// Get the real offset depending if the text has blank characters removed.
			int curOffset;
			if (curLink.stripBlanks) curOffset = strippedOffset;
			else curOffset = offset;
			
			// Is the click over this link?
			if (curOffset >= curLink.start && curOffset <= curLink.end) {
				// Launch the action.
				if (intents != null) context.startActivity(intents[index]);
				else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(curLink.url));
					context.startActivity(intent);
				}
				break;
			}	
		}
	}

	/**
	 * Get the offset without taking into account blank characters.
	 * @param offset Offset
	 * @return New offset
	 */
	private int getStrippedOffset(int offset) {
		int newOffset = 0;
		// Returns 0 when offset is at or past the end of text or text is unset.
		if (text != null && text.length() > offset) {
			String subText = text.substring(0, offset);
			subText = subText.replace(" ", "");
			newOffset = subText.length();
		}
		return newOffset;
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#getOffsetForPosition(float, float)
	 */
	@Override
	public int getOffsetForPosition(float x, float y) {
		// Returns -1 before layout, and no link matches -1 unless one was stored with start -1.
		if (getLayout() == null) return -1;
		final int line = getLineForY(y);
		final int offset = getTextOffset(line, x);
		return offset;
	}

	/**
	 * Get line for vertical Y position.
	 * @param y Y
	 * @return Line.
	 */
	private int getLineForY(float y) {
		float totalPaddingTop = getTotalPaddingTop();
		float totalPaddingBottom = getTotalPaddingBottom();
		float newY = Math.max(0, y - totalPaddingTop);
		// The Y coordinate is clamped into the padded content area and then moved by the scroll
		// position.
		y = Math.min(getHeight() - totalPaddingBottom - 1, newY);
		y += getScrollY();
		return getLayout().getLineForVertical((int) y);
	}

	/**
	 * Get horizontal offset.
	 * @param horizontal Horizontal
	 * @return Offset.
	 */
	private float getHorizontalOffset(float horizontal) {
		int totalPaddingLeft = getTotalPaddingLeft();
		float newX = Math.max(0, horizontal - totalPaddingLeft);
		// Like the Y coordinate, X is clamped inside the padding so touches on the margin map to
		// the nearest character.
		horizontal = Math.min(getWidth() - getTotalPaddingRight() - 1, newX);
		horizontal += getScrollX();
		return horizontal;
	}

	/**
	 * Get text offset.
	 * @param line Line.
	 * @param x X coordinate.
	 * @return Offset
	 */
	private int getTextOffset(int line, float x){
		float horizontal = getHorizontalOffset(x);
		int offset = getLayout().getOffsetForHorizontal(line, horizontal);
		return offset;
	}
}
