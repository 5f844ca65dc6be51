package hy.sohu.com.app.chat.bean;

import java.io.Serializable;

/**
 * Answer of a chat picture upload: the uploaded picture's url and size.
 */
public class ChatImageData implements Serializable {
    public String url;
    public int width;
    public int height;
}
