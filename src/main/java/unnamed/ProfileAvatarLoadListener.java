package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

/**
 * Turns a Glide result into one emitted Boolean followed by completion.
 */
public final class ProfileAvatarLoadListener implements RequestListener {

    public final ObservableEmitter<Boolean> emitter;
    public final ProfileShareContentView contentView;

    public ProfileAvatarLoadListener(ProfileShareContentView profileShareContentView, ObservableEmitter<Boolean> emitter) {
        this.contentView = profileShareContentView;
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean isFirstResource) {
        Logger2.log(ProfileShareContentView.access$getTag(this.contentView), " onLoadFailed: " + (glideException != null ? glideException.getMessage() : null));
        this.emitter.onNext(Boolean.FALSE);
        this.emitter.onComplete();
        // Returning false lets Glide go on with its own failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Logger2.log(ProfileShareContentView.access$getTag(this.contentView), "onResourceReady: ");
        // True signals that the avatar loaded. Returning false below lets Glide still set the
        // resource on the target.
        this.emitter.onNext(Boolean.TRUE);
        this.emitter.onComplete();
        return false;
    }
}
