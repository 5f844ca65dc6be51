/*
 * Each storage kind carries a name, an integer code and a root path. Both paths are computed once,
 * when the enum class is first loaded, through StoragePathProxy.
 */
package com.sohu.kan.common.constants;

import com.sohu.kan.common.utils.StoragePathProxy;

/**
 * 用户依赖的存储方式，包括SD、ROM等。
 */
public enum StoreType {
	SD("sd", 1, StoragePathProxy.getPackageFileDirectory("sns/files/")),
	/**
	 * 应用内部存储
	 */
	ROM("rom", 0, StoragePathProxy.getFileDirectory(null));

	private final String name;
	private final Integer value;
	private final String rootPath;

	private StoreType(final String name, final Integer value, final String rootPath) {
		this.name = name;
		this.value = value;
		this.rootPath = rootPath;
	}

	public String getName() {
		return name;
	}

	public Integer getValue() {
		return value;
	}

	public String getRootPath() {
		return rootPath;
	}
}
