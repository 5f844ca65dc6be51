/*
 * JSON adapter that forwards both directions to one JsonEngine held in a field; fromJson can throw
 * WeJsonException from it.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.wejson.WeJsonException;

import java.lang.reflect.Type;

public class JsonConverter extends JsonAdapterBase {
    public JsonEngine converter = new JsonEngine();
    @Override
    public String toJson(Object obj) {
        return converter.toJson(obj);
    }

    @Override
    public Object fromJson(String str, Type type) throws WeJsonException {
        return converter.fromJson(str, type);
    }
}
