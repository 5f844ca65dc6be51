/*
 * Serializable pair of a feedback id and its content text.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class FeedBackContentBean implements Serializable {
    public String content;
    public String feedbackId;
}
