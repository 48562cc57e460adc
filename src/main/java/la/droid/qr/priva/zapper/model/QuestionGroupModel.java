package la.droid.qr.priva.zapper.model;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.droid.qr.priva.zapper.constant.QuestionGroupEnum;

/**
 * The Class QuestionGroupModel.
 */
public class QuestionGroupModel {

	/**
	 * Page limit for multipage groups other than the address group, which allows 6.
	 */
	public static final int MAX_PAGES = 3;

	private QuestionGroupEnum group;
	private int currentPage = 0;
	private boolean multipageEnabled = true;
	private boolean saveOnMyProfile = true;

	private List<QuestionModel> questions;
	private List<GroupPageModel> pages;

	/**
	 * Starts at -1.
	 */
	public  int pageToSet = -1;


	/**
	 * Instantiates a new question group model.
	 *
	 * @param group the group
	 * @param questions the questions
	 */
	public QuestionGroupModel(QuestionGroupEnum group, List<QuestionModel> questions) {
		this.group = group;
		this.questions = questions;

		// Pages exist only if the group is multipage at construction; otherwise the list stays
		// null.
		if(isMultiplePage()) {
			pages = new ArrayList<GroupPageModel>();
		} else {
			pages = null;
		}
	}

	/**
	 * Gets the group.
	 *
	 * @return the group
	 */
	public QuestionGroupEnum getGroup() {
		return group;
	}

	/**
	 * Sets the group.
	 *
	 * @param group the new group
	 */
	public void setGroup(QuestionGroupEnum group) {
		this.group = group;
	}

	/**
	 * Gets the questions.
	 *
	 * @return the questions
	 */
	public List<QuestionModel> getQuestions() {
		return questions;
	}

	/**
	 * Sets the questions.
	 *
	 * @param questions the new questions
	 */
	public void setQuestions(List<QuestionModel> questions) {
		this.questions = questions;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return group.getId();
	}

	/**
	 * Gets the pages.
	 *
	 * @return the pages
	 */
	public List<GroupPageModel> getPages() {
		return pages;
	}

	/**
	 * Sets the pages.
	 *
	 * @param pages the new pages
	 */
	public void setPages(List<GroupPageModel> pages) {
		this.pages = pages;
	}

	/**
	 * Can add page.
	 *
	 * @return true, if successful
	 */
	public boolean canAddPage() {
		int maxPages = MAX_PAGES;

		// For example, the address group can hold up to 6 pages; card groups only 3.
		if(getId() == QuestionGroupEnum.ADDRESS.getId()) {
			maxPages = 6;
		}

		return isMultiplePage() && pages.size() < maxPages;
	}

	/**
	 * Can remove page.
	 *
	 * @return true, if successful
	 */
	public boolean canRemovePage() {
		// At least one page is always kept.
		return isMultiplePage() && pages.size() > 1;
	}

	/**
	 * Gets the number of pages.
	 *
	 * @return the number of pages
	 */
	public int getNumberOfPages() {
		// A null or empty page list counts as one page.
		return pages != null && pages.size() > 0 ? pages.size() : 1;
	}

	/**
	 * Gets the current page.
	 *
	 * @return the current page
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Sets the current page.
	 *
	 * @param currentPage the new current page
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Checks if is multiple page.
	 *
	 * @return true, if is multiple page
	 */
	public boolean isMultiplePage() {
		// Only the address, billing, shipping and card groups can be multipage, and only while
		// enabled.
		return isMultipageEnabled()
				&& (group.getId() == QuestionGroupEnum.ADDRESS.getId()
					|| group.getId() == QuestionGroupEnum.BILLING_ADDRESS.getId()
					|| group.getId() == QuestionGroupEnum.SHIPPING_ADDRESS.getId()
					|| group.getId() == QuestionGroupEnum.CARD.getId());
	}

	/**
	 * Adds the page.
	 */
	public void addPage() {
		if(canAddPage()) {
			pages.add(new GroupPageModel());
			// Adding a page makes it the current page.
			setCurrentPage(pages.size() - 1);
		}
	}

	/**
	 * Removes the page.
	 *
	 * @return the group page model
	 */
	public GroupPageModel removePage() {
		GroupPageModel removedPage = null;

		if(canRemovePage()) {
			// Removes the page at the current index and returns it, or null if removal is not
			// allowed.
			removedPage = pages.remove(currentPage);
			// The current page is clamped. With 3 pages at index 2, removing leaves 2 pages at
			// index 1.
			if(currentPage >= pages.size()) {
				setCurrentPage(pages.size() - 1);
			}
		}

		return removedPage;
	}

	private TextView btnAdd;
	private TextView btnDelete;
	private LinearLayout linearPager;

	/**
	 * Gets the btn add.
	 *
	 * @return the btn add
	 */
	public TextView getBtnAdd() {
		return btnAdd;
	}

	/**
	 * Sets the btn add.
	 *
	 * @param btnAdd the new btn add
	 */
	public void setBtnAdd(TextView btnAdd) {
		this.btnAdd = btnAdd;
	}

	/**
	 * Gets the btn delete.
	 *
	 * @return the btn delete
	 */
	public TextView getBtnDelete() {
		return btnDelete;
	}

	/**
	 * Sets the btn delete.
	 *
	 * @param btnDelete the new btn delete
	 */
	public void setBtnDelete(TextView btnDelete) {
		this.btnDelete = btnDelete;
	}

	/**
	 * Gets the linear pager.
	 *
	 * @return the linear pager
	 */
	public LinearLayout getLinearPager() {
		return linearPager;
	}

	/**
	 * Sets the linear pager.
	 *
	 * @param linearPager the new linear pager
	 */
	public void setLinearPager(LinearLayout linearPager) {
		this.linearPager = linearPager;
	}

	/**
	 * Checks if is multipage enabled.
	 *
	 * @return true, if is multipage enabled
	 */
	public boolean isMultipageEnabled() {
		return multipageEnabled;
	}

	/**
	 * Sets the multipage enabled.
	 *
	 * @param multipageEnabled the new multipage enabled
	 */
	public void setMultipageEnabled(boolean multipageEnabled) {
		this.multipageEnabled = multipageEnabled;
	}

	/**
	 * Checks if is save on my profile.
	 *
	 * @return true, if is save on my profile
	 */
	public boolean isSaveOnMyProfile() {
		return saveOnMyProfile;
	}

	/**
	 * Sets the save on my profile.
	 *
	 * @param saveOnMyProfile the new save on my profile
	 */
	public void setSaveOnMyProfile(boolean saveOnMyProfile) {
		this.saveOnMyProfile = saveOnMyProfile;
	}

	private CheckBox pageAddressDefault;

	/**
	 * Gets the page address default.
	 *
	 * @return the page address default
	 */
	public CheckBox getPageAddressDefault() {
		return pageAddressDefault;
	}

	/**
	 * Sets the page address default.
	 *
	 * @param pageAddressDefault the new page address default
	 */
	public void setPageAddressDefault(CheckBox pageAddressDefault) {
		this.pageAddressDefault = pageAddressDefault;
	}

	private Spinner pageAddressKind;

	/**
	 * Gets the page address kind.
	 *
	 * @return the page address kind
	 */
	public Spinner getPageAddressKind() {
		return pageAddressKind;
	}

	/**
	 * Sets the page address kind.
	 *
	 * @param pageAddressKind the new page address kind
	 */
	public void setPageAddressKind(Spinner pageAddressKind) {
		this.pageAddressKind = pageAddressKind;
	}

	private CheckBox checkSaveGroup;

	/**
	 * Gets the check save group.
	 *
	 * @return the check save group
	 */
	public CheckBox getCheckSaveGroup() {
		return checkSaveGroup;
	}

	/**
	 * Sets the check save group.
	 *
	 * @param checkSaveGroup the new check save group
	 */
	public void setCheckSaveGroup(CheckBox checkSaveGroup) {
		this.checkSaveGroup = checkSaveGroup;
	}

}
