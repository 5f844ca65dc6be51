/*
 * Renders a tag line activity card by inflating a layout into itself, showing a prize label, a
 * description with topic spans and a view-all button. setThmUgcActivity stores the bean and fills
 * the text, while setThmUgcActivityBean only stores it. The view-all click reads whatever bean is
 * stored at the time of the click. Touches on the description are checked for LinkSpan, and type-3
 * spans open the tag line page.
 */
package hy.sohu.com.app.tagline.view.widgets

import android.content.Context
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.tagline.bean.TagLineRecommendBean
import hy.sohu.com.ui_lib.widgets.IconTextView
import io.reactivex.functions.Consumer
import unnamed.ClickListenerWrapper
import unnamed.TextFormatUtils
import unnamed.LinkSpan
import unnamed.SpanTouchListener
import unnamed.WebPageLauncher

class TagLineThmUgcView : ConstraintLayout {
    private lateinit var tvPrizeLabel: TextView
    private lateinit var itViewAll: IconTextView
    private lateinit var tvActivityDesc: TextView
    private var activityBean : TagLineRecommendBean.ThmUgcActivityBean? = null
    /**
     * This is the only constructor, so every instance needs a context and an attribute set, as
     * when inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        bindViews()
    }

    private fun bindViews(){
        // The layout is attached to this view, so the ids are looked up in the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_tagline_thm_ugc, this)
        tvPrizeLabel = view.findViewById(R.id.tv_prize_label)
        itViewAll = view.findViewById(R.id.it_view_all)
        tvActivityDesc = view.findViewById(R.id.tv_activity_desc)
        itViewAll.setOnClickListener(ClickListenerWrapper { _ ->
            activityBean?.let {
                WebPageLauncher.openWithBundle(context, it.jumpUrl ?: "", null)
            }
        })
    }

    fun getThmUgcActivityBean(): TagLineRecommendBean.ThmUgcActivityBean? {
        return activityBean
    }

    fun setThmUgcActivityBean(thmUgcActivityBean: TagLineRecommendBean.ThmUgcActivityBean?) {
        // Only the field changes here, so the texts already shown stay as they were until
        // setThmUgcActivity runs.
        activityBean = thmUgcActivityBean
    }
    
    fun setThmUgcActivity(thmUgcActivityBean: TagLineRecommendBean.ThmUgcActivityBean) {
        activityBean = thmUgcActivityBean
        // The topic spans are built from the bean's content and its at data.
        val ssb = TextFormatUtils.insertTopicSpans(thmUgcActivityBean.content,thmUgcActivityBean.at)
        tvActivityDesc.text = ssb
        tvPrizeLabel.text = thmUgcActivityBean.desc
        // The listener is replaced on every call, so only the latest bean's spans are handled;
        // spans that are not LinkSpan are ignored.
        tvActivityDesc.setOnTouchListener(SpanTouchListener(Consumer<ClickableSpan> { span ->
            if (span is LinkSpan) {
                // type 3 links to a tag line
                if (span.getType() == 3){
                    // The span's id and name identify the tag that is opened.
                    ActivityModel.toTagLineActivity(context, span.id, span.name, 13, 8, "")
                }
            }
        }, false))
    }
}
