package app.json;

import java.util.Map;

/**
 * Static helpers that turn values into JSON text, used by JsonMap for its keys and values.
 */
public final class JsonEncoder {
    private JsonEncoder() {
    }

    /**
     * @param value null, a String, a Number, a Boolean, a Map or a JsonConvertible
     * @return JSON text representing the value; any other object gives its toString()
     */
    public static String encode(Object value) {
        if (value == null)
            return "null";
        if (value instanceof String) {
            StringBuffer sb = new StringBuffer();
            sb.append('\"');
            escapeTo((String) value, sb);
            sb.append('\"');
            return sb.toString();
        }
        // JSON has no NaN or Infinity, so those give null.
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
            return "null";
        if (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite()))
            return "null";
        if (value instanceof JsonConvertible)
            return ((JsonConvertible) value).toJson();
        if (value instanceof Map)
            return JsonMap.mapToJson((Map) value);
        // Numbers and Booleans print as JSON literals.
        return value.toString();
    }

    /**
     * Appends s to sb with quotes, backslashes and control characters escaped, without the
     * surrounding quotes.
     */
    public static void escapeTo(String s, StringBuffer sb) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        String hex = Integer.toHexString(ch);
                        sb.append("\\u");
                        for (int k = hex.length(); k < 4; k++)
                            sb.append('0');
                        sb.append(hex);
                    } else {
                        sb.append(ch);
                    }
            }
        }
    }
}
