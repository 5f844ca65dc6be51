/*
 * Draws one row of a rating distribution: a fixed number of small grey stars, then a bar whose
 * width shows one bucket's share of all ratings. The star count comes from an XML attribute, so
 * readAttributes must run before initView builds the stars. After that, setProgress only resizes
 * the bar.
 */
package hy.sohu.com.app.circle.rate.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils


class RateStarAndProgressView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnClickListener {
    private val context: Context? = context
    private lateinit var contentView: View
    private lateinit var ivRateProgress: View
    private lateinit var llRateStar: LinearLayout
    private var starCount = 0;

    init {
        readAttributes(context, attrs);
        initView();
    }

    private fun bindViews() {
        llRateStar = findViewById(R.id.ll_rate_star)
        ivRateProgress = findViewById(R.id.iv_rate_progress)
    }

    private fun initView() {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.view_rate_star_progress,
            this
        );

        bindViews();

        // Each star is 6dp square with a 4dp left margin on all but the first; 3 stars span 6×3 +
        // 4×2 = 26dp.
        if (starCount > 0) {
            for (i in 0 until starCount) {
                val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2Px(context,6f),DensityUtils.dp2Px(context,6f))
                val imageView = ImageView(context);
                imageView.setImageResource(R.drawable.ic_stargrey_score_small);
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtils.dp2Px(context,4f);
                }
                imageView.layoutParams = layoutParams;
                llRateStar.addView(imageView);
            }
        }
    }

    /**
     * 读取属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RateStarAndProgressView)
        // Reads the first styleable index with a default of 0, so a row without the attribute
        // shows no stars.
        starCount = ta.getInt(0,0)
        ta.recycle()//注意回收
    }

    fun setProgress(count: Int, totalCount: Int) {
        // A total of zero or less leaves the bar at its previous width instead of dividing by
        // zero.
        if (totalCount > 0) {
            val scale: Float = count.toFloat()/totalCount;
            val layoutParams: ViewGroup.LayoutParams = ivRateProgress.layoutParams;
            // Full width is 149dp scaled by count/total; 30 of 120 gives 0.25, so 447px at density
            // 3 becomes 111px after truncation.
            layoutParams.width = (DensityUtils.dp2Px(context,149f) * scale).toInt()
            ivRateProgress.layoutParams = layoutParams;
        }
    }

    override fun onClick(v: View?) {
    }
}
