/*
 * Serializable upload response with a numeric status, its text and a data string.
 */
package hy.sohu.com.app.ugc.share.bean;

import java.io.Serializable;

/**
 * Description : 上传视频文件的信息
 */
public class UploadVideoInfoBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable while the class changes in compatible ways.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    public int status;
    public String statusText;
    public String data;
}
