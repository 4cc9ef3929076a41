/*
 * Stand-in for the desugar runtime's ThrowableExtension (not served by any registry): only the member the
 * app calls. On a JVM that has Throwable's own methods it simply hands on to them.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
