package app.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONAware;
import org.json.simple.JSONValue;

/**
 * JsonMap is an extension of {@link java.util.HashMap} that implements JSONAware
 * <p/>
 * JsonMap is meant for serialization or uses similar to {@link java.util.HashMap}
 */
public final class JsonMap extends HashMap implements JSONAware, Map {
    /**
     * @param map input Map to JSONify
     * @return JSON text representing the Map
     */
    public static String mapToJson(Map map) {
        // A null map gives the JSON literal null, not an empty object.
        if (map == null)
            return "null";
        boolean first = true;
        Iterator<Entry> iter = map.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        sb.append('{');
        while (iter.hasNext()) {
            // A comma goes before every entry but the first, so {a=1, b=2} becomes {"a":1,"b":2}
            // with no trailing comma.
            if (first)
                first = false;
            else
                sb.append(',');
            Entry entry = iter.next();
            // Keys of any type are turned into strings because JSON object keys must be strings. A
            // null key becomes the text "null".
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            sb.append('\"');
            if (key == null) {
                sb.append("null");
            } else {
                sb.append(JSONValue.escape(key));
            }
            sb.append('\"').append(':');
            sb.append(JSONValue.toJSONString(value));
        }
        sb.append('}');
        return (sb.toString());
    }

    @Override
    public final String toJSONString() {

        // toJSONString and toString give the same JSON text.
        return mapToJson(this);
    }

    @Override
    public final String toString() {

        return mapToJson(this);
    }
}
