/*
 * Accessibility delegate that, while AccessibilitySwitch does not allow accessibility, strips the
 * text and content description a view reports and replaces its bounds and class name with values
 * from HiddenNodeInfo, in both node info and events. It is configured through the chained
 * AccessibilityDelegateConfig setters. setNodeInfoCallback runs a callback on each node before it
 * is stripped, and setHiddenProvider supplies the value stored in accessibilityEnabled each time a
 * node is stripped. When accessibility is allowed, node info passes through unchanged and is only
 * logged.
 */
package hy.sohu.com.comm_lib.utils;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.aob;
import unnamed.Logger2;
import unnamed.AccessibilityDelegateConfig;
import unnamed.Action;

public final class HyAccessibilityDelegateCompat extends AccessibilityDelegateCompat implements
        AccessibilityDelegateConfig {
    /**
     * Read each time a node is stripped; when it is null, accessibilityEnabled keeps its current
     * value.
     */
    @Nullable
    public Action<Boolean> hiddenProvider;

    @Override
    @NotNull
    public AccessibilityDelegateConfig setNodeInfoCallback(
            @NotNull Function2<? super View, ? super AccessibilityNodeInfoCompat, aob> callback) {
        // Returns this so that the configuration calls can be chained.
        this.nodeInfoCallback = callback;

        return this;
    }

    @Override
    public void setAccessibilityEnabled(boolean enabled) {
        this.accessibilityEnabled = enabled;
    }

    @Override
    public boolean isAccessibilityEnabled() {
        return this.accessibilityEnabled;
    }

    @Override
    @NotNull
    public AccessibilityDelegateConfig setHiddenProvider(@Nullable Action<Boolean> provider) {
        this.hiddenProvider = provider;

        return this;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NotNull View view,
                                                  @NotNull AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Logging happens only in the allowed case, so the details of hidden nodes are not logged.
        if (AccessibilitySwitch.INSTANCE.isAllowed()) {
            Logger2.e("cjf---app", "onInitializeAccessibilityNodeInfo info.text = " + info.getText());
            Logger2.e("cjf---app", "onInitializeAccessibilityNodeInfo info.contentDescription = " + info.getContentDescription());
        }
        // Strip the node's details while accessibility is not allowed
        if (!AccessibilitySwitch.INSTANCE.isAllowed()) {
            // The callback runs before the fields are cleared, so any text or description it sets
            // is overwritten, while any other change it makes to the node is kept.
            Function2<? super View, ? super AccessibilityNodeInfoCompat, aob> callback = this.nodeInfoCallback;
            if (callback != null) {
                callback.invoke(view, info);
            }

            Action<Boolean> provider = this.hiddenProvider;
            // Only the stored flag is updated here; none of the stripping logic in this class
            // reads it.
            this.setAccessibilityEnabled(provider != null ? provider.invoke().booleanValue() : this.isAccessibilityEnabled());
            info.setText((CharSequence) null);
            info.setContentDescription((CharSequence) null);
            HiddenNodeInfo.Companion placeholder = HiddenNodeInfo.Companion;
            info.setBoundsInScreen(placeholder.getBounds());
            info.setClassName(placeholder.getClassName());
        }

    }

    @Override
    public void onPopulateAccessibilityEvent(@Nullable View view, @Nullable AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(view, event);
        // Events follow the same switch as node info: the event's text list is cleared in place,
        // the description is nulled and the hidden class name is set, and a null event is skipped.
        if (!AccessibilitySwitch.INSTANCE.isAllowed()) {
            if (event != null) {
                List<CharSequence> eventTextList = event.getText();
                if (eventTextList != null) {
                    eventTextList.clear();
                }
            }

            if (event != null) {
                event.setContentDescription((CharSequence) null);
            }

            if (event != null) {
                event.setClassName(HiddenNodeInfo.Companion.getClassName());
            }
        }

    }


    @Nullable
    public Function2<? super View, ? super AccessibilityNodeInfoCompat, aob> nodeInfoCallback;


    /**
     * Starts true and changes only through setAccessibilityEnabled, whether called directly or
     * during node initialization.
     */
    public boolean accessibilityEnabled = true;

    @Override
    public void clearNodeInfoCallback() {
        // After this call, nodes are still stripped but no callback runs first.
        this.nodeInfoCallback = null;
    }
}
