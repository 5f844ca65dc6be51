/*
 * Turns XML ad responses fetched through HttpNet into model objects, using one shared instance of
 * this class. Each public parser method asks HttpNet for a stream for a URL and query, then hands
 * it to a private pull-parsing loop. That loop walks start and end tags, matches element names
 * case-insensitively and fills the current AdsResponse or AdCommon. Video and banner ads collect
 * one object per Ad element into a list, while pause ads keep a single object. Each loop closes
 * the stream in its finally block and logs parse failures instead of throwing, so callers get null
 * or partial results.
 */
package com.sohu.news.ads.sdk.utils;

import android.text.TextUtils;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.model.BaseSdkTracking;
import com.sohu.news.ads.sdk.model.CustomTracking;
import com.sohu.news.ads.sdk.net.HttpNet;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParser {

    private final static String VAST = "VAST";
    
    private final static String VASTAdTagURI = "VASTAdTagURI";
    
    
    /**
     * Every comparison uses equalsIgnoreCase, so this uppercase value matches Ad, ad or AD tags
     * alike.
     */
    private final static String Ad = "AD";
    private final static String AdSystem = "AdSystem";
    private final static String AdTitle = "AdTitle";
    private final static String Impression = "Impression";
    private final static String Duration = "Duration";
    private final static String VoiceMonitor = "VoiceMonitor";
    

    private final static String creativeView = "creativeView";

    private final static String start = "start";
    private final static String midpoint = "midpoint";
    private final static String firstQuartile = "firstQuartile";
    private final static String thirdQuartile = "thirdQuartile";
    private final static String complete = "complete";
    private final static String progress = "progress";

    private final static String ClickThrough = "ClickThrough";
    private final static String ClickTracking = "ClickTracking";
    private final static String MediaFile = "MediaFile";
    /**
     * Attribute on the Ad element; pullParseXml reads it as an integer sequence number.
     */
    private final static String Sequence = "sequence";
    
    
    private final static String AdParams = "AdParams";
    private final static String MASTER = "master";
    private final static String STANDBY = "standby";
    private final static String voicetype = "voicetype";
    private final static String Language = "Language";
    private final static String NofityImage = "NotifyImage";
    private final static String NofityAudio = "NotifyAudio";
    private final static String SuccessKeyword = "SuccessKeyword";

    private final static String DisplayKeyword = "DisplayKeyword";
    private final static String av = "av";
    private final static String skip = "skip";

    private final static String CompanionAds = "CompanionAds";
    private final static String Companion = "Companion";
    private final static String Tracking = "Tracking";
    private final static String AltText = "AltText";
    
    private static final String TitleText = "TitleText";

    private final static String Skipoffset = "skipoffset";

    private final static String Linear = "Linear";
    private final static String NonLinear = "NonLinear";
    private final static String NonLinearClickThrough = "NonLinearClickThrough";
    private final static String NonLinearClickTracking = "NonLinearClickTracking";
    private final static String Type = "type";

    /**
     * Created lazily by getInstance; it is the only mutable field, because each parse keeps its
     * parser and results in local variables.
     */
    private static PullParser instance = null;

    private PullParser() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PullParser getInstance() {
        if (instance == null) {
            instance = new PullParser();
        }
        return instance;
    }

    /**
     * Fetches the video ad XML and parses it; returns null when HttpNet yields no stream or when
     * anything throws, since the catch only logs.
     */
    public ArrayList<AdsResponse> parserAds(String url, String param) {
        ArrayList<AdsResponse> responseList = null;
        try {
            InputStream is = HttpNet.getInstance().getInputStream(url, param);
            if (is != null) {
                responseList = pullParseXml(is);
            }

        } catch (Exception e) {
          YPLog.printeException(e);
        }
        return responseList;
    }

    /**
     * Walks the pull events once: START_DOCUMENT creates the list, an Ad start tag opens a new
     * AdsResponse, child tags fill it, and the Ad end tag appends it. Any exception stops the
     * walk, and the list built so far is returned, or null if START_DOCUMENT was never handled.
     */
    private ArrayList<AdsResponse> pullParseXml(InputStream is) {
        XmlPullParser parser = null;
        AdsResponse adObj = null;
        ArrayList<AdsResponse> list = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            String nodeName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but nodeName is only compared in the START_TAG
                // and END_TAG cases, where it holds the element name.
                nodeName = parser.getName();
                

                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The child-tag branches below assume an Ad start tag came first; while adObj
                    // is null they throw NullPointerException, which the outer catch logs, ending
                    // the parse with the ads already collected.
                    if (nodeName.equalsIgnoreCase(Ad)) {
                        adObj = new AdsResponse();
                        try {
                            // A missing or non-numeric sequence makes parseInt throw; the inner
                            // catch logs it and the ad keeps the sequence AdsResponse starts with.
                            String SequenceValue = parser.getAttributeValue(null, Sequence);
                            int sequence = Integer.parseInt(SequenceValue);
                            adObj.setAdSequence(sequence);
                        } catch (Exception e) {
                            YPLog.printeException(e);
                        }
                    } else if (nodeName.equalsIgnoreCase(AdSystem)) {
                        adObj.setAdSystem(parser.nextText());
                    } else if (nodeName.equalsIgnoreCase(AdTitle)) {
                        adObj.setAdTitle(parser.nextText());
                    } else if (nodeName.equalsIgnoreCase(Impression)) {
                        adObj.getImpression().add(parser.nextText().trim());
                    } else if (nodeName.equalsIgnoreCase(Duration)) {
                        String time = parser.nextText();
                        Date date;
                        try {
                            // The text is read as a time of day and turned into seconds, e.g.
                            // 00:01:30 gives 0*3600 + 1*60 + 30 = 90; text not matching HH:mm:ss
                            // sets 0.
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            date = formatter.parse(time);
                            adObj.setDuration(date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds());
                        } catch (ParseException e) {
                            adObj.setDuration(0);
                            YPLog.printeException(e);
                        }

                    } else if (nodeName.equalsIgnoreCase(Tracking)) {
                        // The event attribute picks which slot gets this URL; a tag without one is
                        // skipped without reading its text, and the main loop steps past its text
                        // and end tag.
                        String eventkey = null;
                        try {
                            eventkey = parser.getAttributeValue(null, "event");
                        } catch (Exception e1) {
                            YPLog.printeException(e1);
                        }

                        if (null == eventkey || "".equalsIgnoreCase(eventkey)) {
                            // no event attribute, nothing to record
                        } else if (creativeView.equalsIgnoreCase(eventkey)) {
                            adObj.setCreativeView(parser.nextText().trim());

                        } else if (start.equalsIgnoreCase(eventkey)) {
                            adObj.setStart(parser.nextText().trim());
                        } else if (midpoint.equalsIgnoreCase(eventkey)) {
                            adObj.setMidpoint(parser.nextText().trim());
                        } else if (firstQuartile.equalsIgnoreCase(eventkey)) {
                            adObj.setFirstQuartile(parser.nextText().trim());
                        } else if (thirdQuartile.equalsIgnoreCase(eventkey)) {
                            adObj.setThirdQuartile(parser.nextText().trim());
                        } else if (complete.equalsIgnoreCase(eventkey)) {
                            adObj.setComplete(parser.nextText().trim());
                        } else if (progress.equalsIgnoreCase(eventkey)) {
                            CustomTracking cTracking = new CustomTracking();
                            // Progress trackers carry an offset in HH:mm:ss, converted to seconds
                            // the same way as Duration, and an optional id, which stays unset when
                            // empty.
                            String offset = parser.getAttributeValue(null, "offset");
                            String id = parser.getAttributeValue(null, "id");
                            // The URL is read before the try, so the element is consumed even when
                            // the offset then fails to parse; in that case the error is logged and
                            // this tracker is not added.
                            String trackingUrl = parser.nextText().trim();
                            try {
                                if (Utils.isNotEmpty(offset)) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

                                    Date date = formatter.parse(offset);
                                    cTracking.setOffset(date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds());
                                }
                                if (Utils.isNotEmpty(id)) {
                                    cTracking.setId(id);
                                }
                                cTracking.setTrackingUrl(trackingUrl);
                                adObj.getSdkTracking().add(cTracking);
                            } catch (ParseException e) {
                                YPLog.printeException(e);
                            }

                        }
                    } else if (nodeName.equalsIgnoreCase(ClickThrough)) {
                        adObj.setClickThrough(parser.nextText().trim());
                    } else if (nodeName.equalsIgnoreCase(ClickTracking)) {
                        // Each ClickTracking element adds its own entry, so repeated elements all
                        // accumulate; id is null when the attribute is absent.
                        BaseSdkTracking tt = new BaseSdkTracking();
                        String id = parser.getAttributeValue(null, "id");
                        tt.setId(id);
                        tt.setTrackingUrl(parser.nextText().trim());
                        adObj.getSdkClickTracking().add(tt);
                    } else if (nodeName.equalsIgnoreCase(MediaFile)) {
                        // A later MediaFile overwrites an earlier one, so the last one inside an
                        // Ad is kept.
                        adObj.setMediaFile(parser.nextText().trim());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the closing Ad tag commits the object to the list; clearing adObj makes
                    // later child tags fail until the next Ad opens.
                    if (nodeName.equalsIgnoreCase(Ad)) {
                        list.add(adObj);
                        adObj = null;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    // Creating the list here means a document with no Ad element returns an empty
                    // list rather than null.
                    list = new ArrayList<>();
                    break;
                default:
                    break;
                }
                // nextText leaves the parser on that element's END_TAG, so this call moves past
                // it; those end tags never reach the switch, which only needs the Ad end tag.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
          YPLog.printeException(e);
        } catch (IOException e) {
          YPLog.printeException(e);
        } catch (Exception e) {
          YPLog.printeException(e);
        } finally {

            try {
                // is is non-null here because parserAds only calls this method with a stream it
                // has checked.
                is.close();
            } catch (IOException e) {
              YPLog.printeException(e);
            }
        }
        return list;
    }

    /**
     * Unlike parserAds, no catch wraps the fetch, so an exception from HttpNet reaches the caller;
     * a null stream yields null.
     */
    public AdCommon parserPauseAd(String url, String param) {
        AdCommon pauseAd = null;
        InputStream is = HttpNet.getInstance().getInputStream(url, param);
        if (is != null) {
            pauseAd = pullPauseXml(is);
            return pauseAd;
        }
        return pauseAd;

    }

    /**
     * Keeps one AdCommon: each Ad start tag replaces pad, so with several Ad elements only the
     * last one is returned, filled by the child tags that follow it.
     */
    private AdCommon pullPauseXml(InputStream is) {
        XmlPullParser parser = null;
        CustomTracking tracking = null;
        AdCommon pad = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            String nodeName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if (nodeName.equalsIgnoreCase(Ad)) {
                        pad = new AdCommon();
                    } else if (nodeName.equalsIgnoreCase(Impression)) {
                        pad.getImpression().add(parser.nextText().trim());
                    } else if (nodeName.equalsIgnoreCase(StaticResource)) {
                        pad.setStaticResource(parser.nextText().trim());
                    } else if (nodeName.equalsIgnoreCase(Tracking)) {
                        // The event attribute is ignored here: every Tracking element goes into
                        // one list, and a failure while reading one is logged and the loop
                        // continues.
                        try {
                            tracking = new CustomTracking();
                            String id = parser.getAttributeValue(null, "id");
                            tracking.setId(id);
                            tracking.setTrackingUrl(parser.nextText().trim());
                            pad.getTrackings().add(tracking);
                        } catch (Exception e) {
                           YPLog.printeException(e);
                        }

                    } else if (nodeName.equalsIgnoreCase(NonLinearClickThrough)) {
                        pad.setClickThrough(parser.nextText().trim());
                    } else if (nodeName.equalsIgnoreCase(NonLinearClickTracking)) {
                        // Built like Tracking but collected as click trackers and with no inner
                        // catch, so a failure here ends the parse.
                        String id = parser.getAttributeValue(null, "id");
                        tracking = new CustomTracking();
                        tracking.setId(id);
                        tracking.setTrackingUrl(parser.nextText().trim());
                        pad.getClickTrackings().add(tracking);
                    }
                    break;
                case XmlPullParser.END_TAG:

                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
          YPLog.printeException(e);
        } catch (IOException e) {
          YPLog.printeException(e);
        } catch (Exception e) {
          YPLog.printeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                  YPLog.printeException(e);
                }
            }
        }
        return pad;
    }

    public List<AdCommon> parserBannerAd(String url, String param) {
        // Returns null only when HttpNet gives no stream; otherwise whatever pullBannerXml builds,
        // which may itself be null or partial.
        InputStream is = HttpNet.getInstance().getInputStream(url, param);
        if (is != null) {
            return pullBannerXml(is);
        }
        return null;

    }

    /**
     * Element names matched by the banner parser; StaticResource is also used by the pause parser.
     */
    private final static String Error = "Error";
    private final static String CompanionImpression = "CompanionImpression";
    private final static String CompanionClickTracking = "CompanionClickTracking";
    private final static String CompanionClickThrough = "CompanionClickThrough";
    private final static String StaticResource = "StaticResource";
    private static final String HTMLResource = "HTMLResource";
    private static final String DspResource = "DspResource";
    
    
    
    private static final String SkipSeconds = "SkipSeconds";
    
    private static final String StartSkipSeconds = "StartSkipSeconds";
    
    
    
    
    /**
     * Parses the banner ad response.
     */
    private List<AdCommon> pullBannerXml(InputStream is) {
        // Builds one AdCommon per Ad element, like pullParseXml does for video ads, with a single
        // catch for every exception type; the Ad type attribute is stored as given, null when
        // absent.
        XmlPullParser parser = null;
        AdCommon pad = null;
        List<AdCommon> adList = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            String nodeName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    adList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (nodeName.equalsIgnoreCase(Ad)) {
                        pad = new AdCommon();
                        String type = parser.getAttributeValue(null, "type");
                        pad.setType(type);
                    } else if (nodeName.equalsIgnoreCase(Error)) {
                        // Error text is stored untrimmed, as are several fields below, unlike the
                        // trimmed Impression URLs.
                        pad.setError(parser.nextText());
                    } else if (nodeName.equalsIgnoreCase(Impression)) {
                        pad.getImpression().add(parser.nextText().trim());
                    } else if(nodeName.equalsIgnoreCase(VASTAdTagURI)){
                        // The wrapper URI must come before CompanionClickThrough and
                        // StaticResource in the document to suppress them, since those branches
                        // test it only when they are reached.
                        pad.setVASTAdTagURI(parser.nextText());
                    }else if (nodeName.equalsIgnoreCase(Companion)) {
                        // Width and height are kept as raw strings; a later Companion in the same
                        // Ad overwrites them.
                        String width = parser.getAttributeValue(null, "width");
                        String height = parser.getAttributeValue(null, "height");
                        pad.setWidth(width);
                        pad.setHeight(height);
                        
                        
                    } else if (nodeName.equalsIgnoreCase(CompanionAds)) {
                    	pad.setMore(parser.getAttributeValue(null,"more"));
                    } else if (nodeName.equalsIgnoreCase(CompanionClickThrough)) {
                    	// When the ad carries a VAST tag URI, the click-through text is not read
                    	// or stored, and the main loop steps over its text and end tag.
                    	if(TextUtils.isEmpty(pad.getVASTAdTagURI()))
                    	{
                            pad.setClickThrough(parser.nextText());
                    	}
                    } else if (nodeName.equalsIgnoreCase(CompanionClickTracking)) {
                        String id = parser.getAttributeValue(null, "id");
                        CustomTracking t = new CustomTracking();
                        t.setId(id);
                        t.setTrackingUrl(parser.nextText());
                        pad.getClickTrackings().add(t);
                    } else if (nodeName.equalsIgnoreCase(StaticResource)) {
                    	if(!Utils.isNotEmpty(pad.getVASTAdTagURI())){
                    		String resouce = parser.nextText();
                            pad.setStaticResource(resouce);
                    	}
                    } else if (nodeName.equalsIgnoreCase(AdParams)) {
                    	String adStyle = parser.getAttributeValue(null, "adStyle");
                    	pad.setAdStyle(adStyle);
                    	// The XML attribute is postCode, stored through setPoscode.
                    	String poscode =parser.getAttributeValue(null, "postCode");
                    	pad.setPoscode(poscode);
                    	
                    } else if (nodeName.equalsIgnoreCase(Tracking)) {
                        CustomTracking t = new CustomTracking();
                        String id = parser.getAttributeValue(null, "id");
                        String event = parser.getAttributeValue(null, "event");
                        t.setId(id);
                        t.setTrackingUrl(parser.nextText());
                        // Trackers whose event is av go to a separate list; any other event,
                        // including a missing one, lands in the general list.
                        if (av.equalsIgnoreCase(event)) {
                            pad.getAvTrackings().add(t);
                        } else {
                            pad.getTrackings().add(t);
                        }
                    } else if (nodeName.equalsIgnoreCase(AltText)) {
                        String altext =  parser.nextText();
                        pad.setAltText(altext);
                    }else if(nodeName.equalsIgnoreCase(TitleText)){
                        String titleText =  parser.nextText();
                        pad.setTitleText(titleText);
                	}else if(nodeName.equalsIgnoreCase(DspResource)){
                	 pad.setDspResource(parser.nextText());
                	}
                    break;
                case XmlPullParser.END_TAG:
                    if (nodeName.equalsIgnoreCase(Ad)) {
                        // Closing Ad appends the object; clearing pad means child tags met before
                        // the next Ad throw and end the parse.
                        adList.add(pad);
                        pad = null;
                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    YPLog.printeException(e);
                }
            }
        }
        // Null only if parsing failed before START_DOCUMENT was handled; otherwise a list, which
        // may be partial after an error.
        return adList;
    }

    public final static String download_size = "size";
    public final static String download_icon = "icon";
    public final static String download_desc = "desc";
    public final static String download_appname = "app_name";
    public final static String download_appid = "app_id";
    public final static String download_url = "download_url";
    private final static String creativeType_mraid = "creativeType";
    public final static String supports_mraid = "supports";
    private final static String host_mraid = "host";
    

}
