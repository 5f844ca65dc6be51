/*
 * Pairs each grouping style with the single character placed between digit groups.
 */
package com.sohu.kan.sns_pay.widget.number_separate_view;

/**
 * 数字分隔符的样式：银行卡号用空格，金额用逗号。
 */
public enum NumberType {
    SPACE(' '),
    COMMA(',');

    public final char separator;

    NumberType(char separator) {
        this.separator = separator;
    }
}
