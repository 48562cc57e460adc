/*
 * Maps a profile wizard step number to what its screen shows: headings, progress images and texts,
 * button labels and visibility, and the question group. Steps 0 to 4 have entries, and steps 1 to
 * 3 map to the personal, card and address groups. Other values fall back to blank strings, the
 * base progress drawable or group id 0. Each getter reads only the step field, so changing step
 * changes all results together; the questionGroup field is stored separately and no getter reads
 * it.
 */
package la.droid.qr.priva.zapper.model;

import android.view.View;

import la.droid.qr.priva.R;
import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;

public class MyProfileStep {

	private QuestionGroupEnum questionGroup;
	private int step;
	
	public MyProfileStep(int step) {
		setStep(step);
	}
	
	/**
	 * Returns the lock drawable only when the step's group is the card group, that is step 2, and
	 * otherwise 0, which is not a valid resource id.
	 */
	public int getDrawableLock() {
		int ret = 0;
		
		if(getGroupId() == QuestionGroupEnum.CARD.getId()) {
			ret = R.drawable.ic_opc_qr_crypt_no;
		}
		
		return ret;
	}
		
	/**
	 * Only the final step 4 gets a white background; any other step, such as step 2, yields
	 * transparent.
	 */
	public int getBackgroundForWhiteHolder() {
		int ret = 0;
		
		if(step == 4) {
			ret = android.R.color.white;
		} else { 
			ret = android.R.color.transparent;
		}
		
		return ret;
	}
	
	public int getHeading() {
		int ret = 0;
		
		switch(step) {
			case 0:
				ret = R.string.zapper_profile_wont_take_long;
				break;
			case 1:
				ret = R.string.zapper_profile_getting_there;
				break;
			case 2:
				ret = R.string.zapper_profile_almost_there;
				break;
			case 3:
				ret = R.string.zapper_profile_finish_this;
				break;
			case 4:
				ret = R.string.zapper_profile_you_did_it;
				break;
			default:
				ret = R.string.blank;
				break;
		}
		
		return ret;
	}
	
	/**
	 * Steps 0 to 2 and unknown values share the base progress image; only steps 3 and 4 switch to
	 * later ones.
	 */
	public int getProgressDrawable() {
		int ret = 0;
		
		switch(step) {
			case 3:
				ret = R.drawable.zapper_progress_2;
				break;
			case 4:
				ret = R.drawable.zapper_progress_3;
				break;
			default:
				ret = R.drawable.zapper_progress;
				break;
		}
		
		return ret;
	}
	
	public int getProgressSubText() {
		int ret = 0;
		
		switch(step) {
			case 0:
				ret = R.string.zapper_profile_data_encrypted;
				break;
			case 4:
				ret = R.string.zapper_profile_congratulations;
				break;
			default:
				ret = R.string.blank;
				break;
		}
		
		return ret;
	}
	
	public int getProgressSubTextColor() {
		
		if(step == 4) {
			return R.color.zapper_green_color;
		}
		
		return android.R.color.darker_gray;
	}
	
	/**
	 * Resource names run one ahead of the step, for example step 0 maps to
	 * zapper_profile_progress_step_1; step 4 and unknown values get blank.
	 */
	public int getStepProgressText() {
		int ret = 0;
		
		switch(step) {
			case 0:
				ret = R.string.zapper_profile_progress_step_1;
				break;
			case 1:
				ret = R.string.zapper_profile_progress_step_2;
				break;
			case 2:
				ret = R.string.zapper_profile_progress_step_3;
				break;
			case 3:
				ret = R.string.zapper_profile_progress_step_4;
				break;
			default:
				ret = R.string.blank;
				break;
		}
		
		return ret;
	}
	
	/**
	 * Step 0, step 4 and any unlisted value fall through and return 0.
	 */
	public int getGroupId() {
		int ret = 0;
		
		switch(step) {
			case 1:
				ret = QuestionGroupEnum.PERSONAL.getId();
				break;
			case 2:
				ret = QuestionGroupEnum.CARD.getId();
				break;
			case 3:
				ret = QuestionGroupEnum.ADDRESS.getId();
				break;
			default:
				break;
		}
		
		return ret;
	}
	
	public QuestionGroupEnum getQuestionGroup() {
		return questionGroup;
	}

	public void setQuestionGroup(QuestionGroupEnum questionGroup) {
		this.questionGroup = questionGroup;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Bottom buttons show only on steps 1 to 3; the switch always overwrites the initial VISIBLE.
	 */
	public int getShowBottomButtons() {
		int ret = View.VISIBLE;

		switch(step) {
		case 1:
		case 2:
		case 3:
			ret = View.VISIBLE;
			break;
		default:
			ret = View.GONE;
			break;
		}
		
		return ret;
	}
	
	/**
	 * Step 3 is the last step with bottom buttons, so its button reads done, while steps 1 and 2
	 * read next.
	 */
	public int getNextButtonText() {
		int ret = 0;
		
		switch(step) {
		case 1:
		case 2:
			ret = R.string.zapper_next;
			break;
		case 3:
			ret = R.string.zapper_done;
			break;
		default:
			ret = R.string.blank;
			break;
		}
		
		return ret;
	}
	
}
