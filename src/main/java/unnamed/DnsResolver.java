package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface DnsResolver {
  /**
   * A DNS that uses the host system's resolver.
   */
  DnsResolver SYSTEM = new DnsResolver() {
    @Override
    public List<InetAddress> lookup(String hostname) {
      try {
        // A null hostname is reported as UnknownHostException, not NullPointerException.
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
          return Arrays.asList(InetAddress.getAllByName(hostname));
        } catch (NullPointerException e) {
          UnknownHostException unknownHostException =
              new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
          unknownHostException.initCause(e);
          throw unknownHostException;
        }
      } catch (Throwable thrown) {
        // Rethrows the checked UnknownHostException unchanged, even though lookup declares no
        // exceptions.
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  };

  /**
   * Returns the IP addresses of {@code hostname}.
   */
  List<InetAddress> lookup(String hostname);
}
