/*
 * Collects the questions of a question list from a SAX stream. Each question element opens a
 * Question, its nested id, req, url and text elements fill it, and closing it appends it to
 * questions in document order. Only id, mandatory, url and text are set here; question, answer,
 * tag and view are left unset.
 */
package la.droid.qr.xml;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuestionListXmlParser extends XmlParser {

	private static final String QUESTION = "question";
	private static final String QUESTION_ID = "id";
	private static final String QUESTION_REQ = "req";
	private static final String QUESTION_TEXT = "text";
	private static final String QUESTION_URL = "url";

	public class Question {
		public String text;
		public String id;
		public String question;
		public String answer;
		public String url;
		public boolean mandatory;
		public AllQuestionsXmlParser.Tag tag;
		public View view;
	};

	public List<Question> questions = new ArrayList<QuestionListXmlParser.Question>();
	private Question currentQuestion;

	@Override
	public void startElement(final String uri, final String localName, final String qName,
			final Attributes atts) throws SAXException {

		if (localName.toLowerCase().equals(QUESTION)) {
			currentQuestion = new Question();
		}
	};

	@Override
	public void endElement(final String uri, final String localName, final String qName)
			throws SAXException {

		// Base handling runs before getContent is read.
		super.endElement(uri, localName, qName);

		// finis de tag
		if (localName.toLowerCase().equals(QUESTION)) {
			questions.add(currentQuestion);
			currentQuestion = null;
		} else if (currentQuestion != null) {
			if (localName.toLowerCase().equals(QUESTION_ID)) {
				currentQuestion.id = getContent().replace("_", "");
			} else if (localName.toLowerCase().equals(QUESTION_REQ)) {
				// mandatory is true only for content exactly "1", with no trimming, so " 1" counts
				// as not mandatory.
				currentQuestion.mandatory = getContent().equals("1");
			} else if (localName.toLowerCase().equals(QUESTION_URL)) {
				currentQuestion.url = getContent();
			} else if (localName.toLowerCase().equals(QUESTION_TEXT)) {
				currentQuestion.text = getContent();
			}
		}
	};
}
