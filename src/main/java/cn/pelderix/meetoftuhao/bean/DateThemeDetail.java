package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coverUrl;
	private Long creatorId;
	private List<User> creators;
	private Double latitude;
	private Double longitude;
	private int personCount;
	private List<LongContentSection> sections;
	private String summary;
	private String title;
	private double zoom;
	private boolean collected;
	private String address;
	private String content;
	private String phone;
	private int type;
	private boolean hot;
	private long id;
	private boolean free;
	private boolean recommended;
	private long createTime;

	public String getCoverUrl() {
		return coverUrl;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public List<User> getCreators() {
		return creators;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public int getPersonCount() {
		return personCount;
	}

	public List<LongContentSection> getSections() {
		return sections;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public double getZoom() {
		return zoom;
	}

	public boolean isCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	// the parser's short setter names

	public void a(String v) {
		this.title = v;
	}

	public void b(String v) {
		this.summary = v;
	}

	public void a(Double v) {
		this.latitude = v;
	}

	public void b(Double v) {
		this.longitude = v;
	}

	public void c(String v) {
		this.coverUrl = v;
	}

	public void d(String v) {
		this.address = v;
	}

	public void a(Long v) {
		this.creatorId = v;
	}

	public void e(String v) {
		this.content = v;
	}

	public void f(String v) {
		this.phone = v;
	}

	public void a(int v) {
		this.personCount = v;
	}

	public void b(int v) {
		this.type = v;
	}

	public void d(boolean v) {
		this.hot = v;
	}

	public void a(long v) {
		this.id = v;
	}

	public void a(double v) {
		this.zoom = v;
	}

	public void a(boolean v) {
		this.collected = v;
	}

	public void b(boolean v) {
		this.free = v;
	}

	public void c(boolean v) {
		this.recommended = v;
	}

	public void b(long v) {
		this.createTime = v;
	}

	public void b(List<User> v) {
		this.creators = v;
	}

	public void a(ArrayList<LongContentSection> v) {
		this.sections = v;
	}
}
