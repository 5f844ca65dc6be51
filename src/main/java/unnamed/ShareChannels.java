/*
 * Translates between numeric share-panel codes and channel name strings, and maps content type
 * names to small codes. getShareChannelName goes from a code to a name, toShareChannelIds turns a
 * list of names back into codes, and getShareTypeCode handles the content type. The two channel
 * mappings are not full inverses, because "complain" has a name but no id back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ShareChannels {
    public static final ShareChannels INSTANCE;

    /**
     * Unknown codes, 10 among them, return an empty string rather than null.
     */
    public static final String getShareChannelName(int sharePanel) {
        String shareChannelName;
        switch (sharePanel) {
            case 1:
                shareChannelName = "wechat";
                break;
            case 2:
                shareChannelName = "wechatmoments";
                break;
            case 3:
                shareChannelName = "weibo";
                break;
            case 4:
                shareChannelName = "qq";
                break;
            case 5:
                shareChannelName = "huyou";
                break;
            case 6:
                shareChannelName = "timeline";
                break;
            case 7:
                shareChannelName = "copylink";
                break;
            case 8:
                shareChannelName = "complain";
                break;
            case 9:
                shareChannelName = "savePic";
                break;
            case 11:
                shareChannelName = "picGroup";
                break;
            default:
                shareChannelName = "";
        }

        return shareChannelName;
    }

    /**
     * Keeps the input order and drops names that have no mapping. Example: ["copylink", "other",
     * "savePic"] yields [7, 9].
     */
    public static final List toShareChannelIds(List shareChannels) {
        List channelIds = new ArrayList<>();

        for (String channel : (List<String>) shareChannels) {
            Integer channelId;
            switch (channel) {
                case "wechat":
                    channelId = 1;
                    break;
                case "wechatmoments":
                    channelId = 2;
                    break;
                case "timeline":
                    channelId = 6;
                    break;
                case "qq":
                    channelId = 4;
                    break;
                case "huyou":
                    channelId = 5;
                    break;
                case "weibo":
                    channelId = 3;
                    break;
                case "copylink":
                    channelId = 7;
                    break;
                case "savePic":
                    channelId = 9;
                    break;
                case "picGroup":
                    channelId = 11;
                    break;
                default:
                    channelId = null;
            }

            if (channelId != null) {
                channelIds.add(channelId);
            }
        }

        return channelIds;
    }

    /**
     * Returns 0 for "link", 1 for "image", 3 for "group", and -1 for null or anything else.
     */
    public static final int getShareTypeCode(String type) {
        if(type == null) return -1;
        // The hash only narrows the choice and each equals check confirms the match. A hash match
        // with different text falls through the remaining checks, which also fail, and reaches -1.
        switch (type.hashCode()) {
            case 3321850:
                if (type.equals("link")) {
                    return 0;
                }
            case 100313435:
                if (type.equals("image")) {
                    return 1;
                }
            case 98629247:
                if (type.equals("group")) {
                    return 3;
                }
        }
        return -1;
    }

    static {
        // INSTANCE is the single object created here, and every member is static.
        ShareChannels instance = new ShareChannels();
        INSTANCE = instance;
    }
}
