package app.analytics.events;

/**
 * The configuration that custom attributes are made with; it holds no values yet.
 */
public class AttributesConfig {
}
