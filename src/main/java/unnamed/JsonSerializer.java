package unnamed;

import com.tencent.cloud.huiyansdkface.wejson.WeJsonException;

/**
 * Converts objects to and from JSON strings for the SDK.
 */
public interface JsonSerializer {

    String serialize(Object src);

    Object deserialize(String json, Class clazz) throws WeJsonException;

}
