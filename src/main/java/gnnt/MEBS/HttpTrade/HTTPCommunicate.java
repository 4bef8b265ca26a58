/*
 * Sends one request VO per call. Gson serializes the VO into a UTF-8 JSON POST body, and the reply
 * is read in full and parsed into the class of the reply VO that getRepVO() returns. Any exception
 * or non-200 status is logged and becomes null, so callers only need to test for null. The call
 * blocks on the network, so it must run off the Android main thread.
 */
package gnnt.MEBS.HttpTrade;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * HTTP通讯：请求VO以JSON发出(POST)，应答JSON读入请求VO的应答VO。
 * 语言放在请求头 LANGUAGE 中。
 */
public class HTTPCommunicate {
    private static final String TAG = "HTTPCommunicate";
    private static final Gson GSON = new Gson();
    public static Context context;
    /**
     * One target URL per instance; each call opens a new connection to it.
     */
    private String url;

    public HTTPCommunicate(String url) {
        this.url = url;
    }

    /**
     * 发送请求并读取应答；连不上服务器或应答不对时返回null
     */
    public RepVO getResponseVO(ReqVO reqVO) {
        HttpURLConnection connection = null;
        try {
            byte[] body = GSON.toJson(reqVO).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s per read. A timeout throws and ends in the catch,
            // giving null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The language is an int sent as decimal text, e.g. 1 becomes "1". It is read on every
            // request, so a change applies to the next call.
            connection.setRequestProperty("LANGUAGE",
                    String.valueOf(HttpCommunicateMemoryData.getInstance().getLanguage()));
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status other than 200, including other 2xx codes, counts as a failure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                GnntLog.e(TAG, url + ": HTTP " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // getRepVO() only supplies the target class, and Gson builds a new instance from the
            // reply. For example, an ADStatRequestVO produces an ADStatResponseVO.
            RepVO repVO = GSON.fromJson(reply.toString("UTF-8"), reqVO.getRepVO().getClass());
            // Gson returns null for an empty body; that case is logged, and the null is returned.
            if (repVO == null) {
                GnntLog.e(TAG, url + ": empty reply");
            }
            return repVO;
        } catch (Exception e) {
            GnntLog.e(TAG, url + ": " + e);
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
