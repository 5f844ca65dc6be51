/*
 * OkHttp request body that serializes value as JSON through the given Gson TypeAdapter when the
 * body is written. Both the media type and the writing come from GsonBodyWriter. Because encoding
 * happens inside writeTo, each call to writeTo serializes value again.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Request body that writes a value as JSON with Gson.
 */
public final class GsonRequestBody extends RequestBody {
    public final Gson gson;
    public final TypeAdapter adapter;
    public final Object value;

    public GsonRequestBody(Gson gson, TypeAdapter adapter, Object value) {
        this.gson = gson;
        this.adapter = adapter;
        this.value = value;
    }

    @Override
    public MediaType contentType() {
        return GsonBodyWriter.MEDIA_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        GsonBodyWriter.write(sink, gson, adapter, value);
    }
}
