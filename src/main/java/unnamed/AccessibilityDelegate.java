/*
 * Hides view details from accessibility services unless AccessibilityFlags.STATE reports enabled,
 * in which case both callbacks return right after the default work. Otherwise node info first goes
 * to the optional accessibilityInitializer, then the enabled flag is refreshed from
 * enabledProvider. After that, text and content description are cleared and the bounds and class
 * name are replaced with values from RandomViewHelper. Events get the same treatment: their text
 * list and description are cleared and their class name is randomized.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.AccessibilityDelegateCompat;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class AccessibilityDelegate extends AccessibilityDelegateCompat implements AccessibilityToggle {
    public boolean enabled = true;

    public Function2 accessibilityInitializer;

    public Function0 enabledProvider;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoWrapper info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // The log runs before the flag check, so it records whatever the default initialization
        // filled in, on every call.
        Logger2.d("lmn---app", "onInitializeAccessibilityNodeInfo info.text = " + ((Object) info.getText()));
        Logger2.d("lmn---app", "onInitializeAccessibilityNodeInfo info.contentDescription = " + ((Object) info.getContentDescription()));
        if (AccessibilityFlags.STATE.isEnabled()) {
            return;
        }
        // The initializer runs before the fields are overwritten, so anything it sets on text,
        // description, bounds or class name is replaced below.
        Function2 function2 = this.accessibilityInitializer;
        if (function2 != null) {
            function2.invoke(view, info);
        }
        Function0 action2 = this.enabledProvider;
        // With no provider the flag keeps its current value. Otherwise the provider's Boolean
        // result replaces it.
        setEnabled(action2 == null ? getEnabled() : ((Boolean) action2.invoke()).booleanValue());
        info.setText(null);
        info.setContentDescription(null);
        RandomViewHelper.Companion companion = RandomViewHelper.Companion;
        info.setBounds(companion.randomRect());
        info.setClassName(companion.randomViewClassName());
    }


    @Override
    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        if (AccessibilityFlags.STATE.isEnabled()) {
            return;
        }
        // Each step checks for null on its own, so a null event simply skips all three.
        if (accessibilityEvent != null) {
            List<CharSequence> text = accessibilityEvent.getText();
            if (text != null) {
                text.clear();
            }
        }
        if (accessibilityEvent != null) {
            accessibilityEvent.setContentDescription(null);
        }
        if (accessibilityEvent != null) {
            accessibilityEvent.setClassName(RandomViewHelper.Companion.randomViewClassName());
        }
    }

}
