package hy.sohu.com.app.login.passport.bean;

/**
 * Description : 获取图片验证码
 */
public class PictureCodeResponse {
    /**
     * 图片验证码
     */
    public String content;
    /**
     * 图片MIME类型
     */
    public String mime;

}
