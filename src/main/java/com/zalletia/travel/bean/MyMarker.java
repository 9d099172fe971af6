/*
 * Pairs a Baidu map Marker with a URL string and a number; priURL starts as an empty string rather
 * than null, and number starts at 0.
 */
package com.zalletia.travel.bean;

import com.baidu.mapapi.map.Marker;

public class MyMarker {

	private Marker marker;
	private String priURL = "";
	private int number;

	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public String getPriURL() {
		return priURL;
	}

	public void setPriURL(String priURL) {
		this.priURL = priURL;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
