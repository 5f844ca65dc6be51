/*
 * Holds one MutableLiveData for image results and passes it, with a type, to the caller's
 * PrewOptionsGetter.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

public final class ImageLoadViewModel extends BaseViewModel {

   public MutableLiveData imageLiveData = new MutableLiveData();

   public final MutableLiveData getImageLiveData() {
      return imageLiveData;
   }

   public final void loadImage(PrewOptionsGetter request, int type) {
      
      // Every call hands over the same LiveData instance, so observers of getImageLiveData see
      // results from all requests.
      request.loadImageOptions(imageLiveData, type);
   }

   
}
