package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage message;
	private int status;
	private Integer count;
	private String label;
	private String text;
	private int type;

	public AppointmentMessage getDateInfo() {
		return message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}
}
