package unnamed;

import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Converts a value into another representation.
 */
public interface Converter {


    /** Converts the given value.
     */
    Object convert(Object value) throws IOException;

    /**
     * Creates a {@link Converter} given particular types.
     */
    static abstract class ConverterFactory {

        /**
         * Delegates to TypeUtils, so the raw-type rules are those of that helper.
         */
        public static Class getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }

        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.getParameterUpperBound(index, type);
        }

        /**
         * Returns a {@link Converter} for the specified {@code type} and annotations; the default returns {@code null}.
         */
        public Converter responseBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Subclasses that do not override this offer no response converter; only
            // requestBodyConverter must be implemented.
            return null;
        }

        /**
         * Returns a {@link Converter} for the specified {@code type} with {@code annotations}.
         */
        public abstract Converter requestBodyConverter(Type type, Annotation[] annotations,
                                                       Retrofit retrofit);

        /**
         * Returns a {@link Converter} for {@code type} with {@code annotations}; the default returns {@code null}.
         */
        public Converter stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // A subclass that does not override this supplies no string converter.
            return null;
        }
    }
}
