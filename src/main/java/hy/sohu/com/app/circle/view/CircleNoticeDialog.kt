/*
 * Shows a circle notice in a dialog. The Builder packs title, icon, name and content into the
 * fragment's arguments. onCreateView inflates the layout, assigns the lateinit view fields, and
 * then bindArguments reads the arguments back and fills each view. Links in the content text are
 * tappable: touches go through SpanTouchListener to SpanClickConsumer, which runs the span's
 * actions. After its first layout, the content's scroll area is capped so the dialog fits on the
 * screen, and the button dismisses the dialog.
 */
package hy.sohu.com.app.circle.view

import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionExecutor
import hy.sohu.com.app.profile.utils.ActionSpan
import hy.sohu.com.app.profile.utils.ContentFormatter
import hy.sohu.com.app.timeline.util.at.SpanTouchListener
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.StringUtil2
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import io.reactivex.functions.Consumer

/**
 * @Description:  圈子公告dialog
 */
class CircleNoticeDialog : BaseDialog() {
    lateinit var titleTv1 : TextView
    lateinit var titleTv2 : TextView
    lateinit var userName : TextView
    lateinit var userImg : ImageView
    lateinit var titleBg : ImageView
    lateinit var gonggao : ImageView
    lateinit var contentTv: EmojiTextView
    lateinit var btn: HyNormalButton
    lateinit var scrollerView: ScrollView

    /**
     * Only fields that were set are put into the bundle. An unset field is missing from the
     * arguments, and bindArguments reads it as an empty string.
     */
    class Builder {
        var title : String ?=null
        var name : String ?=null
        var content : String ?=null
        var icon : String ?=null

        fun build() : CircleNoticeDialog {
            val dialog = CircleNoticeDialog()
            val bundle = Bundle()
            title?.let {
                bundle.putString("title", it)
            }
            icon?.let {
                bundle.putString("icon", it)
            }
            name?.let {
                bundle.putString("name", it)
            }
            content?.let {
                bundle.putString("content", it)
            }
            dialog.arguments = bundle
            return dialog
        }

        fun withTitle(t : String) : Builder {
            title = t
            return this
        }

        fun withIcon(url : String) : Builder {
            icon = url
            return this
        }

        fun withName(name : String) : Builder{
            this.name = name
            return this
        }

        fun withContent(content : String) : Builder {
            this.content = content
            return this
        }
    }

    /**
     * 绑定公告内容
     */
    fun bindContent(content:String){
        // An empty notice hides both the notice icon and the text, so no blank block is shown.
        if (TextUtils.isEmpty(content)) { // 公告为空
            gonggao.visibility = View.GONE
            contentTv.visibility = View.GONE
        } else {
            gonggao.visibility = View.VISIBLE
            contentTv.visibility = View.VISIBLE
            contentTv.setText(ContentFormatter.getSpannableString(content))
            contentTv.setOnTouchListener(SpanTouchListener(SpanClickConsumer(), true))
            // The height check has to wait until layout, because contentTv.height is still zero
            // before the first measure pass.
            contentTv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    Log.d(TAG, "onGlobalLayout:   wwwwwwwwwwww")
                    // Removing the listener on its first call makes the check run once per bind.
                    // Without this, the requestLayout calls below would trigger it again.
                    contentTv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Screen height minus 376dp. For example, on a 2000px screen at density 3,
                    // 376dp is 1128px, so any text taller than 872px is capped.
                    val maxHeight = DensityUtils.getScreenHeight(activity) - DensityUtils.dp2px(mContext, 56f + 320f)
                    if (contentTv.height > maxHeight) {
                        // Only the ScrollView gets the capped height; the text keeps its full
                        // height, so longer text scrolls inside it.
                        contentTv.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        scrollerView.layoutParams.height = maxHeight
                        contentTv.requestLayout()
                        scrollerView.requestLayout()
                    }
                }
            })
        }
    }

    /**
     * 绑定标题内容
     */
    fun bindTitle(title:String){
        // Titles longer than seven characters go to titleTv2, and shorter ones go to titleTv1. A
        // title of exactly seven characters still uses titleTv1. Both get the same string-resource
        // prefix.
        if (title.length > 7) {
            titleTv1.visibility = View.GONE
            titleTv2.visibility = View.VISIBLE
            titleTv2.text = StringUtil2.getString(R.string.ic_quanzi_1) + title
        } else {
            titleTv2.visibility = View.GONE
            titleTv1.visibility = View.VISIBLE
            titleTv1.text = StringUtil2.getString(R.string.ic_quanzi_1) + title
        }
    }

    /**
     * Each key defaults to "", so the !! below do not throw for a dialog built without that field.
     * If arguments is null, nothing is bound and the views keep their layout defaults.
     */
    fun bindArguments(){
        arguments?.let {
            val cicle_name = it.getString("title", "")
            val circle_icon = it.getString("icon", "")
            val creator_name = it.getString("name", "")
            val circle_desc = it.getString("content", "")

            bindTitle(cicle_name!!)
            loadIcon(circle_icon!!)
            showName(creator_name!!)
            bindContent(circle_desc!!)
        }
    }

    fun loadIcon(url:String){
        GlideUtils.loadImage(userImg, url)
    }

    fun showName(name:String){
        userName.text = name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.circle_dialog, container)
        titleTv1 = contentView.findViewById(R.id.title1)
        titleTv2 = contentView.findViewById(R.id.title2)
        userName = contentView.findViewById(R.id.circle_user_name)
        userImg = contentView.findViewById(R.id.circle_dialog_icon)
        gonggao = contentView.findViewById(R.id.gonggao_icon)
        titleBg = contentView.findViewById(R.id.title_bg)
        contentTv = contentView.findViewById(R.id.tv_content)
        scrollerView = contentView.findViewById(R.id.scroll_bar)

        btn = contentView.findViewById(R.id.tv_btn)
        btn.setOnClickListener { dismiss() }
        // This has to run after every findViewById above, because the bind methods read the
        // lateinit fields. Calling them earlier throws UninitializedPropertyAccessException.
        bindArguments()
        return contentView
    }

    override fun getWidth(): Int {
        // The dialog width leaves 40dp in total beside it. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 120 = 960px.
        return DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 40f)
    }

    private class SpanClickConsumer : Consumer<ClickableSpan> {
        /**
         * Only ActionSpan instances run their actions. Any other span, or null, is ignored.
         */
        override fun accept(clickableSpan: ClickableSpan?) {
            if (clickableSpan is ActionSpan) {
                ActionExecutor.execute(HyApp.getContext(), clickableSpan.actions, null)
            }
        }
    }
}
