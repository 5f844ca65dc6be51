package com.sohu.uploadsdk.netlib;

/**
 * 提供默认接口的是实现，在具体使用时可继承本类，只进行需要的接口的实现
 */
@SuppressWarnings("rawtypes")
public abstract class DefaultDataResponse implements DataResponseListener {
	
	/**
	 * 数据请求被取消，默认不进行操作
	 */
	@Override
	public void onCancelled() {
		
	}

}
