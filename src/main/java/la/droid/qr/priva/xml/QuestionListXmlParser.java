/*
 * SAX handler that builds one Question per question element and adds it to questions when that
 * element closes. Child id, req, url and text elements fill the open Question; outside a question
 * they are ignored.
 */
package la.droid.qr.priva.xml;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuestionListXmlParser extends XmlParser {

	public List<Question> questions = new ArrayList<Question>();
	
	//Question Tags
	private static final String QUESTION = "question";
	private static final String QUESTION_ID = "id";
	private static final String QUESTION_REQ = "req";
	private static final String QUESTION_URL = "url";
	private static final String QUESTION_TEXT = "text";
	
	/**
	 * Null between questions: set when a question starts and cleared when it ends.
	 */
	private Question currentQuestion;
	
	/**
	 * Called when an element starts
	 */
	public void startElement(String uri, String localName,String qName,
			Attributes atts) throws SAXException{
		if (localName.toLowerCase().equals(QUESTION)) {
			currentQuestion = new Question();
		}
	}
	
	/**
	 * Called when an element ends
	 */
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.toLowerCase().equals(QUESTION)) {
			questions.add(currentQuestion);
			currentQuestion = null;
		}else if (currentQuestion != null){
			if (localName.toLowerCase().equals(QUESTION_ID)){
				currentQuestion.id = getContent().replace("_", "");
			}else if (localName.toLowerCase().equals(QUESTION_REQ)){
				// Only content exactly equal to 1 marks the question mandatory; nothing is
				// trimmed, so " 1" stays false.
				currentQuestion.mandatory = getContent().equals("1");
			}else if (localName.toLowerCase().equals(QUESTION_URL)){
				currentQuestion.url = getContent();
			}else if (localName.toLowerCase().equals(QUESTION_TEXT)){
				currentQuestion.text = getContent();
			}
		}
	}
	
	/**
	 * Question Class definition
	 */
	public class Question{
		public String id;
		public String text;
		public boolean mandatory;
		public String url;
		/**
		 * answer, question, tag and view are never set by this parser and start out null.
		 */
		public String answer;
		public String question;
		public AllQuestionsXmlParser.Tag tag;
		public View view;
	}
}
