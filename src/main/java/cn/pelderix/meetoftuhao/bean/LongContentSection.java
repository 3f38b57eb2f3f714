/*
 * A Serializable section of long content that holds an image URL, a text, and the image's width
 * and height. Width and height are boxed Doubles, so they read null rather than 0.0 until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private Double height;
	private String text;
	private Double width;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Double getWidth() {
		return width;
	}

	public void setWidth(Double width) {
		this.width = width;
	}
}
