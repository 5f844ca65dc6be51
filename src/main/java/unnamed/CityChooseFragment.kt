/*
 * Lets the user pick a city from a letter-grouped list with sticky headers and an index bar, or
 * pick the current city. The current city comes from the "city_key" argument or from a location
 * lookup. `initData` asks the view model to load cities and observes the result, which fills both
 * the adapter and the index bar letters. Tapping a list item or the current-city label passes the
 * chosen city name to the callback set through `setOnChooseListener`.
 */
package unnamed


import kotlin.Unit
import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.view.utils.CityAreaPickerUtil
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar

class CityChooseFragment : BaseFragment2() {
    private lateinit var tvLocation: TextView
    private lateinit var tvCurrentCity: TextView
    private lateinit var cityRecycleview: RecyclerView
    private lateinit var indexBar: IndexBar

    private lateinit var cityChooseViewModel: CityChooseViewModel

    private lateinit var cityAdapter: CityAdapter

    /**
     * Null until `setOnChooseListener` is called, so choices made before then are dropped.
     */
    private var onChooseCallback: ((String) -> Unit)? = null
    fun setOnChooseListener(onChoose: (String) -> Unit) {
        this.onChooseCallback = onChoose
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        tvLocation = rootView.findViewById(R.id.tv_location)
        tvCurrentCity = rootView.findViewById(R.id.tv_current_city)
        cityRecycleview = rootView.findViewById(R.id.city_recycleview)
        indexBar = rootView.findViewById(R.id.indexBar)
    }

    override fun getRootViewResource(): Int {
        return R.layout.fragment_city_choose
    }

    /**
     * Uses the view model assigned in `initView`, so it depends on `initView` running first.
     * Observing after starting the load still delivers the latest value, because LiveData hands
     * its current value to a new active observer.
     */
    override fun initData() {
        cityChooseViewModel.loadCityList()
        cityChooseViewModel.getCityList().observe(this, Observer { cityList->
            updateCityList(cityList)

        })
    }

    override fun initView() {
        cityChooseViewModel = ViewModelProvider(this).get(CityChooseViewModel::class.java)
        // A missing argument leaves the label's visibility as the layout defines it, while an
        // empty string hides it.
        arguments?.getString("city_key")?.let { currentCity->
            if (!TextUtils.isEmpty(currentCity)) {
                tvCurrentCity.visibility = View.VISIBLE
                tvCurrentCity.text = currentCity
            } else {
                tvCurrentCity.visibility = View.GONE
            }
        }
        cityRecycleview.layoutManager = LinearLayoutManager(mContext)
        cityAdapter = CityAdapter(mContext)
        cityRecycleview.adapter = cityAdapter
        cityRecycleview.addItemDecoration(StickyHeaderDecoration(cityAdapter){index:Int->

        })
        // Scrolls so the first city whose letter equals the selected index letter sits at the top
        // with zero offset. `fromUser` is not used.
        indexBar.setOnIndexChangedListener { s, fromUser ->
            cityAdapter.getDatas()?.let { it1 ->
                val index = it1.indexOfFirst {  cityItem->
                    cityItem.letter == s
                }

                (cityRecycleview.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index,0)
                Logger2.debug("jd--","city-index:" + index)
            }

        }

        cityAdapter.setOnItemClickListener { pos: Int, data: CityAreaPickerUtil.AreaBean ->
            onChooseCallback?.invoke(data.value)
        }
    }

    override fun setListener() {
        tvLocation.setOnClickListener ( ClickListenerWrapper(View.OnClickListener{
            // Both fine and coarse location must already be granted to locate directly. Otherwise
            // a permission dialog appears: agreeing starts location, refusing does nothing.
            if (PermissionUtils.hasPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION)
                &&PermissionUtils.hasPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestLocation()
            } else {
                DialogHelper2.showPermissionDialog(
                    mContext as FragmentActivity,HyApp.getContext().getResources().getString(R.string.permission_location), object :
                        PermissionUtils.AgreeListener {
                        override fun onAgree() {
                            requestLocation()
                        }

                        override fun onRefuse() {

                        }
                    }
                )

            }
        }))
        // Passes whatever the label currently shows, either the argument value or the last located
        // city.
        tvCurrentCity.setOnClickListener {
            onChooseCallback?.invoke(tvCurrentCity.text.toString())
        }



    }

    /**
     * On success the located city is shown and the label made visible. On failure the message is
     * shown as a toast.
     */
    private fun requestLocation() {
        LocationSearchHelper.INSTANCE.locateFromFragment(this,object : LocateCallback {
            override fun onLocated(locationInfo: LocationInfo) {
                tvCurrentCity.visibility = View.VISIBLE
                tvCurrentCity.text = locationInfo.city
            }

            override fun onError(failMsg: String) {
                ToastUtil.showToastText(mContext,failMsg)
            }

        })
    }

    private fun updateCityList(result: ArrayList<CityAreaPickerUtil.AreaBean>) {
        cityAdapter.setData(result)
        // The bar's letters follow list order with duplicates removed. For example, cities
        // lettered A, A, B give [A, B].
        val indexs = result.map { it.letter }
        indexBar.setLetters(indexs.distinct())
    }


}
