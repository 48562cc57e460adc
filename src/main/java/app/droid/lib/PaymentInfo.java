/*
 * Shows one payment's details in an alert dialog raised from this activity, filling an inflated
 * scroll view with the merchant, amount, card and status read from the launching intent's extras
 * under the package-prefixed keys declared here. Optional parts appear only when their data is
 * present: a negative payment id, a non-blank failure reason for a FAILED status, and
 * question/answer pairs decoded from a JSON extra. All the work happens in onCreate, and the OK
 * button and cancel handlers are each given the activity itself.
 */
package app.droid.lib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.gson.Gson;

import la.droid.lib.comun.CommonUtil;
import la.droid.lib.zapper.constant.PaymentStatusEnum;
import la.droid.lib.zapper.remote.objects.QuestionAnswerHistory;
import la.droid.lib.zapper.remote.objects.QuestionsAnswersHistory;

public class PaymentInfo extends SherlockActivity {
    /**
     * Extra keys share the app package prefix, so a sender must build them from the same
     * QrdLib.getAppPackage() value; onCreate reads each extra under exactly these names.
     */
    public static String idKey = QrdLib.getAppPackage() + ".id";
    public static String merchantKey = QrdLib.getAppPackage() + ".merchant";
    public static String amountKey = QrdLib.getAppPackage() + ".amount";
    public static String cardKey = QrdLib.getAppPackage() + ".card";
    public static String statusKey = QrdLib.getAppPackage() + ".status";
    public static String reasonKey = QrdLib.getAppPackage() + ".reason";
    public static String customKey = QrdLib.getAppPackage() + ".custom";
    /**
     * Kept as a field because onCreate reuses it for the dialog body and for every question and
     * answer row.
     */
    private LayoutInflater inflater;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.logFlurryEvent("PaymentInfo");
        CommonUtil.initActivity(this);
        Scan2PayUpdater.cancelNotification(this);
        inflater = LayoutInflater.from(this);
        ScrollView dialogView = (ScrollView) inflater.inflate(LayoutRes.payment_info, null);
        AlertDialog.Builder builder = CommonUtil.createAlertBuilder(this);
        builder.setTitle(StringRes.payment_info_title);
        TextView qrTxt = (TextView) dialogView.findViewById(IdRes.qr_label_text);
        // The QR label is reused with all its colons removed, so a label "QR:" becomes "QR".
        qrTxt.setText(getString(StringRes.qr_label).replace(":", ""));
        // The intent is expected to carry extras, as every field below is read from this bundle.
        Bundle d = getIntent().getExtras();
        TextView txt = (TextView) dialogView.findViewById(IdRes.pay_to);
        txt.setText(d.getString(merchantKey));
        txt = (TextView) dialogView.findViewById(IdRes.amount);
        txt.setText(d.getString(amountKey));
        // getInt yields 0 when the id is absent, which falls into the hiding branch below.
        int paymentId = d.getInt(idKey);
        // only negative payment ids are displayed
        if (paymentId >= 0) {
            dialogView.findViewById(IdRes.payment_id_label).setVisibility(View.GONE);
            dialogView.findViewById(IdRes.payment_id).setVisibility(View.GONE);
        } else {
            txt = (TextView) dialogView.findViewById(IdRes.payment_id);
            txt.setText(String.valueOf(paymentId));
        }
        txt = (TextView) dialogView.findViewById(IdRes.card);
        txt.setText(d.getString(cardKey));
        // The stored int is mapped through PaymentStatusEnum.fromCode, and both the status text
        // and its colour come from the returned constant.
        PaymentStatusEnum status = PaymentStatusEnum.fromCode(d.getInt(statusKey));
        TextView statusTxt = (TextView) dialogView.findViewById(IdRes.status);
        statusTxt.setText(status.getMessageRes());
        statusTxt.setTextColor(getResources().getColor(status.getIconRes()));

        if (PaymentStatusEnum.FAILED.equals(status)) {
            String reason = d.getString(reasonKey);
            // A reason made only of spaces counts as absent, and the reason view is then left as
            // the layout sets it.
            if (reason != null && reason.trim().length() > 0) {
                TextView reasonTxt = (TextView) dialogView.findViewById(IdRes.reason);
                reasonTxt.setVisibility(View.VISIBLE);
                reasonTxt.setText(reason);
            }
        }

        if (d.getString(customKey) != null) {
            // Gson decodes the custom extra as a QuestionsAnswersHistory; a null result or a null
            // answer list leaves the custom section untouched.
            QuestionsAnswersHistory questionsAnswers = new Gson().fromJson(d.getString(customKey),
                    QuestionsAnswersHistory.class);
            if (questionsAnswers != null && questionsAnswers.getQuestionAnswers() != null) {
                LinearLayout layoutContainer = (LinearLayout) dialogView.findViewById(IdRes.custom_fields);
                layoutContainer.setVisibility(View.VISIBLE);
                for (QuestionAnswerHistory questionAnswerHistory : questionsAnswers.getQuestionAnswers()) {
                    // A pair is shown only when both question and answer are non-blank after
                    // trimming, so a question "Table" with an answer " " is skipped entirely. Each
                    // row is inflated without attaching (false) and then added, question before
                    // answer, so pairs appear in list order.
                    if (questionAnswerHistory.getQuestion() != null && questionAnswerHistory.getQuestion().trim().length() != 0
                            && questionAnswerHistory.getAnswer() != null && questionAnswerHistory.getAnswer().trim().length() != 0) {
                        TextView questionView = (TextView) inflater.inflate(LayoutRes.question_item,
                                layoutContainer, false);
                        questionView.setText(questionAnswerHistory.getQuestion());
                        TextView answerView = (TextView) inflater.inflate(LayoutRes.answer_item,
                                layoutContainer, false);
                        answerView.setText(questionAnswerHistory.getAnswer());
                        layoutContainer.addView(questionView);
                        layoutContainer.addView(answerView);
                    }
                }
            }
        }

        // show() comes last so the view and both listeners are set before the dialog appears.
        builder.setPositiveButton(getString(StringRes.ok), new PaymentInfoOkClick(this));
        builder.setOnCancelListener(new PaymentInfoCancelClick(this));
        builder.setView(dialogView);
        builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
