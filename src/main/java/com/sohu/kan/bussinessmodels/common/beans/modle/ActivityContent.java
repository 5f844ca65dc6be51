/*
 * Serializable holder for one activity entry: the constructor fills all five public fields, and
 * toString joins them as label and value pairs, where a null topicId, title or content prints as
 * the text null through string concatenation.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

/** 
 * @ClassName: ActivityContent
 * @Description: 活动实体
 */
public class ActivityContent implements Serializable {

    public int id;
    public String topicId;
    public String title;
    public String content;
    public int sequence;

    public ActivityContent(int id, String topicId, String title, String content, int sequence) {
        this.id = id;
        this.topicId = topicId;
        this.title = title;
        this.content = content;
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return " id: " + this.id + " topicId: " + this.topicId + " title: " + this.title + " content: "
                + this.content + " sequence: " + this.sequence;
    }
}
