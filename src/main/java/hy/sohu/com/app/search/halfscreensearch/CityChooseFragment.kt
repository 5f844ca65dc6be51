/*
 * Shows a city picker made of three parts: a list of cities grouped under letter headers, an index
 * bar for jumping between letters, and a current-city label. The label is filled from the fragment
 * arguments or from a location fix. The city list comes from CityChooseViewModel through LiveData,
 * and each emission feeds both the adapter and the index bar. Tapping the current-city label or a
 * list item reports one city string through the callback set by setOnChooseListener. findViews
 * must run before the other setup methods. observeCities relies on the view model and adapter
 * created in setupViews, so it must run after it.
 */
package hy.sohu.com.app.search.halfscreensearch

import unnamed.DialogHelper2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration
import unnamed.PermissionUtils
import unnamed.ClickListenerWrapper
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.map.MapListener
import hy.sohu.com.comm_lib.utils.map.MapUtils
import unnamed.ToastUtil
class CityChooseFragment : BaseFragment() {

    private lateinit var tvLocation: TextView
    private lateinit var tvCurrentCity: TextView
    private lateinit var cityRecycleview: RecyclerView
    private lateinit var indexBar: IndexBar
    /**
     * Optional: while it is unset, tapping the current city or a list item reports nothing.
     */
    private var onChooseCallback: ((String) -> Unit)? = null
    private lateinit var cityChooseViewModel: CityChooseViewModel
    private lateinit var cityAdapter: CityAdapter
    override fun initListeners() {
        // Locating starts only when both fine and coarse location permissions are held. Otherwise
        // a permission dialog is shown, and LocationPermissionCallback starts locating if the user
        // agrees.
        tvLocation.setOnClickListener(ClickListenerWrapper{
            if (PermissionUtils.hasPermission(mContext ,"android.permission.ACCESS_FINE_LOCATION")&&
                PermissionUtils.hasPermission(mContext ,"android.permission.ACCESS_COARSE_LOCATION")){
                requestLocation()
            }else{
                DialogHelper2.showPermissionDialog(
                    mContext as FragmentActivity, HyApp.getContext().resources.getString(R.string.permission_location),
                    LocationPermissionCallback(this)
                )
            }
        })
        tvCurrentCity.setOnClickListener{
            // Reports whatever text the label holds at the moment, either the city from the
            // arguments or the city from the last location fix.
            onChooseCallback?.invoke(tvCurrentCity.text.toString())
        }
    }

    override fun findViews() {
        super.findViews()

        tvLocation = mRootView.findViewById(R.id.tv_location)
        tvCurrentCity = mRootView.findViewById(R.id.tv_current_city)
        cityRecycleview = mRootView.findViewById(R.id.city_recycleview)
        indexBar = mRootView.findViewById(R.id.indexBar)
    }

    fun setOnChooseListener(onChoose: (String) -> Unit) {
        this.onChooseCallback = onChoose
    }
    /**
     * Asks MapUtils for a position. On success the label is made visible with the fix's city name.
     * On failure the error text is toasted and the label is left as it was.
     */
    fun requestLocation(){
        MapUtils.locate(this@CityChooseFragment, object : MapListener {
            override fun onFailed(e: String, locationClient: AMapLocationClient?) {
                ToastUtil.show(mContext, e)
            }
            override fun onSuccess(location: AMapLocation, locationClient: AMapLocationClient?) {
                tvCurrentCity.visibility = View.VISIBLE
                tvCurrentCity.text = location.city
            }
        })
    }

    /**
     * Keeps a reference to the fragment so that agreeing to the permission prompt starts locating,
     * while refusing does nothing.
     */
    private class LocationPermissionCallback(private val fragment: CityChooseFragment) : PermissionUtils.AgreeListener {
        override fun onAgree() {
            fragment.requestLocation()
        }
        override fun onRefuse() {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_city_choose
    }

    /**
     * Triggers loading, then observes the list with the fragment as lifecycle owner. Each emission
     * replaces the adapter data and passes the index bar the letter of every node, duplicates
     * included, in list order.
     */
    override fun observeCities() {
        cityChooseViewModel.loadCities()
        cityChooseViewModel.getCityList().observe(this){cityNodes ->
            cityAdapter.setData(cityNodes)
            indexBar.setLetters(cityNodes.map { node->node.letter }.toList())
        }
    }

    override fun setupViews() {
        cityChooseViewModel = ViewModelProvider(this)[CityChooseViewModel::class.java]
        // When the argument is missing, the label keeps its layout default. When it is an empty
        // string, the label is hidden.
        val city=arguments?.getString(CircleRecruitSearchActivity.KEY_CITY)
        city?.let {
            if (!TextUtils.isEmpty(city)) {
                tvCurrentCity.visibility = View.VISIBLE
                tvCurrentCity.text = city
            } else {
                tvCurrentCity.visibility = View.GONE
            }
        }

        cityRecycleview.layoutManager = LinearLayoutManager(mContext)
        cityAdapter = CityAdapter(mContext)
        cityRecycleview.adapter = cityAdapter
        cityRecycleview.addItemDecoration(LetterHeaderDecoration(cityAdapter){
        })
        // Jumps to the first city whose letter matches the touched one and places it at the top of
        // the list, since the offset is 0.
        indexBar.setOnIndexChangedListener { letter, checked ->
            // 滚动到指定字母
            val position = cityAdapter.getDataList()?.indexOfFirst { it.letter == letter }
            position?.let {
                val layoutManager = cityRecycleview.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
                Logger2.debug("xm--","city-index:$it")
            }
        }
        // Reports the tapped node's value, the same field the view model converts to pinyin.
        cityAdapter.setOnItemClickListener { _, bean ->
            // 选择城市后回调
            onChooseCallback?.invoke(bean.value)
        }
    }
}
