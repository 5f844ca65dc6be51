/*
 * A FrameLayout base for the pieces of the half-screen dialog: each constructor passes its
 * arguments on to FrameLayout and then calls initView, where subclasses inflate their own content.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseHalfPopupDialogView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    /**
     * This is not yet set while initView runs, because the builder assigns it after construction;
     * only code that runs later, such as click handlers, may read it.
     */
    lateinit var hyHalfPopDialog: HyHalfPopDialog

    /**
     * Runs inside the superclass constructor, before the subclass's own property initializers, so
     * a subclass field with an initializer would be reset after this call.
     */
    protected abstract fun initView(context: Context)
}
