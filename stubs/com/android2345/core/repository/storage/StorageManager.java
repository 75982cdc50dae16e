// Stand-in for the maker's core framework (com.android2345.core.repository.storage): makes the app's
// private storage folder ready.
package com.android2345.core.repository.storage;

import android.content.Context;

import java.io.File;

public class StorageManager {

    private static File sRootDir;

    public static void init(Context context) {
        sRootDir = new File(context.getFilesDir(), "storage");
        sRootDir.mkdirs();
    }
}
