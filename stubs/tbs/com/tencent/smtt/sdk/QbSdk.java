/*
 * Stand-in for the TBS SDK's QbSdk: the real SDK downloads its reader core from the vendor at run
 * time, which no machine here can reach. This one marks the core as loaded when it is started.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean loaded);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        // Callbacks run at once and always report true, unlike the SDK, which reports false when
        // its core fails to load.
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        }
    }

    public static boolean isTbsCoreInited(Context context) {
        return coreInited;
    }
}
