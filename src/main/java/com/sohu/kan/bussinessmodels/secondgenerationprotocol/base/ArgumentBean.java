/*
 * Holds the options that a second-generation protocol jump carries to its target page, including
 * sharing, return behaviour, login values, the analytics page and jump source. All fields are
 * public and set directly by callers. Being Serializable, it can travel inside an Intent or
 * Bundle.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.JumpFrom;

import java.io.Serializable;

public class ArgumentBean implements Serializable {

    public String title;
    public boolean closeSlide;

    /**
     * 是否显示分享按钮，1表示显示，否则不
     */
    public String canShare; // 1显示，否则不显示
    /**
     * 是否后退并刷新页面
     */
    public String openWay; // webviewForResult 回退并刷新
    public String cardNum;
    /**
     * 登陆参数信息
     */
    public String passport;
    /**
     * 登陆参数信息
     */
    public String ppinf;
    /**
     * 登陆参数信息
     */
    public String pprdig;
    /**
     * 登陆参数信息
     */
    public String ppsmu;

    /**
     * 公告id
     */
    public String recoid;
    public int windowAnimationStartY1;
    public int windowAnimationStartY2;
    public String mWebViewCloseCallback;
    public SnsBiPages snsBiPage;
    public JumpFrom jumpFrom;
    /**
     * Marked transient, so it is skipped by Java serialization and comes back null after a
     * serialize and deserialize round trip.
     */
    public transient Object otherArguments;
}
