/*
 * An answer option for a question: getOptionId reads id, getReplyText reads label, and getText
 * reads content. Each is written by the setter named after its field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String label;
	private String content;

	public Long getOptionId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReplyText() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
