/*
 * Shows a single hot comment line. Its layout is chosen lazily on the first bindText call: the
 * rank value 328 selects the national-rank layout, and any other value selects the default one.
 * The inflated text view is then kept, so later calls only replace the text.
 */
package hy.sohu.com.app.timeline.view.widgets.component

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView
import unnamed.Logger2

class HyHotCommentView : FrameLayout {
    lateinit var tvHotCommentText: EmojiTextView
    var layoutInflated: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    private fun setLayout(isNationalRank:Int){
        // The layout is inflated only once; later calls ignore isNationalRank, so a view first
        // bound with one value keeps that layout.
        if (!layoutInflated) {
            val contentView:View

                if (isNationalRank== 328){
                    Logger2.c("kai","HyHotCommentView isNationalRankListFragment1")
                    // 通过LayoutInflater加载布局文件
                     contentView = LayoutInflater.from(context).inflate(R.layout.view_national_rank_hot_comment, this,true)
                }
                else{

                    Logger2.c("kai","HyHotCommentView isNationalRankListFragment2")
                    // 通过LayoutInflater加载布局文件
                     contentView = LayoutInflater.from(context).inflate(R.layout.hy_hot_comment_view, this,true)
                }
                // 使用 contentView 进行操作
                tvHotCommentText = contentView.findViewById(R.id.tv_hot_comment_text)

                layoutInflated = true
        }
    }


    /**
     * 根据评论数据设置view的数据
     */
    fun bindText(text: SpannableStringBuilder,isNationalRank:Int) {
        // This must run first, because tvHotCommentText is lateinit and is only assigned inside
        // setLayout.
        setLayout(isNationalRank)
        // The styled text is passed as is, so its spans are kept.
        tvHotCommentText.setText(text)

    }


}
