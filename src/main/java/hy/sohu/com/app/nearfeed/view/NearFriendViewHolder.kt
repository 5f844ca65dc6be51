/*
 * Shows a horizontally scrolling strip of nearby-user cards inside a feed item, built from the
 * NewFeedBean's nearestUsersContainer. updateUI copies the container's cardList into friendList.
 * If there are more than three cards, it appends an empty FriendUser that the inner adapter
 * renders as a "more" card, because getItemViewType uses the same threshold. When scrolling stops,
 * the scroll position is saved back into the container, and the next bind restores it. The adapter
 * listens on RxBus for follow-relation changes, patches the matching user and re-binds only that
 * card's follow button through payload -3. Visible cards are reported as one batch of user ids.
 */
package hy.sohu.com.app.nearfeed.view

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.NearFriendActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.widgets.PulToLeftViewGroupl.HyPulToLeftView
import hy.sohu.com.app.timeline.view.widgets.recommend.view.AlignScrollListener
import hy.sohu.com.app.timeline.view.widgets.recommend.view.FlingRecycleView
import hy.sohu.com.app.timeline.view.widgets.recommend.view.ScrollLinearLayoutManager
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.user.bean.UserDataBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.ItemDeleteAnimator
import io.reactivex.Observable
import unnamed.BaseRecycleViewHolder
import unnamed.ChatUtils
import unnamed.ExposureItem
import unnamed.ExposureAdapter
import unnamed.LifecycleObserverCallback
import unnamed.Logger2
import unnamed.Refreshable2
import hy.sohu.com.report_module.ReportManager
import unnamed.RelationUtils
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.TagFlowLayout
import unnamed.TagItem

/**
 * Holder for one feed row. Refreshable2.refresh() re-runs exposure on the inner adapter, so cards
 * that become visible again are reported again.
 */
class NearFriendViewHolder(inflater: LayoutInflater, group: ViewGroup) : AbsViewHolder<Any?>(inflater, group, R.layout.layout_nearfriend), Refreshable2 {
    lateinit var rv: FlingRecycleView
    lateinit var hyPulltoleftView: HyPulToLeftView
    lateinit var moreLayout: RelativeLayout
    lateinit var showAll: TextView
    /**
     * The same list instance is handed to the adapter in init and on every updateUI. It is cleared
     * and refilled on each bind, so the adapter always sees the holder's current copy.
     */
    private var friendList: MutableList<FriendUser> = mutableListOf()
    private var layoutManager: ScrollLinearLayoutManager
    private var adapter: NearFriendRecommendAdapter

    init {
        rv = itemView.findViewById(R.id.rv)
        hyPulltoleftView = itemView.findViewById(R.id.hy_pulltoleft_view)
        moreLayout = itemView.findViewById(R.id.rl_more_left)
        showAll = itemView.findViewById(R.id.showall_tv)
        // The same manager instance is passed to AlignScrollListener below, so the listener's
        // position callbacks come from the list's own layout.
        layoutManager = ScrollLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        rv.layoutManager = layoutManager
        rv.setHasFixedSize(true)
        rv.itemAnimator = ItemDeleteAnimator()
        rv.addOnScrollListener(AlignScrollListener(layoutManager, object : AlignScrollListener.AlignCallback {
            var lastIndex = 0

            override fun onListScrolled(view: RecyclerView, dx: Int, dy: Int, i: Int) {
            }

            override fun onListScrollStateChanged(
                view: RecyclerView,
                i: Int,
                position: Int
            ) {
                // 滚动停止时记录当前位置
                if (i == 0) {

                    var index = position
                    val list = (mData as NewFeedBean).nearestUsersContainer.cardList
                    // The position can point at the appended "more" placeholder, which has no
                    // entry in cardList. For example, 5 cards plus "more" at position 5 clamps to
                    // index 4. A null list skips the clamp.
                    if (list != null && index >= list.size) {
                        index = list.size - 1
                    }
                    (mData as NewFeedBean).nearestUsersContainer.index = index
                    lastIndex = index
                }
            }


        }))
        // The adapter needs a non-null context, and its init casts that context to LifecycleOwner,
        // so the host must be a lifecycle-aware activity.
        adapter = NearFriendRecommendAdapter(mContext!!)
        adapter.setData(friendList)
        adapter.setRecyclerView(rv)
        rv.adapter = adapter
        // The first callback receives the batch of exposed items and reports their user ids. The
        // second decides per item whether it counts, and isExposureItemValid accepts every item.
        adapter.setExposureFunc({
            collectExposureItems(it as ArrayList<Any>)
        }, { isExposureItemValid(it as ExposureItem<*>) })
        hyPulltoleftView.setOnPullToLeftListener(object : HyPulToLeftView.OnPullToLeftListener {
            override fun onStartToUpload() {}
            // Releasing after a pull to the left finishes the pull state. The nearby-friend screen
            // is opened only when the context is a BaseActivity.
            override fun onReleaseFingerToUpload() {
                hyPulltoleftView.completeToUpload()
                if (mContext is BaseActivity) {
                    hyPulltoleftView.completeToUpload()
                    NearFriendActivityLauncher.Builder()
                        .lunch(mContext)
                }
            }

        })
        // The "show all" text opens the same nearby-friend screen as the pull gesture and the
        // "more" card.
        showAll.setOnClickListener(){
            launchNearFriend()
        }
    }

    private fun launchNearFriend(){
        NearFriendActivityLauncher.Builder()
            .lunch(mContext)
    }

    /**
     * Asks the adapter to re-evaluate exposure for the items currently on screen.
     */
    override fun refresh() {
        adapter.exposureVisible()
    }

    override fun updateUI() {
        // With no container, the method returns before touching friendList, so whatever was bound
        // before stays displayed.
        if((mData as NewFeedBean).nearestUsersContainer == null) return
        if((mData as NewFeedBean).nearestUsersContainer.cardList != null){
            friendList.clear()
            friendList.addAll((mData as NewFeedBean).nearestUsersContainer.cardList)
            // 超过3个时追加一个占位数据作为more
            if(friendList.size>3){
                val user = FriendUser()
                friendList.add(user)
                hyPulltoleftView.setHasMore(true)
            }else{
                hyPulltoleftView.setHasMore(false)
            }
            adapter.setData(friendList)
            // Restores the index saved by the scroll listener, so a recycled row reopens where the
            // user left it.
            rv.scrollToPosition((mData as NewFeedBean).nearestUsersContainer.index)
        }else{

            // friendList is not cleared here, so the adapter keeps any earlier data while only
            // pull-to-more is turned off.
            hyPulltoleftView.setHasMore(false)
        }

    }

    /**
     * Inner class, so it reads the outer holder's mData/mContext and creates inner card holders
     * bound to this row.
     */
    inner class NearFriendRecommendAdapter(private val context: Context) :
        ExposureAdapter<FriendUser, BaseRecycleViewHolder<Any?>>(context, 0) {
        init {
            // Each adapter instance registers itself once. Without the ON_DESTROY observer below
            // it would stay subscribed after the screen is gone.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this)
            }
            val lifecycleOwner = context as LifecycleOwner
            lifecycleOwner.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    if (RxBus.getInstance().isRegistered(this@NearFriendRecommendAdapter)) {
                        RxBus.getInstance().unregister(this@NearFriendRecommendAdapter)
                    }
                    // The observer removes itself after unregistering, so it cannot fire a second
                    // time.
                    owner.lifecycle.removeObserver(this)
                }
            })
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCareUserEvent(event: UserRelationChangedEvent) {
            // The error dialog appears only for failed events whose sourceTag matches this
            // context's string. That is the same string onCareClick passes to follow(), so
            // failures started on other screens are not shown here.
            if (!BaseResponse.isStatusOk(event.status) && event.sourceTag == mContext.toString()) {
                ChatUtils.handleError(
                    mContext as FragmentActivity,
                    event.status,
                    event.message,
                    null,
                    event.userId
                )
            }
            // Scans every position and notifies each one whose user matches. Payload -3 makes
            // updatePartUI re-bind only the follow button. Failed events also match, which moves a
            // button out of its LOADING state.
            Observable.range(0, datas.size)
                .filter { integer: Int ->
                    updateBilateral(datas[integer], event)
                }
                .map { index: Int -> index }
                .subscribe({ index: Int ->
                    if (index >= 0) {
                        Logger2.d("zf", "notifyItemChanged index = $index")
                        notifyItemChanged(index, -3)
                    }
                }
                ) { e: Throwable ->
                    Logger2.e("zf", e.toString())
                }
        }

        /**
         * Returns true for a matching user id even when the status failed, so the row is still
         * refreshed. bilateral is only recomputed from event.relation on success. Entries with
         * null userInfo never match.
         */
        fun updateBilateral(user: FriendUser, event: UserRelationChangedEvent): Boolean {
            val userInfo = user.userInfo
            if (userInfo != null && userInfo.user_id == event.userId) {
                if (BaseResponse.isStatusOk(event.status)) {
                    userInfo.bilateral = FeedRepostUtils.mapBilateralStatus(userInfo.bilateral, event.relation)
                }
                return true
            }
            return false
        }

        /**
         * Binding is delegated entirely to the holder's updateUI via mData. isExposure is not used
         * here.
         */
        override fun onHyBindViewHolder(
            holder: BaseRecycleViewHolder<Any?>,
            data: FriendUser?,
            position: Int,
            isExposure: Boolean
        ) {
            holder.mData = data
            holder.updateUI()
        }

        override fun onHyCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecycleViewHolder<Any?> {
            return if (viewType == 0) {
                NearFriendCardViewHolder(mInflater, parent, R.layout.card_nearfriend)
            } else {
                MoreCardViewHolder(mInflater, parent, R.layout.item_discover_circle_more)
            }
        }

        /**
         * 数据多于3个时 最后一个作为more
         */
        override fun getItemViewType(position: Int): Int {
            // Example: with 5 entries, position 4 is type 1 ("more") and 0–3 are cards. With 3
            // entries every position is type 0, matching updateUI, which only appends a
            // placeholder above three.
            return if (datas.size > 3 && position == (datas.size - 1)) 1 else 0
        }
    }

    /**
     * Card for one nearby user: pictures, follow button, tags, name with sex icon, description,
     * avatar and distance. Follow requests go through a ViewModel shared with the other cards on
     * the screen.
     */
    inner class NearFriendCardViewHolder(inflater: LayoutInflater, group: ViewGroup, layout: Int) : BaseRecycleViewHolder<Any?>(inflater, group, layout) {
        private var userInfo: UserDataBean? = null
        private var imageView1: ImageView
        private var imageView2: ImageView
        private var imageView3: ImageView
        private var viewModel: UserRelationViewModel? = null//用于关注接口
        private var cardView: View
        private var careButton: HyButtonWithLoading
        private var descView: TextView
        private var nameView: TextView
        private var avatarView: HyAvatarView
        private var distanceView: TextView
        private var tagsRecycler: RecyclerView
        init {
            imageView1 = itemView.findViewById(R.id.image1)
            imageView2 = itemView.findViewById(R.id.image2)
            imageView3 = itemView.findViewById(R.id.image3)
            cardView = itemView.findViewById(R.id.cardView)
            careButton = itemView.findViewById(R.id.care)
            descView = itemView.findViewById(R.id.desc)
            nameView = itemView.findViewById(R.id.name)
            avatarView = itemView.findViewById(R.id.avatar)
            distanceView = itemView.findViewById(R.id.distance)
            tagsRecycler = itemView.findViewById(R.id.tags)
            // Keyed on the host activity's ViewModelStoreOwner, so every card in that screen
            // shares one UserRelationViewModel.
            viewModel = ViewModelProvider(itemView.context as ViewModelStoreOwner).get(
                    UserRelationViewModel::class.java)
        }
        override fun updateUI() {
            val data = mData as FriendUser
            userInfo = data.userInfo
            // Returns before any view is touched, so a card with no userInfo keeps the content of
            // the item it was last recycled from.
            if (userInfo == null) return
            var params = itemView.layoutParams as RecyclerView.LayoutParams
            // The first card gets an 11dp left inset and later cards 6dp. The margin is set on
            // every bind because holders are reused at different positions.
            if(getRealPosition() == 0){
                params.leftMargin = DensityUtils.dp2px(HyApp.getContext(), 11f)
            }else{
                params.leftMargin = DensityUtils.dp2px(HyApp.getContext(), 6f)
            }
            itemView.layoutParams = params
            bindPictures()
            bindCareButton()
            bindTags()
            nameView.text = userInfo!!.user_name
            val drawable: Drawable?
            if(userInfo!!.sex == 0){
                drawable = HyApp.getContext().resources.getDrawable(R.drawable.ic_female_norma)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }else if(userInfo!!.sex == 1){
                drawable = HyApp.getContext().resources.getDrawable(R.drawable.ic_male_norma)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }else{
                drawable = null
            }
            nameView.setCompoundDrawablePadding(DensityUtils.dp2px(HyApp.getContext(), 5f))
            nameView!!.setCompoundDrawables(null, null, drawable, null)
            descView.text = userInfo!!.user_desc
            GlideUtils.loadAvatar(avatarView,userInfo!!.avatar)
            val distance = userInfo!!.nearDistance
            // A negative distance hides the label. Zero or more is shown as the prefix string plus
            // the formatted distance.
            if(distance >= 0){
                distanceView.visibility = View.VISIBLE
                distanceView.text = StringUtil2.getStringRes(R.string.ic_weizhi_1) +
                        StringUtil2.formatDistance(userInfo!!.nearDistance.toDouble())
            }else{
                distanceView.visibility = View.GONE
            }
            cardView.setOnClickListener(){
                onCardClick()
            }
        }

        /*
        * 关注按钮
        * */
        private fun bindCareButton(){
            // Mutual follow is checked before one-way follow. Both followed states disable clicks
            // and show the success style, and only the not-followed state installs a click
            // listener.
            if(RelationUtils.isCaredEachOther(userInfo!!.bilateral)){
                careButton.setText( R.string.cared_each_other_sns)
                careButton.isClickable = false
                careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_ENABLE)
            }else if(RelationUtils.isCared(userInfo!!.bilateral)){
                careButton.setText( R.string.cared_sns)
                careButton.isClickable = false
                careButton.setBtnStatus(HyNormalButton.Status.SUCCESS_ENABLE)
            }else{
                careButton.setText( R.string.care_this_friend)
                careButton.isClickable = true
                careButton.setBtnStatus(HyNormalButton.Status.NORMAL)
                careButton.setOnClickListener(){
                    onCareClick()
                }
            }
        }

        private fun onCareClick() {
            // Ignores taps while a request is pending. The button stays LOADING until the RxBus
            // event re-binds it with payload -3, on success or failure.
            if(careButton.currentStatus != HyNormalButton.Status.LOADING){
                viewModel?.follow(userInfo!!.user_id, itemView.context.toString(), "")
                careButton.setBtnStatus(HyNormalButton.Status.LOADING)
                var list = arrayListOf(userInfo!!.user_id)
                ReportManager.getInstance().reportClick(229, uids = list.toTypedArray(), sourcePage = 52, sourceClick = 31)
            }
        }
        private fun onCardClick(){
            ActivityModel.toProfileActivity(this@NearFriendViewHolder.mContext, 52,userInfo!!.user_id, userInfo!!.user_name, userInfo!!.avatar, 31, "")
        }

        /*
        * 图片
        * */
        fun bindPictures(){
            // Shows as many of the first three wall pictures as exist, and extra pictures are
            // ignored. Without wall pictures it shows bgPic, or the default resource when bgPic is
            // blank. imageView1 is visible in every branch.
            if(userInfo!!.upwallPic != null && userInfo!!.upwallPic.size>0){
                if(userInfo!!.upwallPic.size == 1){
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.GONE
                    imageView3.visibility = View.GONE
                    GlideUtils.loadImage(imageView1, userInfo!!.upwallPic[0].url)
                }else if(userInfo!!.upwallPic.size == 2){
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.VISIBLE
                    imageView3.visibility = View.GONE
                    GlideUtils.loadImage(imageView1, userInfo!!.upwallPic[0].url)
                    GlideUtils.loadImage(imageView2, userInfo!!.upwallPic[1].url)
                }else{
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.VISIBLE
                    imageView3.visibility = View.VISIBLE
                    GlideUtils.loadImage(imageView1, userInfo!!.upwallPic[0].url)
                    GlideUtils.loadImage(imageView2, userInfo!!.upwallPic[1].url)
                    GlideUtils.loadImage(imageView3, userInfo!!.upwallPic[2].url)
                }

            }else{
                if(!StringUtil2.isBlankText(userInfo!!.bgPic)){
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.GONE
                    imageView3.visibility = View.GONE
                    GlideUtils.loadImage(imageView1, userInfo!!.bgPic)
                }else{
                    imageView1.visibility = View.VISIBLE
                    imageView2.visibility = View.GONE
                    imageView3.visibility = View.GONE
                    GlideUtils.loadResImage(imageView1, R.drawable.bg_dafaultpic_s_normal)
                }
            }
        }
        /*
        * flowlayout
        * */
        private fun bindTags(){
            // Tags are added in a fixed order: age, constellation, school, home, industry. Age
            // appears only when positive, and blank strings are skipped.
            val tagItems = ArrayList<TagItem>()
            if(userInfo!!.age>0){
                tagItems.add(TagItem(userInfo!!.age.toString() + "\u5C81", R.color.tag_age))
            }
            if(!StringUtil2.isBlankText(userInfo!!.constellation)) {
                tagItems.add(TagItem(userInfo!!.constellation!!, R.color.tag_constellation))
            }
            if(!StringUtil2.isBlankText(userInfo!!.school)){
                tagItems.add(TagItem(userInfo!!.school!!, R.color.tag_school))
            }
            if(!StringUtil2.isBlankText(userInfo!!.home)) {
                tagItems.add(TagItem(userInfo!!.home!!, R.color.tag_home))
            }
            if(!StringUtil2.isBlankText(userInfo!!.industry)) {
                tagItems.add(TagItem(userInfo!!.industry!!, R.color.tag_occupation))
            }

            // With no tags the list is hidden, but the flow layout below still runs with the empty
            // list.
            if (tagItems.size > 0 ) {
                tagsRecycler.visibility = View.VISIBLE
            } else {
                tagsRecycler.visibility = View.GONE
            }
            // The tag row is limited to 254dp, converted to pixels and passed to
            // setTagsWidthLimited.
            var width = DensityUtils.dp2px(this@NearFriendViewHolder.mContext, 254f)
            val flowLayout = TagFlowLayout(this@NearFriendViewHolder.mContext!!, tagsRecycler)
                .setPaddingTop(1f)
                .setPaddingBottom(1f)
                .setPaddingLeft(4f)
                .setPaddingRight(4f)
                .setRightMargin(6f)
                .setTextSize(12f)

            flowLayout.setTagsWidthLimited(tagItems, width)
        }
        /**
         * Partial bind used by the adapter's notifyItemChanged. Only payload -3 does anything,
         * re-binding the follow button from the updated bilateral value.
         */
        override fun updatePartUI(payloads: MutableList<Any>?) {
            if (payloads != null) {
                for (item in payloads) {
                    if (item == -3) {
                        bindCareButton()
                    }
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it needs nothing from the row. Its 11dp left margin and 274dp
     * height are fixed once at creation.
     */
    class MoreCardViewHolder(inflater: LayoutInflater, group: ViewGroup, layout: Int) : BaseRecycleViewHolder<Any?>(inflater, group, layout) {
        init {
            var params = itemView.layoutParams as RecyclerView.LayoutParams
            params.leftMargin = DensityUtils.dp2px(HyApp.getContext(), 11f)
            params.height = DensityUtils.dp2px(HyApp.getContext(), 274f)
            itemView.layoutParams = params
        }
        override fun updateUI() {
            // The listener is set on each bind and opens the nearby-friend screen from the clicked
            // view's own context.
            itemView.setOnClickListener(){
                onMoreClick(it)
            }
        }
        companion object{
            private fun onMoreClick(view: View){
                NearFriendActivityLauncher.Builder()
                    .lunch(view.context)
            }
        }
    }

    companion object{
        /**
         * Every exposed item must be an ExposureItem or the cast throws. Entries without userInfo
         * or with a blank user_id are left out of the uid list.
         */
        private fun collectExposureItems(list: ArrayList<Any>){
            // Collects ids from the whole batch and sends them in one exposure report. Nothing is
            // sent when no entry has a usable id. Every entry is logged by name, including ones
            // without userInfo.
            val uidList = mutableListOf<String>()
            for (item in list) {
                val wrapper = item as ExposureItem<*>
                val data = wrapper.getData() as FriendUser?
                if (data != null) {
                    val userInfo = data.userInfo
                    if (userInfo != null &&
                        !StringUtil2.isBlankText(userInfo.user_id)
                    ) {
                        uidList.add(userInfo.user_id)
                    }
                }
                Logger2.d(
                    "zf",
                    "expItem name = " + (wrapper.getData() as FriendUser?)?.userInfo?.user_name
                )
            }
            if (uidList.size > 0) {
                ReportManager.getInstance().reportExposure(
                    37,
                    uids = uidList.toTypedArray()
                )
            }
        }

        /**
         * Always true, so every item the adapter offers is treated as a valid exposure.
         */
        private fun isExposureItemValid(item: ExposureItem<*>): Boolean {
            return true
        }
    }

}
