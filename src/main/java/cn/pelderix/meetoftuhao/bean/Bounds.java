/*
 * Serializable map area, given as a centre point and minimum and maximum latitude and longitude,
 * filled through setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Bounds implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * feeRate is a primitive double, so getFeeRate returns 0.0 when no value was stored.
	 */
	private double feeRate;
	/**
	 * The coordinates are boxed, so any corner or centre value that is not set stays null.
	 */
	private Double centerLatitude;
	private Double centerLongitude;
	private Double maxLatitude;
	private Double maxLongitude;
	private Double minLatitude;
	private Double minLongitude;

	public double getFeeRate() {
		return feeRate;
	}

	public void setCenterLatitude(Double centerLatitude) {
		this.centerLatitude = centerLatitude;
	}

	public void setCenterLongitude(Double centerLongitude) {
		this.centerLongitude = centerLongitude;
	}

	public void setMaxLatitude(Double maxLatitude) {
		this.maxLatitude = maxLatitude;
	}

	public void setMaxLongitude(Double maxLongitude) {
		this.maxLongitude = maxLongitude;
	}

	public void setMinLatitude(Double minLatitude) {
		this.minLatitude = minLatitude;
	}

	public void setMinLongitude(Double minLongitude) {
		this.minLongitude = minLongitude;
	}
}
