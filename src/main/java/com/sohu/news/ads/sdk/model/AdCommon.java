/*
 * Serializable holder for one parsed ad: string fields for style, click target, creative resource,
 * tag URI, text and size, plus four lists of impression and tracking entries. String fields start
 * as empty strings, and width and height start as "0", so most reads never see null; only type
 * starts null. The lists have no setters, so they can only be filled by adding to the list a
 * getter returns, and clear() empties them so the instance can be reused.
 */
package com.sohu.news.ads.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdCommon implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes; changing it
	 * makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String AdStyle = "";
	private ArrayList<String> Impression = new ArrayList<String>();
	private String ClickThrough = "";
	private String StaticResource = "";
	private String VASTAdTagURI = "";
	private String error = "";
	private ArrayList<CustomTracking> Trackings = new ArrayList<CustomTracking>();
	private ArrayList<CustomTracking> mClickTrackings = new ArrayList<CustomTracking>();
	private ArrayList<CustomTracking> mAvTrackings = new ArrayList<CustomTracking>();
	private String mAltText = "";
	private String titleText = "";
	private String mCreativeType = "";
	private String mHtmlHost = "";
	private String mLinkOrHtml = "";

	private String supports = "";
	private String poscode = "";
	private String more = "";
	private int showTime = 0;
	private int intervalTime = 0;
	/**
	 * Width and height are stored as strings defaulting to "0", so any numeric use needs parsing
	 * and must cope with non-numeric text.
	 */
	private String width="0";
	private String height="0";

	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
	}
	public String getPoscode() {
		return poscode;
	}
	public void setPoscode(String poscode) {
		this.poscode = poscode;
	}
	public String getSupports() {
		return supports;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setSupports(String supports) {
		this.supports = supports;
	}
	/**
	 * Resets only the four lists and StaticResource; style, links, text, size, timing and the
	 * other fields keep their values, so a reused instance still carries its earlier metadata.
	 */
	public void clear(){
		this.Impression.clear();
		this.Trackings.clear();
		this.mClickTrackings.clear();
		this.mAvTrackings.clear();
		this.StaticResource = "";
	}
	public int getShowTime() {
		return showTime;
	}
	public void setShowTime(int showTime) {
		this.showTime = showTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}



	public  String getCreativeType() {
		return mCreativeType;
	}

	public  void setCreativeType(String CreativeType) {
		AdCommon.this.mCreativeType = CreativeType;
	}

	public  String getHtmlHost() {
		return mHtmlHost;
	}

	public  void setHtmlHost(String mHost) {

		AdCommon.this.mHtmlHost = mHost;
	}

	/**
	 * Returns the value stored by setLinkOrHtml.
	 */
	public String getLinkOrHtmlr() {
		return mLinkOrHtml;
	}

	public  void setLinkOrHtml(String LinkOrHtml) {
		AdCommon.this.mLinkOrHtml = LinkOrHtml;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this ad; the tracking
	 * getters below behave the same way.
	 */
	public ArrayList<String> getImpression() {
		return Impression;
	}

	public ArrayList<CustomTracking> getTrackings() {
		return Trackings;
	}

	public ArrayList<CustomTracking> getClickTrackings() {
		return mClickTrackings;
	}

	public String getClickThrough() {
		return ClickThrough;
	}

	public void setClickThrough(String clickThrough) {
		this.ClickThrough = clickThrough;
	}

	public ArrayList<CustomTracking> getAvTrackings() {

		return mAvTrackings;
	}

	public String getStaticResource() {
		return StaticResource;
	}

	public void setStaticResource(String staticResource) {
		this.StaticResource = staticResource;
	}

	public String getAdStyle() {
		return this.AdStyle;
	}

	public void setAdStyle(String adStyle) {
		this.AdStyle = adStyle;
	}

	public String getVASTAdTagURI() {

		return VASTAdTagURI;
	}

	public void setVASTAdTagURI(String vASTAdTagURI) {
		VASTAdTagURI = vASTAdTagURI;
	}

	/**
	 * Shows only impressions, click target, static resource and the three tracking lists; the
	 * other fields are left out of the text.
	 */
	@Override
	public String toString() {
		return "AdCommon [Impression=" + Impression + ", ClickThrough="
				+ ClickThrough + ", StaticResource=" + StaticResource
				+ ", Trackings=" + Trackings + ", mClickTrackings="
				+ mClickTrackings + ", mAVTrackings=" + mAvTrackings + "]";
	}


	public String getAltText() {
		return mAltText;
	}

	public void setAltText(String AltText) {


		AdCommon.this.mAltText = AltText;
	}
	private String dspResource = "";

	public String getDspResource() {
		return dspResource;
	}

	public void setDspResource(String dspResource) {
		this.dspResource = dspResource;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String mTitleText) {
		this.titleText = mTitleText;
	}

	/**
	 * Unlike the other string fields, type has no initializer, so getType returns null until
	 * setType is called.
	 */
	private String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
