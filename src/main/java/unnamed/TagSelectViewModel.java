/*
 * Drives tag selection: loadCategories sends a category request to one repository and
 * updatePersonality sends chosen tag ids to another. Each repository posts its result into the
 * matching live data that the getters expose. featureList is exposed, but nothing here writes to
 * it.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.cp.bean.CpCategoryListRequest;
import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.cp.bean.UpdatePersonalityRequest;

import java.util.ArrayList;

public final class TagSelectViewModel extends BaseViewModel {
   public MutableLiveData categoryList = new MutableLiveData();
   public MutableLiveData updateResult = new MutableLiveData();
   public final CpCategoryRepository categoryRepository = new CpCategoryRepository();
   public UpdatePersonalityRepository personalityRepository = new UpdatePersonalityRepository();
   public MutableLiveData<Feature> featureList = new MutableLiveData<>();

   public final void loadCategories(Integer type) {
      CpCategoryListRequest request = new CpCategoryListRequest();
      // Types 0, 1 and 2 map to the positions feature, match and personality; null or any other
      // value sends the request with no position set.
      if (type != null && type == 0) {
         request.setPosition("feature");
      } else if (type != null && type == 1) {
         request.setPosition("match");
      } else if (type != null && type == 2) {
         request.setPosition("personality");
      }

      this.categoryRepository.processDataForResponse(request, this.categoryList);
   }

   public final MutableLiveData getCategoryList() {
      return this.categoryList;
   }

   public final MutableLiveData<Feature> getFeatureList() {
      return this.featureList;
   }

   public final MutableLiveData getUpdateResult() {
      return this.updateResult;
   }

   /**
    * Every element must be a Feature, or the cast throws ClassCastException; an empty list sends a
    * request with no selected tags.
    */
   public final void updatePersonality(ArrayList featureList, boolean isBumpUser) {
      UpdatePersonalityRequest request = new UpdatePersonalityRequest();
      Iterable features = (Iterable)featureList;

      for(Object element : features) {
         Feature feature = (Feature)element;
         // Tag ids are added in the list's iteration order.
         request.getSelected_tag_list().add(feature.getTagId());
      }

      request.setBumpUserRequest(isBumpUser);
      this.personalityRepository.processDataForResponse(request, this.updateResult);
   }
}
