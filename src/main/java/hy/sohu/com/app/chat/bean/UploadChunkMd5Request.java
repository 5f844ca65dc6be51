/*
 * Request that adds only a checksum string to the device parameters.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class UploadChunkMd5Request extends DeviceRequestParams {
    public String checksum;
}
