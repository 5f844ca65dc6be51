package unnamed;

import android.os.Binder;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;

/**
 * Loads further preview items for MultiPrewMediaActivity (paging through a gallery). It travels in
 * the intent extras as a binder ("prew_options_geter"), so the activity gets this same object.
 */
public abstract class PrewOptionsGetter extends Binder {

    /** Posts the items from startIndex on to data. */
    public abstract void loadImageOptions(MutableLiveData<PrewMediaOptions> data, int startIndex);
}
