/*
 * Pairs a request id and a type string with an AntPreviewData payload.
 */
package hy.sohu.com.app.ugc.share.bean;

/**
 * Description : 分享预览的数据结构
 */
public class ShareAntBean {
    public String requestId;
    public String type;
    public AntPreviewData previewData;
}
