/*
 * Wraps the two-tab switcher and adds a "new" badge whose seen state is stored per circle in the
 * database. setData records the circle id, looks up its CircleBean and shows the badge when
 * showMapNew is 0 or when the lookup fails. A tab listener registered at construction hides a
 * visible badge when position 1 is selected and calls refreshMapNew, which stores showMapNew = 1.
 * setData must run before that selection for the write to happen. The other methods pass straight
 * through to the inner tab layout.
 */
package hy.sohu.com.app.circle.map.view.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sohu.sohuhy.R

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.db.HyDatabase

import unnamed.Logger2
import unnamed.ObservableChain

class MapTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val TAG = "MapTabLayout"
    private var tabLayout: CircleTopTabLayout? = null
    private var ivNavNew: ImageView? = null
    private var database: HyDatabase?=null
    /**
     * Empty until setData; while it is empty, refreshMapNew writes nothing.
     */
    private var circleId:String = ""

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_circle_map_navigation, this)
        tabLayout = inflate.findViewById(R.id.tab_layout)
        ivNavNew = inflate.findViewById(R.id.iv_nav_new)
        // Selecting the map tab clears the "new" badge and stores that it was seen
        tabLayout?.addTabSelectListener { v, position ->
            if (position == 1 && ivNavNew?.visibility == View.VISIBLE) {
                ivNavNew?.visibility = View.GONE
                refreshMapNew()
            }
        }
        // Assigned after the listener is registered, which is fine because the listener reads it
        // only later through refreshMapNew; every query uses safe calls, so a null database skips
        // the work.
        database = HyDatabase.getInstance(HyApp.getContext())
    }

    fun getCurrentPosition(): Int? {
        return tabLayout?.getCurrentPosotion()
    }

    fun addTabListener(listener: (v: View?, position: Int) -> Unit) {
        tabLayout?.addTabSelectListener(listener)
    }

    fun refreshMapNew() {
        if (!TextUtils.isEmpty(circleId)){
            // Creates a row holding only the circle id when none exists, then replaces the stored
            // row; the empty consumer ignores the result.
            ObservableChain().fromSupplier {
                var queryById = database?.getCircleDao()?.findById(circleId)
                if (queryById == null){
                    queryById = CircleBean()
                    queryById.circleId = circleId
                }
                queryById.showMapNew =1
                database?.getCircleDao()?.insertOrReplace(queryById)
            }.subscribeNext(io.reactivex.functions.Consumer<Any?> { })
        }

    }

    fun setCurrentItem(index: Int,hasAnim:Boolean) {
        tabLayout?.setCurrentItem(index,hasAnim)
    }

    fun setCanClick(canClick:Boolean){
        tabLayout?.canClick = canClick
    }

    fun setData(circleId: String) {
        this.circleId = circleId
        ObservableChain()
            .fromSupplier {
                // A missing row becomes a fresh CircleBean that is not inserted here, so the badge
                // follows that bean's default showMapNew.
                var queryById = database?.getCircleDao()?.findById(circleId)
                if (queryById == null){
                    queryById = CircleBean()
                }
                queryById
            }
            .subscribeNext(io.reactivex.functions.Consumer<CircleBean?> {

                if (it != null) {
                    Logger2.log(TAG, "setData: $circleId showNew ${it.showMapNew}")
                    if (it.showMapNew == 0) {
                        ivNavNew?.visibility = View.VISIBLE
                    } else {
                        ivNavNew?.visibility = View.GONE
                    }
                }

            }, io.reactivex.functions.Consumer<Throwable> {
                Logger2.log(TAG, "setData:  onError $database")
                ivNavNew?.visibility = View.VISIBLE
            })
    }


}
