package com.talvavan.pay.order;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson of the pay module. Null fields are left out of the output, so what it writes it reads back:
 * PayParams.startPay stores the products as JSON and OrderApi reads them back, and a product made
 * with only an id has no parameters object.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /** Returns null on malformed JSON. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as the Class overload, for generic types such as a list of products. */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
