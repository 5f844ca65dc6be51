/*
 * Fragment for a default circle screen with a search entry, a create-circle button and a
 * horizontally auto-scrolling list of recommended circles. The view-binding hook finds and
 * prepares the views, initView gets the view models and builds the adapter, and setListener wires
 * clicks and LiveData observers; the views and the create view model are lateinit, so both
 * initView and setListener need the views found first, and setListener also needs initView to have
 * run. initData asks the activity-scoped CircleViewModel to load the notice, and the observer set
 * in setListener fills the recommended list from that result.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sohu.generate.CircleCreateActivityLauncher
import com.sohu.generate.CircleSearchActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleDefaultResponse
import hy.sohu.com.app.circle.view.widgets.AutoScrollHorizonRecyclerView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

class CircleDefaultFragment : BaseFragment2() {

    /**
     * Activity-scoped and nullable, so it can be filled either in initView or lazily by
     * requireHomeViewModel, whichever runs first.
     */
    private var homeViewModel: CircleViewModel? = null

    /**
     * Fragment-scoped and lateinit: reading it before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var circleCreateViewModel: CreateCircleViewModel


    private lateinit var circleSearchIcon: ImageView


    private lateinit var rlySearch: RelativeLayout

    private lateinit var circleRecommendList: AutoScrollHorizonRecyclerView

    private var recommendAdapter: CircleDefaultAdapter? = null

    private lateinit var btnCreateCircle: HyNormalButton

    private lateinit var starEye: ImageView

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        circleSearchIcon =  rootView.findViewById(R.id.circle_search_icon)
        // The search icon is drawn into a bitmap from a string-resource glyph at size 20 in the
        // Blk_1 colour.
        circleSearchIcon.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_search_1, 20, R.color.Blk_1))
        rlySearch =  rootView.findViewById(R.id.rly_search)
        circleRecommendList =  rootView.findViewById(R.id.circle_recommend_list)
        btnCreateCircle =  rootView.findViewById(R.id.btn_create_circle)
        starEye =  rootView.findViewById(R.id.circle_star_eye)
    }

    override fun getReportPageEnumId(): Int {
        return 299
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_index_default
    }

    override fun initData() {
        // Goes through requireHomeViewModel so the load works even if initView has not set
        // homeViewModel yet.
        requireHomeViewModel().loadNotice()
    }

    override fun initView() {
        // Only on screens that are not small, and only when the root really is a ConstraintLayout,
        // the star-eye image gets a 96dp top margin; clone copies the current constraints and
        // applyTo writes the changed set back.
        if (!ScreenUtils2.isSmallScreen(mContext) && rootView is ConstraintLayout) {
            val cs = ConstraintSet()
            cs.clone(rootView as ConstraintLayout)
            cs.setMargin(R.id.circle_star_eye, ConstraintSet.TOP, DensityUtils.dp2px(mContext, 96f))
            cs.applyTo(rootView as ConstraintLayout)
        }
        circleCreateViewModel = ViewModelProvider(this).get(CreateCircleViewModel::class.java)
        // Using the activity as owner returns the same CircleViewModel instance to every fragment
        // of that activity.
        homeViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)

        circleRecommendList.setLifeCycle(this)
        // The adapter is only created here; it is attached to the list in the notice observer once
        // a successful result arrives.
        recommendAdapter = CircleDefaultAdapter(this.mContext)


    }

    override fun setListener() {
        btnCreateCircle.setOnClickListener(ClickListenerWrapper {
            // Clicking create only loads categories; the create screen is opened by the category
            // observer, and only when that response's status is ok.
            circleCreateViewModel.loadCategories()
        })
        rlySearch.setOnClickListener(ClickListenerWrapper {
            CircleSearchActivityLauncher.Builder()
                .setMFrom("circle_default_fragment")
                .lunch(context)
        })
        circleCreateViewModel.getCategoryLiveData().observe(this) { response: BaseResponse<*> ->
            if (response.isStatusOk()) {
                CircleCreateActivityLauncher.Builder()
                    .lunch(context)
            }
        }
        // On success the adapter is set again and any recommended circles are handed to addData; a
        // null recommendCircleList leaves the adapter's data untouched.
        requireHomeViewModel().getNoticeResult().observe(this) { response: BaseResponse<CircleDefaultResponse> ->
            if(response.isSuccessful){
                circleRecommendList.setAdapter(recommendAdapter)
                response.data.recommendCircleList?.let {
                    recommendAdapter?.addData(it)
                }
            }
        }
    }

    /**
     * Lazily fetches the activity-scoped view model on first use and caches it in homeViewModel.
     */
    fun requireHomeViewModel(): CircleViewModel {
        if (homeViewModel == null) {
            homeViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        }
        return homeViewModel!!
    }

}
