/*
 * Keeps user and account values in one process-wide instance, holding each value only as set
 * through its setter. uid and token are read from Global on each call, and the passport phone
 * falls back to Global's user info. The theme flag is also read here through isLightTheme, for
 * example by DrawHookView. clear or setInstance(null) drops the instance, so the next getInstance
 * builds a fresh one with every field null and theme back to 1.
 */
package officialaccounts.util;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.constants.Global;

import java.util.List;

/**
 * 用户信息单例
 */
public class InfoBuilder {
    /**
     * Created on the first getInstance. setInstance replaces it and clear sets it to null, after
     * which every value set earlier is gone for new callers.
     */
    private static InfoBuilder instance;
    private String uid;
    // 手机号
    private String passportPhone;
    private String token;
    private List<ApiBeans.SohuStatement.Category> listCategory;
    private List<ApiBeans.Area.AreaList> listArea;
    private String urlStatement;
    private String urlExample;
    private String userPhotoPath;
    private String liveAddr1;
    private String liveAddr2;
    private String liveAddrDetail;
    private String cardType;
    private String userPhotoUrl;
    private String accountPhotoUrl;
    private String accountName;
    private String accountOther;
    private String accountIntro;
    private String userRealName;
    private String userMail;
    private String userMobile;
    private String userIdentity;
    private ApiBeans.SohuStatement.Category accountType;
    /**
     * Only the value 1 counts as light in isLightTheme; any other value is treated as dark.
     */
    private int theme = 1;// 1 表示浅色主题
    private ApiBeans.RejectUserInfo userInfo;

    /**
     * The private constructor means instances come only from getInstance, so setInstance can only
     * put back an instance obtained earlier, or null.
     */
    private InfoBuilder() {

    }

    public ApiBeans.RejectUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ApiBeans.RejectUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUid() {
        // Reads Global on each call rather than a value stored here.
        return Global.getUserId();
    }

    public String getToken() {
        // Also read from Global on each call.
        return Global.getToken();
    }

    public String getPassportPhone() {
        // Falls back when the stored phone is null or empty, so setting an empty string still
        // yields Global's mobile number.
        return TextUtils.isEmpty(passportPhone) ? Global.getNewsUserInfo().mobile_number : passportPhone;
    }

    public void setPassportPhone(String passportPhone) {
        this.passportPhone = passportPhone;
    }

    public String getUrlExample() {
        return urlExample;
    }

    public void setUrlExample(String urlExample) {
        this.urlExample = urlExample;
    }

    public String getUrlStatement() {
        return urlStatement;
    }

    public void setUrlStatement(String urlStatement) {
        this.urlStatement = urlStatement;
    }

    public List<ApiBeans.Area.AreaList> getAreaList() {
        // Lists are kept by reference, not copied, so later changes the caller makes to the list
        // show up here.
        return this.listArea;
    }

    public void setAreaList(List<ApiBeans.Area.AreaList> listArea) {
        this.listArea = listArea;
    }

    public List<ApiBeans.SohuStatement.Category> getCategoryList() {
        return listCategory;
    }

    public void setCategoryList(List<ApiBeans.SohuStatement.Category> listCategory) {
        this.listCategory = listCategory;
    }

    public String getLiveAddr1() {
        return liveAddr1;
    }

    public void setLiveAddr1(String liveAddr1) {
        this.liveAddr1 = liveAddr1;
    }

    public String getLiveAddr2() {
        return liveAddr2;
    }

    public void setLiveAddr2(String liveAddr2) {
        this.liveAddr2 = liveAddr2;
    }

    public String getLiveAddrDetail() {
        return liveAddrDetail;
    }

    public void setLiveAddrDetail(String liveAddrDetail) {
        this.liveAddrDetail = liveAddrDetail;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getAccountPhotoUrl() {
        return accountPhotoUrl;
    }

    public void setAccountPhotoUrl(String accountPhotoUrl) {
        this.accountPhotoUrl = accountPhotoUrl;
    }

    public ApiBeans.SohuStatement.Category getAccountType() {
        return accountType;
    }

    public void setAccountType(ApiBeans.SohuStatement.Category accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountOther() {
        return accountOther;
    }

    public void setAccountOther(String accountOther) {
        this.accountOther = accountOther;
    }

    public String getAccountIntro() {
        return accountIntro;
    }

    public void setAccountIntro(String accountIntro) {
        this.accountIntro = accountIntro;
    }

    public boolean isLightTheme(){
        // DrawHookView calls this on every frame to pick its stroke color, so a theme change takes
        // effect on the next frame.
        return getTheme() == 1;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public static void setInstance(InfoBuilder instance) {
        InfoBuilder.instance = instance;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserPhotoPath() {
        return userPhotoPath;
    }

    public void setUserPhotoPath(String userPhotoPath) {
        this.userPhotoPath = userPhotoPath;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * 获取单例
     */
    public static InfoBuilder getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the second check inside the class lock keeps two threads from both creating one.
        if (instance == null) {
            synchronized (InfoBuilder.class) {
                if (instance == null) {
                    instance = new InfoBuilder();
                }
            }
        }
        return instance;
    }

    public static void clear() {
        // After this, getInstance returns a new instance, while references obtained earlier still
        // point at the old one.
        instance = null;
    }
}
