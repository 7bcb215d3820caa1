package app.analytics.events;

import android.os.Bundle;

/**
 * A key/bundle pair
 */
public class KeyedBundle {
        public final String name;
        /**
         * The bundle is stored by reference, not copied.
         */
        public final Bundle extras;

    /**
     * @param name the key
     * @param extras the Bundle stored for this key
     */
    public KeyedBundle(final String name, final Bundle extras) {
        this.name = name;
        this.extras = extras;
    }

}
