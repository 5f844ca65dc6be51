/*
 * Shows a paged list of circles for one category, built on ListPageFragment with CircleBean items.
 * initData creates a fragment-scoped CircleViewModel and registers with RxBus, which onDestroy
 * undoes. setListener subscribes to CircleRelationEvent, so relation changes patch the matching
 * item's bilateral state and member count in place. initView sets up the refresh header and footer
 * and adds decorations for category types 2 and 3. It also configures the CircleMyAdapter's mode,
 * sign style and a click handler that forwards to the view model. Item taps open the circle detail
 * page with source page 40 and the category title.
 */
package unnamed


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleCategoryListResponse
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator

/**
 * position goes to the base fragment and is also read by the refresh header to choose its text.
 * The other parameters default to an empty id and title, and to type 1.
 */
class CircleCategoryListFragment(position: Int = 0, private val categoryId:String = "", private val categoryTitle:String = "", private val categoryType : Int = 1) :
  ListPageFragment<BaseResponse<CircleCategoryListResponse>, CircleBean>(position){

  private var viewModel: CircleViewModel? = null

  override fun initData() {
    super.initData()
    Logger2.log("IReportPageView", "initData: $categoryId  $categoryTitle")
    Logger2.log("IReportPageView", "initData: $categoryType  $categoryTitle")
    viewModel = ViewModelProvider(this).get(CircleViewModel::class.java)
    // The guard keeps a repeated initData from registering the same fragment twice.
    if(!RxBus.getInstance().isRegistered(this)){
      RxBus.getInstance().register(this)
    }
  }

  /**
   * The observer is bound to mContext cast to LifecycleOwner, so it follows the host's lifecycle
   * rather than the fragment view's, and the cast throws if the context is not a LifecycleOwner.
   */
  override fun setListener() {
    super.setListener()
    // 同步圈子关系变化
    LiveDataBus.get(CircleRelationEvent::class.java).observe(mContext as LifecycleOwner,
      Observer {onCircleStateChanged(it) })

  }


  // Updates the matching list item when a circle relation changes
  fun onCircleStateChanged(event: CircleRelationEvent){
    val sourceId = event.circleId
    // Only "PASS" results are handled; every other result is ignored.
    when(event.result){
      "PASS" ->{
        val datas: List<CircleBean>? = mAdapter?.datas
        datas?.let {
          // Only the first item whose circleId matches is updated, because of the break below.
          for (i in 0 until it.size){
            val item = it[i]
            if(sourceId == item.circleId ){
              item.circleBilateral = event.bilateral
              // A bilateral of 3 decrements the count (10 becomes 9), 5 leaves it unchanged, and
              // any other value increments it (10 becomes 11).
              if(item.circleBilateral == 3){
                item.userCount -= 1
              } else if(event.bilateral == 5){
                // do nothing
              } else{
                item.userCount += 1
              }
              mAdapter?.notifyItemChanged(i)

              //进入圈子
              if(event.sourcePage == 40){
                ActivityModel.toCircleTogetherActivity(this.mContext,item, 40, 0, categoryTitle);
              }
              break
            }
          }
        }

      }
    }


  }

  override fun initView(){
    super.initView()

    listRecycler?.setNoMoreBottomState(1)
    listRecycler?.setJustRefreshAnim(true)
    listRecycler?.setNomoreText(resources.getString(R.string.circle_scroll_up_to_next))
    listRecycler?.setRefreshViewCreator(object : DefaultRefreshHeaderCreator(){
      override fun onRefreshing() {
      }

      override fun createView(context: Context, parent: RecyclerView): View? {
        val v = LayoutInflater.from(context).inflate(R.layout.item_circle_v6_header,parent,false)
        val text: TextView? = v?.findViewById(R.id.tv_circle_v6_refresh)
        // The first page (position 0) shows empty header text. Later pages show the
        // scroll-down-to-next prompt.
        if(position == 0){
          text?.setText("")
        }else{
          text?.setText(StringUtil2.getStringRes(R.string.circle_scroll_down_to_next))
        }
        return v
      }

      override fun resetState() {
      }

    })
    val bg = CircleSquareItemDecoration(requireContext())
    // Only types 2 and 3 get a decoration, and type 3 also sets a hot drawable. The default type 1
    // and any other type add none.
    when(categoryType){
      2 -> {
        bg.setBottomDrawable(R.drawable.img_top_ylwdown_normal)
          .setTopDrawable(R.drawable.img_top_ylw_normal)
        listRecycler?.addItemDecoration(bg)
      }
      3 -> {
        bg.setBottomDrawable(R.drawable.img_top_bluedown_normal)
          .setTopDrawable(R.drawable.img_top_blue_normal)
          .setHotDrawable(R.drawable.img_fox_normal)
        listRecycler?.addItemDecoration(bg)
      }
    }


    (mAdapter as CircleMyAdapter).setMode(1)
    (mAdapter as CircleMyAdapter).setSignStyle(categoryType)
    (mAdapter as CircleMyAdapter).setItemClickListener { _, _, data ->
        viewModel?.onJoinLimitClick(mContext, data as CircleBean, 40)
    }

  }



  //跳转到详情页
  override fun onItemClick(view: View, position: Int, data:CircleBean) {
    super.onItemClick(view, position, data)
    ActivityModel.toCircleTogetherActivity(this.mContext,data, 40, 0, categoryTitle)
  }

  
  override fun onDestroyView(){
    super.onDestroyView()
    // Drops every pending callback on the recycler's handler so none runs after the view is gone.
    // The safe call skips this when the view has no handler.
    listRecycler?.handler?.removeCallbacksAndMessages(null)
  }

  override fun onDestroy() {
    super.onDestroy()

    // Unregistration is guarded in the same way as registration in initData.
    if(RxBus.getInstance().isRegistered(this)) {
      RxBus.getInstance().unregister(this)
    }
  }
}
