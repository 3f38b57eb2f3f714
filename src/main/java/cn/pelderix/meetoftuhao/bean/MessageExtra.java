/*
 * Extra data carried by a chat message, filled by setters and read through getters. Several
 * getters expose a field under a different name, and a few fields have two setters, so the later
 * call decides the value.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive fields such as chatType, startType and tempId read 0 on a new instance, while
	 * boxed ones read null.
	 */
	private int chatType;
	private String content;
	private long orderId;
	private long targetId;
	private long endTime;
	private Goods goods;
	private String greeting;
	/**
	 * heartId, lockLevel, lockState, lockType and questionId are boxed, so null means "no value"
	 * and stays distinct from 0.
	 */
	private Long heartId;
	private Integer lockLevel;
	private Integer lockState;
	private Integer lockType;
	private List<QuestionOption> questionOptions;
	private Integer questionId;
	private String title;
	private int startType;
	private long tempId;
	private String type;
	private boolean handled;
	private int amount;
	private String orderNo;
	private long startTime;
	private int status;

	/**
	 * Returns the same type string as getType; setType is the only writer of that field.
	 */
	public String getActionCode() {
		return type;
	}

	public int getChatType() {
		return chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Reads orderId, the value written by setOrderId.
	 */
	public long getDateId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	/**
	 * Reads targetId, the value written by setTargetId.
	 */
	public long getDateOwnerId() {
		return targetId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	/**
	 * Reads endTime, which both setEndTime and setExpireTime write. For example, setEndTime(100)
	 * followed by setExpireTime(200) leaves 200.
	 */
	public long getExpireTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public String getGreeting() {
		return greeting;
	}

	public Long getHeartId() {
		return heartId;
	}

	public Integer getLockLevel() {
		return lockLevel;
	}

	public Integer getLockState() {
		return lockState;
	}

	public Integer getLockType() {
		return lockType;
	}

	/**
	 * Returns the list that both setOptions and setQuestionOptions assign. The reference is stored
	 * as passed, so changes made to that list afterwards show here.
	 */
	public List<QuestionOption> getOptions() {
		return questionOptions;
	}

	public void setOptions(List<QuestionOption> questionOptions) {
		this.questionOptions = questionOptions;
	}

	public void setQuestionOptions(List<QuestionOption> questionOptions) {
		this.questionOptions = questionOptions;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	/**
	 * Reads title, the value written by setTitle.
	 */
	public String getSenderName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStartType() {
		return startType;
	}

	public long getTempId() {
		return tempId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExpireTime(long expireTime) {
		this.endTime = expireTime;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
