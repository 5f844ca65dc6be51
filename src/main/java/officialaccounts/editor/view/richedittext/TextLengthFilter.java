/*
 * Limits typed text by a weighted length in which each char below 128 counts 1 and every other
 * char counts 2. When needEmoji is false, it also rejects input whose first code point is in a
 * static set. The static block fills filterSet once through the two addUnicodeRangeToSet
 * overloads. filter checks source against that set, weighs the kept part of dest, and trims source
 * to what still fits. Behaviour is chosen by constructor flags and by setHintText and
 * setUseDefultLength, which must be called before input arrives; when input is cut or refused, a
 * toast with mHintText can be shown.
 */
package officialaccounts.editor.view.richedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.sohu.kan.controllers.diary.editor.util.CustomToast;

import java.util.HashSet;
import java.util.Set;

/**
 * 输入过滤，限制输入框长度
 *
 */
public class TextLengthFilter implements InputFilter {
  
  /**
   * Limit in weighted units, not chars: five non-ASCII characters already weigh 10.
   */
  private int maxLen;

  /**
   * When false, filter returns an empty result for any source whose first code point is in
   * filterSet.
   */
  private boolean needEmoji = false;

  /**
   * The toast is shown only when this is true and mContext is non-null.
   */
  private boolean mNeedShowToast = false;

  private Context mContext;

  /**
   * When true, ASCII spaces in dest before its first non-space ASCII char are not counted; spaces
   * in source are always counted.
   */
  private boolean mIgnoreSpace = false;

  private String mHintText;

  /**
   * When true, filter skips all length counting, and only the filterSet check can change the
   * input.
   */
  private boolean mUseDefultLength = false;

  /**
   * Code points stored as lowercase hex strings without leading zeros, the same form
   * Integer.toHexString produces in filter, so lookups match. The set is shared by all instances
   * and filled once in the static block.
   */
  private static Set<String> filterSet = null;

  static {
    filterSet = new HashSet<>();
    // Each call adds either an inclusive range or one code point; overlapping or repeated entries
    // cost nothing because the set keeps a single copy.
    addUnicodeRangeToSet(filterSet, 0x1f601, 0x1f64f);
    addUnicodeRangeToSet(filterSet, 0x2702, 0x27b0);
    addUnicodeRangeToSet(filterSet, 0x1f680, 0x1f6c0);
    addUnicodeRangeToSet(filterSet, 0x24c2);
    addUnicodeRangeToSet(filterSet, 0x1f170, 0x1F251);
    addUnicodeRangeToSet(filterSet, 0x1f600, 0x1f636);
    addUnicodeRangeToSet(filterSet, 0x1f681, 0x1f6c5);
    addUnicodeRangeToSet(filterSet, 0x1F30d, 0x1f567);
    addUnicodeRangeToSet(filterSet, 0x1f004);
    addUnicodeRangeToSet(filterSet, 0x1f0cf);
    addUnicodeRangeToSet(filterSet, 0x1F300, 0x1F30d);
    addUnicodeRangeToSet(filterSet, 0x1F5FB, 0x1F5FF);
    addUnicodeRangeToSet(filterSet, 0xA9);
    addUnicodeRangeToSet(filterSet, 0xAE);
    addUnicodeRangeToSet(filterSet, 0x23);
    addUnicodeRangeToSet(filterSet, 0x203C);
    addUnicodeRangeToSet(filterSet, 0x2049);
    addUnicodeRangeToSet(filterSet, 0x20E3);
    addUnicodeRangeToSet(filterSet, 0x2122);
    addUnicodeRangeToSet(filterSet, 0x2139);
    addUnicodeRangeToSet(filterSet, 0x2194, 0x2199);
    addUnicodeRangeToSet(filterSet, 0x21A9, 0x21AA);
    addUnicodeRangeToSet(filterSet, 0x231A, 0x231B);
    addUnicodeRangeToSet(filterSet, 0x23E9, 0x23EC);
    addUnicodeRangeToSet(filterSet, 0x23F0);
    addUnicodeRangeToSet(filterSet, 0x23F3);
    addUnicodeRangeToSet(filterSet, 0x25AA, 0x25AB);
    addUnicodeRangeToSet(filterSet, 0x25FB, 0x25FE);
    addUnicodeRangeToSet(filterSet, 0x2600, 0x26FE);
    addUnicodeRangeToSet(filterSet, 0x2934, 0x2935);
    addUnicodeRangeToSet(filterSet, 0x2B05, 0x2B07);
    addUnicodeRangeToSet(filterSet, 0x2B1B, 0x2B1C);
    addUnicodeRangeToSet(filterSet, 0x2B50);
    addUnicodeRangeToSet(filterSet, 0x2B55);
    addUnicodeRangeToSet(filterSet, 0x3030);
    addUnicodeRangeToSet(filterSet, 0x303D);
    addUnicodeRangeToSet(filterSet, 0x3297);
    addUnicodeRangeToSet(filterSet, 0x3299);
    addUnicodeRangeToSet(filterSet, 0x1F1E8);
    addUnicodeRangeToSet(filterSet, 0x1F1E9);
    addUnicodeRangeToSet(filterSet, 0x1F1F7);
    addUnicodeRangeToSet(filterSet, 0x1F1EB);
    addUnicodeRangeToSet(filterSet, 0x1F1F0);
    addUnicodeRangeToSet(filterSet, 0x1F1FA);
    addUnicodeRangeToSet(filterSet, 0x1F1EF);
    addUnicodeRangeToSet(filterSet, 0x1F1EA);
    addUnicodeRangeToSet(filterSet, 0x1F1EE);
    addUnicodeRangeToSet(filterSet, 0x1F1EC);
    addUnicodeRangeToSet(filterSet, 0x1F3D9);
    addUnicodeRangeToSet(filterSet, 0x1F3DE);
    addUnicodeRangeToSet(filterSet, 0x1F396);
    addUnicodeRangeToSet(filterSet, 0x1F3F5);
    addUnicodeRangeToSet(filterSet, 0x1F397);
    addUnicodeRangeToSet(filterSet, 0x1F3CB);
    addUnicodeRangeToSet(filterSet, 0x1F39F);
    addUnicodeRangeToSet(filterSet, 0x1F3CC);
    addUnicodeRangeToSet(filterSet, 0x26F9);
    addUnicodeRangeToSet(filterSet, 0x26E9);
    addUnicodeRangeToSet(filterSet, 0x1F3DB);
    addUnicodeRangeToSet(filterSet, 0x26F8);
    addUnicodeRangeToSet(filterSet, 0x26F7);
    addUnicodeRangeToSet(filterSet, 0x1F910);
    addUnicodeRangeToSet(filterSet, 0x1F911);
    addUnicodeRangeToSet(filterSet, 0x1F912);
    addUnicodeRangeToSet(filterSet, 0x1F5A5);
    addUnicodeRangeToSet(filterSet, 0x1F913);
    addUnicodeRangeToSet(filterSet, 0x1F914);
    addUnicodeRangeToSet(filterSet, 0x1F917);
    addUnicodeRangeToSet(filterSet, 0x1F3D4);
    addUnicodeRangeToSet(filterSet, 0x26F0);
    addUnicodeRangeToSet(filterSet, 0x1F30B);
    addUnicodeRangeToSet(filterSet, 0x1F5FB);
    addUnicodeRangeToSet(filterSet, 0x1F3D5);
    addUnicodeRangeToSet(filterSet, 0x1F3D6);
    addUnicodeRangeToSet(filterSet, 0x1F3DC);
    addUnicodeRangeToSet(filterSet, 0x1F3DD);
    addUnicodeRangeToSet(filterSet, 0x1F3DE);
    addUnicodeRangeToSet(filterSet, 0x1F3DF);
    addUnicodeRangeToSet(filterSet, 0x1F3DB);
    addUnicodeRangeToSet(filterSet, 0x1F3D7);
    addUnicodeRangeToSet(filterSet, 0x1F3D8);
    addUnicodeRangeToSet(filterSet, 0x1F3D9);
    addUnicodeRangeToSet(filterSet, 0x1F3DA);
    addUnicodeRangeToSet(filterSet, 0x1F54A);
    addUnicodeRangeToSet(filterSet, 0x1F983);
    addUnicodeRangeToSet(filterSet, 0x1F37D);
    addUnicodeRangeToSet(filterSet, 0x1F374);
    addUnicodeRangeToSet(filterSet, 0x1F962);
    addUnicodeRangeToSet(filterSet, 0x1F944);
    addUnicodeRangeToSet(filterSet, 0x1F52A);
    addUnicodeRangeToSet(filterSet, 0x1F3FA);
    addUnicodeRangeToSet(filterSet, 0x1F6E9);
    addUnicodeRangeToSet(filterSet, 0x2708);
    addUnicodeRangeToSet(filterSet, 0x1F6EC);
    addUnicodeRangeToSet(filterSet, 0x1F6EB);
    addUnicodeRangeToSet(filterSet, 0x1F4BA);
    addUnicodeRangeToSet(filterSet, 0x1F681);
    addUnicodeRangeToSet(filterSet, 0x1F69F);
    addUnicodeRangeToSet(filterSet, 0x1F6A0);
    addUnicodeRangeToSet(filterSet, 0x1F6A1);
    addUnicodeRangeToSet(filterSet, 0x1F6F0);
    addUnicodeRangeToSet(filterSet, 0x1F680);
    addUnicodeRangeToSet(filterSet, 0x1F6F8);
    addUnicodeRangeToSet(filterSet, 0x2693);
    addUnicodeRangeToSet(filterSet, 0x26F5);
    addUnicodeRangeToSet(filterSet, 0x1F6F6);
    addUnicodeRangeToSet(filterSet, 0x1F6A4);
    addUnicodeRangeToSet(filterSet, 0x1F6F3);
    addUnicodeRangeToSet(filterSet, 0x26F4);
    addUnicodeRangeToSet(filterSet, 0x1F6E5);
    addUnicodeRangeToSet(filterSet, 0x1F6A2);
    addUnicodeRangeToSet(filterSet, 0x1F6E4);
    addUnicodeRangeToSet(filterSet, 0x1F6E3);
    addUnicodeRangeToSet(filterSet, 0x1F695, 0x1F69C);
    addUnicodeRangeToSet(filterSet, 0x1F324, 0x1F32C);
    addUnicodeRangeToSet(filterSet, 0x1F3E0, 0x1F3EF);
  }

  /**
   * Adds every code point from start to end inclusive, so (0x2194, 0x2199) adds the six strings
   * "2194" through "2199"; nothing is added when start > end.
   */
  private static void addUnicodeRangeToSet(Set<String> set, int start, int end) {
    if (set != null && start <= end) {
      for (int i = start; i <= end; i++) {
        filterSet.add(Integer.toHexString(i));
      }
    }
  }

  /**
   * Single-value form, used where the list names one code point instead of a range.
   */
  private static void addUnicodeRangeToSet(Set<String> set, int lowchar) {
    if (set != null) {
      filterSet.add(Integer.toHexString(lowchar));
    }
  }

  public TextLengthFilter(int maxLength) {
    super();
    maxLen = maxLength;
  }

  public TextLengthFilter(int maxLength, boolean needEmoji) {
    super();
    maxLen = maxLength;
    this.needEmoji = needEmoji;
  }

  /**
   * The context is needed only to show the toast.
   */
  public TextLengthFilter(int maxLength, boolean needEmoji,
                          Context context, boolean needShowToast) {
    super();
    maxLen = maxLength;
    this.needEmoji = needEmoji;
    this.mContext = context;
    mNeedShowToast = needShowToast;
  }

  public TextLengthFilter(int maxLength, boolean needEmoji,
                          Context context, boolean needShowToast, boolean ignoreSpace) {
    super();
    maxLen = maxLength;
    this.needEmoji = needEmoji;
    this.mContext = context;
    mNeedShowToast = needShowToast;
    mIgnoreSpace = ignoreSpace;
  }

  /**
   * Text shown in the toast when input is cut or refused; null or unset means the toast gets no
   * text from this class.
   */
  public void setHintText(String hintText) {
    mHintText = hintText;
  }

  public void setUseDefultLength(boolean useDefultLength) {
    mUseDefultLength = useDefultLength;
  }

  /**
   * Returns what replaces source[start, end): an empty sequence to refuse, a prefix of source to
   * truncate, or source itself to accept.
   */
  @Override
  public CharSequence filter(
      CharSequence source,
      int start,
      int end,
      Spanned dest,
      int dstart,
      int dend) {
    int keep =0;
    int i = 0;
    // Only the first code point of source is checked, so in pasted text a listed character later
    // in the string passes.
    if(source.length() > 0 && !needEmoji) {
      try {
        // codePointAt joins a surrogate pair, so a supplementary character such as 0x1f601 becomes
        // the single key "1f601".
        String code = Integer.toHexString(Character.codePointAt(source,0));
        if(filterSet.contains(code)) {
          source = source.subSequence(0, 0);
          return source;
        }
      } catch(Exception e) {
        e.printStackTrace();
        source = "";
        return source;
      }
    }
    if (!mUseDefultLength) {
      // Copied to a local so the field keeps its value and each call starts skipping leading
      // spaces again.
      boolean ignoreSpace = mIgnoreSpace;
      // Weighs dest, stopping as soon as keep passes maxLen, since the exact total no longer
      // matters after that.
      while (keep <= maxLen) {
        if (i < dest.length()) {
          // Characters in [dstart, dend) are about to be replaced, so they do not count; selecting
          // text and typing over it frees their weight.
          if (i >= dstart && i < dend) {
            i++;
            continue;
          }
          char character = dest.charAt(i);
          if (character < 128) { //ASCII 字符计 1，其他字符计 2
            if (ignoreSpace) {
              if (character != ' ') {
                ++keep;
                // Once the first non-space ASCII char is seen, the local copy of the flag is
                // cleared, so later spaces in this call are counted.
                ignoreSpace = false;
              }
            } else {
              ++keep;
            }
          } else {
            keep += 2;
          }
          i++;
        } else {
          break;
        }
      }
      // dest alone already exceeds maxLen, so nothing from source is accepted; dest.subSequence(0,
      // 0) is empty.
      if(keep > maxLen) {
        if (mNeedShowToast && mContext != null) {
          CustomToast.showToast(mContext, mHintText, 10000);
        }
        source = dest.subSequence(0, 0);
      } else {
        int s = 0;
        // Adds source's weight from index 0 onto dest's, stopping at the first char that pushes
        // keep past maxLen.
        while (keep <= maxLen) {
          if (s < source.length()) {
            if (source.charAt(s) < 128) { //ASCII 字符计 1，其他字符计 2
              ++keep;
            } else {
              keep += 2;
            }
            ++s;
          } else {
            break;
          }
        }
        if (keep > maxLen) {
          if (mNeedShowToast && mContext != null) {
            CustomToast.showToast(mContext, mHintText, 10000);
          }
          // The last counted char is the one that crossed the limit, so it is dropped. With maxLen
          // 10, a dest of 8 ASCII chars and source "abc", keep goes 9, 10, 11 and s ends at 3, so
          // "ab" is kept. With dest weighing 9 and one non-ASCII char as source, keep becomes 11
          // with s = 1, and the result is empty. s is at least 1 here because keep was at most
          // maxLen when the loop began.
          source = source.subSequence(0, s - 1);
        } else {
          // The loop ended because source ran out with keep still within maxLen, so all of it is
          // kept.
          source = source.subSequence(0, s);
        }
      }
    }

    // When mUseDefultLength is true, this is source unchanged, since only the filterSet check
    // could have altered it.
    return source;
  }


}
