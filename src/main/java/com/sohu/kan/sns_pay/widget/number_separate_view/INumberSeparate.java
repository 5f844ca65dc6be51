/*
 * Contract for a number-holding view: set a number as text or int, read it back, choose a
 * NumberType and set per-position expand options.
 */
package com.sohu.kan.sns_pay.widget.number_separate_view;

import com.sohu.kan.sns_pay.widget.number_separate_view.callback.ExpandParameter;

public interface INumberSeparate {

    /**
     * The res-auto XML namespace, used for custom attributes.
     */
    String AUTO = "http://schemas.android.com/apk/res-auto";

    void setNumber(String number);

    void setNumber(int number);

    String getNumber();

    void setNumberType(NumberType type);

    void setExpand(int position, ExpandParameter parameter);
}
