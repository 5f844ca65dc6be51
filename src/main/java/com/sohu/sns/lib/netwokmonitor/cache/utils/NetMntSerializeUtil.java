/*
 * Converts an object to bytes and back with standard Java object serialization. Either direction
 * prints the stack trace and returns null on any exception, so callers must check for null.
 */
package com.sohu.sns.lib.netwokmonitor.cache.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NetMntSerializeUtil {

	// 将指定的对象序列化并返回byte数组
	public static byte[] serializeObject(Object object) {
		byte[] buf = null;
		ByteArrayOutputStream saos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(saos);
			// Objects that do not implement Serializable throw here and end in the null result.
			oos.writeObject(object);
			oos.flush();
			buf = saos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			buf = null;
		}
		return buf;
	}

	// 将指定的byte数组反序列化并返回反序后的对象
	public static Object deserializeObject(byte[] buf) {
		ByteArrayInputStream sais = new ByteArrayInputStream(buf);
		Object object = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(sais);
			object = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

}
