package unnamed;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;

/**
 * Adapts Passport SDK results to a repository callback. Every outcome runs as a task on the
 * HyApp.getExecutors().mainThread() executor, not directly inside these methods.
 */
public class PassportLoginCallback implements QuickCallBack {

    public final BaseRepository.RepoCallback callback;

    /**
     * The repository argument is not stored.
     */
    public PassportLoginCallback(PassportLoginRepository passportLoginRepository, BaseRepository.RepoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object t) {
        handleLoginData((PassportLoginData) t);
    }

    public void handleLoginData(PassportLoginData t) {
        // Non-null data is reported as success; null data goes to LoginFailTask.
        if (t != null) {
            HyApp.getExecutors().mainThread().execute(new LoginSuccessTask(this, t));
        } else {
            HyApp.getExecutors().mainThread().execute(new LoginFailTask(this, t));
        }
    }

    @Override
    public void onFailure(ResultDetailException e) {
        HyApp.getExecutors().mainThread().execute(new LoginErrorTask(this, e));
    }
}
