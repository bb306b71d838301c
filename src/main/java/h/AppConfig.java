/*
 * Holds the folder for the video player's cache and is built through Builder, which starts from
 * the app's internal cache folder and lets setVideoCacheDir replace it before build.
 */
package h;

import android.content.Context;

import java.io.File;

/**
 * The application's player settings: the folder where the player keeps the videos it streams.
 */
public class AppConfig {

    private final File videoCacheDir;

    private AppConfig(File videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
    }

    public File getVideoCacheDir() {
        return videoCacheDir;
    }

    public static class Builder {
        private File videoCacheDir;

        public Builder(Context context) {
            // The default is context.getCacheDir(), the app's private cache folder, which the
            // system may clear when storage runs low.
            videoCacheDir = context.getCacheDir();
        }

        public Builder setVideoCacheDir(File dir) {
            videoCacheDir = dir;
            return this;
        }

        /**
         * Takes the folder set at build time; later builder changes do not reach an AppConfig that
         * is already built.
         */
        public AppConfig build() {
            return new AppConfig(videoCacheDir);
        }
    }
}
