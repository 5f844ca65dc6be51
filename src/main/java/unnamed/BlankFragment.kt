/*
 * Builds a list with an empty adapter and a blank page showing an image and an upgrade prompt,
 * which the list uses as its placeholder; no listeners or data loading are added.
 */
package unnamed

import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.view.circletogether.adapter.CircleEmptyAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage
import java.util.Objects

class BlankFragment : BaseFragment2() {
	lateinit var blankPage: HyBlankPage
	lateinit var rv: HyRecyclerView

	override fun getRootViewResource(): Int {
		return R.layout.fragment_blank
	}


	override fun initView() {
		blankPage = HyBlankPage(mContext)
		blankPage.setEmptyImage(R.drawable.img_wuren)
		blankPage.setEmptyTitleText("请升级到最新版本狐友访问内容")

		blankPage.setStatus(-2)
		// requireNonNull throws a NullPointerException here if mContext is null.
		val adapter = CircleEmptyAdapter(Objects.requireNonNull(mContext))
		// Expects the fragment_blank layout to contain a view with the id recycler_view.
		rv = rootView.findViewById(R.id.recycler_view)
		rv.setPlaceHolderEnabled(true)
		rv.setAdapter(adapter)
		// The blank page is shown in place of the list's content
		rv.setPlaceHolderView(blankPage)
	}

	override fun setListener() {
	}

	override fun initData() {
	}
}
