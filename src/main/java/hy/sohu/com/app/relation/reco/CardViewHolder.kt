/*
 * Binds one recommendation card's data into its views: the name, up to four optional info tags, a
 * sex icon, a horizontal thumbnail list and a pager of covers. setData does the whole bind. It
 * creates fresh adapters, hands the same cardData.items list to both, then wires the listeners.
 * Tapping a thumbnail moves the pager and leaves exactly one item of that list selected.
 * setSwipingAnim is called separately while the card is dragged, and sets the overlay icon and its
 * opacity.
 */
package hy.sohu.com.app.relation.reco

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager
import hy.sohu.com.app.relation.recommend_follow.bean.CardData
import hy.sohu.com.app.relation.recommend_follow.view.CardViewAdapter
import hy.sohu.com.app.relation.recommend_follow.view.CardViewPagerAdapter
import hy.sohu.com.app.HyApp
import unnamed.StringUtil2
import hy.sohu.com.comm_lib.utils.SystemUtil
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager

import kotlin.math.abs

class CardViewHolder(itemView: View, with: Int, height: Int) : RecyclerView.ViewHolder(itemView) {
    var tvAge = itemView.findViewById<TextView>(R.id.tv_card_age)
    var tvConstellation = itemView.findViewById<TextView>(R.id.tv_card_constellation)
    var tvCareer = itemView.findViewById<TextView>(R.id.tv_card_career)
    var tvName = itemView.findViewById<TextView>(R.id.tv_card_name)
    var tvCollege = itemView.findViewById<TextView>(R.id.tv_card_college)
    var ivSex = itemView.findViewById<ImageView>(R.id.iv_card_sex)
    var rv = itemView.findViewById<RecyclerView>(R.id.rv_card)
    var ivAnim = itemView.findViewById<ImageView>(R.id.iv_card_anim)
    var llUserInfo = itemView.findViewById<LinearLayout>(R.id.ll_card_userinfo)
    var vp = itemView.findViewById<DetailViewPager>(R.id.vp_card)
    private var mAdapter: CardViewAdapter? = null
    private var mViewPagerAdapter : CardViewPagerAdapter? = null

    /**
     * Places the overlay icon one third of the way down the card. Integer math evaluates (height *
     * 1) / 3, so a height of 1000 gives a top margin of 333. The cast throws if the icon's parent
     * does not use RelativeLayout params.
     */
    init {
        val params = ivAnim.layoutParams as RelativeLayout.LayoutParams
        params.topMargin =height * 1/3
        ivAnim.layoutParams = params
    }

    fun setData(cardData: CardData) {
        tvName.text = cardData.userName
        // The whole info row is hidden only when all four fields are empty, so it leaves no blank
        // strip. Each tag is still shown or hidden on its own below.
        if (isAgeEmpty(cardData.age) && StringUtil2.isEmpty(cardData.career) && StringUtil2.isEmpty(cardData.constellation) && StringUtil2.isEmpty(cardData.schoolName)){
            llUserInfo.visibility = View.GONE
        }else{
            llUserInfo.visibility = View.VISIBLE
        }
        if (isAgeEmpty(cardData.age)) {
            tvAge.visibility = View.GONE
        } else {
            tvAge.visibility = View.VISIBLE
            // Appends the Chinese age suffix, so 25 becomes "25岁".
            tvAge.text = cardData.age.toString() + "岁"
        }
        if (StringUtil2.isEmpty(cardData.career)) {
            tvCareer.visibility = View.GONE
        } else {
            tvCareer.visibility = View.VISIBLE
            tvCareer.text = cardData.career
        }
        if (StringUtil2.isEmpty(cardData.constellation)) {
            tvConstellation.visibility = View.GONE
        } else {
            tvConstellation.visibility = View.VISIBLE
            tvConstellation.text = cardData.constellation
        }
        if (StringUtil2.isEmpty(cardData.schoolName)) {
            tvCollege.visibility = View.GONE
        } else {
            tvCollege.visibility = View.VISIBLE
            tvCollege.text = cardData.schoolName
        }
        // Clears any swipe icon a reused holder may still show from an earlier drag.
        ivAnim.alpha = 0f
        // Sex values other than 0 and 1 set no image, so the icon from a previous bind stays
        // visible.
        when (cardData.sex) {
            0 -> {
                ivSex.setImageResource(R.drawable.ic_female_norma)
            }
            1 -> {
                ivSex.setImageResource(R.drawable.ic_male_norma)
            }
        }
        //默认设置第一封面
        cardData.items?.getOrNull(0)?.setSelected(true)

        val context = HyApp.context
        //初始化RecycleViewAdapter
        mAdapter = CardViewAdapter(context,cardData.items)
        val layoutManager = HyLinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        rv.layoutManager = layoutManager
        rv.adapter = mAdapter
        mAdapter!!.notifyDataSetChanged()

        //初始化ViewPagerAdapter
        mViewPagerAdapter = CardViewPagerAdapter(context,cardData.items)
        // Keeps up to four pages on each side of the current one alive, so switching covers from
        // the thumbnails does not rebuild them.
        vp.offscreenPageLimit = 4
        vp.currentItem = 0
        vp.adapter = mViewPagerAdapter

        // Must come after both adapters are assigned, because setListener dereferences mAdapter
        // with !!.
        setListener(cardData)

    }

    /**
     * Null or any numeric zero counts as empty, so 0 and 0L both return true and 23 returns false.
     * A non-null value that is not a Number always counts as present.
     */
    private fun isAgeEmpty(age: Any?): Boolean {
        return age == null || (age is Number && age.toLong() == 0L)
    }

    private fun setListener(cardData: CardData) {
        tvName.setOnClickListener {
            // Drops rapid repeated taps, so the profile screen is not opened twice.
            if (SystemUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ActivityModel.toProfileActivity(HyApp.context, 31, cardData.userId, cardData.userName, cardData.avatar, 10,"")
        }

        mAdapter!!.setOnItemClickListener(object : CardViewAdapter.OnCardItemClickListener{
            override fun OnItemClick(view: View, position: Int) {
                // Jumps the pager without animation. The loop then leaves only the tapped index
                // selected: tapping position 2 of 5 items marks item 2 true and the other four
                // false. The list is redrawn afterwards.
                vp.setCurrentItem(position,false)
                val count = cardData.items!!.size
                for (i in 0 until count){
                    if (position == i){
                        cardData.items!![i].setSelected(true)
                    }else{
                        cardData.items!![i].setSelected(false)
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            }
        })
    }


    /**
     * The action, when non-zero, decides the icon before the direction does. Opacity is
     * abs(ratio), so a ratio of -0.4 from a drag the other way still gives 0.4. Action 4 uses a
     * different drawable from direction 4. Any unlisted action, or an unlisted direction with
     * action 0, hides the icon.
     */
    fun setSwipingAnim(ratio: Float, direction: Int, action: Int) {
        when(action){
            0 -> {
                // with no action yet, the icon follows the drag direction
                when(direction){
                    4 -> {
                        ivAnim.setImageResource(R.drawable.ic_unlike_big_normal)
                        ivAnim.alpha = abs(ratio)
                    }
                    8 -> {
                        ivAnim.setImageResource(R.drawable.ic_hi_big_normal)
                        ivAnim.alpha = abs(ratio)
                    }
                    else -> {
                        ivAnim.alpha = 0f
                    }
                }
            }
            1 -> {
                ivAnim.setImageResource(R.drawable.ic_unlike_big_normal)
                ivAnim.alpha = abs(ratio)
            }
            4 -> {
                ivAnim.setImageResource(R.drawable.ic_like_small_normal)
                ivAnim.alpha = abs(ratio)
            }
            8 -> {
                ivAnim.setImageResource(R.drawable.ic_hi_big_normal)
                ivAnim.alpha = abs(ratio)
            }
            else -> {
                ivAnim.alpha = 0f
            }
        }
    }
}
