/*
 * Builds a half-screen pop-up dialog from one inflated layout with a top, a content and a bottom
 * slot. initContent inflates that layout into titleView, finds the three slots and prepares a thin
 * inset divider. The nested Builder creates the dialog at once. Each setter adds a new view to a
 * slot in call order and gives that view a reference to the dialog. build then passes titleView to
 * setDialogViewWithParams at full width and wrapped height. Calling a setter twice adds two views.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog

import unnamed.ItemActionListener
import unnamed.ItemLongClickListener
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.R
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

open class HyHalfPopDialog : BaseHalfPopupDialog {


    constructor(context: Context?) : super(context)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    lateinit var flTopView: FrameLayout
    lateinit var flContentView: LinearLayout
    lateinit var flBottomView: FrameLayout
    lateinit var dividerView: View

    override fun initContent() {
        // Inflated without a parent, so the root gets no layout params here; build supplies
        // RelativeLayout params when it attaches titleView.
        titleView = inflater.inflate(R.layout.pop_dialog_half_dialog, null)
        flTopView = titleView.findViewById(R.id.fl_pop_dialog_top)
        flContentView = titleView.findViewById(R.id.fl_pop_dialog_container)
        flBottomView = titleView.findViewById(R.id.fl_pop_dialog_bottom)
        // A View can have only one parent, so addDividerToContent adds a copy of this
        // divider once it is already attached.
        dividerView = View(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The divider is 0.8dp tall and inset 14dp from each side of the content column.
        layoutParams.height = DensityUtils.dp2Px(context,0.8f)
        layoutParams.leftMargin = DensityUtils.dp2Px(context,14f)
        layoutParams.rightMargin = DensityUtils.dp2Px(context,14f)
        dividerView.layoutParams = layoutParams
        dividerView.setBackgroundColor(context.resources.getColor(R.color.Blk_8))
    }
    fun addDividerToContent(){
        // Example: three addDivider calls add dividerView itself first and then two new Views. The
        // cast holds because initContent gave dividerView LinearLayout params, and the copy
        // carries the height and margins.
        val divider = if (dividerView.parent == null) dividerView else View(context).apply {
            layoutParams = LinearLayout.LayoutParams(dividerView.layoutParams as LinearLayout.LayoutParams)
            setBackgroundColor(context.resources.getColor(R.color.Blk_8))
        }
        flContentView.addView(divider)
    }

    open class Builder(context: Context?) {
        protected lateinit var dialog: HyHalfPopDialog

        init {
            // The Builder uses the slot fields right after this, so initContent must already have
            // run by the end of the dialog's construction.
            dialog = HyHalfPopDialog(context)
        }

        /**
         * The divider goes after whatever content was added before it, so the order of builder
         * calls sets its position.
         */
        fun addDivider() = apply {
            dialog.addDividerToContent()
        }

        /**
         * Setters fill the slots inside titleView, so views added after build still appear; build
         * only attaches titleView to the dialog.
         */
        open fun build(): HyHalfPopDialog {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.setDialogViewWithParams(dialog.titleView, params)
            return dialog
        }

        // Pads the root view by the keyboard height and drops the container's bottom padding while the keyboard is shown
        fun bindImeInsets() = apply {
            val target = dialog.titleView
            val container = dialog.containerLayout
            // Read once, when bindImeInsets is called, so this is the value restored later; a
            // padding change made after this call is not kept.
            val containerBottom = container.paddingBottom

            // Example: an 800px keyboard gives titleView a bottom padding of 800 and the container
            // 0; when it hides, titleView gets 0 and the container gets its saved value back.
            // Returning insets unconsumed lets child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(target) { v, insets ->
                val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    imeBottom
                )
                // The container's original bottom padding is restored when the keyboard hides.
                container.setPadding(
                    container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    if (imeBottom > 0) 0 else containerBottom
                )
                insets
            }
        }

        /**
         * The listener is wrapped in ForwardingItemListener, which passes position and checked
         * through unchanged.
         */
        fun setItemList(
            itemBeans: ArrayList<PopDialogItem>,
            type: Int,
            listener: ItemActionListener
        ) = apply {
            val view = HyHalfPopDialogRecycleView(dialog.context)
            view.setData(type, itemBeans, ForwardingItemListener(listener))
            view.hyHalfPopDialog = dialog
            dialog.flContentView.addView(view)
        }

        /**
         * Same as setItemList, plus an optional long-click listener that is null by default.
         */
        fun setContentResourceWithLongClick(
            itemBeans: ArrayList<PopDialogItem>,
            type: Int,
            listener: ItemActionListener,
            longClickListener: ItemLongClickListener? =null
        ) = apply {
            val view = HyHalfPopDialogRecycleView(dialog.context)
            view.setData(type, itemBeans, ForwardingItemListenerCopy(listener),longClickListener)
            view.hyHalfPopDialog = dialog
            dialog.flContentView.addView(view)
        }


        /**
         * config runs after hyHalfPopDialog is set and before updateView, so settings made in
         * config are applied before the view is added.
         */
        fun addInputView(config: (HyHalfPopDialogInputView) -> Unit) = apply {
            val view = HyHalfPopDialogInputView(dialog.context)
            view.hyHalfPopDialog = dialog
            config.invoke(view)
            view.updateView()
            dialog.flContentView.addView(view)
        }

        fun setTopTitle(title: String? = "") = apply {
            val view = HyHalfPopDialogTopView(dialog.context)
            view.setTitleText(title)
            view.hyHalfPopDialog = dialog
            dialog.flTopView.addView(view)
        }

        /**
         * Only the style arguments that are not null are applied; bold is applied only when true,
         * otherwise the view's default is kept.
         */
        fun setTopTitleStyle(
            title: String? = "",
            titleColor: Int? = null,
            titleSize: Float? = null,
            titleGravity: Int? = null,
            bold: Boolean = false
        ) = apply {
            val view = HyHalfPopDialogTopView(dialog.context)
            view.setTitleText(title)
            titleColor?.let { view.setTitleTextColor(it) }
            titleSize?.let { view.setTitleTextSize(it) }
            titleGravity?.let { view.setTitleGravity(it) }
            if (bold) view.setTitleBold(true)
            view.hyHalfPopDialog = dialog
            dialog.flTopView.addView(view)
        }

        /**
         * The bottom bar exists only if this is called; with false the bar is still added but its
         * button is GONE.
         */
        fun setCancelButtonVisible(visible: Boolean) = apply {
            val view = HyHalfPopDialogBottomView(dialog.context)
            view.setCancelVisible(visible)
            view.hyHalfPopDialog = dialog
            dialog.flBottomView.addView(view)
        }

        /**
         * Passes each call on unchanged to the wrapped listener; ForwardingItemListenerCopy below
         * has the same body.
         */
        private class ForwardingItemListener(
            private val listener: ItemActionListener
        ) : ItemActionListener {
            override fun onItemCheck(position: Int, checked: Boolean) {
                listener.onItemCheck(position, checked)
            }

            override fun onItemClick(position: Int) {
                listener.onItemClick(position)
            }
        }

        private class ForwardingItemListenerCopy(
            private val listener: ItemActionListener
        ) : ItemActionListener {
            override fun onItemCheck(position: Int, checked: Boolean) {
                listener.onItemCheck(position, checked)
            }

            override fun onItemClick(position: Int) {
                listener.onItemClick(position)
            }
        }
    }
}
