/*
 * Gson adapter that turns a JSON field into a long. Numbers are taken directly and strings go
 * through DateUtils2.parseFullDate. Null, booleans, strings that fail to parse and any other token
 * all become 0, and writing a null Long emits 0 rather than JSON null.
 */
package hy.sohu.com.comm_lib.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.DateUtils2;

public class DateFormatLongTypeAdapter extends TypeAdapter<Long> {

    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.value(0);
            return;
        }
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case BOOLEAN:
                in.nextBoolean();
                return 0L;
            case NULL:
                in.nextNull();
                return 0L;
            case NUMBER:
                // nextLong throws NumberFormatException for a number that is not a whole long,
                // such as 1.5, and that exception is not caught here.
                return in.nextLong();
            case STRING:
                long d = 0L;
                try {
                    String date = in.nextString();
                    d = DateUtils2.parseFullDate(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return d;
            default:
                // skipValue consumes a whole object or array, so the reader is left at the next
                // value.
                in.skipValue();
                return 0L;
        }
    }
}
