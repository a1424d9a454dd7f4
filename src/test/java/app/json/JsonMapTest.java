/*
 * Checks JsonMap.mapToJson. Quotes and backslashes in strings are escaped, numbers and booleans
 * are written bare, nested maps are inlined in insertion order, and a null map prints as null.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonMapTest {
    @Test
    public void mapToJsonEscapesAndNests() {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("on", Boolean.TRUE);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "say \"hi\" \\ bye");
        map.put("count", 42);
        map.put("inner", inner);
        assertEquals("{\"name\":\"say \\\"hi\\\" \\\\ bye\",\"count\":42,\"inner\":{\"on\":true}}",
                JsonMap.mapToJson(map));
        assertEquals("null", JsonMap.mapToJson(null));
    }
}
