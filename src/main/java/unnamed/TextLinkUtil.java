/*
 * Converts between text carrying inline link markup and styled Android text, and edits URL query
 * strings. parseActionString removes each markup match of UrlMatcher.text7 and records, per
 * position in the remaining text, the link names and URLs found there; buildLinkedText walks that
 * ActionStr to rebuild text with icons and styled link spans. stripActionMarkup instead swaps each
 * match for its name part. appendUrlParams adds the hyAppData and hyAppSourceClick query
 * parameters, using replaceUrlParam when the latter already exists, and the two index finders scan
 * for runs of link characters.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.UrlMatcher;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.ActionStr;
import hy.sohu.com.app.timeline.bean.SpanInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextLinkUtil {
  /**
   * 查找开头连续可链接字符之后的索引
   * @param linkText 链接文本
   * @return 第一个不可链接字符的索引，全部可链接时为文本长度，最小为 1；文本为空引用时为 -1
   */
  public static final int findLinkStartIndex(String linkText) {
    if (linkText == null) {
      return -1;
    }
    // One-character substrings are tested with matches, so each character must be a letter, digit
    // or one of _ = - + * & . @ on its own.
    Pattern pattern = Pattern.compile("[a-zA-Z0-9_=\\-+*&.@]");
    int i = 0;
    int length = linkText.length();
    while (true) {
      if (i >= length) {
        // -1 marks that every character matched; it becomes the text length below.
        i = -1;
        break;
      }
      int i2 = i + 1;
      String substring = linkText.substring(i, i2);
      if (!pattern.matcher(substring).matches()) {
        break;
      }
      i = i2;
    }
    if (i == -1) {
      i = linkText.length();
    }
    // Examples: "ab#c" stops at 2; "abc" gives 3; "#ab" stops at 0 and is raised to 1; an empty
    // string also returns 1.
    return i == 0 ? i + 1 : i;
  }

  /**
   * 从末尾查找最后一个不可链接字符的索引
   * @param linkText 链接文本
   * @return 最后一个不可链接字符的索引，没有时为 -1
   */
  public static final int findLinkEndIndex(String linkText) {
    if (linkText == null) {
      return -1;
    }
    Pattern pattern = Pattern.compile("[a-zA-Z0-9_=\\-+*&.@]");
    int length = linkText.length();
    while (true) {
      length--;
      // Scans from the last character down; "ab#c" returns 2, while "abc" and the empty string
      // return -1.
      if (-1 >= length) {
        return -1;
      }
      String substring = linkText.substring(length, length + 1);
      if (!pattern.matcher(substring).matches()) {
        return length;
      }
    }
  }

  /**
   * 将 ActionStr 对象转换为 SpannableStringBuilder 对象
   * @param actionStr ActionStr 对象
   * @return SpannableStringBuilder 对象
   */
  public static final SpannableStringBuilder buildLinkedText(ActionStr actionStr) {
    // Link indices must be in ascending order and within msg, since each gap is cut with substring
    // from the previous index.
    if (actionStr.getLinks().size() == 0) {
      return new SpannableStringBuilder(actionStr.getMsg());
    }
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    int i = 0;
    for (ActionInfo actionInfo : actionStr.getLinks()) {
      String substring = actionStr.getMsg().substring(i, actionInfo.getIndex());
      spannableStringBuilder.append((CharSequence) substring);
      // All anchors recorded at one position are emitted back to back. Link type 0 is preceded by
      // a space, type 1 by a one-character icon colored Blu_1 with flag 33
      // (SPAN_EXCLUSIVE_EXCLUSIVE), and other types by nothing, before the styled link span
      // itself.
      for (SpanInfo spanInfo : actionInfo.getAnchors()) {
        int linkType = spanInfo.getLinkType();
        if (linkType != 0) {
          if (linkType == 1) {
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(HyApp.context.getString(R.string.ic_lianjie_1));
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HyApp.context, R.color.Blu_1)), 0, 1, 33);
            spannableStringBuilder.append((CharSequence) spannableStringBuilder2);
          }
        } else {
          spannableStringBuilder.append((CharSequence) " ");
        }
        spannableStringBuilder.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(), spanInfo.getLinkName(), spanInfo.getType(), spanInfo.getLinkType(), R.color.Blu_1));
      }
      // Example: msg "see here" with one link at index 4 yields "see ", the anchors, then "here".
      i = actionInfo.getIndex();
    }
    String substring2 = actionStr.getMsg().substring(i, actionStr.getMsg().length());
    spannableStringBuilder.append((CharSequence) substring2);
    return spannableStringBuilder;
  }

  public static final String appendUrlParams(String url, String sourceClick, String selfDefineParam) {
    try {
      // A null or empty url returns an empty string even when parameters are given.
      if (TextUtils.isEmpty(url)) {
        return "";
      }

      StringBuffer buffer = new StringBuffer();
      buffer.append(url);
      // A query separator is added only when the url has none.
      if (!url.endsWith("?") && !url.toString().contains("?")) {
        buffer.append("?");
      }
      // hyAppData is added only when given and not already present; its value is URL-encoded as
      // UTF-8, so a b becomes a+b.
      if (!TextUtils.isEmpty(selfDefineParam) && !url.toString().contains("hyAppData")) {
        if (buffer.toString().contains("?") && !buffer.toString().endsWith("?")) {
          buffer.append("&");
        }
        buffer.append("hyAppData=");
        buffer.append(URLEncoder.encode(selfDefineParam, "UTF-8"));
      }
      // If the url already carries hyAppSourceClick, its value is replaced by a non-empty
      // sourceClick rather than appended again.
      if (!url.toString().contains("hyAppSourceClick")) {
        if (!TextUtils.isEmpty(sourceClick)) {
          // The & is skipped right after ? or an existing &. Example: /p with sourceClick 3 and
          // data a b gives /p?hyAppData=a+b&hyAppSourceClick=3; /p?a=1 with sourceClick 3 gives
          // /p?a=1&hyAppSourceClick=3.
          if (buffer.toString().contains("?") && !buffer.toString().endsWith("?") && !buffer.toString().endsWith("&")) {
            buffer.append("&");
          }
          buffer.append("hyAppSourceClick=");
          buffer.append(sourceClick);
          return buffer.toString();
        }
        return buffer.toString();
      }
      if (TextUtils.isEmpty(sourceClick)) {
        return buffer.toString();
      }
      // Example: /p?hyAppSourceClick=1&b=2 with sourceClick 5 gives /p?hyAppSourceClick=5&b=2.
      String replaced = replaceUrlParam(buffer.toString(), "hyAppSourceClick", sourceClick);
      return !TextUtils.isEmpty(replaced) ? String.valueOf(replaced) : "";
    } catch (Throwable thrown) {
      // Any throwable, including URLEncoder's checked UnsupportedEncodingException, is rethrown
      // unchanged.
      throw sneakyThrow(thrown);
    }
  }

  public static String appendUrlParamsDefault(String url, String sourceClick, String selfDefineParam, int mask, Object marker) {
    // Only the value-4 bit is checked; when set, selfDefineParam becomes empty and hyAppData is
    // not added.
    if ((mask & 4) != 0) {
      selfDefineParam = "";
    }
    return appendUrlParams(url, sourceClick, selfDefineParam);
  }

  /**
   * 检查给定的字符串是否为有效电子邮件地址
   * @param text 字符串
   * @return 是否为有效电子邮件地址
   */
  public static final boolean isEmailAddress(String text) {
    Pattern compile = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}");
    // matches requires the whole string to fit, ending in a dot and 2 to 6 letters; any text
    // around the address makes it fail.
    return compile.matcher(text).matches();
  }

  /**
   * 解析 actionString 并返回一个 ActionStr 对象
   * @param msg 待解析的字符串
   * @return 解析后的 ActionStr 对象
   */
  public static final ActionStr parseActionString(String msg) {
    Pattern compile = Pattern.compile(UrlMatcher.text7);
    Matcher matcher = compile.matcher(msg);
    Logger2.log("zf", "msg = " + msg);
    StringBuffer buffer = new StringBuffer();
    ActionStr actionStr = new ActionStr();
    HashMap<Integer, ActionInfo> hashMap = new HashMap<>();
    // Each match is removed from the output, so the buffer length after removal is the match's
    // position in the clean text.
    while (matcher.find()) {
      Logger2.log("zf", "start :" + matcher.start());
      Logger2.log("zf", "end :" + matcher.end());
      String group = matcher.group();
      Logger2.log("zf", "group = " + matcher.group());
      // Name and URL each come from the first text8 or text9 match inside the markup with its
      // first and last character dropped, or stay empty when absent.
      Matcher matcher2 = Pattern.compile(UrlMatcher.text8).matcher(group);
      Matcher matcher3 = Pattern.compile(UrlMatcher.text9).matcher(group);
      String linkName = "";
      if (matcher2.find()) {
        String group2 = matcher2.group();
        String substring = group2.substring(1, group2.length() - 1);
        linkName = substring;
      }
      String linkUrl = "";
      if (matcher3.find()) {
        String group3 = matcher3.group();
        String substring2 = group3.substring(1, group3.length() - 1);
        linkUrl = substring2;
      }
      matcher.appendReplacement(buffer, "");
      Logger2.log("zf", "sb = " + buffer);
      int length = buffer.length();
      // Adjacent markup removes to the same position, so later matches join the earlier ActionInfo
      // as extra anchors instead of adding a link; links therefore stay in ascending index order.
      if (hashMap.containsKey(Integer.valueOf(length))) {
        ActionInfo info = (ActionInfo) hashMap.get(Integer.valueOf(length));
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setLinkUrl(linkUrl);
        spanInfo.setLinkName(linkName);
        if (info != null) {
          info.setIndex(length);
        }
        if (info != null) {
          ArrayList<SpanInfo> anchors = info.getAnchors();
          if (anchors != null) {
            anchors.add(spanInfo);
          }
        }
      } else {
        ActionInfo info = new ActionInfo();
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setLinkUrl(linkUrl);
        spanInfo.setLinkName(linkName);
        info.setIndex(length);
        info.getAnchors().add(spanInfo);
        hashMap.put(Integer.valueOf(length), info);
        actionStr.getLinks().add(info);
      }
      Logger2.log("zf", "des = " + linkName + ",action = " + linkUrl + ",index = " + length);
    }
    matcher.appendTail(buffer);
    String stringBuffer = buffer.toString();
    actionStr.setMsg(stringBuffer);
    Logger2.log("zf", "sb = " + buffer);
    Logger2.log("zf", "actionStr = " + actionStr);
    return actionStr;
  }

  /**
   * Unlike parseActionString, each markup match is replaced by the whole first text8 match,
   * delimiters included, or removed when there is none.
   */
  public static final String stripActionMarkup(String text) {
    Pattern compile = Pattern.compile(UrlMatcher.text7);
    Matcher matcher = compile.matcher(text);
    StringBuffer buffer = new StringBuffer();
    while (matcher.find()) {
      Logger2.log("zf", "start :" + matcher.start());
      Logger2.log("zf", "end :" + matcher.end());
      String group = matcher.group();
      Logger2.log("zf", "group = " + matcher.group());
      Matcher matcher2 = Pattern.compile(UrlMatcher.text8).matcher(group);
      String replacement = "";
      if (matcher2.find()) {
        String group2 = matcher2.group();
        replacement = group2;
      }
      // The replacement is quoted so that $ and backslash are copied literally.
      matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(buffer);
    String stringBuffer = buffer.toString();
    return stringBuffer;
  }

  /**
   * 在指定的 URL 中替换指定的参数值
   * @param url 原始 URL 字符串
   * @param key 替换的参数的 key
   * @param value 替换的新参数值
   * @return 替换后的 URL 字符串
   */
  public static final String replaceUrlParam(String url, String key, String value) {
    if (url == null) {
      return url;
    } else {
      // Only the first key= occurrence is replaced; the new value runs up to the next & after it,
      // and with no & the rest of the url is dropped. Example: /p?k=1&b=2 with k and 5 gives
      // /p?k=5&b=2; /p?k=1 gives /p?k=5. Without key= the url comes back unchanged.
      int keyIndex = url.indexOf(key + "=", 0);
      if (keyIndex != -1) {
        StringBuilder sb = new StringBuilder();
        String substring = url.substring(0, keyIndex);
        sb.append(substring);
        sb.append(key + "=");
        sb.append(value);
        int ampIndex = url.indexOf("&", keyIndex);
        if (ampIndex != -1) {
          String substring2 = url.substring(ampIndex);
          sb.append(substring2);
        }
        return sb.toString();
      }
      return url;
    }
  }

  // Rethrows checked exceptions (such as from URLEncoder) without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased and unchecked, so the original throwable propagates; the RuntimeException
    // return type lets callers write throw.
    throw (T) thrown;
  }
}
