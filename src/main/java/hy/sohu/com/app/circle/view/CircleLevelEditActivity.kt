/*
 * Lets a manager edit a circle's level titles and submit them. initView fills
 * CircleLevelEditAdapter from levelResponse and records those titles as the originals. setListener
 * then wires the navigation buttons, the text watcher, the result observer, the keyboard listener
 * and the item focus callback. It relies on initView having created the adapter, because every
 * adapter call is null-safe and is skipped without one. The back key and the left text both lead
 * to confirmExit, and every submit passes isTitlesValid before submitLevels sends the edited
 * levels. A successful result on submitLevelResult posts CircleLevelModifiedEvent and closes the
 * screen.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProviders

import android.graphics.Rect
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleEditLevelResponse
import hy.sohu.com.app.circle.bean.CircleSubmitBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.widgets.HyNavigation
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import unnamed.BaseDialogFragment
import unnamed.CircleLevelModifiedEvent
import unnamed.CircleManageViewModel
import unnamed.DialogHelper2
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import unnamed.GsonUtils
import hy.sohu.com.app.circle.adapter.CircleLevelEditAdapter
import unnamed.Logger2
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.SimpleTextWatcher
import unnamed.ToastUtil
import java.util.regex.Pattern

class CircleLevelEditActivity : BaseActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var tvLevelHeader: TextView
    private lateinit var rvLevelEdit: HyRecyclerView
    private lateinit var viewBottom: RelativeLayout

    /**
     * Source of the titles to edit. When it is null or has no userTitleList, the list starts empty
     * and no originals are recorded.
     */
    @JvmField
    var levelResponse: CircleEditLevelResponse? = null
    /**
     * Must be non-null by the time submitLevels runs, because it is unwrapped there with !!.
     */
    @JvmField
    var circleId: String? = null
    var bottomView: View? = null
    var keyboardSubscription: Unregistrar? = null

    private var viewModel: CircleManageViewModel? = null
    private var adapter: CircleLevelEditAdapter? = null
    /**
     * Screen-space bottom edge of the row that last gained focus, written by onItemPositionClick.
     */
    private var bottomY = 0

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.nav)
        tvLevelHeader = findViewById(R.id.tv_level_header)
        rvLevelEdit = findViewById(R.id.rv_level_edit)
        viewBottom = findViewById(R.id.view_bottom)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_level_edit
    }

    override fun initData() {
    }

    override fun initView() {
        LauncherService.bind(this)
        setSwipeBackEnable(false)
        // Starts disabled. The text watcher in setListener enables it once the adapter reports at
        // least one edited level.
        navigation.setRightNormalButtonEnabled(false)
        bottomView = findViewById(R.id.view_bottom)
        viewModel = ViewModelProviders.of(this).get(CircleManageViewModel::class.java)

        navigation.setGoBackVisibility(View.GONE)
        navigation.setTextLeftVisibility(View.VISIBLE)
        navigation.setLeftText(StringUtil2.getStringRes(R.string.circle_edit_cancel))
        navigation.setRightNormalButtonVisibility(View.VISIBLE)
        navigation.setRightNormalButtonText(StringUtil2.getStringRes(R.string.circle_edit_submit))

        tvLevelHeader.text = StringUtil2.getStringRes(R.string.circle_edit_header_hint)
        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_custom_level))
        rvLevelEdit.setLoadEnable(false)
        rvLevelEdit.setRefreshEnable(false)

        val layoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvLevelEdit.layoutManager=layoutManager

        adapter = CircleLevelEditAdapter(this)
        val level = levelResponse
        if (level != null) {
            val titles = level.userTitleList
            if (titles != null) {
                adapter?.setData(titles)
            }
        }
        // Records the same title list as the baseline, after setData and before the adapter is
        // attached to the list.
        val level1 = levelResponse
        if (level1 != null) {
            val title1 = level1.userTitleList
            if (title1 != null) {
                adapter?.recordOriginalTitles(title1)
            }
        }
        rvLevelEdit.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard listener that setListener registered.
        if (keyboardSubscription != null) keyboardSubscription!!.unregister()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed so that edits go through the keep-or-discard choice in
        // confirmExit instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setListener() {
        navigation.setTextLeftClickListener {
            confirmExit()
        }

        navigation.setRightNormalButtonClickListener {
            if (!isTitlesValid()) {
                ToastUtil.showToastText(this, StringUtil2.getStringRes(R.string.circle_level_edit_submit_hint))
                return@setRightNormalButtonClickListener
            } else {
                submitLevels()
            }
        }

        // the submit button is only enabled once at least one title has been edited
        adapter?.setTextListener(object : SimpleTextWatcher() {
            // Recomputed after every change from the adapter's current edited levels. A null
            // adapter counts as zero, which keeps the button disabled.
            override fun afterTextChanged(s: Editable?) {
                navigation.setRightNormalButtonEnabled((adapter?.getEditedLevels()?.values?.size ?: 0) > 0)
            }
        })

        // The result of submitLevels arrives here asynchronously from the view model.
        viewModel?.submitLevelResult?.observe(this, Observer { onSubmitResult(this, it) })

        // The registration is kept so onDestroy can unregister it.
        keyboardSubscription = KeyboardVisibilityEvent.registerEventListener(this, KeyboardVisibilityListener())

        adapter?.setFocusChangeListener { view, hasFocus, position ->
            onItemPositionClick(this, view, hasFocus, position)
        }
    }

    /**
     * firstOrNull finds the first edited level with a non-empty title that fails the pattern.
     * Valid means none is found. The pattern allows ASCII letters, digits, underscore, hyphen and
     * CJK characters, so "Lv-1" passes and "Lv 1" fails. Empty titles are skipped, and a null
     * adapter counts as valid.
     */
    private fun isTitlesValid(): Boolean {
        return (adapter?.getEditedLevels()?.values?.firstOrNull { it?.title?.isNotEmpty() == true && !Pattern.matches("^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$", it.title) } == null)
    }

    private fun confirmExit() {
        // With no edited levels the screen closes at once. Otherwise a dialog asks whether to keep
        // and submit the edit: the negative button discards and finishes, and the positive button
        // validates, then submits.
        if ((adapter?.getEditedLevels()?.values?.size ?: 0) > 0) {
            DialogHelper2.showTwoButtonDialog(this,
                    "是否保留并提交本次编辑内容？", "不保留", "保留并提交"
                    ,object : BaseDialogFragment.DialogListener {
                override fun onPositiveClick(dialog: BaseDialogFragment?) {
                    // An invalid title only shows the hint and leaves the screen open. The screen
                    // finishes only after a successful submit.
                    if (!isTitlesValid()) {
                        ToastUtil.showToastText(this@CircleLevelEditActivity, StringUtil2.getStringRes(R.string.circle_level_edit_submit_hint))
                    } else {
                        submitLevels()
                    }
                }

                override fun onNegativeClick(dialog: BaseDialogFragment?) {
                    finish()
                }

                override fun onDismiss() {

                }
            })
        } else {
            finish()
        }
    }

    private fun scrollForKeyboard(recyclerView: HyRecyclerView, viewHolder: RecyclerView.ViewHolder, clickPosition: Int) {
        if (KeyboardVisibilityEvent.isKeyboardVisible(this)) {
            val manager = recyclerView.layoutManager as LinearLayoutManager?
            val hasHeadCount = recyclerView.headersCount + recyclerView.placeHolderCount
            // Assumes the layout manager is the LinearLayoutManager set in initView, and throws if
            // it is null.
            val firstVisibleItemPosition = manager!!.findFirstVisibleItemPosition() - hasHeadCount
            val lastVisibleItemPosition = manager.findLastVisibleItemPosition() - hasHeadCount
            //第一个可见的item，往下滑一下
            if (clickPosition == firstVisibleItemPosition) {
                // A negative dy moves the content so the row above the focused one comes into
                // view, by one row height.
                recyclerView.smoothScrollBy(0, -viewHolder.itemView.height)
            }
            //最后一个可见的item，往上滑一下
            if (clickPosition == lastVisibleItemPosition) {
                // A positive dy by one row height pulls the row below into view, so the focused
                // row moves up.
                recyclerView.smoothScrollBy(0, viewHolder.itemView.height)
            }
        }
    }

    /**
     * 提交圈内职位信息
     */
    private fun submitLevels() {
        val list = mutableListOf<CircleSubmitBean>()
        // Only edited levels are sent, each reduced to its level and title.
        adapter?.getEditedLevels()?.values?.forEach { bean -> list.add(CircleSubmitBean(bean.level, bean.title)) }
        // The list is serialized with GsonUtils.toJson and sent together with circleId.
        viewModel?.submitAuditLevel(circleId!!, GsonUtils.toJson(list))
    }

    /**
     * Overrides the view that initView read from R.id.view_bottom.
     */
    fun setBoottomView(challengersSelView: View?) {
        bottomView = challengersSelView
    }

    companion object {
        fun onSubmitResult(activity: CircleLevelEditActivity, it: BaseResponse<*>) {
            // A response that is not OK does nothing here, so the screen stays open for another
            // try.
            if (it.isStatusOk) {
                ToastUtil.showToastText(activity, StringUtil2.getStringRes(R.string.circle_level_edit_success))
                // This is true unless the edited map is present and empty. When the adapter is
                // null the comparison is null == 0, which is false, so status becomes true.
                val status = !(activity.adapter?.getEditedLevels()?.values?.size == 0)
                RxBus.getInstance().post(CircleLevelModifiedEvent().also { it.setModified(status) })
                activity.finish()
            }
        }

        fun onItemPositionClick(activity: CircleLevelEditActivity, view: View, hasFocus: Boolean, position: Int) {
            // Only gaining focus triggers work. Losing focus is ignored.
            if (hasFocus) {
                val holder = activity.rvLevelEdit.findContainingViewHolder(view)
                if (holder != null) {
                    val mRect = Rect()
                    // Fills mRect with the row's visible bounds in screen coordinates, and its
                    // bottom is stored in bottomY.
                    holder.itemView.getGlobalVisibleRect(mRect)
                    Logger2.c("IReportPageView", "setListener: $mRect")
                    activity.bottomY = mRect.bottom
                    activity.scrollForKeyboard(activity.rvLevelEdit, holder, position)
                }
            }
        }
    }

}
