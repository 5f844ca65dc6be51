/*
 * Classifies the declared type of an annotated field for a processor, giving its import name, its
 * printable type name and an integer type code. All three read the element's TypeMirror first and
 * match known names. When nothing matches, they fall back on subtype checks against Parcelable and
 * Serializable. Those types are resolved once in the constructor and shared by the methods.
 */
package com.sohu.hy.utils;

import javax.lang.model.element.Element;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/**
 * desc   : 类型转码
 */
public class TypeUtils {
    private Types types;
    private TypeMirror parcelableType;
    private TypeMirror serializableType;
    private TypeMirror listType;

    /**
     * Parcelable, Serializable and List must be resolvable on the processing classpath, since
     * getTypeElement yields null for an unknown name.
     */
    public TypeUtils(Types types, Elements elements) {
        this.types = types;
        this.parcelableType = elements.getTypeElement("android.os.Parcelable").asType();
        this.serializableType = elements.getTypeElement("java.io.Serializable").asType();
        this.listType = elements.getTypeElement("java.util.List").asType();
    }

    /**
     * 获取字段类型的包名
     */
    public String getTypeImportName(Element element) {
        TypeMirror type = element.asType();
        // Matches the printed type, so only the raw List name hits the List case; List<String>
        // prints with its argument and, like a primitive such as int, falls through to an empty
        // string.
        switch (type.toString()) {
            case "java.lang.Byte":
            case "java.lang.Short":
            case "java.lang.Integer":
            case "java.lang.Long":
            case "java.lang.Float":
            case "java.lang.Double":
            case "java.lang.Boolean":
            case "java.lang.Character":
            case "java.lang.String":
            case "java.util.List":
                return type.toString();
            default:
                // Parcelable is tested first, so a type implementing both reports Parcelable.
                if (types.isSubtype(type, parcelableType)) {
                    return "android.os.Parcelable";
                } else if (types.isSubtype(type, serializableType)) {
                    return "java.io.Serializable";
                }
                return "";
        }
    }

    /**
     * 获取字段类型的名称
     */
    public String getTypeName(Element element) {
        TypeMirror type = element.asType();
        // Primitives give the lower-cased kind name, so INT becomes int; other types print in full
        // with type arguments, such as java.util.ArrayList<java.lang.String>.
        if (type.getKind().isPrimitive()) {
            return element.asType().getKind().name().toLowerCase();
        } else {
            return type.toString();
        }
    }

    /**
     * 类型转码
     */
    public int typeExchange(Element element) {
        TypeMirror typeMirror = element.asType();
        if (typeMirror.getKind().isPrimitive()) {
            // This is the ordinal of the javax TypeKind, whose first eight constants run BOOLEAN,
            // BYTE, SHORT, INT, LONG, CHAR, FLOAT, DOUBLE, like the nested enum, so int and
            // Integer both yield 3.
            return element.asType().getKind().ordinal();
        }
        switch (typeMirror.toString()) {
            case "java.lang.Byte":
                return TypeUtils.TypeKind.BYTE.ordinal();
            case "java.lang.Short":
                return TypeUtils.TypeKind.SHORT.ordinal();
            case "java.lang.Integer":
                return TypeUtils.TypeKind.INT.ordinal();
            case "java.lang.Long":
                return TypeUtils.TypeKind.LONG.ordinal();
            case "java.lang.Float":
                return TypeUtils.TypeKind.FLOAT.ordinal();
            case "java.lang.Double":
                return TypeUtils.TypeKind.DOUBLE.ordinal();
            case "java.lang.Boolean":
                return TypeUtils.TypeKind.BOOLEAN.ordinal();
            case "java.lang.Character":
                return TypeUtils.TypeKind.CHAR.ordinal();
            case "java.lang.String":
                return TypeUtils.TypeKind.STRING.ordinal();
            // Only these two exact generic forms get list codes; ArrayList<Long> falls to the
            // default and, since ArrayList is Serializable, yields SERIALIZABLE.
            case "java.util.ArrayList<java.lang.String>":
                return TypeUtils.TypeKind.StringArrayList.ordinal();
            case "java.util.ArrayList<java.lang.Integer>":
                return TypeUtils.TypeKind.IntegerArrayList.ordinal();
            default:
                if (types.isSubtype(typeMirror, parcelableType)) {
                    return TypeUtils.TypeKind.PARCELABLE.ordinal();
                } else if (types.isSubtype(typeMirror, serializableType)) {
                    return TypeUtils.TypeKind.SERIALIZABLE.ordinal();
                } else {
                    return TypeUtils.TypeKind.OBJECT.ordinal();
                }
        }
    }

    /**
     * Ordinals are the codes typeExchange returns; the first eight must keep the javax primitive
     * order, and reordering any entry changes every later code.
     */
    public enum TypeKind {
        BOOLEAN,
        BYTE,
        SHORT,
        INT,
        LONG,
        CHAR,
        FLOAT,
        DOUBLE,
        STRING,
        SERIALIZABLE,
        PARCELABLE,
        OBJECT,
        StringArrayList,
        IntegerArrayList
    }
}
