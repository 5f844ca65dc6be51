// Stand-in for the passport sign-in service (SMS code and password login, sessions); shared by both apps' servers.
package localserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

/**
 * Issues SMS codes itself (printed, and readable through {@link #lastCode}), checks phone + code
 * and account + password, and keeps the sessions whose token the apps send in their "token" header.
 * Status codes are the ones the callers test: 40101 wrong code, 40102 no code sent, 40501 wrong
 * password, 40502 no password set, 40108 image code needed, 40105 wrong image code, 40320 number
 * on another account (hy.sohu.com.app.login.passport.PassportStatus, VerifyPassportPwdActivity,
 * com.sohu.kan.login.LoginActivity, BindPhoneActivity). A server's store keeps the codes sent
 * ("codeSends": mobile, time) and the image codes drawn ("captchas": ctoken, code).
 */
public final class Passport {
    public static final class Account {
        public final String passport;
        public volatile String mobile;
        public volatile String password;
        public volatile String nick;
        public volatile String avatar = "";

        Account(String passport, String mobile, String password, String nick) {
            this.passport = passport;
            this.mobile = mobile;
            this.password = password;
            this.nick = nick;
        }
    }

    /**
     * Turns the "pwd" a client sends back into the password; the identity unless a test sets the
     * reverse of the client's password encoding.
     */
    public static volatile UnaryOperator<String> pwdDecoder = UnaryOperator.identity();

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Passport() {
    }

    /** The last SMS code issued for a phone number, or null. */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    /** Issues a new SMS code to a phone number (readable through {@link #lastCode}). */
    public static String issueCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        System.out.println("localserver passport: SMS code for " + mobile + " is " + code);
        return code;
    }

    /** Whether the code is the last one issued to the phone number; a right code is used up. */
    public static boolean checkCode(String mobile, String code) {
        return code != null && CODES.remove(mobile, code);
    }

    /** Registers an account name (or phone number) with a password; returns its passport id. */
    public static String addAccount(String accountOrMobile, String password) {
        Account a = find(accountOrMobile);
        if (a == null) {
            boolean phone = accountOrMobile.matches("\\d{6,}");
            String passport = phone ? accountOrMobile + "@mobile.passport.local" : accountOrMobile;
            a = new Account(passport, phone ? accountOrMobile : "", password, nickOf(accountOrMobile));
            ACCOUNTS.put(passport, a);
        }
        a.password = password;
        return a.passport;
    }

    /** Opens a session for an account as a successful login would; returns the session token. */
    public static String signIn(String accountOrMobile) {
        Account a = find(accountOrMobile);
        if (a == null) {
            a = ACCOUNTS.get(addAccount(accountOrMobile, null));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, a.passport);
        return token;
    }

    /** Ends every session of an account (its tokens are no longer accepted). */
    public static void endSessions(String passport) {
        SESSIONS.values().removeIf(passport::equals);
    }

    public static Account account(String passport) {
        return passport == null ? null : ACCOUNTS.get(passport);
    }

    /** The passport behind a session token, or null. */
    public static String passportOf(String token) {
        return token == null || token.isEmpty() ? null : SESSIONS.get(token);
    }

    private static Account find(String accountOrMobile) {
        Account a = ACCOUNTS.get(accountOrMobile);
        if (a != null) {
            return a;
        }
        for (Account each : ACCOUNTS.values()) {
            if (!each.mobile.isEmpty() && each.mobile.equals(accountOrMobile)) {
                return each;
            }
        }
        return null;
    }

    private static String nickOf(String accountOrMobile) {
        if (accountOrMobile.matches("\\d{6,}")) {
            return "user" + accountOrMobile.substring(accountOrMobile.length() - 4);
        }
        int at = accountOrMobile.indexOf('@');
        return at > 0 ? accountOrMobile.substring(0, at) : accountOrMobile;
    }

    /** The account's phone as app B reads it: bind 1 with the number once one is on the account, else 0 and "". */
    public static JsonObject phone(String passport) {
        Account a = account(passport);
        String mobile = a == null ? "" : a.mobile;
        return Envelope.obj("bind", mobile.isEmpty() ? 0 : 1, "mobile", mobile);
    }

    /** The web cookies of an account for its pages: a new session of it (pprdig), its passport and nick, its phone. */
    public static JsonObject webCookies(Account a) {
        return Envelope.obj("passport", a.passport, "ppinf", a.passport + "|" + a.nick, "pprdig", signIn(a.passport), "ppsmu", a.mobile);
    }

    /** 40101 for a code that is not the last one sent to the number, 40102 when none was sent; null when it is (then used up). */
    private static Object refusedCode(String mobile, String mcode) {
        String issued = CODES.get(mobile);
        if (issued == null) {
            return Envelope.passportError(40102, "code not sent or expired");
        }
        if (!issued.equals(mcode)) {
            return Envelope.passportError(40101, "wrong code");
        }
        CODES.remove(mobile);
        return null;
    }

    private static Object loginData(Account a) {
        String token = signIn(a.passport);
        return Envelope.passport(Envelope.obj("passport", a.passport, "appSessionToken", token, "avator", a.avatar,
                "nick", a.nick, "sex", 0, "needSetPwd", a.password == null, "exp180", false));
    }

    private static Object checkPassword(Account a, String pwd) {
        if (a == null || pwd.isEmpty()) {
            return Envelope.passportError(40501, "wrong account or password");
        }
        if (a.password == null) {
            return Envelope.passportError(40502, "password not set");
        }
        return a.password.equals(pwdDecoder.apply(pwd)) ? null : Envelope.passportError(40501, "wrong account or password");
    }

    /** The passport endpoints, on the paths app B names under ApiEnvironment.passport. */
    public static void register(LocalServer s) {
        s.route("/sapi/g", c -> Envelope.passport(Envelope.obj("gid", UUID.randomUUID().toString().replace("-", ""))));
        // The JS challenge: evaluating it sets document._jv and yields the same value.
        s.route("/sapi/jf/code", c -> Envelope.passport("document._jv=\"" + s.store.nextId("jv") + "\""));
        s.route("/sapi/mobile/sendcode", c -> {
            String mobile = c.param("mobile");
            if (mobile.isEmpty()) {
                return Envelope.passportError(40001, "mobile required");
            }
            // A number's third code within ten minutes needs the image code first; one sent with it (ctoken) must
            // be what /sapi/captcha drew for that ctoken, which is then used up.
            long now = System.currentTimeMillis();
            s.store.add("codeSends", Envelope.obj("mobile", mobile, "time", now));
            if (c.param("ctoken").isEmpty()) {
                if (s.store.list("codeSends").stream().filter(r -> r.get("mobile").getAsString().equals(mobile)
                        && r.get("time").getAsLong() > now - 10 * 60_000).count() >= 3) {
                    return Envelope.passportError(40108, "image code required");
                }
            } else if (!s.store.removeIf("captchas", r -> r.get("ctoken").getAsString().equals(c.param("ctoken"))
                    && r.get("code").getAsString().equalsIgnoreCase(c.param("captcha")))) {
                return Envelope.passportError(40105, "wrong image code");
            }
            issueCode(mobile);
            return Envelope.passport("");
        });
        // ApiBeans.ImageCode: a picture of a new four-letter code kept for the ctoken, as base64 PNG.
        s.route("/sapi/captcha", c -> {
            String code = Integer.toString(36 * 36 * 36 + RANDOM.nextInt(35 * 36 * 36 * 36), 36).toUpperCase();
            s.store.removeIf("captchas", r -> r.get("ctoken").getAsString().equals(c.param("ctoken")));
            s.store.add("captchas", Envelope.obj("ctoken", c.param("ctoken"), "code", code));
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = picture.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 100, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
            g.drawString(code, 18, 29);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            return Envelope.passport(Envelope.obj("content", java.util.Base64.getEncoder().encodeToString(png.toByteArray()), "mime", "image/png"));
        });
        s.route("/sapi/login/mcode", c -> {
            String mobile = c.param("mobile");
            Object refused = refusedCode(mobile, c.param("mcode"));
            if (refused != null) {
                return refused;
            }
            Account a = find(mobile);
            return loginData(a != null ? a : ACCOUNTS.get(addAccount(mobile, null)));
        });
        // BindPhoneActivity (ApiBeans.BindMobile): the number whose SMS code is given goes on the session's account.
        s.route("/sapi/bindmobile", c -> {
            Account a = account(passportOf(c.param("appSessionToken")));
            if (a == null || !a.passport.equals(c.param("passport"))) {
                return Envelope.passportError(Envelope.TOKEN_FAILED, "session expired");
            }
            String mobile = c.param("mobile");
            Account holder = find(mobile);
            if (holder != null && holder != a) {
                return Envelope.passportError(40320, "number on another account");
            }
            Object refused = refusedCode(mobile, c.param("mcode"));
            if (refused != null) {
                return refused;
            }
            a.mobile = mobile;
            return Envelope.passport(Envelope.obj("bindCre", a.passport, "bindSec", mobile));
        });
        // ApiBeans.H5Cookie (account security): the web cookies of the caller's account.
        s.route("/sapi/exchange/c", c -> {
            Account a = account(c.passport());
            return a == null ? Envelope.passportError(Envelope.TOKEN_FAILED, "session expired") : Envelope.passport(webCookies(a));
        });
        s.route("/sapi/login/pwd", c -> {
            Account a = find(c.param("acc").isEmpty() ? c.param("passport") : c.param("acc"));
            Object refused = checkPassword(a, c.param("pwd"));
            return refused != null ? refused : loginData(a);
        });
        // App A sends its user id as the passport here: the server's user record names the passport behind it.
        s.route("/sapi/verify/pwd", c -> {
            JsonObject user = s.store.userById(c.param("passport"));
            Object refused = checkPassword(account(user != null ? user.get("passportId").getAsString() : c.param("passport")),
                    c.param("pwd"));
            return refused != null ? refused : Envelope.passport("");
        });
        s.route("/sapi/userinfo", c -> {
            Account a = account(passportOf(c.param("appSessionToken")));
            if (a == null) {
                return Envelope.passportError(Envelope.TOKEN_FAILED, "session expired");
            }
            return Envelope.passport(Envelope.obj("avator", a.avatar, "mobile", a.mobile, "nick", a.nick, "otherType", false));
        });
        s.route("/sapi/logout", c -> {
            SESSIONS.remove(c.param("appSessionToken"));
            return Envelope.passport(Envelope.obj("expireTime", String.valueOf(System.currentTimeMillis()), "optToken", ""));
        });
    }
}
