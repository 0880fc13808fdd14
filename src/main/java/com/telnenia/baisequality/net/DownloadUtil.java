/*
 * One shared instance holds a single OkHttpClient and a Handler on the main looper. download
 * enqueues an asynchronous call; OkHttp runs the callback on its own thread, and every listener
 * call is posted through the Handler. The body is copied to the target file in 8 KB chunks, with
 * progress posted only when the whole percentage changes, and then either the file or the
 * IOException is posted.
 */
package com.telnenia.baisequality.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 下载文件到应用的外部文件目录（没有时用内部 files 目录），文件名取 URL 的最后一段。
 * 进度（0-100）和结果都在主线程回调。
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(Context context, String url, final OnDownloadListener listener) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so the app's
        // internal files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // For example ".../docs/a.pdf" gives "a.pdf"; a URL ending in "/" gives an empty name, so
        // opening the output stream fails and onDownloadFailed is called.
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses become an IOException here so that they reach
                        // onDownloadFailed through the catch below.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then the total > 0
                    // check skips progress and only success or failure is reported.
                    long total = body.contentLength();
                    long sum = 0;
                    // Starting at -1 makes the first chunk always report, even at 0%.
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // long arithmetic avoids overflow on large files; for example 4096
                                // of 10000 bytes gives 409600 / 10000 = 40.
                                final int progress = (int) (sum * 100 / total);
                                // Posting only changed values limits progress callbacks to at most
                                // 101 per download.
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    mainHandler.post(() -> listener.onDownloading(progress));
                                }
                            }
                        }
                    }
                    // Posted after the inner try has closed both streams, so the file is complete
                    // when the listener sees it.
                    mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    /**
     * Each method is called on the main thread, and each download ends with exactly one of success
     * or failure.
     */
    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        /** @param progress 已下载的百分比，0-100 */
        void onDownloading(int progress);

        /**
         * Receives the IOException from the network, from a non-2xx status or from writing the
         * file.
         */
        void onDownloadFailed(Exception e);
    }
}
