/*
 * A Runnable that, when run, reports a passport ResultDetailException to the owner's callback
 * through onError. It passes the exception's code and message.
 */
package unnamed;

import com.sohu.passport.exception.ResultDetailException;

public class LoginErrorTask implements Runnable {
        public final PassportLoginCallback owner;
        public final ResultDetailException error;

        public LoginErrorTask(PassportLoginCallback owner, ResultDetailException error) {
            this.owner = owner;
            this.error = error;
        }

        @Override
        public void run() {
            owner.callback.onError(error.getCode(), error.getMessage());
        }
    }
