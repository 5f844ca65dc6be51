/*
 * Carries the parameters of an SMS or voice code request: the business type, the mobile number,
 * the picture-captcha key and its answer, a voice flag and the country calling code. It starts
 * with biz "signin" and phonecode "86". clear() empties the per-attempt values so the same object
 * can be reused.
 */
package hy.sohu.com.app.login.passport.bean;

/**
 * Description : 获取短信验证码请求类
 */
public class SendCodeRequest {
    /**
     * 业务类型，默认登录/signin
     */
    private String biz = "signin";
    /***
     * 手机号
     */
    private String mobile;
    /**
     * 图片验证码key
     */
    private String ctoken;
    /***
     * 语音验证码
     */
    private boolean voice;
    /**
     * 图片验证码
     */
    private String captcha;

    /**
     * Country calling code, defaulting to "86". clear() does not reset it, so a code set earlier
     * survives a clear.
     */
    private String phonecode="86";
    /**
     * Sets biz to an empty string rather than back to "signin", so a caller reusing the object
     * after clear must set biz again. The mobile, ctoken and captcha fields become "" rather than
     * null, and voice becomes false.
     */
    public void clear(){
        setMobile("");
        setBiz("");
        setVoice(false);
        setCtoken("");
        setCaptcha("");
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCtoken() {
        return ctoken;
    }

    public void setCtoken(String ctoken) {
        this.ctoken = ctoken;
    }

    public boolean getVoice(){
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getPhonecode(){
        return phonecode;
    }

    public void setPhonecode(String phonecode){
        this.phonecode = phonecode;
    }
}
