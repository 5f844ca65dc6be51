/*
 * Shows one user's music list inside an embedded list fragment, keeps a header count in step with
 * the server's totals and with deletions, and lets the user queue every loaded track into the
 * music player. initView reads userId and then creates the fragment, whose data getter is handed
 * this activity as its ConversationDataListener. Successful refresh and load-more responses set
 * musicCount from the server total and reveal the header. Item deletions arrive through
 * onItemDelete, lower the count and close the page once nothing is left. setListener compares
 * userId with the current user, so userId has to be read before that check runs.
 */
package hy.sohu.com.app.profile.view

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.profile.bean.ProfileMusicBean
import hy.sohu.com.app.profile.bean.ProfileMusicList
import hy.sohu.com.app.profile.view.adapter.ProfileMusicListAdapter
import hy.sohu.com.app.timeline.view.widgets.MusicFloatView
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.BaseListFragment
import unnamed.ConversationDataListener
import unnamed.FeedListResult
import unnamed.IconBitmapFactory
import unnamed.ItemActionListener
import unnamed.ItemDeleteCallback
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.MusicPlayer
import hy.sohu.com.app.profile.viewmodel.ProfileMusicListGetter
import unnamed.ReportHelper
import unnamed.ReportablePage
import unnamed.StringUtil2
import unnamed.ActionSheetBuilder
import unnamed.UserManager2
import unnamed.RxBus

class ProfileMusicListActivity : BaseActivity(), ConversationDataListener, ItemDeleteCallback {
    /**
     * Held so it can be reused by initMusicFragment and read by playAllMusic and the
     * double-tap-to-top handler.
     */
    private var musicFragment: MusicFeedFragment? = null
    lateinit var musicListNav: HyNavigation
    lateinit var musicAllPlayButton: ImageView
    lateinit var musicPlayTv: TextView
    lateinit var musicCountTv: TextView
    lateinit var musicListHeader: LinearLayout
    lateinit var musicListContainer: FrameLayout
    lateinit var musicFloatView: MusicFloatView
    /**
     * Set from the server's totalCount on every successful response and lowered by one per
     * deletion; playAllMusic does nothing while it is 0.
     */
    var musicCount: Int = 0
    /**
     * Taken from the "userId" intent extra, or "" when that extra is missing; passed to the data
     * getter and compared with the current user to decide whether the privacy menu shows.
     */
    var userId: String = ""

    fun initMusicFragment(userId: String) {
        val listUIConfig = ListUIConfig().apply {
            refreshEnable = false
        }
        // Any MusicFeedFragment already registered under this tag is removed first, so the list
        // container holds only the fragment this activity keeps.
        val previousFragment = supportFragmentManager.findFragmentByTag("music_feed_fragment")
        if (previousFragment != null && previousFragment is MusicFeedFragment) {
            supportFragmentManager.beginTransaction().remove(previousFragment).commit()
        }
        if (musicFragment == null) {
            musicFragment = MusicFeedFragment().apply {
                //对于自定义的Bundle数据，根据需求自行添加，并在自定义Fragment中获取
                setBundle(ProfileMusicListAdapter::class.java.name, listUIConfig)
                // The activity is passed to the getter as its ConversationDataListener, which is
                // how receiveRefreshData and receiveLoadMoreData can update the header.
                setDataGetter(ProfileMusicListGetter(MutableLiveData(), this@ProfileMusicListActivity, userId))
                supportFragmentManager.beginTransaction().add(R.id.music_list_container, this, "music_feed_fragment").commit()
            }
        } else {
            supportFragmentManager.beginTransaction().attach(musicFragment!!)
        }
    }

    fun getMusicFragment(): MusicFeedFragment? {
        return musicFragment
    }

    /**
     * List fragment for ProfileMusicList responses with ProfileMusicBean items; it changes the
     * footer colour, the empty page for one error code and how load errors are shown.
     */
    class MusicFeedFragment : BaseListFragment<BaseResponse<ProfileMusicList>, ProfileMusicBean>() {
        override fun initData() {
            super.initData()
            listRecycler?.setBottomViewColor(ContextCompat.getColor(context!!, R.color.white))
        }

        /**
         * Returns true only for error code 221301 and shows the blank page with the no-author
         * text; false leaves every other error to the base fragment's default handling.
         */
        override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
            if (throwable.errorCode == 221301) {
                blankPage.visibility = View.VISIBLE
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyContentText(StringUtil2.getStringRes(R.string.profile_no_author))
                blankPage.setStatus(-2)
                return true
            }
            return false
        }


        /**
         * The server message is shown as the list's no-more text, and the list is marked as having
         * no more items instead of showing a separate error view.
         */
        override fun showErrorMessage(throwable: ResponseThrowable, listRecycler: HyRecyclerView?) {
            listRecycler?.setNomoreText(throwable.message)
            listRecycler?.setNoMore(true)
        }
    }

    /**
     * The count comes from totalCount, not from how many items have loaded: with 20 of 57 items on
     * screen the header reads 57. A failed response leaves the header unchanged, so it stays
     * hidden until the first successful response.
     */
    override fun receiveRefreshData(baseResponse: BaseResponse<*>) {
        if (baseResponse.isSuccessful) {
            val model = baseResponse.data as FeedListResult
            musicCount = model.totalCount
            musicListHeader.visibility = View.VISIBLE
            updateMusicCount()
        }
    }

    /**
     * Each page overwrites musicCount with the latest server total, which replaces any local
     * decrements made since the last response.
     */
    override fun receiveLoadMoreData(baseResponse: BaseResponse<*>) {
        if (baseResponse.isSuccessful) {
            val model = baseResponse.data as FeedListResult
            musicCount = model.totalCount
            musicListHeader.visibility = View.VISIBLE
            updateMusicCount()
        }
    }

    /**
     * allCount is the number of items left in the list; the count drops by one, for example from 3
     * to 2, and the page finishes once allCount reaches 0 or below.
     */
    fun onMusicRemoved(position: Int, data: ProfileMusicBean, allCount: Int) {
        musicCount--
        updateMusicCount()
        if (allCount <= 0) {
            finish()
        }
    }

    fun updateMusicCount() {
        musicCountTv.text = getString(R.string.profile_music_allcount, musicCount)
    }

    /**
     * Entry point for item deletion; data must be a ProfileMusicBean, otherwise the cast throws.
     */
    override fun onItemDelete(position: Int, data: Any, allCount: Int) {
        onMusicRemoved(position, data as ProfileMusicBean, allCount)
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        musicListNav = findViewById(R.id.music_list_nav)
        musicAllPlayButton = findViewById(R.id.music_all_play)
        musicPlayTv = findViewById(R.id.music_play_tv)
        musicCountTv = findViewById(R.id.music_count_tv)
        musicListHeader = findViewById(R.id.music_list_header)
        musicListContainer = findViewById(R.id.music_list_container)
        musicFloatView = findViewById(R.id.profile_music_floatview)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_profile_musiclist
    }


    override fun initData() {
    }

    override fun initView() {
        userId = intent.getStringExtra("userId") ?: ""
        initMusicFragment(userId)
    }

    override fun setListener() {
        musicAllPlayButton.setOnClickListener {
            playAllMusic()
        }

        // Tapping the label reuses the button's click handler, so both trigger the same
        // playAllMusic call.
        musicPlayTv.setOnClickListener {
            musicAllPlayButton.performClick()
        }

        musicListNav.setTitle(StringUtil2.getStringRes(R.string.profile_music_title))
        musicListNav.setGoBackClickListener {
            finish()
        }
        // Double-tapping the navigation bar scrolls the list to the top; nothing happens if the
        // fragment has not been created yet.
        musicListNav.setOnDoubleClickToTopImpl(object : ReportablePage {
            override fun onDoubleClickToTop() {
                val listF = getMusicFragment()
                if (listF != null) {
                    listF.getRecyclerView()?.scrollToTop()
                }
            }

        })

        // The privacy menu icon appears only when the list belongs to the signed-in user.
        if (userId == UserManager2.getInstance().getUserIdOrAlternative()) {
            musicListNav.setImageRight1Visibility(View.VISIBLE)
            musicListNav.setImageRight1Bitmap(IconBitmapFactory.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4))
            musicListNav.setImageRight1ClickListener {
                val menuItems = ArrayList<PopDialogItem>()
                menuItems.add(PopDialogItem(StringUtil2.getStringRes(R.string.profile_music_privacy_item)!!))
                ActionSheetBuilder().show(mContext, menuItems, MusicPrivacyItemListener(this))
            }
        }
    }

    /**
     * Builds one TrackInfo for each item already loaded in the fragment, not for musicCount items,
     * and hands the whole list to the player in one addPlayItems call, then reports the event.
     */
    private fun playAllMusic() {
        val mTrackInfoList = ArrayList<MusicPlayer.TrackInfo>()
        if (musicCount != 0 && musicFragment != null && musicFragment!!.getAllData() != null) {
            for (bean in musicFragment!!.getAllData()!!) {
                var title = StringUtil2.getStringRes(R.string.music_song)
                var author = StringUtil2.getStringRes(R.string.music_singer)
                var playUrl = ""
                var pic = ""
                var url = ""
                // Each h5Feed field replaces its default only when it is non-empty. Only the first
                // picture is used. Without h5Feed, the title and author stay as the generic
                // strings and the other fields stay "".
                if (bean?.h5Feed != null) {
                    if (!TextUtils.isEmpty(bean.h5Feed!!.playUrl)) {
                        playUrl = bean.h5Feed!!.playUrl
                    }
                    if (bean.h5Feed!!.pics != null && bean.h5Feed!!.pics!!.size > 0 && !TextUtils.isEmpty(bean.h5Feed!!.pics!![0].bp)) {
                        pic = bean.h5Feed!!.pics!![0].bp
                    }
                    if (!TextUtils.isEmpty(bean.h5Feed!!.title)) {
                        title = bean.h5Feed!!.title
                    }
                    if (!TextUtils.isEmpty(bean.h5Feed!!.player)) {
                        author = bean.h5Feed!!.player
                    }
                    if (!TextUtils.isEmpty(bean.h5Feed!!.url)) {
                        url = bean.h5Feed!!.url
                    }
                }
                // bean.feedId fills the album, the source name and the remark.
                val trackInfo = MusicPlayer.TrackInfo().apply {
                    setAlbum(bean.feedId)
                    songId = playUrl
                    feedId = pic
                    artist = url
                    musicName = title
                    setAuthor(author)
                    sourceName = bean.feedId
                    setRemark(bean.feedId)
                }
                mTrackInfoList.add(trackInfo)

            }
            MusicPlayer.instance.addPlayItems(mTrackInfoList)
            //音乐页播放所有
            ReportHelper.reportEvent(190, null, null)
        }
    }

    /**
     * Every click opens the privacy selection page with the fixed option list, whatever position
     * was clicked.
     */
    class MusicPrivacyItemListener(val activity: ProfileMusicListActivity) : ItemActionListener {
        override fun onItemCheck(position: Int, checked: Boolean) {
            super.onItemCheck(position, checked)
        }

        override fun onItemClick(position: Int) {
            val privacyList = ArrayList<Int>()
            privacyList.add(0)
            privacyList.add(1)
            privacyList.add(4)
            ActivityModel.toPrivacySelectActivity(
                activity.mContext, 10, -1, privacyList,
                0
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when this activity is registered on the bus.
        if (RxBus.getInstance().isRegistered(this))
            RxBus.getInstance().unregister(this)
    }
}
