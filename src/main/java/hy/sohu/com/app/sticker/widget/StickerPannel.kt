/*
 * Shows sticker groups as pages in a ViewPager, with a StickerBottomToolbar of group tabs below
 * it. loadGroups builds one StickerPageView per group, which is a download placeholder when the
 * group has no stickers yet, then creates the toolbar and restores the last page. The page
 * listener registered in init maps each page back to its group index and passes scroll and
 * selection events to the toolbar. Because that listener uses the lateinit toolbar, loadGroups
 * must run before the pager reports events. The selected page is read from SpUtilMigrations under
 * "sticker_position" at init and written back on detach, and sticker clicks go out through
 * mOnItemClickListener.
 */
package hy.sohu.com.app.sticker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.sohu.sohuhy.R

import hy.sohu.com.app.sticker.bean.StickerBean
import hy.sohu.com.app.sticker.bean.StickerGroupBean

import unnamed.Logger2
import androidx.viewpager.widget.PagerAdapter
import unnamed.SpUtilMigrations

/**
 * 贴图模块
 * -----------------
 *
 * 贴图组，主页面，包括图片，底部工具条
 *
 */
class StickerPannel(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), StickerPageView.StickerPageViewInterface, StickerBottomTabView.StickerToolbarListener {
    var TAG = StickerPannel::class.java.simpleName
    lateinit var mContext: Context
    private lateinit var mView: View
    private lateinit var viewPager: ViewPager
    private lateinit var fl_bottom_container: FrameLayout
    lateinit var mStickerBottomToolbar: StickerBottomToolbar
    /**
     * Kept in the same order as mAdapter.datas, and indexOfGroup relies on this list to map a
     * group to its page.
     */
    var mStickerGroupList = ArrayList<StickerGroupBean>()
    /**
     * The page index that is saved, clamped in restorePosition and reapplied after a download
     * replaces a page.
     */
    var mCurrentGroupPosition: Int = 0

    lateinit var mAdapter: StickerPagerAdapter

    var mOnItemClickListener: OnStickerClickListener? = null


    init {
        initView()
    }

    fun initView() {
        mContext = context
        //inflate同时加到pannelview里，后续用addview会引起报错（见inflate用法）
        mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker_pannel, this)
        bindViews()
        mAdapter = StickerPagerAdapter()
        // Read before any groups exist, and checked against the real page count later in
        // restorePosition.
        mCurrentGroupPosition = SpUtilMigrations.getInstance().getInt("sticker_position")
        addPageListener()
    }

    fun bindViews() {
        fl_bottom_container = mView.findViewById(R.id.fl_bottom_container)
        viewPager = mView.findViewById(R.id.viewPager)
    }

    override fun onGroupClick(stickerGroupBean: StickerGroupBean?) {
        if (stickerGroupBean != null) {
            var index = indexOfGroup(stickerGroupBean)
            // Jumps straight to the group's page without animation, and the pager's events then
            // update the toolbar.
            viewPager.setCurrentItem(index, false)
            Logger2.log(TAG, "onToolBarClick:${stickerGroupBean.name},index:${index},currentIndex:${index}")

        }
    }

    override fun onGroupDownloaded(stickerGroupBean: StickerGroupBean) {
        if (stickerGroupBean != null) {
            var index = indexOfGroup(stickerGroupBean)
            // indexOfGroup uses equality on the list, and an index of -1 makes this get throw
            // IndexOutOfBoundsException.
            var stickerPageView = mAdapter.datas[index]
            // Only a download placeholder is replaced, and a page that already shows stickers is
            // left unchanged.
            if (stickerPageView.mDownloadPage) {//下载富页面
                var stickerGroupBean1 = stickerGroupBean

                val stickerList = stickerGroupBean1.stickerList

                val stickerPageView = StickerPageView(mContext, this)
                stickerPageView.showGroup(stickerGroupBean1, stickerList, false)
                Logger2.log(TAG, "onDwonloadSucess:1,item:${viewPager.getCurrentItem()},position${index},index:${index}")
                // List entry and page are swapped at the same index to keep the two lists aligned,
                // and notifyDataSetChanged with POSITION_NONE rebuilds the attached pages.
                mStickerGroupList[index] = stickerGroupBean1
                mAdapter?.datas?.set(index, stickerPageView)
                mAdapter?.notifyDataSetChanged()
                if (viewPager.getCurrentItem() == index) {
                    mCurrentGroupPosition = index
                }
                // When the toolbar's current tab lies after the replaced page, the pager is moved
                // back to mCurrentGroupPosition without animation.
                if (mStickerBottomToolbar.getCurrentIndex() > index) {//判断滚动位置之前有没有
                    Logger2.log(TAG, "right and downlaod${mCurrentGroupPosition}:$index")
                    viewPager.setCurrentItem(mCurrentGroupPosition, false)
                }
            }
        }
    }


    interface OnStickerClickListener {
        fun onStickerClick(stickerBean: StickerBean)
    }

    fun loadGroups(tempList: ArrayList<StickerGroupBean>) {
        mStickerGroupList = tempList

        var stickerPageViewList = ArrayList<StickerPageView>()
        var size = tempList.size
        for (x in 0 until size) {
            val stickerGroupBean = tempList[x]

            // A group with an empty sticker list gets a placeholder page that offers the download.
            if (stickerGroupBean.stickerList.isEmpty()) {
                val stickerPageView = StickerPageView(mContext, this)
                //空富图页面，需要下载富图
                stickerPageView.showGroup(stickerGroupBean, downloadPage = true)
                stickerPageViewList.add(stickerPageView)
            } else {
                val stickerList = stickerGroupBean.stickerList
                val stickerPageView = StickerPageView(mContext, this)
                stickerPageView.showGroup(stickerGroupBean, stickerList, false)
                stickerPageViewList.add(stickerPageView)
            }
        }
        // The toolbar is created here and not in init, because it needs the group list to build
        // its tabs.
        mStickerBottomToolbar = StickerBottomToolbar(mContext)
        mStickerBottomToolbar.populateGroups(tempList)
        mStickerBottomToolbar.mOnToolBarClickListener = this
        fl_bottom_container.addView(mStickerBottomToolbar)

        // The adapter's list must be set before setAdapter, since getCount reads the lateinit
        // datas.
        mAdapter?.datas = stickerPageViewList
        viewPager.setAdapter(mAdapter)
        // Runs after setAdapter so setCurrentItem has pages to move to.
        restorePosition()
    }

    fun indexOfGroup(stickerGroupBean: StickerGroupBean?): Int {
        return mStickerGroupList.indexOf(stickerGroupBean)
    }

    class StickerPagerAdapter : PagerAdapter() {
        lateinit var datas: ArrayList<StickerPageView>
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE：刷新时重新创建页面
            return -2
        }


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Pages are built in advance and reused: the stored view itself is attached and
            // returned, and isViewFromObject compares by identity.
            var pagerView = datas[position]
            container.addView(pagerView)
            return pagerView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }


    }

    fun addPageListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mStickerBottomToolbar.dispatchScrollState(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Logger2.log(TAG, "onPageScrolled:${position},positionLOff:${positionOffset},poixedl:${positionOffsetPixels}")
                // Maps the pager position to a group index through the page's own group bean, and
                // passes it as both index and firstPosition.
                val stickerPageView = mAdapter.datas[position]
                var tempGroupBean = stickerPageView.mStickerGroupBean
                val index1 = indexOfGroup(tempGroupBean)
                mStickerBottomToolbar.dispatchPageScrolled(index1, index1, position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                Logger2.log(TAG, "onPageSelected:$position")
                val stickerPageView = mAdapter.datas[position]
                var tempGroupBean = stickerPageView.mStickerGroupBean
                val index1 = indexOfGroup(tempGroupBean)
                mStickerBottomToolbar.dispatchPageSelected(index1)

                // Stores the pager position, not the group index, and this is the value persisted
                // on detach.
                mCurrentGroupPosition = position
            }
        })
    }

    //恢复上次选中的分组
    fun restorePosition() {
        if (mAdapter.datas.isEmpty()) return
        var currentPosition: Int = mCurrentGroupPosition
        // An out-of-range saved value falls back to 0: a saved 7 with 5 pages selects page 0.
        if (currentPosition < 0 || currentPosition > mAdapter.datas.size - 1) {
            mCurrentGroupPosition = 0
            currentPosition = mCurrentGroupPosition
        }
        var positionData = createPositionData(currentPosition)
        viewPager.setCurrentItem(currentPosition, false)
        // The toolbar is given the same position, and it applies that position after its first
        // layout.
        setDefaultBottomToolbarPosition(positionData)
    }

    fun createPositionData(currentPosition: Int): StickerBottomToolbar.PositionData {
        val stickerPageView = mAdapter.datas[currentPosition]
        var tempGroupBean = stickerPageView.mStickerGroupBean
        val index1 = indexOfGroup(tempGroupBean)

        return StickerBottomToolbar.PositionData(index1, index1, currentPosition)
    }


    /**
     * 触发隐藏
     */
    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * 触发显示
     */
    fun show() {
        this.visibility = View.VISIBLE
    }

    /**
     * 判断当前是否显示
     */
    fun isShowing(): Boolean {
        return this.visibility == View.VISIBLE
    }


    override fun onStickerClicked(stickerBean: StickerBean) {
        Logger2.log(TAG, "onItemClick:${stickerBean.name}")
        mOnItemClickListener?.onStickerClick(stickerBean)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log(TAG, "onDetachedFromWindow:")
        // Saves the current page so the next panel's init can restore it.
        SpUtilMigrations.getInstance().putInt("sticker_position", mCurrentGroupPosition)
    }

    fun setDefaultBottomToolbarPosition(positionData: StickerBottomToolbar.PositionData) {
        // The position field is replaced by mCurrentGroupPosition, which after restorePosition
        // equals the restored page.
        mStickerBottomToolbar.setDefaultPosition(StickerBottomToolbar.PositionData(positionData.index, positionData.firstPosition, mCurrentGroupPosition))
    }
}
