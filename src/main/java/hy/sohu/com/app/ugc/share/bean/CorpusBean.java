/*
 * Holds the outcome of a corpus analysis: request id, a status code from Status, parse time,
 * corpus strings, picture URL and user id.
 */
package hy.sohu.com.app.ugc.share.bean;

import java.util.ArrayList;

/**
 * 语料信息
 */
public class CorpusBean {

    public int status; // 取值见 Status
    public String requestId;
    public long parseTime; // 当前时间戳
    public ArrayList<String> corpusList;//语料信息list
    public String picUrl;// 贴图图片
    public String userId;// 用户id

    public interface Status {
        int OVERDUE = 3;
        int PROCESSING = 1;
        int SUCCESS = 2;
        int FAILURE = 4;
        int TIMEOUT = 5;
    }
}
