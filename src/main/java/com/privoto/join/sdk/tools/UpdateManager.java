/*
 * Downloads the file at the result map's url into the app's external files directory on an
 * AsyncTask, behind a horizontal progress dialog the user can't cancel. doInBackground streams the
 * body to disk and publishes percentages, and onProgressUpdate moves the bar. onPostExecute runs
 * on the main thread, closes the dialog and opens the package installer for the saved file. A
 * failed download is only logged, and the dialog still closes.
 */
package com.privoto.join.sdk.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.lb.sdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 下载新版本安装包，显示进度，下载完成后打开安装程序
 */
public class UpdateManager {
    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void downLoadApk(Map<String, Object> result) {
        // A map without url gives the text null, and building a URL from it throws inside
        // doInBackground, which logs it.
        final String url = String.valueOf(result.get("url"));
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载更新");
        dialog.setCancelable(false);
        dialog.show();
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... params) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length, and then no progress
                    // is published and the bar stays at 0.
                    int total = conn.getContentLength();
                    // The file is named after the URL's last path segment, so a URL ending in
                    // /game.apk saves game.apk.
                    File file = new File(mContext.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int done = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // Percent done: 4096 of 16384 bytes gives 25.
                            publishProgress(done * 100 / total);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    return file;
                } catch (Exception e) {
                    Logger.msg(mContext, "下载更新失败：" + e);
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                dialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(File file) {
                dialog.dismiss();
                if (file != null) {
                    Logger.msg(mContext, "下载完成：" + file.getAbsolutePath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // NEW_TASK lets the installer start even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        }.execute();
    }
}
