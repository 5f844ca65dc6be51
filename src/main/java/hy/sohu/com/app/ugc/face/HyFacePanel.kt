/*
 * Inflates an emoji grid with a delete button and fills the grid with up to ten recent emojis, if
 * there are any, followed by the full emoji set. Construction runs inflateViews, which also builds
 * the list and adapter, and then bindListeners. setEditText hands the target field to the adapter
 * and to the delete button, so it must be called before either is used. show and hide only toggle
 * visibility, and show also records the red-point flag. Emoji history is saved when the panel
 * detaches from its window.
 */
package hy.sohu.com.app.ugc.face

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.StateListModel

import hy.sohu.com.ui_lib.emoji.Emoji
import unnamed.EmojiAdapter
import unnamed.EmojiData
import unnamed.SpUtilMigrations

/**
 * 说明: 表情网格面板（RecyclerView支持）
 */
class HyFacePanel @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs) {
    private lateinit var rootView: View
    lateinit var recycleview: RecyclerView
    private lateinit var mEditText: EditText
    private lateinit var ivBack: ImageView
    lateinit var adapter: EmojiAdapter
    /**
     * Read from preferences once, when the panel is created; later writes to the same key change
     * only the stored preference.
     */
    private var redPointChecked: Boolean = SpUtilMigrations.getInstance().getBoolean("sp_outer_face_red_point_checked", false)
    /**
     * 200 dp converted to pixels using the application context.
     */
    private val defaultHeight = DensityUtils.dp2px(HyApp.getContext(), 200f)

    init {
        init(context)
    }

    /**
     * Views must be inflated first, because bindListeners reads ivBack.
     */
    fun init(context: Context) {
        inflateViews()
        bindListeners()
    }

    fun bindListeners() {
        ivBack.setOnClickListener {
            sendDeleteKey(mEditText)
        }
    }

    /**
     * Only a DEL key-down is dispatched, flagged as coming from the soft keyboard, so the field
     * deletes as if backspace were pressed.
     */
    fun sendDeleteKey(editText: EditText) {
        // 触发删除事件（模拟软键盘按键）
        val keyEvent = KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
        editText.dispatchKeyEvent(keyEvent)
    }

    fun hide() {
        this.visibility = GONE
    }

    fun initFaceList() {
        // 1. 初始化适配器
        adapter = EmojiAdapter(context)
        // 2. 配置RecyclerView
        val gridLayoutManager =
            GridLayoutManager(context, 7).apply {
                // A view type of 0 marks a header row that fills all 7 columns. For example, a
                // header followed by 10 recent emojis lays out as one full row, then a row of 7
                // and a row of 3.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (this@HyFacePanel.adapter.getItemViewType(position)) {
                            0 -> 7 // 部首占7列
                            else -> 1 // 表情占1列
                        }
                    }
                }
            }
        recycleview.apply {
            layoutManager = gridLayoutManager
            // The qualifier gives the RecyclerView the panel's adapter rather than its own adapter
            // property.
            adapter = this@HyFacePanel.adapter
        }

        val items = mutableListOf<Emoji>()
        val recentEmojis =
            FaceHistoryManager.getInstance().getRecentEmojis(10)
        // With empty history, the recent header is left out and the list starts directly with the
        // all-emoji header.
        if (recentEmojis.isNotEmpty()) {
            items.add(EmojiData.recentTab)
            items.addAll(recentEmojis)
        }
        items.add(EmojiData.allTab)
        items.addAll(EmojiData.allEmojis)
        adapter.setData(items)
    }

    fun inflateViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.face_icon_grid, this)
        recycleview = findViewById<RecyclerView>(R.id.face_recycler)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.background = StateListModel.getStateListDrawable(context,
                R.drawable.ic_emoji_delete_normal, R.drawable.ic_emoji_delete_normal, true)
        initFaceList()
    }

    fun isPanelVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    fun isRedPointChecked(): Boolean {
        return redPointChecked
    }

    fun markRedPointChecked() {
        SpUtilMigrations.getInstance().putBoolean("sp_outer_face_red_point_checked", true)
    }

    /**
     * Showing the panel for the first time stores the checked flag.
     */
    fun show() {
        visibility = View.VISIBLE
        if (!isRedPointChecked()) {
            markRedPointChecked()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // History is persisted whenever the panel leaves the window.
        FaceHistoryManager.getInstance().saveHistory()
    }

    /**
     * Read only inside setEditText, so it must be set before that call.
     */
    var mLongClickEnable = false

    fun setEditText(editText: EditText) {
        adapter.setup(editText, mLongClickEnable)
        this.mEditText = editText
    }

    fun setPanelHeight(height:Int){
        // The recycler's params are treated as FrameLayout params; reassigning them makes the view
        // request a new layout.
        val layoutParams = recycleview.layoutParams as LayoutParams
        layoutParams.height = height
        recycleview.layoutParams = layoutParams
    }
}
