/*
 * Holds one shared Gson that reads boxed Integer, Long, Float and Double leniently and
 * pretty-prints its output. The static helpers use it to convert between JSON strings and objects.
 * The parse helpers turn a JsonSyntaxException into a printed stack trace and a null result.
 * judgeEqual compares two JSON strings as parsed trees. skipFieldByName instead builds a new Gson
 * on each call, without the number adapters or pretty printing.
 */
package com.melterio.sdk.ui2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * Each adapter is keyed on the boxed class only, so primitive int, long, float and double
     * fields keep Gson's default handling. For the boxed types, a value that cannot be read as
     * that number yields -1 instead of failing the whole parse: "abc" into an Integer field gives
     * -1, while "12" gives 12.
     */
    private static Gson gson = new GsonBuilder()
            //类型适配器 防止类型不能转换崩溃
            .registerTypeAdapter(Integer.class, (JsonDeserializer<Integer>) (json, typeOfT, context) -> {
                try {
                    return json.getAsInt();
                } catch (Exception e) {
                    return -1;
                }
            }).registerTypeAdapter(Long.class, (JsonDeserializer<Long>) (json, typeOfT, context) -> {
                try {
                    return json.getAsLong();
                } catch (Exception e) {
                    return -1L;
                }
            }).registerTypeAdapter(Float.class, (JsonDeserializer<Float>) (json, typeOfT, context) -> {
                try {
                    return json.getAsFloat();
                } catch (Exception e) {
                    return -1f;
                }
            }).registerTypeAdapter(Double.class, (JsonDeserializer<Double>) (json, typeOfT, context) -> {
                try {
                    return json.getAsDouble();
                } catch (Exception e) {
                    return -1d;
                }
            })
            .setPrettyPrinting()
            .create();

    /**
     * json转实体类
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        T t = null;
        try {
            // Only JsonSyntaxException is caught, and Gson also returns null for null or empty
            // input, so a null result does not say which case happened.
            t = gson.fromJson(json, tClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T parseJson(String json, TypeToken<T> type) {
        T t = null;
        try {
            t = gson.fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 获取gson
     */
    public static Gson getGson() {
        return gson;
    }


    /**
     * 判断json串中的数据是否相等
     */
    public static boolean judgeEqual(String json1, String json2) {
        // Both strings become JsonElement trees, so whitespace and object key order do not matter
        // but array order does; malformed input is not caught here.
        return new JsonParser().parse(json1).equals(new JsonParser().parse(json2));
    }

    /**
     * 跳过json的某个字段转换json
     */
    public static Gson skipFieldByName(String fieldName) {
        return new GsonBuilder()
                .setExclusionStrategies(
                        new ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }

                            @Override
                            public boolean shouldSkipField(FieldAttributes field) {
                                // Matches the Java field name in every class, not a serialized
                                // name, and drops the field both when writing and when reading.
                                return field.getName().equals(fieldName);
                            }
                        }
                ).create();
    }

    /**
     * 对象转json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json转带泛型对象
     */
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;

    }

}
