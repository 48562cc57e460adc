/*
 * Orders QuestionGroupState objects by a weight derived from their group id. The raw Object
 * parameters are cast, so the sorted list must hold only QuestionGroupState.
 */
package la.droid.lib.zapper.dialog;

import java.util.Comparator;

import la.droid.lib.zapper.constant.QuestionGroupEnum;
import la.droid.lib.zapper.model.QuestionGroupState;

class GroupComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return compareGroups((QuestionGroupState) o1, (QuestionGroupState) o2);
	}

	// Personal and card groups keep their code as weight, the others are weighted ten times higher
	public int compareGroups(QuestionGroupState q1, QuestionGroupState q2) {
		Integer id1 = Integer.valueOf(q1.getGroupId()
				* ((q1.getGroupId() == QuestionGroupEnum.PERSONAL.getCode() || q1.getGroupId() == QuestionGroupEnum.CARD
						.getCode()) ? 1 : 10));
		Integer id2 = Integer.valueOf(q2.getGroupId()
				* ((q2.getGroupId() == QuestionGroupEnum.PERSONAL.getCode() || q2.getGroupId() == QuestionGroupEnum.CARD
						.getCode()) ? 1 : 10));
		// With a code of 3, a group that is neither personal nor card weighs 30 and so sorts after
		// a card group coded 5.
		return id1.compareTo(id2);
	}
}
