/*
 * Two URLs returned for sharing by QR code, one per use described on its field.
 */
package hy.sohu.com.app.circle.bean;

public class CircleShareQrResponse {
    public String qrCodeUrl;//用于生成普通二维码（包含人群属性）
    public String qrCodeMiniUrl;//用于订阅号转发
}
