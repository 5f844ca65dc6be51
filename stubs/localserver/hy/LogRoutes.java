// Stand-in for app A's statistics log service: keeps each upload's body (rawlog records, each with its length in front) in the store.
package localserver.hy;

import java.util.Base64;

import localserver.Envelope;
import localserver.LocalServer;

public final class LogRoutes {
    private LogRoutes() {
    }

    public static void register(LocalServer s) {
        s.route("/md/3", c -> {
            s.store.add("rawlogs", Envelope.obj("body", Base64.getEncoder().encodeToString(c.raw), "realtime", c.header("S-RT")));
            return Envelope.hy(null);
        });
    }
}
