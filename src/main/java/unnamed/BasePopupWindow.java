/*
 * Base for popups that inflate a layout supplied by the subclass and close when a touch falls
 * above or below it. The constructor inflates and sets the content view, then runs the data, view
 * and listener hooks in that order, then installs the touch check.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    public Context context;


    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        // These hooks run inside the constructor, before subclass field initializers, so they
        // cannot rely on subclass fields.
        initData();
        initViews();
        initListeners();
        installTouchDismiss();
    }


    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();


    /**
     * Returns Object, so callers must cast.
     */
    public final Object findViewById2(int id) {
        return getContentView().findViewById(id);
    }


    public final void installTouchDismiss() {
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the vertical position is tested. Returning false lets each touch go on to
                // normal handling, even after a dismiss.
                if (event.getY() < 0 || event.getY() > v.getMeasuredHeight()) {
                    dismiss();
                }
                return false;
            }
        });
    }
}
