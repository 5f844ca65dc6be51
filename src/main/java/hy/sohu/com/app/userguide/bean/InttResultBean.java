/*
 * Response bean for the tag picker: title, subtitle, description, selection limit and tag list.
 * Gson maps each tag's JSON tagId key onto the tag field.
 */
package hy.sohu.com.app.userguide.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InttResultBean {
    public String title;
    public String subtitle;
    public List<InttData> tagList;
    public String desc;
    public int maxSelection;

    public static class InttData {
        @SerializedName("tagId")
        public String tag;
        public String tagName;
    }
}
