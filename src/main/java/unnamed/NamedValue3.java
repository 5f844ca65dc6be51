/*
 * Bus event carrying a status code plus a key and value string. The constructor passes the status
 * to CodeBusEvent and rejects a null key or value with NullPointerException.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

public final class NamedValue3 extends CodeBusEvent {

	public String key;

	public String value;

	public NamedValue3(final int status, final String key, final String value) {
		super(status);
		if (key == null)
			throw new NullPointerException();
		if (value == null)
			throw new NullPointerException();

		this.key = key;
		this.value = value;
	}

	/**
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

}
