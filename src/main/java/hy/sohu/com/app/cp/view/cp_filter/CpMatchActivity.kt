/*
 * Shows the user's match conditions as six rows in a list and sends the edited conditions back
 * through the view model. initData requests the current conditions. When they arrive,
 * bindViewModel builds one view per condition. Each view is seeded from the response and writes
 * its edits into fields of the activity, and every edit enables the navigation's right button.
 * Pressing that button joins the tag ids, maps education positions back to ids and passes all
 * fields to applyFilter. A successful reply notifies the launcher and closes the screen, while the
 * tag row opens a separate filter screen whose CpFilterCallback writes selectedTags back here.
 */
package hy.sohu.com.app.cp.view.cp_filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sohu.generate.CpFilterActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.cp.bean.CpConditionBean
import hy.sohu.com.app.cp.bean.CpEducation
import hy.sohu.com.app.cp.bean.DataChangeBean
import hy.sohu.com.app.cp.bean.Feature
import hy.sohu.com.app.cp.view.cp_filter.widget.CpFeatureView
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.ClickListenerWrapper
import hy.sohu.com.app.cp.viewmodel.CpMatchViewModel
import unnamed.FragmentWrappers
import hy.sohu.com.app.cp.view.cp_filter.widget.CpMatchButtonViewGroup
import unnamed.RangeSelectorView

class CpMatchActivity : BaseActivity() {
    private lateinit var viewModel: CpMatchViewModel

    //头部
    internal lateinit var navigation: HyNavigation

    private lateinit var recyclerView: HyRecyclerView

    private lateinit var blankPage: HyBlankPage

    /**
     * Age range passed to applyFilter. The defaults match the 15 to 80 slider bounds and are
     * replaced by server values only when the response has ageSelected true.
     */
    private var ageStart = 15
    private var ageEnd = 80

    /**
     * Kept as the inverse of the slider's checked state: checked means unrestricted, so
     * ageSelected is false.
     */
    private var ageSelected = false

    /**
     * Height range follows the same rules as the age range, with 140 to 220 as the slider bounds.
     */
    private var heightStart = 140
    private var heightEnd = 220

    private var heightSelected = false

    private var educationSelected = false

    /**
     * Positions into educations, not education ids; the click handler converts them to ids before
     * sending.
     */
    private var educationStart = 0
    private var educationEnd = 0

    ////0为不限，1为限定
    private var sameCity = 0

    /**
     * Education levels from the last response, in slider order; empty until a response with a list
     * arrives.
     */
    private var educations = arrayListOf<CpEducation>()

    // 1 = boy, 0 = girl, 4 = no range
    private var gender = 0

    /**
     * Tags to send. They are replaced both by the response and by CpFilterCallback when the filter
     * screen returns, and joined as comma-separated ids on submit.
     */
    internal var selectedTags = arrayListOf<Feature>()


    /**
     * Wraps one of the prebuilt condition views as it is; nothing is bound per position.
     */
    class CpMatchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    /**
     * Each position reports its own index as view type, so every row gets a distinct type and
     * onCreateViewHolder can take the view at that index.
     */
    class CpMatchAdapter(private var items: ArrayList<View>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as CpMatchViewHolder, position)
        }

        /**
         * Left empty because each row view already carries its state and listeners from the create
         * methods.
         */
        private fun bindItem(holder: CpMatchViewHolder, position: Int) {
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CpMatchViewHolder {
            // viewType equals the position, so this picks the view built for that row.
            val item = items[viewType]
            return CpMatchViewHolder(item)
        }
    }

    private fun bindViewModel() {
        viewModel.matchLiveData.observe(this){
            // Without data no rows are built and the blank page gets a different status; its net
            // button in setListener requests the conditions again.
            if(it?.data != null){
                blankPage.setStatus(-3)
                // Creation order sets row order: same city, gender, age, height, education, tags.
                // Each create call also resets its fields from the response, which discards
                // earlier edits.
                val view1 = createSameCityView(it)
                val view2 = createGenderView(it)
                val view3 = createAgeView(it)
                val view4 =createHeightView(it)
                val view5 = createEducationView(it)
                val view6 = createTagView(it)
                val list = arrayListOf<View>(view1, view2, view3, view4, view5, view6)
                // A new adapter per response replaces any rows shown before.
                val adapter = CpMatchAdapter(list)
                recyclerView.adapter = adapter
                recyclerView.setNoMore(true)
            }else{
                blankPage.setStatus(-1)
            }
        }

        // The blank page status is reset on every reply. Only an OK status notifies the launcher
        // with DataChangeBean(true) and closes; otherwise the screen stays open with the edits
        // kept.
        viewModel.filterLiveData.observe(this){
            blankPage.setStatus(-3)
            if(it.isStatusOk){
                notifyLaunchData(DataChangeBean(true))
                finish()
            }
        }

    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navi_cp_match)
        recyclerView = findViewById(R.id.rv_cp_match)
        blankPage = findViewById(R.id.cp_match_blankpage)
    }

    override fun getContentViewResId() = R.layout.activity_cp_match

    override fun getReportPageEnumId() = 96

    override fun getReportSourcePage() = 31

    override fun initData() {
        // The view model must exist before requestMatch here and before the observers in
        // bindViewModel.
        viewModel = FragmentWrappers.wrapActivity(this)[CpMatchViewModel::class.java!!]
        // shown while the conditions are requested
        blankPage.setStatus(12)
        viewModel.requestMatch()
    }

    override fun initView() {
        LauncherService.bind(this)
        recyclerView.setRefreshEnable(false)
        recyclerView.setLoadEnable(false)
        recyclerView.setNoMoreBottomState(2)
        recyclerView.setHeaderViewColor(resources.getColor(com.sohu.scad.R.color.white))
        // Starts disabled; any edit in a row or a returned tag list enables it.
        navigation.setRightNormalButtonEnabled(false)
    }

    /**
     * The slider is checked when the response says age is unrestricted. In that case it shows the
     * full 15 to 80 span, and the fields keep their previous values. For example, ageSelected true
     * with 20 and 30 shows 20 to 30 and stores both values.
     */
    private fun createAgeView(baseResponse: BaseResponse<CpConditionBean>): RangeSelectorView {
        // The cast lets later lines use data as non-null; the observer calls the create methods
        // only after checking data.
        baseResponse.data as CpConditionBean
        ageSelected = baseResponse.data.ageSelected
        val view = RangeSelectorView.Builder(this)
            .title(resources.getString(R.string.cp_age))
            .values(15, 80)
            .checked(!baseResponse.data.ageSelected)
            .build()
        if(baseResponse.data.ageSelected){
            ageStart = baseResponse.data.ageStart
            ageEnd = baseResponse.data.ageEnd
            view.setRange(baseResponse.data.ageStart.toFloat(), baseResponse.data.ageEnd.toFloat())
        }else{
            view.setRange(15f, 80f)
        }
        // Slider edits overwrite the range even while the row is checked; applyFilter receives
        // ageSelected alongside it.
        view.setRangeListener(object : RangeSelectorView.RangeListener {
            override fun onRange(start: Int, end: Int) {
                navigation.setRightNormalButtonEnabled(true)
                ageStart = start
                ageEnd = end
            }
        })

        view.setCheckedListener(object : RangeSelectorView.CheckedListener {
            override fun onChecked(checked: Boolean) {
                navigation.setRightNormalButtonEnabled(true)
                ageSelected = !checked
            }
        })

        return view
    }

    /**
     * Position 0 stands for sameCity 1 and position 1 for anything else. A server value other than
     * 1 selects position 1 but stays in sameCity until the user picks a button, which then sets 1
     * or 0.
     */
    private fun createSameCityView(baseResponse: BaseResponse<CpConditionBean>): CpMatchButtonViewGroup {
        baseResponse.data as CpConditionBean
        val items = arrayOf(resources.getString(R.string.cp_same_city), resources.getString(R.string.cp_no_range))
        val view = CpMatchButtonViewGroup.CpMatchButtonBuilder(this).matchButtons(items).build()
        sameCity = baseResponse.data.sameCity
        if(baseResponse.data.sameCity == 1){
            view.setSelectedPosition(0)
        }else{
            view.setSelectedPosition(1)
        }
        view.setOnSelectedListener(object : CpMatchButtonViewGroup.OnButtonSelectedListener {
            override fun onPositionSelected(position: Int) {
                navigation.setRightNormalButtonEnabled(true)
                sameCity = when (position) {
                    0 -> 1
                    else -> 0
                }
            }
        })
        return view
    }

    private fun createHeightView(baseResponse: BaseResponse<CpConditionBean>): RangeSelectorView {
        baseResponse.data as CpConditionBean
        heightSelected = baseResponse.data.heightSelected
        val view = RangeSelectorView.Builder(this)
            .title(resources.getString(R.string.cp_height))
            .checked(!baseResponse.data.heightSelected)
            .values(140, 220)
            .build()
        if(baseResponse.data.heightSelected){
            heightStart = baseResponse.data.heightStart
            heightEnd = baseResponse.data.heightEnd
            view.setRange(baseResponse.data.heightStart.toFloat(), baseResponse.data.heightEnd.toFloat())
        }else{
            view.setRange(140f, 220f)
        }
        view.setRangeListener(object : RangeSelectorView.RangeListener {
            override fun onRange(start: Int, end: Int) {
                navigation.setRightNormalButtonEnabled(true)
                heightStart = start
                heightEnd = end
            }
        })
        view.setCheckedListener(object : RangeSelectorView.CheckedListener {
            override fun onChecked(checked: Boolean) {
                navigation.setRightNormalButtonEnabled(true)
                heightSelected = !checked
            }
        })
        return view
    }

    /**
     * Positions 0, 1 and 2 map to gender 1, 0 and 4. A server value other than 1 or 0 selects
     * position 2 but stays in gender until the user taps; tapping position 2 then stores 4.
     */
    private fun createGenderView(baseResponse: BaseResponse<CpConditionBean>): CpMatchButtonViewGroup {
        baseResponse.data as CpConditionBean
        val items = arrayOf(
            resources.getString(R.string.cp_boy),
            resources.getString(R.string.cp_girl),
            resources.getString(R.string.cp_no_range)
        )
        val dialog = CpMatchButtonViewGroup.CpMatchButtonBuilder(this).matchButtons(items).build()
        gender = baseResponse.data.gender
        when (baseResponse.data.gender) {
            1 -> {
                dialog.setSelectedPosition(0)
            }
            0 -> {
                dialog.setSelectedPosition(1)
            }
            else -> {
                dialog.setSelectedPosition(2)
            }
        }
        dialog.setOnSelectedListener(object : CpMatchButtonViewGroup.OnButtonSelectedListener {
            override fun onPositionSelected(position: Int) {
                navigation.setRightNormalButtonEnabled(true)
                gender = when (position) {
                    0 -> {
                        1
                    }
                    1 -> {
                        0
                    }
                    else -> {
                        4
                    }
                }
            }
        })
        return dialog
    }

    /**
     * The slider works on positions in educations: min 0, max size minus 1, and one scale label
     * per education name. Start and end default to the full span, then move to the index whose
     * educationId equals the response's start or end id. For example, ids 10, 20 and 30 with start
     * 20 and end 30 give positions 1 and 2.
     */
    private fun createEducationView(baseResponse: BaseResponse<CpConditionBean>): RangeSelectorView {
        baseResponse.data as CpConditionBean
        educationSelected = baseResponse.data.educationSelected
        val view = RangeSelectorView.Builder(this)
            .title(resources.getString(R.string.cp_edu))
            .range(1f, 2f)
            .showValues(false)
            .showRange(false)
            .checked(!baseResponse.data.educationSelected)
            .build()
        // With no list, the min, max, scales and range are not set here, and the education fields
        // keep their values.
        if(baseResponse.data.educations!=null){
            educations = baseResponse.data.educations
            view.setMinMax(0, baseResponse.data.educations.size-1)
            val scales = arrayListOf<String>()
            educationStart = 0
            educationEnd = baseResponse.data.educations.size-1
            for(i in baseResponse.data.educations.indices){
                scales.add(baseResponse.data.educations[i].educationName)
                if(baseResponse.data.educationStart == baseResponse.data.educations[i].educationId){
                    educationStart = i
                }
                if(baseResponse.data.educationEnd == baseResponse.data.educations[i].educationId){
                    educationEnd = i
                }
            }
            view.setScales(scales.toTypedArray())
            view.setRange(educationStart.toFloat(), educationEnd.toFloat())
        }
        view.setRangeListener(object : RangeSelectorView.RangeListener {
            override fun onRange(start: Int, end: Int) {
                navigation.setRightNormalButtonEnabled(true)
                educationStart = start
                educationEnd = end
            }
        })
        view.setCheckedListener(object : RangeSelectorView.CheckedListener {
            override fun onChecked(checked: Boolean) {
                navigation.setRightNormalButtonEnabled(true)
                educationSelected = !checked
            }
        })

        return view
    }

    /**
     * cardView is declared before the builder so the entry listener can hand it to
     * CpFilterCallback. The listener runs only on a click, after build has assigned it. The filter
     * screen receives selectedTags at click time, so tags returned earlier are offered back as the
     * starting selection.
     */
    private fun createTagView(baseResponse: BaseResponse<CpConditionBean>): CpFeatureView {
        baseResponse.data as CpConditionBean
        // A null list becomes empty, so the join in setListener produces an empty string.
        selectedTags = baseResponse.data.selectedTagList ?: arrayListOf()
        var cardView: CpFeatureView? = null
        cardView = CpFeatureView.Builder(this, {(it as Feature).tagId}, {(it as Feature).tagName}, null, null, null)
            .setLabels(selectedTags)
            .setFilterEntryListener(object : CpFeatureView.FilterEntryListener {
                override fun onClick() {
                    CpFilterActivityLauncher.Builder()
                        .setRequestType(1)
                        .setSelectedList(selectedTags)
                        .setSourcePage(47)
                        .setCallback(CpFilterCallback(this@CpMatchActivity, cardView))
                        .lunch(mContext)
                }
            })
            .build()
        return cardView!!
    }

    override fun setListener() {
        navigation.setDefaultGoBackClickListener(this)
        // Joins tag ids with commas and no trailing comma: ids 3 and 7 give "3,7", and an empty
        // list gives an empty string.
        navigation.setRightNormalButtonClickListener(ClickListenerWrapper { v: View? ->
            blankPage.setStatus(12)
            val tags = StringBuilder()
            for(i in selectedTags.indices){
                tags.append(selectedTags[i].tagId)
                if(i!=selectedTags.size-1){
                    tags.append(",")
                }
            }
            // Positions become education ids only when educationEnd indexes into educations;
            // otherwise 0 is sent for both. For example, positions 1 and 2 over ids 10, 20 and 30
            // send 20 and 30.
            var startId = 0
            var endId = 0
            if(educationEnd >= 0 && educations.size > educationEnd){
                startId = educations[educationStart].educationId
                endId = educations[educationEnd].educationId
            }
            viewModel.applyFilter(
                ageSelected,
                ageStart,
                ageEnd,
                heightSelected,
                heightStart,
                heightEnd,
                educationSelected,
                startId,
                endId,
                sameCity,
                gender,
                tags.toString(),
            )
        })

        // Requests the conditions again; a new response rebuilds every row and resets the fields
        // from it.
        blankPage.setNetButtonClickListener {
            viewModel.requestMatch()
            blankPage.setStatus(12)
        }
        // LiveData passes a reply it already holds to these observers once they are active, so a
        // response that arrives before this call still builds the rows.
        bindViewModel()
    }
}
