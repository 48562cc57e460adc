/*
 * Expands a collapsed question group when tapped. It shows the main container, the optional detail
 * text, the third checkbox and the header, and hides the collapsed container, the secondary view
 * and the summary. It then shows each visible item's input and label and hides each hidden item's.
 * Last, it resets the first two checkboxes from stored preferences for the selected position while
 * ConfigHelper.ignoringChecks is raised.
 */
package la.droid.lib.zapper.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import la.droid.lib.zapper.model.QuestionGroupState;
import la.droid.lib.zapper.model.QuestionViewHolder;

class QuestionVisibilityClickListener implements View.OnClickListener {
	private final ViewGroup container;
	private final TextView detailView;
	private final boolean showDetail;
	private final QuestionGroupState group;
	private final View headerView;
	private final ViewGroup collapsedContainer;
	private final View secondaryView;
	private final TextView summaryView;
	private final List visibleItems;
	private final List hiddenItems;
	private final SharedPreferences preferences;

	QuestionVisibilityClickListener(ViewGroup container, TextView detailView, boolean showDetail, QuestionGroupState group, View headerView, ViewGroup collapsedContainer, View secondaryView, TextView summaryView, List visibleItems, List hiddenItems, SharedPreferences preferences) {
		this.container = container;
		this.detailView = detailView;
		this.showDetail = showDetail;
		this.group = group;
		this.headerView = headerView;
		this.collapsedContainer = collapsedContainer;
		this.secondaryView = secondaryView;
		this.summaryView = summaryView;
		this.visibleItems = visibleItems;
		this.hiddenItems = hiddenItems;
		this.preferences = preferences;
	}

	public void onClick(View v) {
		if (container != null) {
			container.setVisibility(View.VISIBLE);
		}
		// The detail view is shown only when showDetail is false.
		if (detailView != null && !showDetail) {
			detailView.setVisibility(View.VISIBLE);
		}
		if (group.getThirdCheckBox() != null) {
			group.getThirdCheckBox().setVisibility(View.VISIBLE);
		}
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
		}
		if (collapsedContainer != null) {
			collapsedContainer.setVisibility(View.GONE);
		}
		if (secondaryView != null) {
			secondaryView.setVisibility(View.GONE);
		}
		// Unlike the optional views above, summaryView is used without a null check and must be
		// supplied.
		summaryView.setVisibility(View.GONE);
		Iterator iterator = visibleItems.iterator();
		while (iterator.hasNext()) {
			QuestionViewHolder questionViewHolder = (QuestionViewHolder) iterator.next();
			// Visible items must have an inputView; only their labels may be null.
			questionViewHolder.inputView.setVisibility(View.VISIBLE);
			if (questionViewHolder.labelView != null) {
				questionViewHolder.labelView.setVisibility(View.VISIBLE);
			}
		}
		iterator = hiddenItems.iterator();
		while (iterator.hasNext()) {
			QuestionViewHolder questionViewHolder2 = (QuestionViewHolder) iterator.next();
			if (questionViewHolder2.inputView != null) {
				questionViewHolder2.inputView.setVisibility(View.GONE);
			}
			if (questionViewHolder2.labelView != null) {
				questionViewHolder2.labelView.setVisibility(View.GONE);
			}
		}
		// The flag is raised around both setChecked calls and cleared afterwards, marking the
		// restored states as set from code.
		ConfigHelper.ignoringChecks = true;
		if (group.getFirstCheckBox() != null) {
			group.getFirstCheckBox().setChecked(
					ConfigHelper.isFirstChecked(group.getGroupId(), group.getSelectedPosition(), preferences));
		}
		if (group.getSecondCheckBox() != null) {
			group.getSecondCheckBox().setChecked(
					ConfigHelper.isSecondChecked(group.getGroupId(), group.getSelectedPosition(), preferences));
		}
		ConfigHelper.ignoringChecks = false;
	}
}
