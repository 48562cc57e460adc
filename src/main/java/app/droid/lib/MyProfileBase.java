/*
 * Abstract activity base for profile screens. Subclasses must supply the question-display,
 * loading, selection, section-visibility and data-loading hooks, while this class sends both a
 * view click and the action-bar home item to the normal back behaviour.
 */
package app.droid.lib;

import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;
import java.util.Set;

import la.droid.lib.zapper.facebook.objects.FacebookResponse;
import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.remote.objects.MerchantSiteQuestion;
import la.droid.lib.zapper.remote.objects.NewQuestion;

public abstract class MyProfileBase extends SherlockActivity implements KeyCallback {

    public abstract void showNewQuestions(List<NewQuestion> newQuestions);

    public abstract void showFacebookResult(FacebookResponse fbresponse, boolean success);

    public abstract void setLoading(boolean loading);

    public abstract Set<Integer> getSelectedIds();

    public abstract List<QuestionGroupState> getItems();

    public abstract void setSectionsVisible(boolean personalVisible, boolean facebookVisible, boolean creditCardVisible, boolean addressVisible);

    public abstract void loadData();

    public abstract void showMerchantQuestions(List<MerchantSiteQuestion> questions);

    /**
     * Takes a View so that it fits a layout android:onClick handler; it just runs the standard
     * back handling.
     */
    public void onBackPressed(View v) {
        this.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home (up) item is consumed here as back navigation; any other item goes to the
            // SherlockActivity handling.
            case android.R.id.home:
                onBackPressed();
                result = true;

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
