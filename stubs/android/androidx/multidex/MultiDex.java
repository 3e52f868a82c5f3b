package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx.multidex, which the registries here do not serve: on API 21 and later the
 * platform loads every dex file itself, so install has nothing to do.
 */
public final class MultiDex {

    /**
     * Unlike the library, nothing is installed even below API 21.
     */
    public static void install(Context context) {
    }
}
