package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String address;
	private String image;
	private String name;
	private String description;
	private long createTime;
	private String city;
	private String tag;
	private int type;
	private int status;

	public long getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public String getThemeText() {
		return name;
	}

	// the parser's short setter names

	public void a(long v) {
		this.id = v;
	}

	public void f(String v) {
		this.name = v;
	}

	public void b(String v) {
		this.image = v;
	}

	public void c(String v) {
		this.address = v;
	}

	public void d(String v) {
		this.description = v;
	}

	public void b(long v) {
		this.createTime = v;
	}

	public void e(String v) {
		this.city = v;
	}

	public void a(String v) {
		this.tag = v;
	}

	public void a(int v) {
		this.type = v;
	}

	public void b(int v) {
		this.status = v;
	}
}
