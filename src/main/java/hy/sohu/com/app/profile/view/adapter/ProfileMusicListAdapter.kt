/*
 * Shows a profile's music posts in a RecyclerView. Each row is a ProfileMusicItemView held by a
 * ProfileMusicViewHolder, and binding stores the row's ProfileMusicBean in the holder before
 * updateUI reads it back. The adapter subscribes itself to RxBus when created and unsubscribes on
 * the host's ON_DESTROY. While subscribed, it removes rows whose feed matches a FeedActionState
 * event of type -9. updateUI starts from resource defaults, replaces each one with the bean's
 * value only when that value is present, then hands everything to the item view and sets a click
 * on the source text that opens the link.
 */
package hy.sohu.com.app.profile.view.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.profile.bean.ProfileMusicBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import unnamed.FeedActionState
import unnamed.FeedBeanUtils
import unnamed.LifecycleObserverCallback
import unnamed.ProfileMusicItemView
import unnamed.RxBus
import unnamed.StringUtil2
import unnamed.WebPageLauncher
import androidx.lifecycle.LifecycleOwner

class ProfileMusicListAdapter(context: Context) :
    BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {

    init {
        // The isRegistered check stops the same instance from being registered twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        // The context must be an LifecycleOwner, or the cast throws ClassCastException. On ON_DESTROY the
        // adapter unregisters and the observer removes itself, so neither stays attached to the
        // destroyed host.
        addLifecycleObserver(context as LifecycleOwner, object : LifecycleObserverCallback {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                if (RxBus.getInstance().isRegistered(this@ProfileMusicListAdapter)) {
                    RxBus.getInstance().unregister(
                        this@ProfileMusicListAdapter
                    )
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, data: Any?, position: Int, flag: Boolean) {
        // Every item is cast to ProfileMusicBean, so any other type in datas throws
        // ClassCastException here.
        bindMusicViewHolder((holder as BaseRecycleViewHolder<Any?>), (data as ProfileMusicBean), position, flag)
    }

    /**
     * Runs on the main thread. For type -9 it walks datas from the last index down to 0 and
     * removes each entry whose feedId equals the id resolved from the event's feed. Going
     * backwards means a removal never shifts an index still to be checked. Example: with 3 items
     * where 0 and 2 match, index 2 goes first, then index 0, and the former item 1 ends at 0.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFeedEvent(event: FeedActionState) {
        when (event.type) {
            -9 -> {
                val cnt = datas.size
                for (i in cnt - 1 downTo 0) {
                    if ((datas[i] as ProfileMusicBean).feedId == FeedBeanUtils.resolveFeedId(event.feed)) {
                        removeData(i)
                    }
                }
            }
        }
    }

    /**
     * The bean must be stored before updateUI, which reads mData; position and flag are not used.
     */
    fun bindMusicViewHolder(holder: BaseRecycleViewHolder<Any?>, mData: ProfileMusicBean, position: Int, flag: Boolean) {
        holder.mData = mData
        holder.updateUI()
    }

    /**
     * Every row gets a new ProfileMusicItemView built from mContext; viewType is ignored.
     */
    override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileMusicViewHolder {
        return ProfileMusicViewHolder(ProfileMusicItemView(mContext), parent)
    }

    class ProfileMusicViewHolder(view: View, viewGroup: ViewGroup) :
        BaseRecycleViewHolder<Any?>(view, viewGroup) {

        /**
         * Both fields stay null if the view is not a ProfileMusicItemView, and then the ?. calls
         * in updateUI do nothing.
         */
        var musicView: ProfileMusicItemView? = null
        var sourceTextView: View? = null

        init {
            if (view is ProfileMusicItemView) {
                musicView = view
                sourceTextView = view.findViewById(R.id.source_tv)
            }
        }

        override fun updateUI() {
            var channel = ""
            var imgUrl = ""
            var linkUrl = ""
            var musicName = StringUtil2.getStringRes(R.string.music_song)
            var singerName = StringUtil2.getStringRes(R.string.music_singer)
            var source = StringUtil2.getStringRes(R.string.music_song)
            var feedId = ""

            // With a null bean every value keeps its default: empty channel, image, link and
            // feedId, and resource strings for name, singer and source.
            val data = mData as ProfileMusicBean?
            if (data != null) {
                //歌曲链接
                val h5Feed = data.h5Feed
                if (h5Feed != null) {
                    if (!h5Feed.playUrl.isNullOrEmpty()) {
                        channel = h5Feed.playUrl
                    }
                    val pics = h5Feed.pics
                    // Only the first picture's bp becomes the cover. An empty list or a null or
                    // empty bp keeps imgUrl empty.
                    if (pics != null && pics.size > 0) {
                        if (!pics[0].bp.isNullOrEmpty()) {
                            imgUrl = pics[0].bp
                        }
                    }
                    //歌曲名称
                    if (!h5Feed.title.isNullOrEmpty()) {
                        musicName = h5Feed.title
                    }
                    //歌手
                    if (!h5Feed.player.isNullOrEmpty()) {
                        singerName = h5Feed.player
                    }
                    if (!h5Feed.url.isNullOrEmpty()) {
                        linkUrl = h5Feed.url
                    }
                }
                // souceAppName and feedId are checked with isBlankText, while the h5Feed fields
                // above use isNullOrEmpty.
                if (!StringUtil2.isBlankText(data.souceAppName)) {
                    source = data.souceAppName
                }
                feedId = if (!StringUtil2.isBlankText(data.feedId)) {
                    data.feedId
                } else {
                    ""
                }
            }
            // The last row, once no more pages remain, gets refreshBottomLine. Every other row
            // lets the item view decide its bottom line.
            if (!isHasMore && realPosition == allCount - 1) {
                musicView?.refreshBottomLine()
            } else {
                musicView?.checkBottomLineVisibility()
            }
            musicView?.bindData(
                feedId,
                channel,
                musicName,
                singerName,
                imgUrl,
                linkUrl,
                source,
                feedId
            )
            // The listener is replaced on every bind and captures this bind's linkUrl, so a
            // recycled holder opens the current row's link. The bundle carries canShare set to
            // "1".
            sourceTextView?.setOnClickListener {
                val url = linkUrl
                var bundle = Bundle()
                bundle.putString("canShare", "1")
                WebPageLauncher.openWithBundle(it.context, url, bundle)
            }
        }

    }

}
