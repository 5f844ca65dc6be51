/*
 * Lists the capabilities and transports a NetworkRequest asks for as int arrays. From API 31 the
 * request is queried directly; below that, each constant in a fixed list is tested one by one.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;

public abstract class NetworkCapabilityUtils {

	public static final int[] transportTypes = new int[]{13, 15, 14};

	/**
	 * Returns the shared array itself, so changes made by a caller are seen by every later caller.
	 */
	public static final int[] getTransportTypes() {
		return transportTypes;
	}

	public static final int[] getCapabilities(NetworkRequest networkRequest) {
		Collection res;
		if (Build.VERSION.SDK_INT >= 31) {
			return NetworkRequestApi31.INSTANCE.getCapabilities(networkRequest);
		} else {
			// Matches are collected in the order of this list, not in numeric order.
			int[] capabilities = new int[] {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18,
										21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9
			};
			res = new ArrayList();
			for (int capability : capabilities) {
				if (NetworkRequestCompatApi.INSTANCE.hasCapability(networkRequest, capability)) res.add(capability);
			}
			return CollectionsKt.toIntArray((Collection)res);
		}
	}

	public static final int[] getTransports(NetworkRequest networkRequest) {
		Collection res;
		if (Build.VERSION.SDK_INT >= 31) {
			return NetworkRequestApi31.INSTANCE.getTransportTypes(networkRequest);
		} else {
			// As with capabilities, only transports that the request reports are kept, in this
			// list's order.
			int[] transports = new int[] {2, 0, 3, 6, 10, 9, 8, 4, 1, 5
			};

			res = (Collection)(new ArrayList());
			int transport;
			for (int arr = transports.length, i = 0; i < arr; ++i) {
				transport = transports[i];
				if (NetworkRequestCompatApi.INSTANCE.hasTransport(networkRequest, transport)) res.add(transport);
			}

			return CollectionsKt.toIntArray((Collection)res);
		}
	}

}
