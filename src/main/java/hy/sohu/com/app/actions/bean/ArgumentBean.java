/*
 * Serializable holder of options that travel with an action: opening direction, share flag,
 * extracted code, title and close callback name.
 */
package hy.sohu.com.app.actions.bean;

import java.io.Serializable;

public class ArgumentBean implements Serializable {

    public boolean animBottomUp;
    public String canShare;
    public String extractedCode = "";
    public String requestCode;
    public String title;
    public String mWebViewCloseCallback;
    public boolean isInstation;
    //上滑关闭
    public boolean closeSlide;
    //Arguments 中其他arguments
    public transient Object otherArguments;
}
