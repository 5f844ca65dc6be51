// Stand-in for the player SDK's library upgrade service: which native library package is the latest and where it downloads.
package localserver.kan;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Records "playerLibs": apkname, latestVer, updateurl (the zip, kept on this server) and soMd5Code
 * (the zip's MD5, as the SDK checks it after the download). The player SDK's protocols take the
 * hy.server setting, so app B's library requests come to that server too.
 */
public final class PlayerLibRoutes {
    private PlayerLibRoutes() {
    }

    public static void register(LocalServer s) {
        // ServiceLib (ServiceLibProtocol): the latest package published for apkname; none, no address.
        s.route("/mobile_upgrade/soversion/checkver.json", c -> {
            JsonObject latest = null;
            for (JsonObject lib : s.store.list("playerLibs")) {
                if (c.param("apkname").equals(lib.get("apkname").getAsString())) {
                    latest = lib;
                }
            }
            return Envelope.obj("status", 200, "data", latest == null ? new JsonObject() : latest);
        });
    }

    /** Publishes a library package: the server keeps the zip and answers its address and MD5 from now on. */
    public static void publish(LocalServer s, String apkName, String version, byte[] zip) throws NoSuchAlgorithmException {
        String key = s.keep("/mobile_upgrade/soversion/", apkName + "_", apkName + ".zip", zip, "application/zip");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        s.store.add("playerLibs", Envelope.obj("apkname", apkName, "latestVer", version,
                "updateurl", s.url() + "/mobile_upgrade/soversion/" + key, "soMd5Code", md5));
    }
}
