/*
 * QR code response for sharing a feed, with a primary and a backup url plus a list of entries.
 * Each entry names its source type, H5 page type (default 1) and url.
 */
package hy.sohu.com.app.feeddetail.bean;

import java.util.ArrayList;
import java.util.List;

public class FeedShareQrResponse {
    public String qrCodeUrl1;// qrcodeUrl
    public String qrCodeUrl2;// qrcodeUrl备份

    public List<QrCodeUrl> qrCodeUrlList = new ArrayList<>();// qrcodeUrl

    public class QrCodeUrl {
        public String qrcodeType = "";// 二维码来源类型
        public int h5Type = 1;//1-H5降级页（去H5 1.0） 2-生成海报页（去H5 2.0）
        public String qrCodeUrl = "";// qrCodeUrl
    }
}
