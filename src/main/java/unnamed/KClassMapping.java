/*
 * Converts between Kotlin KClass and Java Class. getJavaClass returns the underlying class as it
 * is, primitives included. getJavaObjectType returns the same class but replaces the nine
 * primitive classes, void among them, with their wrapper types.
 */
package unnamed;

public abstract class KClassMapping {
    public static final Class getJavaClass(KClass kClass) {
        // The cast requires a ClassBasedDeclarationContainer. Any other KClass implementation
        // throws ClassCastException.
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        return javaClass;
    }

    public static final Class getJavaObjectType(KClass kClass) {
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();

        // 基本类型换成对应的包装类型
        if (javaClass.isPrimitive()) {
            // Matches on the primitive's name: for example, int.class becomes Integer.class.
            // Non-primitive classes are returned unchanged.
            switch (javaClass.getName()) {
                case "double": {
                    javaClass = Double.class;
                    break;
                }
                case "int": {
                    javaClass = Integer.class;
                    break;
                }
                case "byte": {
                    javaClass = Byte.class;
                    break;
                }
                case "char": {
                    javaClass = Character.class;
                    break;
                }
                case "long": {
                    javaClass = Long.class;
                    break;
                }
                case "void": {
                    javaClass = Void.class;
                    break;
                }
                case "boolean": {
                    javaClass = Boolean.class;
                    break;
                }
                case "float": {
                    javaClass = Float.class;
                    break;
                }
                case "short": {
                    javaClass = Short.class;
                    break;
                }
                default:
                    break;
            }
        }
        return javaClass;
    }

    public static final KClass getKotlinClass(Class cls) {
        return Reflection.b(cls);
    }
}
