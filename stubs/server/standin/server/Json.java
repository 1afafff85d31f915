/*
 * Plain stand-in helper for the stand-in HTTP server (StandInServer): JSON in and out through
 * org.json, which the Android platform on the test class path serves.
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {

    private Json() {
    }

    /** Builds an object from key/value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** Parses JSON text; throws IllegalArgumentException on bad input. */
    static Object parse(String text) {
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Top-level members of an object as text (numbers plain, nested values as JSON). */
    static Map<String, String> flat(Object parsed) {
        Map<String, String> m = new LinkedHashMap<>();
        if (parsed instanceof JSONObject) {
            JSONObject o = (JSONObject) parsed;
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object v = o.opt(key);
                m.put(key, v == JSONObject.NULL ? null : v.toString());
            }
        }
        return m;
    }

    /** Maps, lists, strings, numbers and booleans as JSON text. */
    static String write(Object v) {
        Object w = JSONObject.wrap(v);
        return w instanceof String ? JSONObject.quote((String) w) : String.valueOf(w);
    }
}
