/*
 * Gson model of a follow response: display texts, an image, a user list and feed-card texts.
 */
package hy.sohu.com.app.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaskFollowResponse {

    public int type;
    public String content;
    public String title;
    public String image;
    public List<MaskPartyUserBean> users;
    @SerializedName("feed_title")
    public String feedTitle;
    @SerializedName("feed_wait_text")
    public String feedWaitText;
    @SerializedName("feed_button_text")
    public String feedButtonText;
    @SerializedName("feed_content")
    public String feedContent;
}
