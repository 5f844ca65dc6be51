/*
 * Lets an API method declare Optional<T> as its result. The body is decoded by the client's
 * converter for T, and the result is wrapped so that a null becomes an empty Optional. Any other
 * return type is declined by returning null.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import okhttp3.ResponseBody;

public final class OptionalConverterFactory extends ResponseConverter.Factory {
    public static final class OptionalResponseConverter implements ResponseConverter {
        public final ResponseConverter delegate;

        public OptionalResponseConverter(ResponseConverter delegate) {
            this.delegate = delegate;
        }

        @Override
        public Object convert(Object value) throws IOException {
            return this.convertBody((ResponseBody) value);
        }

        /**
         * ofNullable turns a null from the delegate into Optional.empty() instead of throwing.
         */
        public Optional convertBody(ResponseBody v) throws IOException {
            return Optional.ofNullable(this.delegate.convert(v));
        }

    }

    @Override
    public ResponseConverter responseBodyConverter(Type type, Annotation[] annotations, ApiClient client) {
        // Only types whose raw class is Optional are handled. The inner converter is looked up
        // from the upper bound of the first type argument, so a parameterized type is required.
        if (ResponseConverter.Factory.getRawType(type) != Optional.class) {
            return null;
        }
        ResponseConverter converter = client.getResponseConverter(
                ResponseConverter.Factory.getParameterUpperBound(0, (ParameterizedType) type), annotations);
        return new OptionalResponseConverter(converter);
    }
}
