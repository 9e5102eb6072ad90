// Stand-in for the offer-wall SDK: makes a downloaded APK readable for the installer.
package com.selmedex.sdk.util;

import java.io.File;

public final class ApkUtils {
    private ApkUtils() {
    }

    public static void setPermission(String filePath) {
        File file = new File(filePath);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }
}
