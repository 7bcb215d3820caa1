/*
 * Takes ten values once in the constructor and keeps them in public final fields that nothing here
 * changes afterwards. toString renders them as comma-separated name=value pairs in the same order
 * as the constructor parameters.
 */
package app.analytics.events;

/**
 * The app and device values that every event of one run carries; any value may be null.
 */
public class ReportMetadata {
    public final String appBundleId;
    public final String executionId;
    public final String installationId;
    /**
     * This is a boxed Boolean rather than a boolean, so it has three states: true, false, and null
     * for unknown.
     */
    public final Boolean limitAdTrackingEnabled;
    public final String betaDeviceToken;
    public final String deviceModel;
    public final String osVersion;
    public final String appVersionName;
    public final String apiKey;
    public final String buildVersion;

    /**
     * Nine of the ten parameters are Strings, so swapping two of them in a call still compiles and
     * only shows up as misplaced values.
     */
    public ReportMetadata(String appBundleId, String executionId, String installationId,
                          Boolean limitAdTrackingEnabled, String betaDeviceToken, String deviceModel,
                          String osVersion, String appVersionName, String apiKey, String buildVersion) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.betaDeviceToken = betaDeviceToken;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersionName = appVersionName;
        this.apiKey = apiKey;
        this.buildVersion = buildVersion;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, for example executionId=null.
        // apiKey goes into the text like every other field.
        return "appBundleId=" + appBundleId + ", executionId=" + executionId
                + ", installationId=" + installationId + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled
                + ", betaDeviceToken=" + betaDeviceToken + ", deviceModel=" + deviceModel
                + ", osVersion=" + osVersion + ", appVersionName=" + appVersionName
                + ", apiKey=" + apiKey + ", buildVersion=" + buildVersion;
    }
}
