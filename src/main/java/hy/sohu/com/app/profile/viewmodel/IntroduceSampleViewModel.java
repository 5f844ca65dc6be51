/*
 * Holds the introduction sample results: loadSamples hands the repository a default request and
 * the result LiveData, and observers read whatever the repository posts there.
 */
package hy.sohu.com.app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.IntroduceLocalBean;
import unnamed.DeviceRequestParams;
import unnamed.ProfileRepository;

public final class IntroduceSampleViewModel extends BaseViewModel<String, String> {

    /**
     * One LiveData serves every call, so observers see the latest response and earlier results are
     * replaced.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<List<IntroduceLocalBean>>> resultLiveData =
            new MutableLiveData<>();
    /**
     * Created with the view model and exposed through getRepository, so callers share this
     * instance.
     */
    @NotNull
    public final ProfileRepository repository = new ProfileRepository();

    /**
     * Each call sends a new request with default DeviceRequestParams. The repository reports the
     * outcome through resultLiveData, which observers watch.
     */
    public final void loadSamples() {
        repository.processDataForResponse(new DeviceRequestParams(), this.resultLiveData);
    }

    @NotNull
    public final ProfileRepository getRepository() {
        return this.repository;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<List<IntroduceLocalBean>>> getResultLiveData() {
        return this.resultLiveData;
    }


}
