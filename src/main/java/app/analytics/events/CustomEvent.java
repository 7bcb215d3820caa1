package app.analytics.events;

/**
 * An event that the app names itself, logged through {@link AnalyticsKit#logCustom}.
 */
public class CustomEvent {
    public final String name;
    public final CustomAttributes customAttributes = new CustomAttributes(new AttributesConfig());

    public CustomEvent(String name) {
        this.name = name;
    }
}
