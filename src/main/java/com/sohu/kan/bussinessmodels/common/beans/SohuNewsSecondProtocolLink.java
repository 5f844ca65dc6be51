/*
 * Parses a link into parameters keyed in lowercase and offers static helpers for link prefixes.
 * The constructor URL-decodes the link, keeping the raw text if decoding throws, and then fills
 * the map. getColumnId, getSubId and getSubPassport read from that map and return an empty string
 * for a missing key. dealLink rewrites a link's leading scheme to the form listed in LinkStrings.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜狐新闻二阶段协议
 */
public class SohuNewsSecondProtocolLink implements Serializable {

	private static final long serialVersionUID = 5468335797443850679L;

	/**
	 * 原始链接（已解码）
	 */
	public String originLink;

	static String[] LinkStrings = new String[] { "news:", "subHome:", "userInfo:" };

    public SohuNewsSecondProtocolLink(String originLink) {

        // 防止解码异常
        try {
            // The one-argument overload decodes with the platform default charset.
            this.originLink = URLDecoder.decode(originLink);
        } catch (Exception e) {
            this.originLink = originLink;
        }

        getKeyValues();
    }

    /**
     * 是否跳转到用户主页
     *
     * @param originLink
     * @return false：非空、不以 userinfo 开头且以 subhome 开头的链接；其余为 true
     */
    public static boolean isToShowUser(String originLink) {

        if (StringUtils.isNotEmpty(originLink)) {
            originLink = originLink.toLowerCase();
        }

        // For example, SubHome:xyz gives false, while userInfo:xyz, news:xyz or null give true.
        if (!StringUtils.isEmpty(originLink) && !originLink.startsWith("userinfo")
                && originLink.startsWith("subhome")) {
            return false;
        }

        return true;
    }

    /**
     * 个人中心tab类型
     */
    public enum ProfileTabType {
        feed, media
    }

    private Map<String, String> maps = new HashMap<String, String>();

    private void getKeyValues() {
        try {

            if (StringUtils.isNotEmpty(originLink)) {
                String newurl = originLink;
                int index0 = newurl.lastIndexOf("://");
                String keyvalByUrl = index0 >= 0 ? originLink.substring(index0 + "://".length())
                        : originLink.substring(newurl.indexOf(":") + 1);
                String[] urlArray = keyvalByUrl.split("&");
                for (String item : urlArray) {
                    String[] keyvalue = item.split("=");
                    // Items without exactly one "=" are skipped, so a=b=c or a bare flag never
                    // enter the map; a repeated key keeps its last value.
                    if (keyvalue.length != 2) {
                        continue;
                    }
                    // Only the keys are lowercased, which is why the getters look up columnid,
                    // subid and passport in lowercase; values keep their case.
                    maps.put(keyvalue[0].toLowerCase(), keyvalue[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    public String getColumnId() {

        String id = "columnid";
        return maps != null && maps.containsKey(id) ? maps.get(id) : "";
    }

    public String getSubId() {

        String subid = "subid";
        return maps != null && maps.containsKey(subid) ? maps.get(subid) : "";
    }

    public String getSubPassport() {

        String passport = "passport";
        return maps != null && maps.containsKey(passport) ? maps.get(passport) : "";
    }

    public static String dealLink(String link) {
        String linkreal = link;
        for (String channel : LinkStrings) {
            linkreal = changeChannel(channel, linkreal);
        }

        return linkreal;
    }

    private static String changeChannel(String channel, String link) {
        {
            if (StringUtils.startWithCaseIgnore(channel, link)) {
                int index2 = link.indexOf(":");
                // On a match, everything up to and including the first colon is replaced by the
                // channel, which ends in a colon itself, so NEWS:abc with news: would become
                // news:abc.
                link = channel + link.substring(index2 + 1);
            }
        }

        return link;
    }


    @Override
    public String toString() {
        return "originLink: " + originLink;
    }
}
