/*
 * Detects whether the soft keyboard is shown and reports changes to
 * KeyboardVisibilityEventListener callbacks, in one of two ways. registerListener compares the
 * window's visible frame with the root view height on each global layout pass and reports only
 * changes. addListener instead keeps listeners in one static list shared across activities,
 * watches IME insets on the decor view, and takes listeners out when the activity is destroyed. In
 * the inset path, shown is delayed and hidden is immediate.
 */
package hy.sohu.com.app.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import hy.sohu.com.app.common.util.lifecycle.LifecycleUtilKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ErrorReporter;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.SimpleUnregistrar;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;
import unnamed.Logger2;

public final class KeyboardListenerKt {
    /**
     * Fraction of the root view height that must be hidden before the keyboard counts as open; for
     * a 2000 px root the threshold is 300 px.
     */
    public static final double keyboardHeightRatio = 0.15d;

    /**
     * Shared by every activity that calls addListener; the insets callbacks read this static field
     * on each call, so they follow a list swapped in by setListeners.
     */
    @NotNull
    public static ArrayList<KeyboardVisibilityEventListener> listeners = new ArrayList<>();

    /**
     * Returns the first child of android.R.id.content, the activity's own layout root;
     * requireNonNull throws a NullPointerException if no content view has been set yet.
     */
    @NotNull
    public static final View getContentView(@NotNull Activity activity) {
        ViewGroup contentRoot = getContentRoot(activity);
        View v = contentRoot.getChildAt(0);
        Objects.requireNonNull(v);
        return v;
    }

    public static final ViewGroup getContentRoot(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Objects.requireNonNull(content);
        return (ViewGroup) content;
    }

    @NotNull
    public static final ArrayList<KeyboardVisibilityEventListener> getListeners() {
        return listeners;
    }

    public static final boolean computeKeyboardVisible(Activity activity) {
        Rect r = new Rect();
        View contentView = getContentView(activity);

        contentView.getWindowVisibleDisplayFrame(r);
        int[] location = new int[2];
        getContentRoot(activity).getLocationOnScreen(location);
        int mContentOriginHeight = contentView.getRootView().getHeight();

        // 被遮挡的高度超过根视图高度的 15% 时视为键盘弹出
        int t = mContentOriginHeight - r.height() - location[1];

        // Example: root height 2000, visible frame height 1100, content root top at 80 gives t =
        // 2000 - 1100 - 80 = 820, above 300, so the keyboard counts as visible.
        return t > mContentOriginHeight * keyboardHeightRatio;
    }

    /**
     * Returns null without registering for a null activity, a window whose adjust bits (mask 0x30,
     * SOFT_INPUT_MASK_ADJUST) equal adjustNothing, or a null listener; the activity check comes
     * first because the mode check dereferences it.
     */
    @Nullable
    public static final Unregistrar registerListener(@Nullable Activity activity, @Nullable KeyboardVisibilityEventListener listener) {
        if (activity == null) {
            ErrorReporter.report("Parameter:activity must not be null");
            return null;
        }
        // 如果softInputMode 是 adjustNothing，不触发回调
        if ((activity.getWindow().getAttributes().softInputMode & 0x30) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            return null;
        } else {
            if (listener == null) {
                ErrorReporter.report("Parameter:listener must not be null");
                return null;
            }
            View contentView = getContentView(activity);
            ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts false, so a first layout pass with the keyboard hidden reports nothing,
                // while one with it open reports true.
                public boolean lastVisible;

                @Override
                public void onGlobalLayout() {
                    boolean visible = isKeyboardVisible(activity);
                    if (visible == lastVisible) {
                        return;
                    }
                    lastVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            };
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(l);

            // The caller keeps this to detach the layout listener later; without that, the
            // listener stays on the content view's tree observer.
            return new SimpleUnregistrar(activity, l);
        }
    }

    public static final void notifyShown(KeyboardVisibilityEventListener it) {
        it.onVisibilityChanged(true);
    }

    /**
     * A null listener is not stored, but the destroy observer and the insets listener are still
     * installed. Each call replaces whatever insets listener the decor view had, and that single
     * listener notifies every entry in the shared list, including those added from other
     * activities.
     */
    public static final void addListener(@NotNull Activity activity, @Nullable final KeyboardVisibilityEventListener listener) {
        // window 内设置 onApplyWindowInsetsListener
        final Window window = activity.getWindow();

        if (listener != null) {
            listeners.add(listener);
        }
        // The activity is cast to LifecycleOwner, so an activity that is not one throws
        // ClassCastException here.
        LifecycleUtilKt.addLifecycleObserver((LifecycleOwner) activity, new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestory(@NotNull LifecycleOwner owner) {
                // Removes only this call's listener; removing null is a no-op on ArrayList.
                KeyboardListenerKt.getListeners().remove(listener);
                owner.getLifecycle().removeObserver(this);
            }
        });

        ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(),
                new OnApplyWindowInsetsListener() {
                    // Holds the latest inset state; the delayed runnables read it when they run,
                    // not when they were posted.
                    private boolean imeVisible;

                    @Override
                    @NotNull
                    public final WindowInsetsCompat onApplyWindowInsets(
                            @NotNull View view,
                            @NotNull WindowInsetsCompat insets) {

                        imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                        if (imeVisible) {
                            Logger2.e("kb***", "软键盘可见");
                            Iterator<KeyboardVisibilityEventListener> it = listeners.iterator();
                            while (it.hasNext()) {
                                final KeyboardVisibilityEventListener next = it.next();
                                // Shown is delivered 300 ms late for each listener, while hidden
                                // is delivered at once. A delayed shown is dropped if the keyboard
                                // has been hidden since, or the listener has left the list.
                                view.postDelayed(() -> {
                                    if (imeVisible && listeners.contains(next)) {
                                        notifyShown(next);
                                    }
                                }, 300L);

                            }
                        } else {
                            // Hidden goes to every listener at once; any shown still pending for
                            // them is then dropped because imeVisible is now false.
                            Logger2.e("kb***", "软键盘隐藏");
                            Iterator<KeyboardVisibilityEventListener> it = listeners.iterator();
                            while (it.hasNext()) {
                                final KeyboardVisibilityEventListener next = it.next();
                                next.onVisibilityChanged(false);
                            }
                        }

                        // The insets are returned unchanged, so this listener does not consume
                        // them.
                        return insets;
                    }
                });

    }

    /**
     * Replaces the shared list; pending shown callbacks then check membership against the new
     * list.
     */
    public static final void setListeners(@NotNull ArrayList<KeyboardVisibilityEventListener> arrayList) {
        listeners = arrayList;
    }

    /**
     * Used by the global layout callback in registerListener, so each layout pass recomputes
     * visibility from view geometry.
     */
    public static final boolean isKeyboardVisible(Activity activity){
        return computeKeyboardVisible(activity);
    }
}
