/*
 * Request carrying a checksum plus received and total counts as ints.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class UploadChunkIndexRequest extends DeviceRequestParams {

    public int has_received;
    public int total;
    public String checksum;
}
