/*
 * RxJava observer for FeedDetailRepository's local feed read. Each emitted NewFeedBean is wrapped
 * with the repository's getResponse and passed to the listener's onSuccess. On error, an empty
 * NewFeedBean is passed the same way, so a local failure never reaches the listener as an error.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class LocalFeedObserver implements Observer {

    public final FeedDetailRepository repository;
    public final BaseRepository.RepoCallback listener;

    public void onFeedLoaded(NewFeedBean feed) {
        // These getClass() calls act as null checks: a null feed or a null listener throws
        // NullPointerException.
        feed.getClass();
        BaseRepository.RepoCallback repoCallback = this.listener;
        repoCallback.getClass();
        repoCallback.onSuccess(FeedDetailRepository.getResponseOf(this.repository, feed));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.getClass();
        e.printStackTrace();
        BaseRepository.RepoCallback repoCallback = this.listener;
        repoCallback.getClass();
        // The error is printed and then reported as a success carrying an empty feed.
        repoCallback.onSuccess(FeedDetailRepository.getResponseOf(this.repository, new NewFeedBean()));
    }

    public LocalFeedObserver(BaseRepository.RepoCallback repoCallback, FeedDetailRepository feedDetailRepository) {
        this.listener = repoCallback;
        this.repository = feedDetailRepository;
    }

    @Override
    public void onNext(Object obj) {
        onFeedLoaded((NewFeedBean) obj);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The Disposable is not stored, so the local read cannot be cancelled through this
        // observer.
        disposable.getClass();
    }
}
