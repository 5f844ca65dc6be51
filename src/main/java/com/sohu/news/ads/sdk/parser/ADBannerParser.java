/*
 * Reads VAST-style banner XML with a pull parser into a list of ad entries, one per AD element.
 * Each AD start tag opens a fresh AdCommon that the following child tags fill in, and the matching
 * AD end tag appends it to the list, so only one entry is in progress at a time. Tag names are
 * matched ignoring case, and elements not handled are passed over. The input stream is consumed
 * and closed here.
 */
package com.sohu.news.ads.sdk.parser;

import android.text.TextUtils;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.CustomTracking;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Banner解析类
 */
public class ADBannerParser extends ADBaseParser<InputStream, List<AdCommon>> {

    @Override
    public List<AdCommon> parserAd(InputStream data) {
        return pullBannerXml(data);
    }

    /**
     * 解析广告信息
     */
    public List<AdCommon> pullBannerXml(InputStream inputStream) {
        XmlPullParser xmlPullParser;
        // Stays null until the START_DOCUMENT event; if parsing throws midway, the list built so
        // far is returned, and null if it throws before that event.
        List<AdCommon> bannerList = null;
        AdCommon adEntity = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            xmlPullParser = factory.newPullParser();// 生成解析器
            xmlPullParser.setInput(inputStream, "UTF-8");// 输入流
            int eventType = xmlPullParser.getEventType();
            final String APP = "AD";
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for events other than tags, so none of the name comparisons
                // below match then.
                String dValue = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        bannerList = new ArrayList<AdCommon>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (APP.equalsIgnoreCase(dValue)) {
                            // A new AD start replaces any entry in progress, and an AD that never
                            // closes is not added.
                            adEntity = new AdCommon();
                            adEntity.setType(xmlPullParser.getAttributeValue(null,
                                    "type"));
                        } else if ("Error".equalsIgnoreCase(dValue)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() call at the bottom of the loop moves past it.
                            adEntity.setError(xmlPullParser.nextText());
                        } else if ("Impression".equalsIgnoreCase(dValue)) {
                            // Impression URLs accumulate in document order and are trimmed of
                            // surrounding whitespace; other text values are stored as read.
                            adEntity.getImpression().add(
                                    xmlPullParser.nextText().trim());
                        } else if ("VASTAdTagURI".equalsIgnoreCase(dValue)) {
                            adEntity.setVASTAdTagURI(xmlPullParser
                                    .nextText());
                        } else if ("Companion".equalsIgnoreCase(dValue)) {
                            adEntity.setWidth(xmlPullParser.getAttributeValue(
                                    null, "width"));
                            adEntity.setHeight(xmlPullParser.getAttributeValue(
                                    null, "height"));
                        } else if ("CompanionAds".equalsIgnoreCase(dValue)) {
                            adEntity.setMore(xmlPullParser.getAttributeValue(
                                    null, "more"));
                        } else if ("CompanionClickThrough"
                                .equalsIgnoreCase(dValue)) {
                            // The click-through is kept only when no VASTAdTagURI has been read
                            // yet for this entry, so the outcome depends on the URI element
                            // appearing earlier in the document.
                            if (TextUtils.isEmpty(adEntity.getVASTAdTagURI())) {
                                adEntity.setClickThrough(xmlPullParser
                                        .nextText());
                            }
                        } else if ("CompanionClickTracking".equalsIgnoreCase(dValue)) {
                            String id = xmlPullParser.getAttributeValue(null, "id");
                            CustomTracking clickTrackingInfo = new CustomTracking();
                            clickTrackingInfo.setId(id);
                            clickTrackingInfo.setTrackingUrl(xmlPullParser.nextText());
                            adEntity.getClickTrackings().add(clickTrackingInfo);
                        } else if ("StaticResource".equalsIgnoreCase(dValue)) {
                            // Same rule as the click-through: the static resource is read only
                            // when Utils.isNotEmpty does not report a VAST tag URI already set.
                            if (!Utils.isNotEmpty(adEntity.getVASTAdTagURI())) {
                                String staticResource = xmlPullParser.nextText();
                                adEntity.setStaticResource(staticResource);
                            }
                        } else if ("AdParams".equalsIgnoreCase(dValue)) {
                            String adStyle = xmlPullParser.getAttributeValue(null,
                                    "adStyle");
                            adEntity.setAdStyle(adStyle);
                            String postCode = xmlPullParser.getAttributeValue(null,
                                    "postCode");
                            adEntity.setPoscode(postCode);
                        } else if ("Tracking".equalsIgnoreCase(dValue)) {
                            CustomTracking tracking = new CustomTracking();
                            String id = xmlPullParser.getAttributeValue(null, "id");
                            String event = xmlPullParser.getAttributeValue(null, "event");
                            tracking.setId(id);
                            tracking.setTrackingUrl(xmlPullParser.nextText());
                            // Trackings whose event attribute is av, in any case, go to the
                            // separate av list, while any other event or none goes to the general
                            // list; for example event="AV" lands in the av list.
                            if("av".equalsIgnoreCase(event)){
                                adEntity.getAvTrackings().add(tracking);
                            }else {
                                adEntity.getTrackings().add(tracking);
                            }
                        } else if ("AltText".equalsIgnoreCase(dValue)) {
                            String altText = xmlPullParser.nextText();
                            adEntity.setAltText(altText);
                        } else if ("TitleText".equalsIgnoreCase(dValue)) {
                            String altText = xmlPullParser.nextText();
                            adEntity.setTitleText(altText);
                        }else if ("DspResource".equalsIgnoreCase(dValue)) {
                            adEntity.setDspResource(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the AD end tag commits the entry; child end tags need no handling
                        // because their text was already read in the start-tag branch.
                        if (APP.equalsIgnoreCase(dValue)
                        ) {
                            bannerList.add(adEntity);
                            adEntity = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Any parse failure ends the walk, and the list returned then holds only the ads
            // completed before it.
            YPLog.printeException(e);
        } finally {
            // The stream is closed whether parsing succeeded or not, so callers cannot reuse it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    YPLog.printeException(e2);
                }
            }
        }

        return bannerList;
    }
}
