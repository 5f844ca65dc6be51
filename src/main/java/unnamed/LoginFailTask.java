/*
 * A Runnable that reports a failed passport login to the owner's callback through onError. When
 * data is null it passes status 0 and a null message.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

public class LoginFailTask implements Runnable {
        public final PassportLoginCallback owner;
        public final PassportLoginData data;

        public LoginFailTask(PassportLoginCallback owner, PassportLoginData data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void run() {
            owner.callback.onError(data != null ? data.getStatus() : 0, data != null ? data.getMessage() : null);
        }
    }
