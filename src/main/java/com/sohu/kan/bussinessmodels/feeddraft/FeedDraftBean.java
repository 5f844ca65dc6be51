/*
 * Holds one feed draft as a Serializable record: the typed text, topic, photo and location
 * strings, the at-list and the linked diary's id and title.
 */
package com.sohu.kan.bussinessmodels.feeddraft;

import android.text.SpannableString;

import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.io.Serializable;

public class FeedDraftBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public int id;
    public String passportId;
    public Long timeId;
    public String inputContent;//输入文本内容

    public String topicUrl;
    public String photoUrl;
    public String locationUrl;

    public String atList;
    
    /**
     * Transient fields are skipped by Java serialization, so a deserialized draft has
     * mediaFileBean, diaryBean and text set to null, while diaryId and diaryTitle survive.
     */
    public transient MediaFileBean mediaFileBean;
    public transient DiaryBean diaryBean;

    public String diaryId;
    
    public String diaryTitle;
    public transient SpannableString text;
    @Override
    public String toString() {
        // Prints only passportId through locationUrl; id, atList, the diary fields and the
        // transient fields are left out, and a null value prints as null inside the quotes.
        return "FeedDraftBean{" +
                "passportId='" + passportId + '\'' +
                ", timeId='" + timeId + '\'' +
                ", inputContent='" + inputContent + '\'' +
                ", topicUrl='" + topicUrl + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", locationUrl='" + locationUrl + '\'' +
                '}';
    }
}
