package app.json;

/**
 * A value that writes itself as JSON text, used by JsonEncoder.encode.
 */
public interface JsonConvertible {
    /**
     * @return JSON text representing this object
     */
    String toJson();
}
