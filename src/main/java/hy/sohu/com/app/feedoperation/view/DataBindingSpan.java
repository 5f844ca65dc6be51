package hy.sohu.com.app.feedoperation.view;

import android.text.Spannable;

/**
 * 载体类需要提供富文本数组给另一个类使用时需要实现该接口
 */
public interface DataBindingSpan {

    Spannable getSpannedName();

    int getLength();

}
