/*
 * Converts an OkHttp ResponseBody into an object with a Gson TypeAdapter. parseBody reads through
 * a reader made by gson, so that Gson instance's reader settings apply. It fails if any JSON
 * remains after the value, and it closes the body whether or not parsing succeeds.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class GsonResponseConverter implements Converter {
    public final Gson gson;
    public final TypeAdapter<?> adapter;

    public GsonResponseConverter(Gson gson, TypeAdapter<?> typeAdapter) {
     this.gson = gson;
    adapter = typeAdapter;

    }

    @Override
    public Object convert( Object value) throws IOException {

        // The value must be a ResponseBody, or the cast throws ClassCastException.
        return parseBody((ResponseBody) value);

    }

    public Object parseBody(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        Object result;
        try {
            result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            responseBody.close();
        }

        return result;
    }


}
