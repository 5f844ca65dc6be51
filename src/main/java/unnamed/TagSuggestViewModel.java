/*
 * Holds two LiveData streams of tag responses: keyword suggestions and award tags. Each request
 * builds a model, signs it into a header map and a body map, and calls the tag API. Suggestions go
 * straight into suggestLiveData, while award responses first pass through onAwardTagResponse.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

/**
 * 输入标签view model
 */
public final class TagSuggestViewModel extends BaseViewModel {

	public final MutableLiveData<BaseResponse<TagSuggestBean>> suggestLiveData = new MutableLiveData<>();
	public final MutableLiveData<BaseResponse<TagSuggestBean>> awardLiveData = new MutableLiveData<>();

	public final MutableLiveData<BaseResponse<TagSuggestBean>> getSuggestLiveData() {
		return suggestLiveData;
	}

	public final MutableLiveData<BaseResponse<TagSuggestBean>> getAwardLiveData() {
		return awardLiveData;
	}

	/**
	 * 拉取标签响应
	 */
	public static void onAwardTagResponse(TagSuggestViewModel viewModel, BaseResponse response) {
		// A response whose status is not ok is never published, so observers see no change.
		if (response.isStatusOk()) {
			TagSuggestBean data;
			if (((TagSuggestBean)response.data).awardTagInfo != null) {
				data = (TagSuggestBean)response.data;
				Collection collection;
				// A null or empty tag list skips the marking, but the response is still published.
				if ((collection = data.awardTagInfo.tagList) != null ? !collection.isEmpty() : false) {
					data = (TagSuggestBean)response.data;
					Iterator iterator = data.awardTagInfo.tagList.iterator();

					while(iterator.hasNext()) {
						TagSuggestBean.TagBean tag = (TagSuggestBean.TagBean)iterator.next();
						// Award tags are marked here, before observers receive the response.
						tag.withAward = true;
					}
				}
			}

			// setValue is LiveData's main-thread setter, so this callback has to run on the main
			// thread.
			viewModel.awardLiveData.setValue(response);
		}
	}


	//************************拉取标签************************
	public final void searchTags(String keyword) {
		TagSuggestRequest model = new TagSuggestRequest();
		model.query = keyword;
		Pair params = RequestSignUtil.COMPANION.buildSignedParams(model, null, null);
		Map header = (Map)params.component1();
		Map body = (Map)params.component2();
		Observable tmp = ApiServiceLocator.getTagApi().suggestTags(header, body);
		// The result feeds suggestLiveData with no post-processing.
		new LiveDataRequest<Object>().fromObservable(tmp).into(this.suggestLiveData);
	}

	public final void loadAwardTags() {
		DeviceRequestParams model = new DeviceRequestParams();
		Pair params = RequestSignUtil.COMPANION.buildSignedParams(model, null, null);
		Map header = (Map)params.component1();
		Map body = (Map)params.component2();
		Observable tmp = ApiServiceLocator.getTagApi().getAwardTags(header, body);
		// Subscribing instead of using into lets onAwardTagResponse mark the award tags before
		// they are published.
		new LiveDataRequest<Object>().fromObservable(tmp).subscribe((Consumer<BaseResponse>) response -> onAwardTagResponse(this, response));
	}
}
