package hy.sohu.com.app.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.profile.bean.ProfileRecommendBean
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean
import hy.sohu.com.app.profile.bean.UserProfileBean
import hy.sohu.com.app.profile.widgets.RecommendItems
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import unnamed.RelationUtils
import unnamed.TipManager
import unnamed.UserManager2

/**
 * Header of the profile page: avatar, name, introduction, counts, the edit or star button, the
 * latest feed line and the recommendation strip opened by the arrow.
 */
class ProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivAvatar: HyAvatarView
    private val tvName: TextView
    private val tvDescription: TextView
    private val tvFollowCount: TextView
    private val tvFansCount: TextView
    private val tvEditProfile: TextView
    private val tvStar: TextView
    private val ivArrow: ImageView
    private val llFeed: View
    private val tvFeed: TextView
    private val recommendItems: RecommendItems

    private var btnClickListener: ((View) -> Unit)? = null
    private var privacyJudgeBean: ProfileUserPrivacyBean? = null
    private var isSelf = false
    private var user: UserProfileBean? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.profile_header_view, this)
        ivAvatar = findViewById(R.id.ivAvatar)
        tvName = findViewById(R.id.tvName)
        tvDescription = findViewById(R.id.tvDescription)
        tvFollowCount = findViewById(R.id.tvFollowCount)
        tvFansCount = findViewById(R.id.tvFansCount)
        tvEditProfile = findViewById(R.id.tvEditProfile)
        tvStar = findViewById(R.id.tvStar)
        ivArrow = findViewById(R.id.ivArrow)
        llFeed = findViewById(R.id.llFeed)
        tvFeed = findViewById(R.id.tvFeed)
        recommendItems = findViewById(R.id.recommendItems)
        tvEditProfile.setOnClickListener { btnClickListener?.invoke(it) }
        // The star follows a user not followed yet through the page's relation view model and shows its answer
        // (a follower followed back cares each other); the page's listener shows its tip as well.
        val relation = (context as? FragmentActivity)?.let { page ->
            ViewModelProvider(page).get(UserRelationViewModel::class.java).also { model ->
                model.relationResult.observe(page) { answer ->
                    val u = user ?: return@observe
                    if (answer.isStatusOk()) {
                        u.bilateral = if (RelationUtils.isRelationThree(u.bilateral)) 2 else 1
                        refreshStarState(u)
                    }
                }
            }
        }
        tvStar.setOnClickListener {
            user?.takeIf { !RelationUtils.isCared(it.bilateral) && !RelationUtils.isCaredEachOther(it.bilateral) }
                ?.let { relation?.follow(it.userId, "", context.toString()) }
            btnClickListener?.invoke(it)
        }
        // The arrow opens and closes the recommendation strip once recommendations are bound.
        ivArrow.setOnClickListener {
            recommendItems.visibility = if (recommendItems.visibility == VISIBLE) GONE else VISIBLE
            ivArrow.isSelected = recommendItems.visibility == VISIBLE
        }
    }

    /**
     * The edit button shows on the user's own profile, the star button on anyone else's. The feed
     * line shows only when a feed is given.
     */
    fun bindUser(user: UserProfileBean, feed: NewFeedBean?) {
        isSelf = UserManager2.getInstance().isCurrentUser(user.userId)
        this.user = user
        GlideUtils.loadAvatar(ivAvatar, user.avatar)
        tvName.text = if (user.alias.isNullOrEmpty()) user.userName else user.alias
        tvDescription.text = user.description
        tvDescription.visibility = if (user.description.isNullOrEmpty()) GONE else VISIBLE
        tvFollowCount.text = user.followCount.toString()
        tvFansCount.text = user.followerCount.toString()
        tvEditProfile.visibility = if (isSelf) VISIBLE else GONE
        refreshStarState(user)
        val content = feed?.sourceFeed?.content
        if (content.isNullOrEmpty()) {
            hideFeed()
        } else {
            tvFeed.text = content
            llFeed.visibility = VISIBLE
        }
    }

    fun setBtnClickListener(listener: (View) -> Unit) {
        btnClickListener = listener
    }

    fun hideFeed() {
        llFeed.visibility = GONE
    }

    /**
     * Profile tips (type 5) are paired with the given anchor and the edit button; at most the
     * first unseen one shows.
     */
    fun showGuideTip(anchor: View) {
        TipManager.INSTANCE.showFirstAvailableTip(context, 5, 0, anchor, tvEditProfile)
    }

    fun bindRecommend(bean: ProfileRecommendBean) {
        recommendItems.bindData(bean) { }
        ivArrow.visibility = VISIBLE
    }

    fun hideArrow() {
        ivArrow.visibility = GONE
        recommendItems.visibility = GONE
    }

    /**
     * A user on either side's black list gets no star button.
     */
    fun setPrivacyJudgeBean(bean: ProfileUserPrivacyBean?) {
        privacyJudgeBean = bean
        if (!isSelf) {
            tvStar.visibility = if (bean != null && (bean.inMyBlack() || bean.inItsBlack())) GONE else VISIBLE
        }
    }

    fun refreshStarState(user: UserProfileBean) {
        if (isSelf) {
            tvStar.visibility = GONE
            return
        }
        tvStar.text = RelationUtils.getRelationText(user.bilateral)
        tvStar.isSelected = RelationUtils.isCared(user.bilateral) || RelationUtils.isCaredEachOther(user.bilateral)
        setPrivacyJudgeBean(privacyJudgeBean)
    }
}
