/*
 * Adapts a list of RecommendUser into rows showing an avatar, a name, a sex icon, a follow button,
 * up to four preview images, a reason text and a "not interested" action. When the context is a
 * FragmentActivity, the init block takes activity-scoped view models, and all four preview images
 * are sized to one square width derived from the screen width. A follow click sends a request
 * through UserRelationViewModel and then a report event. A not-interested click goes to
 * RecommendFollowViewModel, whose LiveData result later reaches onRelationChanged, which removes
 * the matching row. Per-holder flags stop a row from sending either request twice until it is
 * bound again.
 */
package hy.sohu.com.app.relation.recommend_follow.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import b7.SecretAuditResult
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.relation.mutual_follow.bean.RecommendUser
import hy.sohu.com.app.relation.recommend_follow.viewmodel.RecommendFollowViewModel
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder

/**
 * Description : 关注推荐 列表 adapter
 */
class RecommendFollowListAdapter(context: Context, sourceType: Int) : HyBaseNormalAdapter<RecommendUser, HyBaseViewHolder<RecommendUser>>(context) {
    companion object {
        private const val previewCount = 3
        /**
         * Each preview image gets a quarter of the usable width, which matches the four image
         * views that onCreateItemViewHolder sizes.
         */
        private const val columnCount =  previewCount + 1 // 每张预览图的宽度按屏幕宽度平分的份数
        private const val horizontalPaddingDp = 52f // 计算图片宽度时从屏幕宽度中减去的间距
        private const val cardSizeDp = 23f
        private const val cardHeightDp = 23f
        private const val dividerWidthDp = 2f
    }
    /**
     * Stays 7 unless the context is a FragmentActivity. It decides which suffix onFollowClick adds
     * to the report content, so 7 falls to the "|其他" branch.
     */
    private var sourceType= 7
    private var itemWidth= 0 // 多张预览图每张图片的宽度

    /**
     * Holds adapter-wide state that every holder shares. Each follow click overwrites it just
     * before the report uses it.
     */
    private var reportSource = ""

    private var userRelationViewModel: UserRelationViewModel? = null
    private var recommendViewModel: RecommendFollowViewModel? = null

    init {
        if (context is FragmentActivity) {
            this.sourceType = sourceType
            val activity: FragmentActivity = context
            userRelationViewModel = ViewModelProviders.of(activity).get(UserRelationViewModel()::class.java)
            recommendViewModel = ViewModelProviders.of(activity).get(RecommendFollowViewModel()::class.java)
            // The observer is bound to the activity's lifecycle. It is the only path by which a
            // not-interested request removes a row.
            recommendViewModel?.notInterestLiveData()!!.observe(context, Observer { onRelationChanged(it) })
        }

        // Runs whatever the context type is. Integer division drops the remainder: with a 1080px
        // screen and 156px of padding, (1080 - 156) / 4 = 231px per image.
        itemWidth = (DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2Px(HyApp.getContext(), horizontalPaddingDp)) / columnCount
    }

    private fun onRelationChanged(b: BaseResponse<Any?>?) {
        if (b != null && b.isStatusOk()) {
            // The cast expects SecretAuditResult, whose requestCode is used as the user id of the
            // row to drop.
            val relationtion = b.data as SecretAuditResult
            val a = RecommendUser()
            // A fresh RecommendUser carrying only userId serves as the search probe, so whether
            // indexOf finds the row depends on how RecommendUser defines equality.
            a.userId = relationtion.requestCode
            // 先找到user在list中的position
            val position = getDatas().indexOf(a)
            // A user no longer in the list gives -1, and nothing is removed.
            if (position >= 0) {
                removeData(position)
            }
        }
    }

    /**
     * 设置view的尺寸
     */
    private fun setViewSize(view: View, width: Int, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        // requestLayout is needed so a size change on a view that is already laid out takes
        // effect.
        view.requestLayout()
    }

    override fun onBindItemViewHolder(viewHolder: HyBaseViewHolder<RecommendUser>, a: RecommendUser?, position: Int, isScrolling: Boolean) {
        viewHolder.data = a
        viewHolder.bindView()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): HyBaseViewHolder<RecommendUser> {
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.item_relation_recommend_follow, parent, false)
        val viewHolder = RecommendFollowViewHolder(view, parent)
        // 重设几张图片的尺寸
        setViewSize(viewHolder.image1, itemWidth, itemWidth)
        setViewSize(viewHolder.image2, itemWidth, itemWidth)
        setViewSize(viewHolder.image3, itemWidth, itemWidth)
        setViewSize(viewHolder.image4, itemWidth, itemWidth)
        return viewHolder
    }

    inner class RecommendFollowViewHolder(view: View, parent: ViewGroup) : HyBaseViewHolder<RecommendUser>(view,parent) {
        var topDivider: View = view.findViewById(R.id.view_top_divider)
        var avatar: ImageView = view.findViewById(R.id.avatar)
        var nameText: TextView = view.findViewById(R.id.tv_name)
        var sexIcon: ImageView = view.findViewById(R.id.iv_sex)
        var followButton: HyNormalButton = view.findViewById(R.id.btn_follow)

        var imageRoot: View = view.findViewById(R.id.image_root_view)
        var image1: ImageView = view.findViewById(R.id.iv_image1)
        var image2: ImageView = view.findViewById(R.id.iv_image2)
        var image3: ImageView = view.findViewById(R.id.iv_image3)
        var image4: ImageView = view.findViewById(R.id.iv_image4)
        var coverImage2: View = view.findViewById(R.id.cv_image2)
        var coverImage3: View = view.findViewById(R.id.cv_image3)
        var coverImage4: View = view.findViewById(R.id.cv_image4)

        var reasonText: TextView = view.findViewById(R.id.tv_reason)
        var notInterestText: TextView = view.findViewById(R.id.tv_not_interest)


        // 防止重复点击
        var clickedFollow = false
        var clickedNotInterest  = false

        override fun bindView() {
            // The flags are cleared on every bind, so a recycled holder accepts clicks again for
            // its new item.
            clickedFollow = false
            clickedNotInterest = false
            val a: RecommendUser? = data as RecommendUser?
            if (a == null) {
                return
            }

            // Only the row at index 0 shows the top divider. GONE on other rows also undoes a
            // divider left over from recycling.
            if (position == 0) {
                // 是推荐关注第一条，需要显示分割线
                topDivider.visibility = View.VISIBLE
            } else {
                topDivider.visibility = View.GONE
            }

            GlideUtils.loadAvatar(avatar, a.avatar)
            nameText.text = a.userName
            if (a.isShowSex) {
                sexIcon.visibility = View.VISIBLE
                if (a.isMale) {
                    sexIcon.setImageResource(R.drawable.ic_male_norma)
                } else {
                    sexIcon.setImageResource(R.drawable.ic_female_norma)
                }
            } else {
                sexIcon.visibility = View.GONE
            }

            followButton.setInterceptClickEventWhenDisabled(false)
            // An already-followed user gets a disabled button. The button's text comes from
            // bilateralString either way.
            followButton.isEnabled = !a.isFollowed
            followButton.text = a.bilateralString

            // The listener is reassigned on every bind, so it always captures the item currently
            // shown.
            followButton.setOnClickListener { onFollowClick(this,this@RecommendFollowListAdapter, a, it) }

            if (a.hasImage()) {
                imageRoot.visibility = View.VISIBLE

                // Recycled holders may still show covers from an earlier item, so all three are
                // hidden before this item's albums reveal them again.
                coverImage2.visibility = View.INVISIBLE
                coverImage3.visibility = View.INVISIBLE
                coverImage4.visibility = View.INVISIBLE

                // 添加图片
                for ((index, album) in a.userAlbumList.withIndex()) {
                    // Only indexes 0 to 3 have views. Albums past the fourth are ignored, and
                    // image1 has no cover view.
                    when (index) {
                        0 -> {
                            GlideUtils.loadImage(image1, album.tp)
                        }
                        1 -> {
                            coverImage2.visibility = View.VISIBLE
                            GlideUtils.loadImage(image2, album.tp)
                        }
                        2 -> {
                            coverImage3.visibility = View.VISIBLE
                            GlideUtils.loadImage(image3, album.tp)
                        }
                        3 -> {
                            coverImage4.visibility = View.VISIBLE
                            GlideUtils.loadImage(image4, album.tp)
                        }
                    }
                }
            } else {
                imageRoot.visibility = View.GONE
            }

            reasonText.text = a.reason

            // Like the follow listener, this is rebound on each bind to carry the current item.
            notInterestText.setOnClickListener { onNotInterestClick(this,this@RecommendFollowListAdapter, a, it) }
        }


        private fun onFollowClick(viewHolder:RecommendFollowViewHolder,adapter: RecommendFollowListAdapter,a: RecommendUser?, view: View?) {
            // A second tap before the next bind is ignored here, even if the first request failed.
            if (viewHolder.clickedFollow) {
                return
            }
            viewHolder.clickedFollow = true
            // If the context was not a FragmentActivity, the view model is null, so no follow
            // request is sent, but the report below still runs.
            userRelationViewModel?.followFromSpage(a!!.userId, adapter.getContext().toString())

            // The suffix depends on sourceType. For example, reason "A" with sourceType 6 gives
            // "A|滑动容器", with 5 it gives "A|顶部容器", and with any other value it gives "A|其他".
            adapter.reportSource = if (adapter.sourceType == 6) {
                a!!.reason + "|滑动容器"
            } else if (adapter.sourceType == 5) {
                a!!.reason + "|顶部容器"
            } else {
                a!!.reason + "|其他"
            }
            ReportManager.getInstance()!!.reportEvent(65, content = adapter.reportSource, userIds = arrayOf(a.userId))
        }

        private fun onNotInterestClick(viewHolder:RecommendFollowViewHolder,adapter: RecommendFollowListAdapter,a: RecommendUser?, view: View?) {
            if (viewHolder.clickedNotInterest) {
                return
            }
            viewHolder.clickedNotInterest = true
            // The row is not removed here. Removal happens only when notInterestLiveData delivers
            // an OK response to onRelationChanged.
            adapter.recommendViewModel?.notInterest(a?.userId)
        }
    }
}
