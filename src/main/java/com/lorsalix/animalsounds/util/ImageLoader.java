package com.lorsalix.animalsounds.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches pictures over HTTP and keeps them in a file cache in the context's cache folder, keyed by
 * the address, so that every ImageLoader finds what another one already fetched.
 */
public class ImageLoader {
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** Loads the picture off the main thread and sets it on imageView on the main thread. */
    public void display(final String url, final ImageView imageView) {
        // The handler is bound to the main looper so that setImageBitmap runs on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On null the view keeps whatever it showed before.
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /** The picture at url, from the cache or else the network; null when it cannot be had. */
    public Bitmap getBitmap(String url) {
        // The name is the address's hashCode, so the same address always maps to the same file,
        // and a cached file is never fetched again.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        if (!file.exists()) {
            // The download goes into a .part file and is renamed when complete, so a cut-off
            // download never sits under the name that counts as cached.
            File part = new File(cacheDir, file.getName() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // This is 30 s each to connect and to wait on a read.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, count);
                }
                output.close();
                input.close();
                connection.disconnect();
                if (!part.renameTo(file)) {
                    return null;
                }
            } catch (Exception e) {
                // Any failure, including an HTTP error thrown by getInputStream, drops the partial
                // file.
                part.delete();
                return null;
            }
        }
        // decodeFile gives null when the cached file is not a decodable picture.
        return BitmapFactory.decodeFile(file.getPath());
    }
}
