// Stand-in for the kit runtime's advertising info holder (outside code that no registry serves):
// the limit-ad-tracking flag that an advertising-id service would give.
package kit.sdk.android.base.services.common;

public class FlagHolder {
    public Boolean value;
}
