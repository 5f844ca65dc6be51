/*
 * Resolves host names for OkHttp. When a stored flag is on, names under one domain suffix go
 * through DNS over HTTPS; everything else uses the system resolver. Non-empty DoH answers are
 * cached per host for two minutes in a concurrent map. A failed or empty DoH answer falls back to
 * the system resolver. One shared instance is created lazily through Companion with double-checked
 * locking on the volatile instance field.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

import org.jetbrains.annotations.NotNull;

public final class DohDnsResolver implements Dns {
    public static volatile DohDnsResolver instance;
    public static final Companion Companion = new Companion();

    public static DohDnsResolver getInstance() {
        return Companion.getInstance();
    }
    /**
     * 2 * 60 * 1000 = 120000 ms, the lifetime of each cache entry.
     */
    public final int ttlMs = (2 * 60 * 1000);
    /**
     * Maps a host name to a pair of its expiry time in epoch milliseconds and its resolved
     * addresses.
     */
    public final ConcurrentHashMap<String, Pair<Long, List<InetAddress>>> addressCache;
    public final HttpUrl dohUrl;
    public final Dns dohDns;

    public DohDnsResolver() {
        super();
        addressCache = new ConcurrentHashMap<>();
        dohUrl = HttpUrl.parse("https://doh.resolver.example/dns-query");
        TimeUnit unit = TimeUnit.SECONDS;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(4L, unit)
                .readTimeout(4L, unit)
                .writeTimeout(4L, unit)
                .build();
        dohDns = new DnsOverHttps.Builder().client(client).url(dohUrl).build();
    }

    // Returns the cached addresses while they are fresh, otherwise drops the entry.
    public final List<InetAddress> getCachedAddresses(String key) {
        Pair<Long, List<InetAddress>> entry = addressCache.get(key);
        // A missing entry compares 0 with the current time and so counts as stale. An entry that
        // expires exactly now still counts as fresh. Stale entries are removed rather than kept.
        if ((entry != null ? entry.getFirst() : 0L) >= System.currentTimeMillis()) {
            return entry != null ? entry.getSecond() : null;
        }
        addressCache.remove(key);
        return null;
    }

    public final void cacheAddresses(String host, List<InetAddress> addresses) {
        // Expiry is stored as an absolute time: caching at 1000 ms gives an expiry of 121000 ms.
        addressCache.put(host, new Pair<>(System.currentTimeMillis() + ttlMs, addresses));
    }

    @Override()
    @NotNull()
    public List<InetAddress> lookup(@NotNull()
    String hostname) throws UnknownHostException {
        // The flag is read on every lookup, so changing it takes effect without rebuilding the
        // resolver.
        boolean dnsEnable = SpUtilMigrations.getInstance().getBoolean("sp_dns_enable", false);
        Logger2.debug("xyz---Dns", "dnsEnable: " + dnsEnable);
        if (dnsEnable && hostname.endsWith(".sns.portal.example")) {
            List<InetAddress> cached = getCachedAddresses(hostname);
            // An empty cached list counts as a miss and triggers a new DoH query.
            if (cached != null && cached.size() > 0) {
                Logger2.debug("xyz---Dns", "cache  dohDns\u5730\u5740 " + cached + " hostname: " + hostname);
                return cached;
            }
            try {
                List<InetAddress> addresses = dohDns.lookup(hostname);
                for (InetAddress address : addresses) {
                    Logger2.debug("xyz---Dns", "dohDns\u5730\u5740: " + address + "---" + hostname);
                }
                // Only a non-empty answer is cached; an empty one is reported and handed to the
                // system resolver.
                if (addresses != null && addresses.size() != 0) {
                    cacheAddresses(hostname, addresses);
                    return addresses;
                }
                Logger2.reportThrowable(new Throwable("xyz---Dns  dns \u67e5\u8be2\u5931\u8d25 hostname: = " + hostname));
                return Dns.SYSTEM.lookup(hostname);
            } catch (Exception exception) {
                // Any exception from the DoH query ends up here. The system lookup may still throw
                // UnknownHostException to the caller.
                Logger2.warn("xyz---Dns", "FallbackDns: DoH query failed for " + hostname + ", falling back to system DNS", exception);
                List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
                for (InetAddress address : addresses) {
                    Logger2.debug("xyz---Dns", "Dns.SYSTEM\u5730\u5740: " + address + "---" + hostname);
                }
                return addresses;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    public static final class Companion {

        public Companion() {
            super();
        }

        public final DohDnsResolver getInstance() {
            DohDnsResolver current = instance;
            if (current == null) {
                synchronized (this) {
                    // Reading instance again inside the lock stops two threads that both saw null
                    // from each building a resolver.
                    current = instance;
                    if (current == null) {
                        current = new DohDnsResolver();
                        instance = current;
                    }
                }
            }
            return current;
        }
    }
}
