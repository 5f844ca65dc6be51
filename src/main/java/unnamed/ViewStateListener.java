/*
 * Declares callbacks for a view's lifecycle: start, show, hide, finish, visibility change and
 * selection change.
 */
package unnamed;

import android.view.View;

/**
 * describe：View的状态更新监听
 *
 */

public interface ViewStateListener {

    //开始
    void onStart();

    void onShow(View view);

    void onHide(View view);

    //结束
    void onFinish();

    //可见性改变
    void onVisibilityChange(boolean visible, View view);

    //被选中
    void onSelectChange(View view, boolean select);


}
