package com.dradetix.baseproject.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's download folder, made when mkdirs is true.
     */
    public static File getDownloadDir(Context context, boolean mkdirs) {
        File dir = new File(context.getFilesDir(), "download");
        if (mkdirs) {
            dir.mkdirs();
        }
        return dir;
    }
}
