/*
 * Provides a two-tab selector that inflates a layout with a composite tab and a time tab, both
 * TagTabItemView, and handles their clicks itself. A click marks the clicked tab focused and the
 * other unfocused through setCurrentItem, then passes the matching TagTabType value to the
 * listener if one is set. Calling setCurrentItem directly changes the highlight without notifying
 * the listener. TagTabType limits the Int values to COMPOSITE (0) and TIME (1).
 */
package hy.sohu.com.app.tagline.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.IntDef

import com.sohu.sohuhy.R

class TagTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var tabComposite: TagTabItemView
    private lateinit var tabTime: TagTabItemView
    /**
     * Starts as COMPOSITE, but this class draws no tab as focused until setCurrentItem is first
     * called.
     */
    private var currentItem = TagTabType.COMPOSITE
    private var tabClickListener: OnTabSelectedListener? = null

    private var context: Context

    init {
        this.context = context
        initView()
    }

    fun initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tag_tab, this)
        tabComposite = rootView.findViewById(R.id.tag_tab_composite)
        tabTime = rootView.findViewById(R.id.tag_tab_time)

        tabComposite.setOnClickListener(this)
        tabTime.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Dispatch is by view id, so the tabs' ids in view_tag_tab must match these; clicks on any
        // other id are ignored.
        when (v?.id) {
            R.id.tag_tab_composite -> {
                setCurrentItem(TagTabType.COMPOSITE)
                tabClickListener?.onTabSelected(TagTabType.COMPOSITE)
            }
            R.id.tag_tab_time -> {
                setCurrentItem(TagTabType.TIME)
                tabClickListener?.onTabSelected(TagTabType.TIME)
            }
            else -> {}
        }
    }

    /**
     * A value other than the two constants still updates currentItem but leaves both tabs' looks
     * unchanged.
     */
    fun setCurrentItem(@TagTabType type: Int) {
        currentItem = type
        when (type) {
            TagTabType.COMPOSITE -> {
                tabComposite.setTabFocused(true)
                tabTime.setTabFocused(false)
            }
            TagTabType.TIME -> {
                tabTime.setTabFocused(true)
                tabComposite.setTabFocused(false)
            }
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnTabClickListener(listener: OnTabSelectedListener) {
        tabClickListener = listener
    }

    interface OnTabSelectedListener {
        fun onTabSelected(type: Int)
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(
        TagTabType.COMPOSITE,
        TagTabType.TIME
    )
    annotation class TagTabType {
        companion object {
            const val COMPOSITE = 0
            const val TIME = 1
        }
    }
}
