/*
 * Holds a ClickableSpanSns together with its start and end offsets.
 */
package com.sohu.kan.common.view.span;

public class ClickableSpanSnsTag {
    public ClickableSpanSns snsSpan;
    public int start;
    public int end;
}
