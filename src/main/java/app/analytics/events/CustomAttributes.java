/*
 * Keeps custom attributes in a map that allows concurrent access and renders them as a JSON object
 * string.
 */
package app.analytics.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds custom attributes in a concurrent map.
 */
public class CustomAttributes {
    public final Map<String, Object> attributes = new ConcurrentHashMap<>();

    /**
     * The config argument is ignored, so the map always starts empty.
     */
    public CustomAttributes(AttributesConfig config) {
    }

    @Override
    public String toString() {
        return new org.json.JSONObject(attributes).toString();
    }
}
