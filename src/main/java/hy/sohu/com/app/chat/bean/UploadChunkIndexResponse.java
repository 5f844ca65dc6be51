/*
 * Response returning an array of int indices; the array is null if its key is absent.
 */
package hy.sohu.com.app.chat.bean;

public class UploadChunkIndexResponse {

    public int[] indices;
}
