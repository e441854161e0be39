/*
 * Wraps one shared Gson instance that serializes objects and parses JSON into a class or into a
 * List of it. Parse errors are printed and turned into null.
 */
package com.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析 JSON 数组；json 为 null 时返回 null
     */
    public static <T> List<T> stringToListObject(String json, Class<T> clazz) {
        try {
            // getParameterized builds List<clazz> at runtime, for example List<AdConfig>, because
            // a generic type can't be written with a Class variable.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
