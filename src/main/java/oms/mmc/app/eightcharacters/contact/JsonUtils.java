/*
 * Holds one shared Gson instance for parsing and writing JSON. Boxed Integer, Long, Float and
 * Double values that cannot be read become -1 instead of failing the whole parse. Output keeps
 * null fields and is pretty-printed. The fromJson overloads turn JSON syntax errors into a null
 * result.
 */
package oms.mmc.app.eightcharacters.contact;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * Each deserializer is registered for the boxed class only, and catches every exception from
     * the getAs call.
     */
    private static final Gson gson = new GsonBuilder().
            registerTypeAdapter(Integer.class, new JsonDeserializer<Integer>() {
                @Override
                public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    try {
                        // A string like "abc", or an object or array in a numeric field, makes
                        // getAsInt throw, so the field gets -1. The Long, Float and Double
                        // adapters below follow the same rule.
                        return json.getAsInt();
                    } catch (Exception e) {
                        return -1;
                    }
                }
            }).
            registerTypeAdapter(Long.class, new JsonDeserializer<Long>() {
                @Override
                public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    try {
                        return json.getAsLong();
                    } catch (Exception e) {
                        return -1L;
                    }
                }
            }).
            registerTypeAdapter(Float.class, new JsonDeserializer<Float>() {
                @Override
                public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    try {
                        return json.getAsFloat();
                    } catch (Exception e) {
                        return -1f;
                    }
                }
            }).
            registerTypeAdapter(Double.class, new JsonDeserializer<Double>() {
                @Override
                public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                    try {
                        return json.getAsDouble();
                    } catch (Exception e) {
                        return -1.0;
                    }
                }
            }).
            serializeNulls().setPrettyPrinting().create();


    /**
     * Only JsonSyntaxException is caught and turned into null, so other runtime exceptions still
     * reach the caller. A null return can therefore mean bad input.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the same configured instance, so callers get the -1 fallbacks and the null-writing,
     * pretty-printed output.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Because of serializeNulls and pretty printing, null fields are written out and the result
     * spans several indented lines.
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * Use this overload for generic targets such as a List of beans, where a Class cannot carry
     * the element type.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
