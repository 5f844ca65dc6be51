/*
 * JSON helpers built on one shared Gson instance that skips static fields and anything annotated
 * with GsonTransient. Every method catches parse and serialization errors and returns null or a
 * list instead of throwing. parseMap alone builds a fresh default Gson.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GsonUtils {

  public static Gson gson = new GsonBuilder()
      .excludeFieldsWithModifiers(Modifier.STATIC)
      .setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
          // A field carrying the annotation is left out in both directions.
          return fieldAttributes.getAnnotation(GsonTransient.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
          // A class carrying the annotation is skipped wherever it appears as a field type.
          return aClass.getAnnotation(GsonTransient.class) != null;
        }
      })
      .create();

  public static Object fromJsonElement(Class mainClass, JsonElement elementObj) {
    if (elementObj != null) {
      try {
        // Errors are printed, and both a failure and a null result give null.
        Object objectForTheJsonClass = gson.fromJson(elementObj, mainClass);
        if (objectForTheJsonClass != null) {
          return objectForTheJsonClass;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Converts by writing obj to JSON and reading it back as mainClass, so fields are matched by
   * their JSON names; a null input or any failure gives null.
   */
  public static <T> T convert(Class<T> mainClass, Object obj) {
    if (obj != null) {
      try {
        String objectJson = gson.toJson(obj);
        T target = gson.fromJson(objectJson, mainClass);
        if (target != null) {
          return target;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * 利用 gson 解析
   *
   * @param objectString objectString
   * @param mainClass    Entity
   */

  public static <T> T fromJsonClass(String objectString, Class<T> mainClass) {
    try {
      // Failures are printed, logged and turned into null.
      return gson.fromJson(objectString, mainClass);
    } catch (Exception e) {
      e.printStackTrace();
      Logger2.debug("lh", e.getMessage());
      return null;
    }
  }

  /**
   * 利用 gson 解析
   *
   * @param json     objectString
   * @param listType listType
   */

  public static <T> T fromJsonType(String json, Type listType) {
    try {
      // Used for generic targets such as lists, whose type cannot be expressed as a Class.
      return gson.fromJson(json, listType);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static <T> String toJson(T data) {
    // A null input gives null without calling Gson.
    if (data == null) {
      return null;
    }
    try {
      return gson.toJson(data);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static <T> List<T> parseList(String objectString, Class<T> mainClass) {
    List<T> list = new ArrayList<>();
    try {
      // Input that is not a JSON array fails here and leaves the list empty.
      JsonArray array = JsonParser.parseString(objectString).getAsJsonArray();
      for (JsonElement item : array) {
        // Elements are parsed one by one, so a failure part way leaves the elements parsed before
        // it in the returned list.
        list.add(gson.fromJson(item, mainClass));
      }
    } catch (Exception e) {
    }
    return list;
  }

  @Nullable
  public static <T extends Map> T parseMap(String objectString, TypeToken<T> typeToken) {
    try {
      // A default Gson is built here, so the GsonTransient and static field exclusions of the
      // shared instance do not apply.
      return new Gson().fromJson(objectString, typeToken.getType());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns a new, non-null list in every case, even on a null result or a failure.
   */
  public static <T> List<T> parseListOrEmpty(String jsonArrayString, Class<T> type) {
    List<T> list = new ArrayList<>();
    try {
      Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
      List<T> parsed = gson.fromJson(jsonArrayString, listType);
      if (parsed != null) {
        // The list is replaced only after the whole array parses, so unlike parseList a failure
        // part way gives an empty list rather than a partial one.
        list = parsed;
      }
    } catch (Exception e) {
    }
    return list;
  }

  public static Gson getGson() {
    return gson;
  }

}
