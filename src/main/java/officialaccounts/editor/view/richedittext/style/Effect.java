package officialaccounts.editor.view.richedittext.style;

import officialaccounts.editor.view.richedittext.RichEditText;

/**
 * 一个 Effect 对应一种对 span 可以进行的操作：比如
 * 1. 给选中区域应用一个字体样式，相当于在对应区域插入一个 Span(ForegroundColorSpan)
 * 2. 获取传入的文本区域所处样式，相当于在一个区间搜索包含的是否有这个 span
 * <p>
 * 传入的泛型 T 表示该样式对应的 set/get 的 value 的数据类型
 */
public abstract class Effect<T> {
  /**
   * 标识此样式在指定文本区域是否存在
   */
  public abstract boolean existsInSelection(RichEditText editText);

  /**
   * 返回在指定文本区域进行此样式设置的值
   */
  public abstract T valueInSelection(RichEditText editText);

  /**
   * 在指定文本区域填充设置的值
   */
  public abstract void applyToSelection(RichEditText editText, T value);
}
