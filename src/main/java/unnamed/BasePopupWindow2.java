/*
 * Base popup that inflates the layout a subclass names, makes it the content view, and then runs
 * the subclass's setup hooks once, in a fixed order, from this constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow2 extends PopupWindow {

  public Context context;

  public BasePopupWindow2(Context context) {
    super(context);
    this.context = context;

    //加载布局文件
    View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
    setContentView(view);

    // These hooks run while this constructor is still executing, so field initializers declared in
    // the subclass have not run yet when the hooks are called.
    initData();//初始化数据
    initViews();//初始化控件
    bindViews(view);//绑定控件
    initEvents();//初始化事件
    setListeners();//设置监听
  }

  /**
   * Searches only the inflated content view, and returns Object, so callers must cast the result.
   */
  public final Object findViewById3(int id) {
    return getContentView().findViewById(id);
  }

  public abstract int getLayoutId();//布局文件待实现

  public abstract void setListeners();//设置监听待实现

  public abstract void initEvents();//初始化事件待实现

  public abstract void initViews();//初始化控件待实现

  public abstract void initData();//初始化数据待实现

  public abstract void bindViews(View contentView);//绑定控件待实现
}
