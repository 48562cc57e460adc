/*
 * Supplies fixed question lists for the payment profile forms and adds a credit card alias
 * definition to a caller's list. Each list method builds a new ArrayList on every call, so callers
 * may change the result freely, and the order of the adds is the order returned.
 * addLocalQuestionDefinitions instead changes the caller's list of NewQuestion in place.
 */
package la.droid.qr.priva.zapper.constant;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.qr.priva.zapper.remote.objects.NewQuestion;
import la.droid.qr.priva.zapper.remote.objects.PickerOption;

public class MyProfileData {
	
	/**
	 * Static, so its contents are shared by every caller and last until changed.
	 */
	public static SparseArray<List<PickerOption>> PICKER_OPTION_LISTS = new SparseArray<List<PickerOption>>();
	
	/**
	 * Returns five questions, each built with the required flag true: first name, last name, phone
	 * and email in PERSONAL, and country.
	 */
	public static List<MerchantSiteQuestion> getMandatoryS2PQuestionList(){
		List<MerchantSiteQuestion> list = new ArrayList<MerchantSiteQuestion>();
		
		MerchantSiteQuestion q;
		
		// Personal details
		q = new MerchantSiteQuestion(QuestionEnum.FIRSTNAME.getId(), QuestionGroupEnum.PERSONAL.getId(), true);
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.LASTNAME.getId(), QuestionGroupEnum.PERSONAL.getId(), true);
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.PHONE_NUMBER.getId(), QuestionGroupEnum.PERSONAL.getId(), true);
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.EMAIL.getId(), QuestionGroupEnum.PERSONAL.getId(), true);
		list.add(q);
		
		// Address details
		q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_COUNTRY.getId(), QuestionGroupEnum.BILLING_ADDRESS.getId(), true);
		list.add(q);
		
		return list;
	}
	
	/**
	 * isWizard changes the fields: the wizard list drops preferred username, date of birth, card
	 * issue number and terms, and adds post code and CVC, giving 18 entries against 20 otherwise.
	 */
	public static List<MerchantSiteQuestion> getMyProfileQuestionList(boolean isWizard){
		List<MerchantSiteQuestion> list = new ArrayList<MerchantSiteQuestion>();
		
		MerchantSiteQuestion q;
		
		// Personal details
		q = new MerchantSiteQuestion(QuestionEnum.TITLE.getId(), QuestionGroupEnum.PERSONAL.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.FIRSTNAME.getId(), QuestionGroupEnum.PERSONAL.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.LASTNAME.getId(), QuestionGroupEnum.PERSONAL.getId());
		list.add(q);
		if(!isWizard){
			q = new MerchantSiteQuestion(QuestionEnum.PREFERRED_USERNAME.getId(), QuestionGroupEnum.PERSONAL.getId());
			list.add(q);
		}
		q = new MerchantSiteQuestion(QuestionEnum.PHONE_NUMBER.getId(), QuestionGroupEnum.PERSONAL.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.EMAIL.getId(), QuestionGroupEnum.PERSONAL.getId());
		// If calling from quick wizard flow, make e-mail field mandatory
		if(isWizard){
			q.setRequired(true);
		}
		list.add(q);
		if(!isWizard){
			q = new MerchantSiteQuestion(QuestionEnum.DATE_OF_BIRTH.getId(), QuestionGroupEnum.PERSONAL.getId());
			list.add(q);
		}
		
		// Address details
		q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_LINE_1.getId(), QuestionGroupEnum.ADDRESS.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_LINE_2.getId(), QuestionGroupEnum.ADDRESS.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_CITY.getId(), QuestionGroupEnum.ADDRESS.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_COUNTRY.getId(), QuestionGroupEnum.ADDRESS.getId());
		list.add(q);
		if (isWizard) {
			q = new MerchantSiteQuestion(QuestionEnum.ADDRESS_ZIPCODE.getId(), QuestionGroupEnum.ADDRESS.getId());
			list.add(q);
		}
		
		// Credit Card details
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_NUMBER.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_NAME.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_TYPE.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_MONTH.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_EXPIRY_DATE_YEAR.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		if(isWizard){
			q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_CVC.getId(), QuestionGroupEnum.CARD.getId());
			list.add(q);
		}
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_DEBIT.getId(), QuestionGroupEnum.CARD.getId());
		list.add(q);
		if(!isWizard){
			q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_ISSUE_NUMBER.getId(), QuestionGroupEnum.CARD.getId());
			list.add(q);
		}
		// The alias is the only entry here built with an explicit false required flag.
		q = new MerchantSiteQuestion(QuestionEnum.CREDIT_CARD_ALIAS.getId(), QuestionGroupEnum.CARD.getId(), false);
		list.add(q);
		
		// Terms
		if(!isWizard){
				q = new MerchantSiteQuestion(QuestionEnum.TERMS_TERMS_AND_CONDITIONS.getId(), QuestionGroupEnum.TERMS.getId());
				// Only the non-wizard list has the terms question, and it carries this URL.
				q.setUrl("http://www.app-site.example/terms-of-use.php");
				list.add(q);
		} 
		
		return list;
	}
	
	/**
	 * Appends one CREDIT_CARD_ALIAS definition marked to be stored and not encrypted, with the
	 * TEXT type id 1 and its title read from resources through context. A null list makes the call
	 * do nothing; each call appends another copy, so two calls on the same list leave two entries.
	 */
	public static void addLocalQuestionDefinitions(Context context, List<NewQuestion> existingQuestionDefinitions) {
		
		// Credit card alias
		if(existingQuestionDefinitions != null){
			NewQuestion q = new NewQuestion();
			q.setId(QuestionEnum.CREDIT_CARD_ALIAS.getId());
			q.setDoNotStore(false);
			q.setQuestionDataTypeId(QuestionTypeEnum.TEXT.getId());
			q.setStoreEncrypted(false);
			q.setText(context.getString(QuestionEnum.CREDIT_CARD_ALIAS.getTitleStringId()));
			Log.e("addLocalQuestionDefinitions", "CREDIT_CARD_ALIAS");
			existingQuestionDefinitions.add(q);
		}
	}
}
