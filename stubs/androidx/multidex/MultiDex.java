/*
 * Stand-in for androidx.multidex.MultiDex, which Maven Central does not serve. On Android 5 and
 * later the platform loads secondary dex files itself, so install has nothing to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty on every Android version, unlike the library, which before Android 5 extracts the
     * secondary dex files and adds them to the class loader.
     */
    public static void install(Context context) {
    }
}
