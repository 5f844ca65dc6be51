/*
 * Callback contract for constraint layout events: one reset hook and two change hooks, the first
 * of which receives a ConstraintWidget.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * 监听约束布局的事件
 */
public interface ConstraintListener {

    public void onReset();

    public void onWidgetChanged(ConstraintWidget widget);

    public void onLayoutChanged(androidx.constraintlayout.core.widgets.d widget);

}
