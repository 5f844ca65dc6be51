/*
 * Wraps an Android Toast whose duration and gravity are kept in fields and applied only when show
 * is called. hide calls a reflective cancel method on toastTn only while the showing flag is set,
 * detaches the view and resets the flag. hideRunnable wraps hide for posting.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import hy.sohu.com.comm_lib.utils.RomUtils;

import java.lang.reflect.Method;

public class CustomToast {

    public Context context;// 上下文
    public Toast toast;// 吐司
    public Object toastTn;// 隐藏吐司方法的调用对象
    public Method cancelMethod;// 隐藏Toast的方法
    /**
     * 0 matches Toast.LENGTH_SHORT, and a gravity of -1 means unset, so show leaves the toast's
     * own gravity alone.
     */
    public int duration = 0;
    public int gravity = -1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CustomToast(Context context) {
        this.context = context;
        if (toast == null) {
            // On a ROM reporting exactly "5.0" the toast is built without a view, so setView has
            // to supply one; elsewhere makeText gives a default view with empty text.
            if("5.0".equals(RomUtils.getRomVersion())){
                toast = new Toast(this.context);
            }else{
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
        }
    }

    public void setText(CharSequence text) {
        toast.setText(text);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public boolean showing = false;


    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (toast != null) {
            toast.setDuration(duration);
            if (gravity != -1) {
                toast.setGravity(gravity, toast.getXOffset(), toast.getYOffset());
            }
            toast.show();
        }
    }
    /**
     * Applies at once, unlike setGravity; a later show with a set gravity replaces this gravity
     * but keeps these offsets.
     */
    public void setPosition(int gravity, int X, int Y) {//设置toast的位置
        toast.setGravity(gravity, X, Y);
    }

    public void hide() {//隐藏toast的方法
        try {
            if(showing) {
                cancelMethod.invoke(toastTn);
                if(toast != null){
                    toast.setView(null);
                }
            }else{
                if(toast != null){
                    toast.setView(null);
                }
            }
        } catch (Exception e) {
            // Any reflective failure, including a null cancelMethod, is printed and swallowed, and
            // showing is still cleared below.
            e.printStackTrace();
        }
        showing = false;
    }

    public Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            hide();
        }

    };
}
