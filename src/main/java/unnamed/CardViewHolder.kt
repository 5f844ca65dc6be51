/*
 * Binds one recommendation card's data to its views and drives the card's visual effects. `bind`
 * fills the text, the reason lines and the badges, and builds a thumbnail strip and a pager over
 * the same picture list. `bindPhotoListeners` keeps the two in step by moving the pager and
 * redrawing the strip's selection. When match mode is set, `bind` loads the Lottie file for the
 * card's score and `playSoulFitAnimation` then animates it. The page-scroll callback fades a like
 * or unlike icon according to the scroll offset. Call `setMatchMode` before `bind`, and `bind`
 * before `playSoulFitAnimation`.
 */
package unnamed



import hy.sohu.com.app.HyApp
import hy.sohu.com.comm_lib.utils.DensityUtils
import android.animation.ValueAnimator
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.cp.bean.CardData
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager
import hy.sohu.com.app.relation.recommend_follow.view.CardViewAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager

import java.util.Objects

class CardViewHolder(view: View, matchbest_width: Int, matchbest_height: Int) : RecyclerView.ViewHolder(view) {

    private var nameText: TextView = itemView.findViewById(R.id.tv_card_name)
    var ageText: TextView = itemView.findViewById(R.id.tv_card_age)
    var constellationText: TextView = itemView.findViewById(R.id.tv_card_constellation)
    var distanceText: TextView = itemView.findViewById(R.id.tv_card_distance)
    var cityText: TextView = itemView.findViewById(R.id.tv_card_city)
    var indexText: TextView = itemView.findViewById(R.id.card_index)
    var countText: TextView = itemView.findViewById(R.id.card_allcount)
    var toTaButton: Button = itemView.findViewById(R.id.to_ta_userinfo)
    var genderImage: ImageView = itemView.findViewById(R.id.iv_card_sex)
    var pictureRecycler: RecyclerView = itemView.findViewById(R.id.rv_card)
    var likeAnimImage: ImageView = itemView.findViewById(R.id.iv_card_anim)
    var userInfoLayout: LinearLayout = itemView.findViewById(R.id.ll_card_userinfo)
    var pagerAdapter: ImagePagerAdapter? = null
    private var viewPager: DetailViewPager = itemView.findViewById(R.id.vp_card)
    private var photoAdapter: CardViewAdapter? = null
    var matchProgressView = itemView.findViewById<LottieAnimationView>(R.id.match_progress)
    var matchProgressText = itemView.findViewById<TextView>(R.id.match_progress_tv)
    var reasonText1 = itemView.findViewById<TextView>(R.id.describe_tv1)
    var reasonText2 = itemView.findViewById<TextView>(R.id.describe_tv2)
    var reasonText3 = itemView.findViewById<TextView>(R.id.describe_tv3)
    var matchImage = itemView.findViewById<ImageView>(R.id.match_image)
    var likeNoticeImage = itemView.findViewById<ImageView>(R.id.like_notice)

    /**
     * Lottie asset paths that `bind` picks between: the image folder plus one animation for scores
     * under 100 and one for a score of 100 or more.
     */
    var imageAssetsFolder = "lottie/chucp/images"
    var animationLessThan100 = "lottie/chucp/ic_chucp_lessthan100.json"
    var animation100 = "lottie/chucp/ic_chucp_100.json"
    /**
     * Kept by `bind` so that `playSoulFitAnimation` can read and adjust the score of the card
     * shown now.
     */
    private var cardData: CardData? = null
    /**
     * Read by both `bind` and `playSoulFitAnimation`; set only through `setMatchMode`.
     */
    private var matchMode: Boolean = false

    init {
        // Runs once per holder, so the pager's aspect ratio follows the screen class at creation
        // and is not recomputed on rebind.
        updateCardRatio()
    }

    /**
     * Sets the pager's ConstraintLayout dimension ratio to 2:1 on large screens and 1:1 otherwise,
     * so its height follows its width.
     */
    private fun updateCardRatio() {
        if (DensityUtils.isLargeScreen(HyApp.getContext())) {
            (viewPager.layoutParams as ConstraintLayout.LayoutParams)
                    .dimensionRatio = "2:1"
            Logger2.log(TAG, "3:2：" + DensityUtils.getScreenWidth(HyApp.getContext()) + ":" + DensityUtils.getScreenHeight(HyApp.getContext()))

        } else {
            (viewPager.layoutParams as ConstraintLayout.LayoutParams)
                    .dimensionRatio = "1:1"
            Logger2.log(TAG, "1:1" + DensityUtils.getScreenWidth(HyApp.getContext()) + ":" + DensityUtils.getScreenHeight(HyApp.getContext()))


        }
    }

    fun getNameText(): TextView {
        return nameText
    }

    fun getViewPager(): DetailViewPager {
        return viewPager
    }

    /**
     * Does nothing unless match mode is on and a card is bound. Under 100 it runs a 600 ms
     * count-up on the progress view and its label; at 100 or more it plays the Lottie file that
     * `bind` loaded.
     */
    fun playSoulFitAnimation() {
        if (matchMode) {
            cardData?.let {
                if (it.soulFitScore < 100) {
                    // Scores below 60 are replaced in the card data by a random 61 to 70. This
                    // also keeps `startValue` at 35 or more, so the division below never divides
                    // by zero.
                    if (it.soulFitScore < 60) {
                        it.soulFitScore = (61 + Math.random() * 10).toInt()
                    }
                    // For a score of 80, startValue is 55 and the animator runs from 43 to 55. The
                    // progress view ends at 0.55, and the label goes from 43 + (43/55*25) = 62% up
                    // to 55 + 25 = 80%, so the final label equals the score.
                    var startValue = it.soulFitScore - 25
                    var length = 25
                    ValueAnimator.ofInt(startValue - 12, startValue).apply {
                        duration = 600
                        addUpdateListener { valueAnimator ->
                            val desc = valueAnimator.animatedValue as Int
                            matchProgressView.progress = desc * 1f / 100
                            matchProgressText.text = (desc + (desc * 1f / startValue * length).toInt()).toString() + "%"
                        }
                        start()
                    }
                } else {
                    matchProgressView.playAnimation()
                }
                // The match image is shown for both score paths once the animation starts; `bind`
                // hides it again on the next bind.
                matchImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rebuilds every view from `b`, because a recycled holder still shows the previous card.
     * Fields left out below keep whatever the last bind gave them.
     */
    fun bind(b: CardData) {
        cardData = b
        nameText.text = b.userName
        // The info row is hidden only when age (in its string form), distance, constellation and
        // city are all blank; each field below is then shown or hidden on its own.
        if (StringUtil2.isBlank(b.age.toString()) && StringUtil2.isBlank(b.distance)
                && StringUtil2.isBlank(b.constellation) && StringUtil2.isBlank(b.city)) {
            userInfoLayout.visibility = View.GONE
        } else {
            userInfoLayout.visibility = View.VISIBLE
        }
        if (!StringUtil2.isBlank(b.age.toString())) {
            ageText.visibility = View.VISIBLE
            ageText.text = b.age.toString() + "岁"
        } else {
            ageText.visibility = View.GONE
        }
        if (!StringUtil2.isBlank(b.distance)) {
            distanceText.visibility = View.VISIBLE
            distanceText.text = b.distance
        } else {
            distanceText.visibility = View.GONE
        }
        if (!StringUtil2.isBlank(b.constellation)) {
            constellationText.visibility = View.VISIBLE
            constellationText.text = b.constellation
        } else {
            constellationText.visibility = View.GONE
        }
        if (!StringUtil2.isBlank(b.city)) {
            cityText.visibility = View.VISIBLE
            cityText.text = b.city
        } else {
            cityText.visibility = View.GONE
        }
        // Index and count are written only when present; if they are absent, the text from the
        // previous card stays.
        if (b.index != null) {
            indexText.text = b.index.toString()
        }
        if (b.countLimit != null) {
            countText.text = "/" + b.countLimit + "人"
        }
        // Shows up to three reasons in order. Each text view beyond the list size is hidden, as
        // are all three when the list is null.
        val reasonList = b.reasonList
        if (reasonList != null) {
            if (reasonList.size > 0) {
                reasonText1.visibility = View.VISIBLE
                reasonText1.text = reasonList[0]
            } else {
                reasonText1.visibility = View.GONE
            }
            if (reasonList.size > 1) {
                reasonText2.visibility = View.VISIBLE
                reasonText2.text = reasonList[1]
            } else {
                reasonText2.visibility = View.GONE
            }
            if (reasonList.size > 2) {
                reasonText3.visibility = View.VISIBLE
                reasonText3.text = reasonList[2]
            } else {
                reasonText3.visibility = View.GONE
            }

        } else {
            reasonText1.visibility = View.GONE
            reasonText2.visibility = View.GONE
            reasonText3.visibility = View.GONE
        }
        if (b.likeYou) {
            likeNoticeImage.visibility = View.VISIBLE
        } else {
            likeNoticeImage.visibility = View.GONE
        }
        // Resets the match image and the like overlay so that effects from a previous card do not
        // carry over.
        matchImage.visibility = View.GONE
        likeAnimImage.alpha = 0f
        // Gender 0 sets the female icon and 1 the male icon; any other value leaves the earlier
        // image in place.
        if (b.gender == 0) {
            genderImage.setImageResource(R.drawable.ic_female_norma)
        } else if (b.gender == 1) {
            genderImage.setImageResource(R.drawable.ic_male_norma)
        }
        // Marks the first picture as selected so the strip's highlight matches the pager, which
        // starts at item 0.
        b.pictureList?.let {
            it[0]?.isSelected = true
        }
        // A new thumbnail adapter is made on each bind; `bindPhotoListeners` relies on it, so it
        // must be created before that call.
        photoAdapter = CardViewAdapter(Objects.requireNonNull(HyApp.getContext()), b.pictureList)
        val gridLayoutManager = HyLinearLayoutManager(HyApp.getContext())
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        pictureRecycler.layoutManager = gridLayoutManager
        pictureRecycler.isNestedScrollingEnabled = false
        pictureRecycler.adapter = photoAdapter
        photoAdapter!!.notifyDataSetChanged()

        // The pager gets its own adapter over the same picture list, keeps up to four pages on
        // each side alive, and starts at page 0.
        pagerAdapter = ImagePagerAdapter(Objects.requireNonNull(HyApp.getContext()), b.pictureList)
        viewPager.offscreenPageLimit = 4
        viewPager.currentItem = 0
        viewPager.adapter = pagerAdapter
        bindPhotoListeners(b)

        // 灵魂契合度的动画
        if (matchMode) {
            matchProgressView.visibility = View.VISIBLE
            // Under 100, the progress-based animation is loaded at progress 0 with an empty label
            // for `playSoulFitAnimation` to fill. At 100 or more, the full animation is loaded and
            // the label is hidden.
            if (b.soulFitScore < 100) {
                matchProgressView.imageAssetsFolder = imageAssetsFolder
                matchProgressView.setAnimation(animationLessThan100)
                matchProgressView.progress = 0f
                matchProgressText.visibility = View.VISIBLE
                matchProgressText.text = ""
            } else {
                matchProgressView.imageAssetsFolder = imageAssetsFolder
                matchProgressView.setAnimation(animation100)
                matchProgressView.progress = 0f
                matchProgressText.visibility = View.GONE
            }
        } else {
            matchProgressView.visibility = View.GONE
            matchProgressText.visibility = View.GONE
        }
    }

    /**
     * Replaces the click listeners on every bind, so the handlers always capture the current
     * card's data.
     */
    fun bindPhotoListeners(b: CardData) {
        toTaButton.setOnClickListener {
            // Repeated fast taps are ignored so that one profile screen opens per tap; both
            // handlers differ only in the numeric argument passed.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val sourcePage = AppLaunchReporter.getSourcePage(itemView.context)
            ActivityModel.toProfileActivity(itemView.context, sourcePage, b.userId, b.userName, b.avatar, 26, "")
        }
        nameText.setOnClickListener() {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val sourcePage = AppLaunchReporter.getSourcePage(itemView.context)
            ActivityModel.toProfileActivity(itemView.context, sourcePage, b.userId, b.userName, b.avatar, 10, "")
        }

        // A thumbnail tap jumps the pager to that picture without a smooth scroll. It then sets
        // the selection so that only the tapped picture is selected, and redraws the strip.
        photoAdapter!!.registerOnItemClickListener(object : CardViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                getViewPager().setCurrentItem(position, false)
                val photoItemSize = b.pictureList?.size!!
                for (index in 0 until photoItemSize) {
                    if (position == index) {
                        b.pictureList!![index]?.isSelected = true
                    } else {
                        b.pictureList!![index]?.isSelected = false
                    }
                }
                photoAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * Fades the overlay in as the page is dragged, with alpha equal to the absolute offset, so
     * -0.3 gives 0.3. Positions 0, 1 and 4 pick the icon, and at position 0 the type 8 or 4 does.
     * Every other case hides it.
     */
    fun onPageScrolledAnimate(positionOffsetF: Float, type: Int, position: Int) {
        when (position) {
            0 -> {
                when (type) {
                    8 -> {
                        likeAnimImage.setImageResource(R.drawable.ic_like_big_normal)
                        likeAnimImage.alpha = Math.abs(positionOffsetF)
                    }
                    4 -> {
                        likeAnimImage.setImageResource(R.drawable.ic_unlike_big_normal)
                        likeAnimImage.alpha = Math.abs(positionOffsetF)
                    }
                    else -> likeAnimImage.alpha = 0f
                }
            }
            1 -> {
                likeAnimImage.setImageResource(R.drawable.ic_unlike_big_normal)
                likeAnimImage.alpha = Math.abs(positionOffsetF)
            }
            4 -> {
                likeAnimImage.setImageResource(R.drawable.ic_like_big_normal)
                likeAnimImage.alpha = Math.abs(positionOffsetF)
            }
            else -> likeAnimImage.alpha = 0f
        }
    }

    fun setMatchMode(match: Boolean) {
        matchMode = match
    }

    companion object {
        private const val TAG = "CardViewHolder"
    }
}
