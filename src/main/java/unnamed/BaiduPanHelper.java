/*
 * Helps open Baidu Pan share links in the app's BrowserView. It pulls a four-character extraction
 * code from the clipboard and builds a javascript: URL that fills the code into the page.
 * readExtractCodeFromClipboard finds a code only when the clipboard text itself contains the Pan
 * host and the 提取码 label. buildInjectedCall then puts the script from getInjectedScript in front
 * of a call with that code; the script is either a stored value or the built-in fallback. The
 * singleton INSTANCE keeps no state, so its methods can be called in any order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//百度网盘
public final class BaiduPanHelper {
    public static final BaiduPanHelper INSTANCE = new BaiduPanHelper();

    /**
     * True only for a Pan URL whose hit test on the given web view came back empty; it logs when
     * that happens.
     */
    public static final boolean isUnknownBaiduPanHit(BrowserView webView, String url) {
        BaiduPanHelper helper = INSTANCE;
        boolean isUnknown = helper.isBaiduPanUrl(url)
                && webView != null
                && webView.isHitTestEmpty();
        if (isUnknown) {
            Logger2.info("dev", "HitTestResult null or unknown type (adapter)");
        }
        return isUnknown;
    }

    //读剪切板
    public final String readClipboardText() {
        String clipString;
        // A missing clip, item or text throws inside the try and ends in the catch, which yields
        // an empty string.
        try{
            Object systemService = HyApp.getAppContext().getSystemService("clipboard");
            ClipData clip = ((ClipboardManager)systemService).getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.getText();
            clipString = text.toString();
            return clipString;
        } catch (Exception e){
            return "";
        }
    }

    //百度网盘提取从剪切板获取提取码
    public final String readExtractCodeFromClipboard() {
        String clipString;
        String extractCode = "";
        try{
            Object systemService = HyApp.getAppContext().getSystemService("clipboard");
            ClipData clip = ((ClipboardManager)systemService).getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.getText();
            clipString = text.toString();
            // Both the Pan host and the 提取码 label must be present; otherwise the empty default is
            // returned.
            if (isBaiduPanUrl(clipString) && clipString.contains("提取码")) {
                // Captures the first run of four letters or digits after 提取码 and an ASCII or
                // full-width colon; for "提取码：ab12", group 1 is ab12. The loop keeps the last match
                // it finds.
                String regular = "提取码[:：].*?([0-9a-zA-Z]{4}).*";
                Matcher matcher = Pattern.compile(regular).matcher(clipString);
                while (matcher.find()) {
                    extractCode = matcher.group(1);
                }
            }
            return extractCode;
        } catch (Exception e) {
            return extractCode;
        }

    }

    public final boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    //获取注入的JS代码
    public final String buildInjectedCall(String extractCode) {
        // Backslashes are escaped before quotes so the code stays a valid single-quoted JavaScript
        // string; for example, a'b becomes a\'b. Reversing the order would double the backslash
        // added for the quote.
        String escapedCode = extractCode.replace("\\", "\\\\").replace("'", "\\'");
        return getInjectedScript() + "sourceCrack.baidu('" + escapedCode + "');";
    }

    //获取注入的JS代码
    public final String getInjectedScript(){
        SpUtilMigrations eventTracker = SpUtilMigrations.getInstance();
        String script = eventTracker.getStringOrDefault("SP_KEY_INJECTED_SCRIPT_4_BAI_DU_YUN_BASE_64", "");
        // Falls back to the built-in script when nothing is stored under the key.
        if (Intrinsics.areEqual(script, "")) {
            // The fallback defines sourceCrack.baidu. It fills the page's first input with the
            // code, fires change and input events so the page registers the value, and clicks the
            // first button after one second.
            script = "var sourceCrack = {};\n " +
                    "\n" +
                    "sourceCrack.baidu = function(access_code) {\n" +
                    "    if (!access_code) {\n" +
                    "        return;\n" +
                    "    }\n" +
                    " \n" +
                    "    // 抓元素\n" +
                    "    var inputList = document.querySelectorAll('input');\n" +
                    "    var input = inputList[0];\n" +
                    "    var btnList = document.querySelectorAll('button');\n" +
                    "    var btn = btnList[0];\n" +
                    "    if (!input || !btn) {\n" +
                    "        return;\n" +
                    "    }\n" +
                    " \n" +
                    "    // 填写密码\n" +
                    "    input.focus();\n" +
                    "    input.value = access_code;\n" +
                    "    if(\"createEvent\" in document) {\n" +
                    "        var evt = document.createEvent(\"HTMLEvents\");\n" +
                    "        evt.initEvent(\"change\", false, true);\n" +
                    "        input.dispatchEvent(evt);\n" +
                    "        evt.initEvent(\"input\", false, true);\n" +
                    "        input.dispatchEvent(evt);\n" +
                    "    }\n" +
                    " \n" +
                    "    // 跳转\n" +
                    "    setTimeout(\n" +
                    "        function(){\n" +
                    "            btn.click();\n" +
                    "    }, 1000);\n" +
                    "};";
        }
        // The javascript: prefix lets the result be loaded as a URL, so the script runs in the
        // current page.
        return "javascript: " + script;

    }

    //判断是否为百度网盘链接
    public final boolean isBaiduPanUrl(String url) {
        // A plain substring test, so any text containing the host counts, not only URLs; null
        // gives false.
        return url != null && url.contains("pan.baidu.com");
    }

    //去掉后面的提取码
    public final String stripExtractCodeSuffix(String fullContent) {
        // Returns the input unchanged unless it is non-empty, contains the Pan host and starts
        // with 提取码.
        if (!TextUtils.isEmpty(fullContent) && isBaiduPanUrl(fullContent) && fullContent.startsWith("提取码")) {
            int index = fullContent.indexOf("提取码");
            String newFullContent;
            if (index != -1) {
                newFullContent = fullContent.substring(0, index);
                return newFullContent;
            }
        }
        return fullContent;
    }
}
