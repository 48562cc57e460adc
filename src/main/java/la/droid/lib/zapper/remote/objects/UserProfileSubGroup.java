/*
 * One subgroup inside a question group, carrying its questions, a default flag, an alias, the ids
 * of related question groups and its position index, all set by setters before serialization.
 */
package la.droid.lib.zapper.remote.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfileSubGroup implements Serializable {

	@SerializedName("Questions")
	private List<UserProfileQuestion> questions;

	@SerializedName("Default")
	private boolean isDefault;
	@SerializedName("Alias")
	private String alias;
	@SerializedName("RelatedQuestionGroupIds")
	private List<Integer> relatedQuestionGroupIds;
	/**
	 * Serialized as "QuestionSubgroupIndex" although the Java field and its setter use the shorter
	 * name subgroupIndex.
	 */
	@SerializedName("QuestionSubgroupIndex")
	private int subgroupIndex;
	
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public void setSubgroupIndex(int subgroupIndex) {
		this.subgroupIndex = subgroupIndex;
	}
	public void setRelatedQuestionGroupIds(List<Integer> relatedQuestionGroupIds) {
		this.relatedQuestionGroupIds = relatedQuestionGroupIds;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setQuestions(List<UserProfileQuestion> questions) {
		this.questions = questions;
	}
	
}
