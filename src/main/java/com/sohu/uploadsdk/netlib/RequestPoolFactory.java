/*
 * Holds one DataRequestPool created at class load and returns that same instance to every caller.
 */
package com.sohu.uploadsdk.netlib;

public class RequestPoolFactory {


	private static DataRequestPool dataRequestPool = new DataRequestPool();

	private RequestPoolFactory() {

	}

	public static synchronized DataRequestPool getDataRequestPool() {
		return dataRequestPool;
	}


}
