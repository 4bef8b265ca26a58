/*
 * Downloads one file on AsyncTask's background thread, reporting each step to a ZyhUpdateCallback
 * on the UI thread. The callback gets a start call, zero or more percentage updates, then true or
 * false for the result.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包到 downLoadPath，文件名取地址的最后一段；进度按百分比报告
 */
public class ZyhUpdateTask extends AsyncTask<String, Integer, Boolean> {
    private static final String TAG = "ZyhUpdateTask";
    private String downLoadPath;
    private ZyhUpdateCallback callback;

    public ZyhUpdateTask(String downLoadPath, ZyhUpdateCallback callback) {
        this.downLoadPath = downLoadPath;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first parameter is used, as the file's address.
        String url = params[0];
        HttpURLConnection conn = null;
        try {
            File dir = new File(downLoadPath);
            dir.mkdirs();
            // For example, an address ending in "a/b/app.apk" saves "app.apk"; an address with no
            // slash uses the whole string as the name.
            File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect step is limited, to 15 seconds.
            conn.setConnectTimeout(15000);
            // Any status other than 200 counts as a failed download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                GnntLog.e(TAG, url + ": HTTP " + conn.getResponseCode());
                return false;
            }
            // getContentLength returns -1 when the size is unknown; no progress is then published.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Long arithmetic keeps done * 100 from overflowing on large files; for
                    // example, 2048 of 8192 bytes gives 25.
                    publishProgress((int) (done * 100 / total));
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            GnntLog.e(TAG, url + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                // The connection is released on every path.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onPostExecute(result);
    }

    /**
     * All three methods run on the UI thread.
     */
    public interface ZyhUpdateCallback {
        void onPreExecute();

        void onProgressUpdate(int progress);

        void onPostExecute(Boolean result);
    }
}
