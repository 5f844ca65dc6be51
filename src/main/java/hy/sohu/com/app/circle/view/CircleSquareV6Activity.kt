/*
 * Hosts either the circle square category fragment or the user's circle fragment, chosen by the
 * circle_type intent extra, under a navigation bar whose title follows the same choice. The bar's
 * right-side apply button asks the view model for categories, and each status-ok response then
 * opens the circle creation screen. The activity registers with RxBus in initData and unregisters
 * in onDestroy. It adds a splash ad observer only when splash data exists.
 */
package hy.sohu.com.app.circle.view

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.sohu.generate.CircleCreateActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.ad.SplashAdStackedObserver
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickGuard
import unnamed.CircleMyFragment
import unnamed.CreateCircleViewModel
import unnamed.HyAdManager
import unnamed.RxBus

class CircleSquareV6Activity : BaseActivity(){
    private lateinit var circleViewModel: CreateCircleViewModel
    private lateinit var circleSquareNavi: HyNavigation
    private lateinit var fragmentContainer: FrameLayout
    /**
     * Indexed by currentType, so index 0 is the square title for TYPE_DEFAULT and index 1 is the
     * joined-circles title for TYPE_MINE.
     */
    lateinit var mTitles: Array<String>

    private var currentType: Int = TYPE_DEFAULT
    private var sourcePage: Int = 0
    private var sourceClick: Int = 0
    private var pageFrom: String = ""

    companion object {
        val EXTRA_CIRCLE_TYPE = "circle_type"
        val TYPE_DEFAULT = 0
        val TYPE_MINE = 1
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_circle_square_v6
    }

    override fun setListener() {
        circleSquareNavi.setDefaultGoBackClickListener(this)
    }

    override fun initData() {
        circleViewModel = ViewModelProvider(this).get(CreateCircleViewModel::class.java)
        // Every status-ok response launches the creation screen, and other responses are ignored.
        circleViewModel.categoryLiveData.observe(
              this
          ) { request: Any? ->
              run {
                  val response = request as BaseResponse<*>
                  if (response.isStatusOk) {
                      CircleCreateActivityLauncher.Builder()
                          .lunch(this);
                  }

              }
          }

        // Checking first keeps a second initData call from registering the activity twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun initView() {
        mTitles = arrayOf(
            mContext.resources.getString(R.string.circle_circle_square),
            mContext.resources.getString(R.string.circle_added_mine)
        )
        // The extras must be read before initNavigation, because the title depends on currentType.
        intent?.let { safeIntent ->
            currentType = safeIntent.getIntExtra(EXTRA_CIRCLE_TYPE, TYPE_DEFAULT)
            sourcePage = safeIntent.getIntExtra("source_page", 0)
            pageFrom = safeIntent.getStringExtra("page_from") ?: ""
            sourceClick = safeIntent.getIntExtra("source_click", 0)
        }
        initNavigation()
        // A type other than TYPE_DEFAULT or TYPE_MINE adds no fragment.
        when (currentType) {
            TYPE_DEFAULT -> {
                val fragment = CircleSquareClassifyFragment()
                supportFragmentManager.beginTransaction()
                    .add(R.id.circle_fragment_container, fragment)
                    .commit()
            }

            TYPE_MINE -> {
                val fragment = CircleMyFragment()
                val bundle = Bundle().apply {
                    // Only the source page is handed to the fragment through its arguments.
                    putInt("source_page", sourcePage)
                }
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction()
                    .add(R.id.circle_fragment_container, fragment)
                    .commit()
            }
        }
    }

    override fun needSaveInstance(): Boolean {
        return false
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleSquareNavi = findViewById(R.id.circle_square_navi)
        fragmentContainer = findViewById(R.id.circle_fragment_container)
    }

  private fun initNavigation() {

        circleSquareNavi.setTextRightVisibility(View.VISIBLE)
        circleSquareNavi.setRightTextWithDrawable(R.drawable.ic_shenqing_normal)
        circleSquareNavi.setRightText(getString(R.string.circle_apply))
        circleSquareNavi.setRightTextSize(14f)
        circleSquareNavi.setRightTextDrawablePadding(DensityUtils.dp2px(this, 3f))
        circleSquareNavi.setRightTextColor(R.color.Blk_2)
        // A currentType outside 0 and 1 throws here, because mTitles has only two entries.
        circleSquareNavi.setTitle(mTitles[currentType])
        circleSquareNavi.setTextRightClickListener { v: View? ->
            if (ClickGuard.isFastClick()) {
                return@setTextRightClickListener
            }
          // The response arrives through the categoryLiveData observer set in initData.
          circleViewModel.loadCategories()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(RxBus.getInstance().isRegistered(this)){
            RxBus.getInstance().unregister(this)
        }
    }

    override fun registerSplashAdObserver() {
        // The observer is added only when splash ad data exists at this point.
        if (HyAdManager.getSplashData() != null) lifecycle.addObserver(SplashAdStackedObserver())
    }
}
