/*
 * Turns an object into a JSON request body using a Gson type adapter. In streaming mode it wraps
 * the object in a GsonRequestBody. Otherwise it serializes the object at once into an in-memory
 * buffer and wraps the bytes with the UTF-8 JSON media type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public final class GsonRequestBodyConverter implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final Gson gson;
    public final boolean streaming;
    public final TypeAdapter adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter typeAdapter, boolean streaming) {
        this.gson = gson;
        this.adapter = typeAdapter;
        this.streaming = streaming;
    }

    @Override
    public RequestBody convert(Object obj) throws IOException {
        if (this.streaming) {
            return new GsonRequestBody(this.gson, this.adapter, obj);
        }
        // In this mode, adapter errors come out of convert itself rather than later.
        Buffer buffer = new Buffer();
        writeJson(buffer, this.gson, this.adapter, obj);
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    public static void writeJson(BufferedSink bufferedSink, Gson gson, TypeAdapter typeAdapter, Object obj) throws IOException {
        JsonWriter jsonWriterNewJsonWriter = gson.newJsonWriter(new OutputStreamWriter(bufferedSink.outputStream(), StandardCharsets.UTF_8));
        typeAdapter.write(jsonWriterNewJsonWriter, obj);
        // Closing the writer flushes its buffered characters into the sink; without the close, the
        // body could come out short.
        jsonWriterNewJsonWriter.close();
    }
}
