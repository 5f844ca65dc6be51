/*
 * Serializable holder of a circle's mail verification setting, exposing its on/off switch, hint
 * text and example address through getters and setters.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

/**
 * @Description: 圈子邮箱认证信息：open 是否开启，hint 提示文案，eg 邮箱示例
 */
public class CircleMailIdentify implements Serializable {
    private boolean open;
    /**
     * hint and eg start as empty text rather than null, so readers only get null if a setter
     * passes it.
     */
    private String hint = "";
    private String eg = "";

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getEg() {
        return eg;
    }

    public void setEg(String eg) {
        this.eg = eg;
    }
}
