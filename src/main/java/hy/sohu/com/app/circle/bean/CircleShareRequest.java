/*
 * Extends the detail request, inheriting its fields and Exclude rules, and adds board, QR type and
 * section.
 */
package hy.sohu.com.app.circle.bean;

public class CircleShareRequest extends CircleDetailRequest {
    public String board_id = "";
    public String qrcode_types = "h5";//可选，二维码类型
    public int section_type;//栏目类型
}
