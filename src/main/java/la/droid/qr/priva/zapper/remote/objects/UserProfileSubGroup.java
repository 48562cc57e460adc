/*
 * One subgroup of a profile group: a default flag, an index, the ids of related question groups,
 * an alias and the questions it contains.
 */
package la.droid.qr.priva.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfileSubGroup implements Serializable {

	private static final long serialVersionUID = -7279484737783249412L;
	
	@SerializedName("Default")
	private boolean isDefault;
	/**
	 * Maps the JSON key QuestionSubgroupIndex to a shorter field name, and renaming the field
	 * keeps the key the same.
	 */
	@SerializedName("QuestionSubgroupIndex")
	private int subgroupIndex;
	/**
	 * Uses boxed Integers because a generic list cannot hold int values, so a JSON null in the
	 * array arrives as a null element.
	 */
	@SerializedName("RelatedQuestionGroupIds")
	private List<Integer> relatedQuestionGroupIds;
	@SerializedName("Alias")
	private String alias;
	@SerializedName("Questions")
	private List<UserProfileQuestion> questions;

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public int getSubgroupIndex() {
		return subgroupIndex;
	}

	public void setSubgroupIndex(int subgroupIndex) {
		this.subgroupIndex = subgroupIndex;
	}

	public List<Integer> getRelatedQuestionGroupIds() {
		return relatedQuestionGroupIds;
	}

	public void setRelatedQuestionGroupIds(List<Integer> relatedQuestionGroupIds) {
		this.relatedQuestionGroupIds = relatedQuestionGroupIds;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public List<UserProfileQuestion> getQuestions() {
		return questions;
	}

	public void setQuestions(List<UserProfileQuestion> questions) {
		this.questions = questions;
	}

}
