/*
 * Callback for a colour picker that adds alpha changes, eyedropper toggling and colour choice to
 * IndexListener and ColorPickerView.Listener.
 */
package unnamed;

import hy.sohu.com.photoedit.tools.ColorPickerView;

public interface ColorPickCallback extends IndexListener, ColorPickerView.Listener {
    /**
     * 提供新的 alpha 以更新画笔颜色
     */
    void onAlphaChanged(int alpha);

    /**
     * @param isToggled 吸色器是否打开
     */
    void onEyedropperToggled(boolean isToggled);

    /**
     * 提供用户选择的新颜色
     */
    void onColorChanged(int color);
}
