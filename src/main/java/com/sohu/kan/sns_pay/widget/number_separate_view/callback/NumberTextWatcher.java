package com.sohu.kan.sns_pay.widget.number_separate_view.callback;

/**
 * <p>描述：被观察对象，关于输入的内容已经按照3位数间隔分开；</p>
 */
public interface NumberTextWatcher {

    /**
     * <p>描述：输入具体内容。 经过3位隔离；</p>
     *
     * @param content 1000.00
     */
    void onTextChanged(String content);
}
