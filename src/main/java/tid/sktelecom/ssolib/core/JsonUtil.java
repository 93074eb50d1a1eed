/*
 * Maps objects to and from org.json trees by reflection. toJson turns an object into a JSONObject
 * or JSONArray tree with wrap, reading every non-static, non-transient field of the class and its
 * superclasses. fromJson parses the text and hands it to convert, which picks a branch by the
 * target type's raw class and recurses with the generic type of each element, map value or field.
 * Both entry points log any exception and return null. Models need a no-argument constructor of
 * any visibility, or, for a non-static inner class, one taking the enclosing instance.
 */
package tid.sktelecom.ssolib.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between JSON text and objects with org.json. A model's JSON keys are its field names
 * (the models use snake_case fields); null fields are left out. Maps and lists convert as JSON
 * objects and arrays. Text that is null, empty or not valid JSON gives null.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        try {
            Object value = wrap(object);
            // A null object gives the text "null", so a null return only means the conversion
            // failed.
            return value == null ? "null" : value.toString();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            // nextValue reads only the first JSON value, which may also be a string, number or
            // literal; text after it is not checked.
            Object parsed = new JSONTokener(json).nextValue();
            // Shape mismatches, such as an array where an object is expected, throw
            // ClassCastException inside convert and end in the catch below.
            return (T) convert(parsed, type, null);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Reads a JSON array into a list of the array type's elements, e.g. SSOTokenSet[].class gives
     * a List of SSOTokenSet.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<T[]> arrayType) {
        T[] array = fromJson(json, arrayType);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        for (T item : array) {
            list.add(item);
        }
        return list;
    }

    private static Object wrap(Object object) throws JSONException, IllegalAccessException {
        if (object == null) {
            return null;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean) {
            return object;
        }
        if (object instanceof Character || object instanceof Enum) {
            return object.toString();
        }
        // Keys go through String.valueOf, and entries whose value wraps to null are dropped.
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                Object value = wrap(entry.getValue());
                if (value != null) {
                    json.put(String.valueOf(entry.getKey()), value);
                }
            }
            return json;
        }
        if (object instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Object item : (Collection<?>) object) {
                Object value = wrap(item);
                // Unlike map and field values, null items are kept as JSONObject.NULL so the other
                // items keep their indexes.
                json.put(value == null ? JSONObject.NULL : value);
            }
            return json;
        }
        if (object.getClass().isArray()) {
            JSONArray json = new JSONArray();
            int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                Object value = wrap(Array.get(object, i));
                json.put(value == null ? JSONObject.NULL : value);
            }
            return json;
        }
        JSONObject json = new JSONObject();
        for (Field field : fieldsOf(object.getClass())) {
            Object value = wrap(field.get(object));
            if (value != null) {
                json.put(field.getName(), value);
            }
        }
        return json;
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Synthetic fields include the hidden reference an inner class keeps to its
                // enclosing instance; skipping them keeps the outer object out of the JSON.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Converts a parsed org.json value to the given type. owner is the object being filled, used
     * as the enclosing instance of a non-static inner class.
     */
    private static Object convert(Object value, Type type, Object owner) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        // Object targets, and type variables or wildcards that rawClass cannot resolve, take the
        // untyped path.
        if (raw == Object.class) {
            return plain(value);
        }
        if (raw == String.class) {
            return value instanceof String ? value : value.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            // Numbers are narrowed with intValue, so 3.9 gives 3; text is parsed, so "42" gives 42
            // and "4x" throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
        }
        if (raw == long.class || raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
        }
        if (raw == double.class || raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            // Boolean.valueOf is true only for the text "true" in any case, so a JSON 1 gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (raw.isArray()) {
            JSONArray json = (JSONArray) value;
            // A generic array type keeps its element generics, e.g. List<String>[] converts each
            // item as List<String>.
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Object array = Array.newInstance(rawClass(component), json.length());
            for (int i = 0; i < json.length(); i++) {
                Array.set(array, i, convert(json.opt(i), component, owner));
            }
            return array;
        }
        // Any Collection target is built as an ArrayList, with items typed by the first type
        // argument, or by Object when there is none.
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray json = (JSONArray) value;
            Type item = typeArgument(type, 0);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < json.length(); i++) {
                list.add(convert(json.opt(i), item, owner));
            }
            return list;
        }
        // Map values follow the second type argument; keys stay strings, and the result is always
        // a HashMap.
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject json = (JSONObject) value;
            Type item = typeArgument(type, 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(json.opt(key), item, owner));
            }
            return map;
        }
        // Only keys present in the JSON are set, so missing fields keep the constructor's values
        // and extra keys are ignored.
        JSONObject json = (JSONObject) value;
        Object bean = newInstance(raw, owner);
        for (Field field : fieldsOf(raw)) {
            if (json.has(field.getName())) {
                // The bean being filled is passed as owner, so a field whose type is a non-static
                // inner class can be built with it as the enclosing instance.
                field.set(bean, convert(json.opt(field.getName()), field.getGenericType(), bean));
            }
        }
        return bean;
    }

    /**
     * Untyped values: objects become HashMaps and arrays ArrayLists.
     */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            // HashMap.class and ArrayList.class carry no type arguments, so nested values come
            // back through plain, e.g. {"a":[1,{"b":true}]} gives a map whose list holds 1 and a
            // map b=true.
            return convert(value, value instanceof JSONObject ? HashMap.class : ArrayList.class, null);
        }
        return value;
    }

    private static Object newInstance(Class<?> type, Object owner) throws Exception {
        Class<?> outer = type.getEnclosingClass();
        if (outer != null && !Modifier.isStatic(type.getModifiers())) {
            // Reuses the owner when it fits the enclosing class; otherwise builds an enclosing
            // instance by the same rules.
            Object enclosing = outer.isInstance(owner) ? owner : newInstance(outer, null);
            Constructor<?> constructor = type.getDeclaredConstructor(outer);
            constructor.setAccessible(true);
            return constructor.newInstance(enclosing);
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = rawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    /**
     * Index 0 is used for collection items and 1 for map values; a missing argument falls back to
     * Object.
     */
    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > index) {
                return args[index];
            }
        }
        return Object.class;
    }
}
