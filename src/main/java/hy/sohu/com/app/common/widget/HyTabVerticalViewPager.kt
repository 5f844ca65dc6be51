/*
 * Pairs a tab column on the left with a vertical pager on the right, both inflated from one
 * layout. setDataGetterInterface must come first, because it creates the adapter that the leftData
 * setter notifies. Each leftData item becomes one page and one tab title, built by the supplied
 * functions. bindTabToPager links the tabs to the pager at a chosen position, and tab selections
 * are forwarded to mOnTabSelectListener.
 */
package hy.sohu.com.app.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.sohu.sohuhy.R
import hy.sohu.com.app.cp.view.cp_filter.widget.HyTabLayout
import hy.sohu.com.ui_lib.widgets.VerticalViewPager
import unnamed.Logger2

class HyTabVerticalViewPager<T>(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private lateinit var mTabLayout: HyTabLayout
    private lateinit var mViewPager: VerticalViewPager
    lateinit var mViewPagerAdapter: ViewPagerAdapter
    private lateinit var mDataGetterInterface: DataGetterInterface<T>
    var mOnTabSelectListener: HyTabLayout.TabSelectedListener? = null
    /**
     * Assigning the list before setDataGetterInterface touches the uninitialised lateinit adapter
     * and throws.
     */
    var leftData: List<T> = ArrayList()
        set(value) {
            field = value
            mViewPagerAdapter.notifyDataSetChanged()
        }
    /**
     * This reads the tab layout's position, not the pager's current item.
     */
    val currentPosition: Int
        get() = mTabLayout.mCurrentPosition

    init {
        initView()
    }

    fun bindTabToPager(currentPosition: Int) {
        mTabLayout.setupWithViewPager(mViewPager, currentPosition)
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tab_vertical_viewpager, this)
        bindViews(view)
        setupTabListener()
    }

    private fun setupTabListener() {
        mTabLayout.setOnTabSelectedListener(object : HyTabLayout.TabSelectedListener {
            override fun onTabSelected(position: Int) {
                mOnTabSelectListener?.onTabSelected(position)
            }
        })
    }

    private fun bindViews(view: View?) {
        mTabLayout = view!!.findViewById(R.id.tab_left)
        mViewPager = view.findViewById(R.id.vp_right)
        mViewPager.setCanSlide(false)
        mViewPager.setHeightCanChange(false)
    }

    fun setCurrentItem(position: Int, smooth: Boolean) {
        mViewPager.setCurrentItem(position, smooth)
    }

    fun setDataGetterInterface(dataGetterInterface: DataGetterInterface<T>) {
        this.mDataGetterInterface = dataGetterInterface
        // The fragment manager comes from the supplied interface, and a new adapter replaces any
        // earlier one on each call.
        mViewPagerAdapter = ViewPagerAdapter(dataGetterInterface.getSupportFragmentManager())
        mViewPager.adapter = mViewPagerAdapter
    }

    interface DataGetterInterface<T> {
        fun getFuncGetFragment(): Function2<T?, Int?, @ParameterName(name="fragment") Fragment?>?
        fun getFuncGetTabName(): ((@ParameterName(name="str") T?) -> String?)?
        fun getSupportFragmentManager(): FragmentManager
    }

    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager, 1) {
        override fun getCount(): Int {
            return leftData.size
        }

        override fun getItem(position: Int): Fragment {
            Logger2.log("dev","onHyBindViewHolder viepager:$position")
            // The page is built from the item and its index. If the function is absent or returns
            // null, the !! below throws.
            val fragment = mDataGetterInterface.getFuncGetFragment()?.invoke(leftData[position], position)
            return fragment!!
        }
        /**
         * The title is null when no tab-name function is supplied or the function returns null.
         */
        override fun getPageTitle(position: Int): CharSequence? =
            mDataGetterInterface.getFuncGetTabName()?.invoke(leftData[position])

        /**
         * Because super is not called, the transaction that would remove the page's fragment is
         * never made.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // 不销毁已创建的页面
        }

        /**
         * The inherited default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
         * already created instead of replacing them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }
    }

}
