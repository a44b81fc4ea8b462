/*
 * Holds the ad configuration: banner sizes, the banner and interstitial unit ids, and the VAST tag
 * that ActividadVideoVast uses when a video has no tag of its own.
 */
package com.galneria.modelo;

import com.cyvirix.commonhelpers.device.RectangleSize;

import java.util.ArrayList;
import java.util.List;

public class AdvertisementProperties {

	// vacia hasta que se asigne: el parser la recorre aunque ninguna seccion coincida
	private List<RectangleSize> sizes = new ArrayList<>();
	private String bannerUnitId;
	private String interstitialUnitId;
	private String tagVast;

	public List<RectangleSize> getSizes() {
		return sizes;
	}

	/**
	 * The given list is stored as is. Passing null replaces the empty default, and getSizes then
	 * returns null.
	 */
	public void setSizes(List<RectangleSize> sizes) {
		this.sizes = sizes;
	}

	public String getBannerUnitId() {
		return bannerUnitId;
	}

	public void setBannerUnitId(String bannerUnitId) {
		this.bannerUnitId = bannerUnitId;
	}

	public String getInterstitialUnitId() {
		return interstitialUnitId;
	}

	public void setInterstitialUnitId(String interstitialUnitId) {
		this.interstitialUnitId = interstitialUnitId;
	}

	public String getTagVast() {
		return tagVast;
	}

	public void setTagVast(String tagVast) {
		this.tagVast = tagVast;
	}
}
