/*
 * A custom FrameLayout that inflates a vertical HyRecyclerView and feeds it up to three copies of
 * one ProfileHomepageBean. setDataAndUpdateUI clones the bean once for each enabled section, tags
 * each clone with a type and the shared overflow flags, and hands the list and user identity to
 * ProfileHomepageDataAdapter. getPhotoDataList reads photos back from the first built entry.
 */
package hy.sohu.com.app.profile.view

import hy.sohu.com.app.profile.bean.GalleryData

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import hy.sohu.com.app.R
import hy.sohu.com.app.profile.bean.ProfileGalleryBean
import hy.sohu.com.app.profile.bean.ProfileHomepageBean
import hy.sohu.com.app.profile.view.adapter.ProfileHomepageDataAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView

/**
 * @description: 此view用于处理home page中的多种类实现
 */
class ProfileHomePageMultipleView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private lateinit var mHomePageAdapter: ProfileHomepageDataAdapter
    private var mContext: Context = context
    private var mUserid: String = ""
    private var mUserName: String = ""
    private lateinit var resultData: MutableList<ProfileHomepageBean>
    private lateinit var blank_page:HyBlankPage
    /**
     * Looked up by id on every access rather than cached, so it only resolves after the layout is
     * inflated in init.
     */
    private val rv_home_page_profile: HyRecyclerView get() = findViewById(R.id.rv_home_page_profile)

    /**
     * Inflation must come before initView, because initView reaches the recycler view through
     * findViewById.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_home_multiple_page, this)
        initView()
    }

    private fun initView() {
        rv_home_page_profile.layoutManager = HyLinearLayoutManager(mContext, 1, false)
        // The adapter is created while the user id and name are still empty strings;
        // setDataAndUpdateUI writes the real values onto it later.
        mHomePageAdapter = ProfileHomepageDataAdapter(mContext,mUserid,mUserName)
        rv_home_page_profile.adapter = mHomePageAdapter
        // Paging and pull-to-refresh are both turned off, so the list shows only what
        // setDataAndUpdateUI supplies.
        rv_home_page_profile.setLoadEnable(false)
        rv_home_page_profile.setRefreshEnable(false)
    }
    /**
     * Must be called after setDataAndUpdateUI, because reading the uninitialized lateinit
     * resultData throws. Returns the first entry's photo list when it is non-empty, and an empty
     * list otherwise. The first entry is whichever section came first.
     */
    fun getPhotoDataList():List<GalleryData>?{
        if(!CollectionUtils2.isEmpty(resultData)){
            if(resultData[0]!=null){
                if(resultData[0].photoInfo!=null){
                    if(!CollectionUtils2.isEmpty(resultData[0].photoInfo.photoList)){
                        return resultData[0].photoInfo.photoList
                    }
                }
            }
        }
        return listOf()
    }
    /**
     * 设置数据并且更新内部的ui
     */
    @Suppress("unchecked_cast")
    fun setDataAndUpdateUI(hasOriginInfo:Boolean, hasCurrentInfo:Boolean, hasReprintInfo:Boolean, data: ProfileHomepageBean, userid: String, userName: String, photoInfoMoreThanNine:Boolean, musicInfoMoreThanThree:Boolean,reprintInfoMoreThanThree:Boolean,isMoreThanTwoEmpty:Boolean, blankPage:HyBlankPage){
        // A fresh list replaces the previous one on each call, so sections from earlier calls do
        // not pile up.
        resultData = mutableListOf<ProfileHomepageBean>()
        mUserName = userName
        mUserid = userid
        blank_page = blankPage
        if(hasOriginInfo){
            // Each section works on data.clone() with its own ProfileHomeTempData carrying the
            // same four flags. For example, hasOriginInfo false with the other two flags true
            // yields two entries of types 1 and 2, and resultData[0] is the type 1 entry.
            with(data.clone()){
                val  tempData = ProfileHomepageBean.ProfileHomeTempData()
                tempData.photoInfoMoreThanNine = photoInfoMoreThanNine
                tempData.musicInfoMoreThanThree = musicInfoMoreThanThree
                tempData.reprintInfoMoreThanThree = reprintInfoMoreThanThree
                tempData.isMoreThanTwoEmpty = isMoreThanTwoEmpty
                this.tempData = tempData
                this.type = 0
                resultData.add(this)
            }
        }

        if(hasCurrentInfo){
            with(data.clone()){
                val  tempData = ProfileHomepageBean.ProfileHomeTempData()
                tempData.photoInfoMoreThanNine = photoInfoMoreThanNine
                tempData.musicInfoMoreThanThree = musicInfoMoreThanThree
                tempData.reprintInfoMoreThanThree = reprintInfoMoreThanThree
                tempData.isMoreThanTwoEmpty = isMoreThanTwoEmpty
                this.tempData = tempData
                this.type = 1
                resultData.add(this)
            }
        }
        if(hasReprintInfo){
            with(data.clone()){
                val  tempData = ProfileHomepageBean.ProfileHomeTempData()
                tempData.photoInfoMoreThanNine = photoInfoMoreThanNine
                tempData.musicInfoMoreThanThree = musicInfoMoreThanThree
                tempData.reprintInfoMoreThanThree = reprintInfoMoreThanThree
                tempData.isMoreThanTwoEmpty = isMoreThanTwoEmpty
                this.tempData = tempData
                this.type = 2
                resultData.add(this)
            }
        }

        // The user id and name are assigned before setData, so they are already in place when the
        // new list is handed over.
        mHomePageAdapter.mUserid = mUserid
        mHomePageAdapter.mUserName = mUserName
        mHomePageAdapter.setData(resultData)


    }

}
