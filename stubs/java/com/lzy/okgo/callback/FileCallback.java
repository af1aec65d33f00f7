// Stand-in for OkGo 3.0.4 (com.lzy.okgo), not served by any registry: only the members this app calls.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Streams the reply body to destFileDir/destFileName and hands the File to onSuccess.
 * downloadProgress gets one shared Progress object on the main thread, at most every 300 ms and
 * once more when the whole body has been written.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long REFRESH_NANOS = 300L * 1000 * 1000;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory().getPath() + File.separator + "download";
        String name = destFileName;
        // Unlike OkGo, which first looks for a file name in the reply's Content-Disposition
        // header, this stub takes only the last path segment of the request URL and otherwise
        // falls back to a name with a timestamp.
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete old file " + file);
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastPost = System.nanoTime();
        boolean endPosted = false;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                long now = System.nanoTime();
                boolean done = progress.currentSize == progress.totalSize;
                if (now - lastPost >= REFRESH_NANOS || done) {
                    lastPost = now;
                    endPosted = done;
                    postProgress(progress);
                }
            }
            out.flush();
        }
        if (!endPosted) {
            // Length unknown (or shorter than announced): report the end once.
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            postProgress(progress);
        }
        return file;
    }

    private void postProgress(final Progress progress) {
        HttpUtils.runOnUiThread(() -> downloadProgress(progress));
    }
}
