/*
 * Holds a common response envelope whose message and data members are kept as untyped objects and
 * converted to caller-chosen classes on demand with Gson. Each getter re-serializes the stored
 * object into a JSON tree and then maps it to the requested class. The single-object getters
 * swallow any exception and return null, while the list getters let exceptions propagate.
 */
package com.valsaro.qfsdkbase.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QfBaseModel {

    private int status;
    private String statusText;

    private int code;
    private String msg;
    /**
     * Kept as Object so it can hold whatever structure deserialization produced; the typed getters
     * below convert it on each call.
     */
    private Object message;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * String concatenation means a null message comes back as the text "null", not as null.
     */
    public String getMessageString(){
        return "" + message;
    }

    /**
     * The message must form a JSON object; an array, a primitive or a failed conversion makes
     * getAsJsonObject or fromJson throw, and the catch turns that into a null result.
     */
    public <T> T getMessageModel(Class<T> cls) {
        T result = null;
        try {
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(this.message);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            result = (T) gson.fromJson(jsonObject, cls);
        }catch (Exception e) {
        }

        return result;
    }

    /**
     * The message must form a JSON array of objects; it is first read as a list of JsonObject, and
     * then each element is mapped to cls. Nothing is caught, so a non-array message throws to the
     * caller.
     */
    public <T> List<T> getMessageModelList(Class<T> cls) {
        Type jsonObjectType = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(this.message);
        JsonArray jsonObject = jsonElement.getAsJsonArray();

        ArrayList<JsonObject> jsonObjectList =  gson.fromJson(jsonObject, jsonObjectType);
        ArrayList<T> listResult = new ArrayList<T>();
        for (JsonObject item : jsonObjectList) {
            listResult.add((T)gson.fromJson(item, cls));
        }

        return listResult;
    }

    /**
     * data is converted to a JSON tree (a string is parsed as JSON text), and any exception yields null.
     */
    public <T> T getDataModel(Class<T> cls) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = (T) (this.data instanceof String ? gson.fromJson((String) this.data, cls)
                    : gson.fromJson(gson.toJsonTree(this.data), cls));
        }catch (Exception e) {
        }
        return result;
    }

    /**
     * A String data is parsed as JSON text, while any other value is turned into a tree first; the
     * result must be an array of objects, and unlike getDataModel any exception reaches the
     * caller.
     */
    public <T> List<T> getDataModelList(Class<T> cls) {
        Type jsonObjectType = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        Gson gson = new Gson();
        ArrayList<JsonObject> jsonObjectList = this.data instanceof String ? gson.<ArrayList<JsonObject>>fromJson((String) this.data, jsonObjectType)
                : gson.<ArrayList<JsonObject>>fromJson(gson.toJsonTree(this.data), jsonObjectType);
        ArrayList<T> listResult = new ArrayList<T>();
        for (JsonObject item : jsonObjectList) {
            listResult.add((T)gson.fromJson(item, cls));
        }

        return listResult;
    }


}
