/*
 * Response carrying an integer total status and a URL string.
 */
package hy.sohu.com.app.chat.bean;

public class UploadChunkMd5Response {

    public int total_status;
    public String url;
}
