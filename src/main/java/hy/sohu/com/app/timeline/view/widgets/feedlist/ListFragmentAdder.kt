/*
 * Builds a list fragment from a BaseListResource: it takes the fragment from getListFragment,
 * passes the adapter string and UI config through setBundle, then attaches the data getter. The
 * two addListFragment overloads then put it into container res under a tag, through the activity's
 * supportFragmentManager or the parent fragment's childFragmentManager. getListFragment only
 * builds the fragment and leaves attaching to the caller.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 *Features:添加list fragment
 */
/**
 * 为activity中添加list fragment
 */
fun <H : Any, T : Any> addListFragment(fact: FragmentActivity, res: Int, tag: String, listResource: BaseListResource<H, T>): BaseListFragment<H, T> {
    // If a fragment already holds this tag, it is removed first so that the tag maps to one
    // fragment.
    var lastFragmentManager = fact.supportFragmentManager.findFragmentByTag(tag)
    if (lastFragmentManager != null) {
        fact.supportFragmentManager.beginTransaction().remove(lastFragmentManager).commit()
    }

    val uiConfig = ListUIConfig()
    //是否自动刷新
    uiConfig.refreshEnable = true
    //获取fragment
    val fragment = listResource.getListFragment()

    //fragment传值
    fragment.setBundle(listResource.getListAdapter(), listResource.getUIConfig())
    //获取dataprovider
    fragment.setDataGetter(listResource.getListGetter())
    //添加到容器中
    fact.supportFragmentManager.beginTransaction().add(res, fragment, tag).commit()
    // commit() only schedules the add, so the returned fragment's view may not exist yet.
    return fragment
}

/**
 * 为activity中获取list fragment
 */
fun <H : Any, T : Any> getListFragment(listResource: BaseListResource<H, T>): BaseListFragment<H, T> {
    // The caller must add the returned fragment to a container.
    val uiConfig = ListUIConfig()
    //是否自动刷新
    uiConfig.refreshEnable = true
    //获取fragment
    val fragment = listResource.getListFragment()

    //fragment传值
    fragment.setBundle(listResource.getListAdapter(), listResource.getUIConfig())
    //获取dataprovider
    fragment.setDataGetter(listResource.getListGetter())
    return fragment
}

/**
 * 为fragment中添加list fragment
 */
fun <H : Any, T : Any> addListFragment(fragment: Fragment, res: Int, tag: String, listResource: BaseListResource<H, T>): BaseListFragment<H, T> {
    // childFragmentManager nests the list inside the given fragment, so it follows that fragment's
    // lifecycle.
    var lastFragmentManager = fragment.childFragmentManager.findFragmentByTag(tag)
    if (lastFragmentManager != null) {
        fragment.childFragmentManager.beginTransaction().remove(lastFragmentManager).commit()
    }

    val uiConfig = ListUIConfig()
    //是否自动刷新
    uiConfig.refreshEnable = true
    //获取fragment
    val listFragment = listResource.getListFragment()

    //fragment传值
    listFragment.setBundle(listResource.getListAdapter(), listResource.getUIConfig())
    //获取dataprovider
    listFragment.setDataGetter(listResource.getListGetter())
    //添加到容器中
    fragment.childFragmentManager.beginTransaction().add(res, listFragment, tag).commit()
    return listFragment
}
