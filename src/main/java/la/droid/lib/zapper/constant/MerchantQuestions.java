/*
 * Builds, once at class load, two fixed question catalogues held in static fields. s2pQuestions
 * gets five entries, each passed true: four in the personal group and the country question in the
 * billing-address group. questions gets eighteen entries across the personal, address and card
 * groups, and email is the only one explicitly set required. pickerOptions starts empty and is a
 * non-final shared map keyed by int. addCreditCardAliasQuestion separately appends a text-typed
 * alias question to a caller's list, and resolves its label through a Context.
 */
package la.droid.lib.zapper.constant;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestionS2P;
import la.droid.lib.zapper.remote.objects.NewQuestion;
import la.droid.lib.zapper.remote.objects.PickerOption;

public class MerchantQuestions {
	/**
	 * Assigned inside the static block, after s2pQuestions has been filled. The list reference is
	 * fixed, but its contents stay mutable.
	 */
	public static final List<MerchantSiteQuestion> questions;
	public static final List<MerchantSiteQuestionS2P> s2pQuestions = new ArrayList<MerchantSiteQuestionS2P>();
	public static SparseArray<List<PickerOption>> pickerOptions = new SparseArray<List<PickerOption>>();
	
	static {
		// position is reused. It holds the PERSONAL code for the next four entries and is then
		// reassigned to BILLING_ADDRESS before the country entry, so the order of these lines
		// decides each entry's group.
		int position = QuestionGroupEnum.PERSONAL.getCode();
		s2pQuestions.add(new MerchantSiteQuestionS2P(QuestionEnum.FIRSTNAME.getCode(), position, true));
		s2pQuestions.add(new MerchantSiteQuestionS2P(QuestionEnum.LASTNAME.getCode(), position, true));
		s2pQuestions.add(new MerchantSiteQuestionS2P(QuestionEnum.PHONE_NUMBER.getCode(), position, true));
		s2pQuestions.add(new MerchantSiteQuestionS2P(QuestionEnum.EMAIL.getCode(), position, true));
		position = QuestionGroupEnum.BILLING_ADDRESS.getCode();
		s2pQuestions.add(new MerchantSiteQuestionS2P(QuestionEnum.ADDRESS_COUNTRY.getCode(), position, true));
		
		questions = new ArrayList<MerchantSiteQuestion>();
		questions.add(new MerchantSiteQuestion(QuestionEnum.TITLE.getCode(), QuestionGroupEnum.PERSONAL.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.FIRSTNAME.getCode(), QuestionGroupEnum.PERSONAL.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.LASTNAME.getCode(), QuestionGroupEnum.PERSONAL.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.PHONE_NUMBER.getCode(), QuestionGroupEnum.PERSONAL.getCode()));
		// Email is built apart from the others so setRequired(true) can run before it is added.
		MerchantSiteQuestion msq = new MerchantSiteQuestion(QuestionEnum.EMAIL.getCode(), QuestionGroupEnum.PERSONAL.getCode());
		msq.setRequired(true);
		questions.add(msq);
		questions.add(new MerchantSiteQuestion(QuestionEnum.ADDRESS_LINE_1.getCode(), QuestionGroupEnum.ADDRESS.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.ADDRESS_LINE_2.getCode(), QuestionGroupEnum.ADDRESS.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.ADDRESS_CITY.getCode(), QuestionGroupEnum.ADDRESS.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.ADDRESS_COUNTRY.getCode(), QuestionGroupEnum.ADDRESS.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.ADDRESS_ZIPCODE.getCode(), QuestionGroupEnum.ADDRESS.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_NUMBER.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_NAME.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_TYPE.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_CVC.getCode(), QuestionGroupEnum.CARD.getCode()));
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_DEBIT.getCode(), QuestionGroupEnum.CARD.getCode()));
		// Unlike the other entries, the alias entry uses the three-argument constructor, passing
		// false.
		questions.add(new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_ALIAS.getCode(), QuestionGroupEnum.CARD.getCode(), false));
	}
	
	/**
	 * A null list makes this return without doing anything. Otherwise context is dereferenced to
	 * resolve the label, so it must be non-null.
	 */
	public static void addCreditCardAliasQuestion(Context context, List<NewQuestion> questions) {
		if (questions == null) return;
		NewQuestion nq = new NewQuestion();
		nq.setQuestionId(QuestionEnum.CREDIT_CARD_ALIAS.getCode());
		// The alias is kept as plain text: doNotStore and storeEncrypted are both false, and the
		// data type is TEXT.
		nq.setDoNotStore(false);
		nq.setDataTypeId(QuestionTypeEnum.TEXT.getCode());
		nq.setStoreEncrypted(false);
		nq.setText(context.getString(QuestionEnum.CREDIT_CARD_ALIAS.getNameRes()));
		questions.add(nq);
	}
}
