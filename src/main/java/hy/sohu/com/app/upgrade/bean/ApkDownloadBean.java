/*
 * Holds the three strings a download needs, set once through the constructor and read as public
 * fields.
 */
package hy.sohu.com.app.upgrade.bean;

/**
 * 下载需要的基本信息；
 */
public class ApkDownloadBean {
    public String url;
    public String apkName;
    public String packageName;

    public ApkDownloadBean(String url, String apkName, String packageName) {
        this.url = url;
        this.apkName = apkName;
        this.packageName = packageName;
    }
}
