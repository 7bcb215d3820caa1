/*
 * Represents one tracked event as a set of final fields: a type, a millisecond timestamp, string
 * details, optional custom or predefined names with attribute maps, and report metadata. The
 * nested builder fixes the type and takes the current time when it is created, leaving the other
 * parts null until set. toString builds a bracketed description on first use and caches it for
 * later calls.
 */
package app.analytics.events;

import java.util.Map;

/**
 * {@link AnalyticsEvent} is a unit of tracking that can represent 8 types of events: START,
 * STOP, PAUSE, RESUME, CUSTOM, PREDEFINED, CRASH, and INSTALL.
 */
public final class AnalyticsEvent {
  /**
   * Null until the first toString call fills it; the cached text stays valid because every other
   * field is final.
   */
  public String cachedDescription = null;

  public final ReportMetadata metadata;
  public final long timestamp;
  public final EventType type;
  public final Map<String, String> details;
  public final String customType;
  public final Map<String, Object> customAttributes;
  public final String predefinedType;
  public final Map<String, Object> predefinedAttributes;

  @Override
  public String toString() {
    // The maps are held by reference, so changes to their contents after the first call do not
    // show in the cached text.
    if (cachedDescription == null) {
      StringBuilder descriptionBuilder = new StringBuilder("[");

      descriptionBuilder.append(AnalyticsEvent.class.getSimpleName()).append(": ");

      descriptionBuilder.append("timestamp=").append(timestamp);
      descriptionBuilder.append(", type=").append(type);
      descriptionBuilder.append(", details=").append(details);
      descriptionBuilder.append(", customType=").append(customType);
      descriptionBuilder.append(", customAttributes=").append(customAttributes);
      descriptionBuilder.append(", predefinedType=").append(predefinedType);
      descriptionBuilder.append(", predefinedAttributes=").append(predefinedAttributes);
      // Metadata gets its own brackets, giving for example "[AnalyticsEvent: timestamp=5,
      // type=START, ..., metadata=[...]]".
      descriptionBuilder.append(", metadata=[").append(metadata).append("]");

      descriptionBuilder.append("]");
      cachedDescription = descriptionBuilder.toString();
    }
    return cachedDescription;
  }

  /**
   * The types of events that can be tracked.
   */
  public enum EventType {
    START, RESUME, PAUSE, STOP, CRASH, INSTALL, CUSTOM, PREDEFINED
  }

  public static class EventBuilder {
    public final EventType type;
    public final long timestamp;

    public Map<String, String> details;
    public String customType;
    public Map<String, Object> customAttributes;
    public String predefinedType;
    public Map<String, Object> predefinedAttributes;

    public EventBuilder(EventType type) {
      this.type = type;
      // The timestamp is taken when the builder is created, not when an event is later made from
      // it.
      timestamp = System.currentTimeMillis();
      details = null;
      customType = null;
      customAttributes = null;
      predefinedType = null;
      predefinedAttributes = null;
    }

    /**
     * Returns this builder so setter calls can be chained.
     */
    public EventBuilder setCustomAttributes(Map<String, Object> customAttributes) {
      this.customAttributes = customAttributes;
      return this;
    }

  }

  public AnalyticsEvent(ReportMetadata metadata,
                        long timestamp,
                        EventType type,
                        Map<String, String> details,
                        String customType,
                        Map<String, Object> customAttributes,
                        String predefinedType,
                        Map<String, Object> predefinedAttributes) {
    this.metadata = metadata;
    this.timestamp = timestamp;
    this.type = type;
    this.details = details;
    this.customType = customType;
    this.customAttributes = customAttributes;
    this.predefinedType = predefinedType;
    this.predefinedAttributes = predefinedAttributes;
  }
}
