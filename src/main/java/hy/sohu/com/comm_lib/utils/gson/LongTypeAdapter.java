/*
 * Gson adapter for long values. Numbers pass through, numeric strings are parsed with
 * Long.valueOf, and null, booleans and strings that fail to parse give 0. Any other token, such as
 * an object or array, is skipped and also yields 0. A null Long is written as 0.
 */
package hy.sohu.com.comm_lib.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 描述：long类型
 */
public class LongTypeAdapter extends TypeAdapter<Long> {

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
        JsonToken jtoken = in.peek();
        switch (jtoken) {
            case BOOLEAN:
                in.nextBoolean();
                return 0L;
            case NULL:
                in.nextNull();
                return 0L;
            case NUMBER:
                return in.nextLong();
            case STRING:
                long i = 0L;
                try {
                    String str = in.nextString();
                    // For example "123" gives 123, while "12.5" or "abc" throws inside the try and
                    // leaves i at 0.
                    i = Long.valueOf(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
        }
        in.skipValue();
        return 0L;
    }

}
