/*
 * A Runnable that, when run, passes the passport login data unchanged to the owner's callback
 * onSuccess. Both references are fixed at construction.
 */
package unnamed;

import com.sohu.passport.core.beans.PassportLoginData;

public class LoginSuccessTask implements Runnable {
        public final PassportLoginCallback owner;
        public final PassportLoginData data;

        public LoginSuccessTask(PassportLoginCallback owner, PassportLoginData data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void run() {
            owner.callback.onSuccess(data);
        }
    }
