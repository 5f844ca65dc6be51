/*
 * Keeps one LiveData of photo preview configuration that an outside loader fills. The constructor
 * creates it, getImageOptions exposes it to observers, and loadOptions passes that same instance
 * to ImageOptionsLoader along with a width.
 */
package hy.sohu.com.app.common.media_prew.option_prew;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ImageOptionsLoader;
import unnamed.PhotoPreviewConfig;

public final class PrewImageOptionsViewModel extends BaseViewModel<Object, Object> {
    @NotNull
    public MutableLiveData<PhotoPreviewConfig> imageOptions;

    @NotNull
    public final MutableLiveData<PhotoPreviewConfig> getImageOptions() {
        return this.imageOptions;
    }

    public final void setImageOptions(@NotNull MutableLiveData<PhotoPreviewConfig> mutableLiveData) {
        this.imageOptions = mutableLiveData;
    }

    public PrewImageOptionsViewModel() {
        MutableLiveData<PhotoPreviewConfig> mutableLiveData = new MutableLiveData<>();
        this.imageOptions = mutableLiveData;
    }

    /**
     * Passes the LiveData the field holds at call time, so after setImageOptions swaps it,
     * observers of the old instance are not reached by this load.
     */
    public final void loadOptions(@NotNull ImageOptionsLoader loader, int width) {
        loader.loadImageOptions(this.imageOptions, width);
    }
}
