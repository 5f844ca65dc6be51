/*
 * Works around orientation handling for translucent or floating activities on API 26 only. Before
 * super.onCreate, it reads the theme's window attributes through reflection on hidden framework
 * members. If the activity is translucent or floating, it resets the recorded screenOrientation to
 * unspecified, and later setRequestedOrientation calls on it are dropped. Both reflective steps
 * catch every exception and print it. On failure the activity is treated as not translucent, or
 * its recorded orientation stays as it was.
 */
package hy.sohu.com.app.common.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

/**
 * Android 8.0 上透明或浮动 Activity 的屏幕方向处理
 */
public class FixOrientationFor8Activity extends AppCompatActivity {
    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED into the activity's private ActivityInfo field. It
     * returns false if any reflective step throws.
     */
    private boolean unlockOrientation(){
        try {
            Field activityField = Activity.class.getDeclaredField("mActivityInfo");
            activityField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Calls the hidden isTranslucentOrFloating check with the Window styleable attributes of this
     * activity's theme; any reflection failure leaves the result false.
     */
    private boolean isTranslucentActivity(){
        boolean isTranslucent = false;
        try {
            @SuppressLint("PrivateApi") Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating",
                    new Class[]{TypedArray.class}
            );
            isTranslucentOrFloatingMethod.setAccessible(true);
            Class<?> styleableRClass = Class.forName("com.android.internal.R$styleable");
            @SuppressLint("DiscouragedPrivateApi") Object windowField = styleableRClass.getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes((int[]) windowField);
            isTranslucent = (Boolean) isTranslucentOrFloatingMethod.invoke(null, new Object[]{typedArray});
            // Recycled after the read, as TypedArray requires.
            typedArray.recycle();
            isTranslucentOrFloatingMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) && isTranslucentActivity()) {
            // 8.0 上透明或浮动的 Activity：清除已记录的屏幕方向
            unlockOrientation();
        }
        // The reset has to come before super.onCreate, where the platform checks the orientation
        // of translucent activities.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) && isTranslucentActivity()) {
            // 8.0 上透明或浮动的 Activity 不设置屏幕方向
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
