/*
 * Maps each registered JCE struct's `className()` to its Java class name, using the Java class
 * name as the key when `className()` is empty. It uses one static map shared by every caller.
 */
package unnamed;

import com.qq.taf.jce.JceStruct;

import java.util.HashMap;

public abstract class JceClassRegistry {
	
	public static HashMap classNameMap = new HashMap();

	public static String getClassName(String key) {
		return (String) classNameMap.get(key);
	}

	public static void registerClass(Class clazz) {
		JceStruct put = null;
		try {
			// Registration needs an accessible no-arg constructor. Instantiation failures are
			// printed and leave the map unchanged, and a class that is not a `JceStruct` throws
			// `ClassCastException`.
			put = (JceStruct) clazz.newInstance();
			if (put != null) {
				String className = put.className();
				String key;

				if ("".equals(className)) {
					key = clazz.getName();
				} else {
					key = className;
				}
				classNameMap.put(key, clazz.getName());
				return;
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
