/*
 * Gson adapter that reads an int leniently. Numbers pass through and numeric strings are parsed.
 * Null, booleans, objects, arrays and strings that fail to parse all give 0. Writing a null
 * Integer emits 0.
 */
package hy.sohu.com.comm_lib.utils.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 描述：int类型
 */
public class IntegerTypeAdapter extends TypeAdapter<Integer> {


    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.value(0);
            return;
        }
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken jtoken = in.peek();
        switch (jtoken) {
            case BOOLEAN:
                in.nextBoolean();
                return 0;
            case NULL:
                in.nextNull();
                return 0;
            case NUMBER:
                return in.nextInt();
            case STRING:
                int i = 0;
                try {
                    String str = in.nextString();
                    // Integer.valueOf rejects non-numeric text and values outside the int range.
                    // "abc" or "3000000000" throws, the trace is printed and 0 is returned, while
                    // "42" gives 42.
                    i = Integer.valueOf(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return i;
            case BEGIN_OBJECT:
            case BEGIN_ARRAY:
                // The whole object or array is consumed, so the next read starts at the following
                // value.
                in.skipValue();
                return 0;
        }
        return 0;
    }

}
