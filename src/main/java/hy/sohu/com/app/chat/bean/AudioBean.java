package hy.sohu.com.app.chat.bean;

import java.io.Serializable;

/**
 * Answer of a chat voice upload: where the uploaded voice can be fetched.
 */
public class AudioBean implements Serializable {
    public String url;
}
