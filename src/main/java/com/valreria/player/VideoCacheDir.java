package com.valreria.player;

import android.content.Context;

import java.io.File;

/**
 * Where Act_Video keeps a copy of each video it streams, so the next play is local.
 */
public final class VideoCacheDir {

    public static File getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        // This creates the folder on first use and keeps an existing one. The path is the same on
        // every call.
        dir.mkdirs();
        return dir;
    }
}
