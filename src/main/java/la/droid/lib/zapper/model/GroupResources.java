/*
 * Maps an int group type to the resource ids used to draw that group: titles, labels, hints,
 * descriptions, icons, item layouts and visibility. Types 0 to 4 are handled case by case. Any
 * other value gets the shared fallback text, the default item layout, the non-highlight color id
 * and GONE. Types 1 to 3 also map to QuestionGroupEnum codes, and the card icon depends on that
 * mapping.
 */
package la.droid.lib.zapper.model;

import android.view.View;

import app.droid.lib.ColorRes;
import app.droid.lib.DrawableIds;
import app.droid.lib.StringIds2;
import la.droid.lib.zapper.constant.QuestionGroupEnum;

public class GroupResources {

	private int groupType;

	public GroupResources(int groupType) {
		setGroupType(groupType);
	}

	public int getCardIconRes() {

		// Only a type whose mapped code equals CARD's gets the icon; type 2 maps to CARD, and
		// every type that gets no icon returns 0.
		return getQuestionGroupId() == QuestionGroupEnum.CARD.getCode() ? DrawableIds.cardIcon : 0;

	}

	public int getButtonTextRes() {
		// framework android.R.color ids
		return groupType == 2 * 2 ? 17170443 : 17170445;
	}

	public int getTitleRes() {
		switch (groupType) {
		case 0:
			return StringIds2.titleGeneral;
		case 1:
			return StringIds2.titlePersonal;
		case 2:
			return StringIds2.titleCard;
		case 3:
			return StringIds2.titleAddress;
		case 4:
			return StringIds2.titleHighlighted;
		default:
			return StringIds2.fallbackText;
		}
	}
	
	public int getItemLayoutRes() {
		switch (groupType) {
		case 3: // ADDRESS
			return DrawableIds.itemAddress;
		case 4:
			return DrawableIds.itemHighlighted;
		default:
			return DrawableIds.itemDefault;
		}
	}

	public int getHintRes() {
		switch (groupType) {
		case 0:
			return StringIds2.hintGeneral;
		case 4:
			return StringIds2.hintHighlighted;
		default:
			return StringIds2.fallbackText;
		}
	}

	public int getIconRes() {
		
		// framework android.R.color id for all but the highlighted group
		return groupType == 4 ? ColorRes.highlightColor : 17170432;
		
		
	}

	public int getLabelRes() {
		switch (groupType) {
		case 0:
			return StringIds2.labelGeneral;
		case 1:
			return StringIds2.labelPersonal;
		case 2:
			return StringIds2.labelCard;
		case 3:
			return StringIds2.labelAddress;
		default:
			return StringIds2.fallbackText;
		}
	}

	/**
	 * Types 0 and 4, and unknown values, keep itemId at 0 instead of an enum code.
	 */
	public int getQuestionGroupId() {
		int itemId = 0;
		switch (groupType) {
		case 1:
			itemId = QuestionGroupEnum.PERSONAL.getCode();
			break;
		case 2:
			itemId = QuestionGroupEnum.CARD.getCode();
			break;
		case 3:
			itemId = QuestionGroupEnum.ADDRESS.getCode();
			break;
		}
		return itemId;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/**
	 * Only the types that map to a question group (1 to 3) are shown; 0, 4 and any other value are
	 * GONE.
	 */
	public int getVisibility() {
		switch (groupType) {
		case 1:
		case 2:
		case 3:
			return View.VISIBLE;
		default:
			return View.GONE;
		}

	}

	public int getDescriptionRes() {

		// 00 default
		// 01 personal
		// 10 credit card
		// 11 address
		switch (groupType) {
		// Personal and card share one description, so both fall through to the same return.
		case 1: // Personal
		case 2: // card
			return StringIds2.descriptionPersonalCard;

		case 3: // address
			return StringIds2.descriptionAddress;

		default:
			return StringIds2.fallbackText;
		}
	}
}
