/*
 * Declares the callbacks and data hooks that a profile screen has to supply. Judging by the names,
 * network, Facebook, merchant-site, session, registration and encryption-key work reports back
 * through the on...Complete methods. The subclass exposes its question groups and modified
 * encrypted questions, and saveAnswers carries out the final save. The class holds no state and
 * fixes no order of calls; each concrete Activity decides both.
 */
package la.droid.qr.priva;

import android.app.Activity;

import java.util.List;
import java.util.Set;

import la.droid.qr.priva.zapper.facebook.objects.FacebookResponse;
import la.droid.qr.priva.zapper.model.QuestionGroupModel;
import la.droid.qr.priva.zapper.remote.objects.CreateSessionDataResponse;
import la.droid.qr.priva.zapper.remote.objects.EncryptionKeyResponse;
import la.droid.qr.priva.zapper.remote.objects.MerchantSite;
import la.droid.qr.priva.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.qr.priva.zapper.remote.objects.NewQuestion;
import la.droid.qr.priva.zapper.remote.objects.RegisterUserResponse;

public abstract class MyProfileBase extends Activity {
	
	public abstract void onNetworkError();
	public abstract void onFacebookGetInfoComplete(FacebookResponse response, boolean success);
	public abstract void onFacebookLogoutComplete(boolean succes);
	public abstract void onGetMerchantSiteComplete(MerchantSite site);
	public abstract void onFacebookAuthorizeComplete();
	public abstract void onSessionInfoSendCompleted(CreateSessionDataResponse response, boolean success);
	public abstract void onRegisterUserCompleted(RegisterUserResponse response);
	public abstract Set<Integer> getModifiedEncryptedQuestions();
	public abstract void onGetMerchantSiteQuestionsComplete(List<MerchantSiteQuestion> questions);
	/**
	 * The action argument lets one callback serve several key requests, so the subclass can tell
	 * which request this response belongs to.
	 */
	public abstract void onEncryptionKeyCompleted(EncryptionKeyResponse response, int action);
	public abstract void onSaveGetQuestionsDataComplete(List<NewQuestion> questionsData);
	public abstract void onAsyncTaskCompleteDismissDialog();
	public abstract List<QuestionGroupModel> getQuestionGroups();
	/**
	 * The four flags are passed through exactly as given; what each one changes is decided only by
	 * the subclass.
	 */
	public abstract void saveAnswers(boolean sendMerchand, boolean sendInvitation, boolean isSellService, boolean queryOrInvitation);
}
