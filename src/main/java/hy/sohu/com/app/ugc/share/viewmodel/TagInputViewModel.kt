/*
 * Fetches tag lists over the tag API and publishes them through two LiveData fields, one for
 * recommended tags and one for suggestions matching typed text. Each load builds a new
 * BaseRepository2 request from the common parameters and a wrapped request body. Callers observe
 * the LiveData returned by the getters, then call the matching load method.
 */
package hy.sohu.com.app.ugc.share.viewmodel

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import network.BaseRequest
import tagmodel.SuggestTagRequest
import tagmodel.TagData

class TagInputViewModel : BaseViewModel<String, String>() {
    private val suggestTags: MutableLiveData<BaseResponse<TagData>> =
        MutableLiveData<BaseResponse<TagData>>()
    private val recommendTags: MutableLiveData<BaseResponse<TagData>> =
        MutableLiveData<BaseResponse<TagData>>()

    /**
     * 获取推荐话题
     */
    fun getRecommendTags2(): MutableLiveData<BaseResponse<TagData>> {
        // Returns the mutable holder itself, so observers registered on it receive each result
        // that loadRecommendTags later posts.
        return recommendTags
    }

    /**
     * 获取搜索语联想结果
     */
    fun getSuggestTags2(): MutableLiveData<BaseResponse<TagData>> {
        return suggestTags
    }

    fun loadRecommendTags() {
        BaseRepository2<BaseResponse<TagData>>().request(
            ApiManager.tagApi().recommendTags(
                ApiHolder.commonParams(),
                ApiHolder.wrap(BaseRequest())
            )
        )
            .subscribe({ resp: BaseResponse<TagData> ->
                if (resp.isStatusOk) {
                    // Both levels are checked for null before the list is read; when either is
                    // missing, the response is still posted unchanged.
                    if (resp.data.awardTagInfo != null && resp.data.awardTagInfo.tagList != null) {
                        val tagList = resp.data.awardTagInfo.tagList
                        if (tagList.isNotEmpty()) {
                            tagList.forEach { it.withAward = true }
                        }
                    }
                    // Only responses with an OK status reach the LiveData; any other response
                    // leaves its value as it was.
                    recommendTags.value = resp
                }
            })
    }

    /**
     * 搜索语联想
     */
    fun loadSuggestTags(inputTag: String) {
        BaseRepository2<BaseResponse<TagData>>().request(
            ApiManager.tagApi().suggestTags(
                ApiHolder.commonParams(),
                ApiHolder.wrap(SuggestTagRequest().apply {
                    // Each call issues a new request for the given text, and its result is handed
                    // to suggestTags through observeTo.
                    query = inputTag
                })
            )
        ).observeTo(suggestTags)
    }
}
