/*
 * Networking helpers. The main one is a blocking JSON-over-HTTP request that returns its outcome
 * in an HttpData, using readStream to collect the response bytes. The others are a
 * network-availability check, an auto-login call that runs in the background, and a factory for an
 * Apache HttpClient with timeouts. sendRequest connects and reads on the calling thread, so the
 * caller must keep it off the main thread. autoLogin builds its JSON on the calling thread, posts
 * it in an AsyncTask, and writes the reply into MySharedPreferences on the UI thread.
 */
package com.melvitix.activity.utlis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Http.HttpContent;
import com.igexin.sdk.PushManager;
import com.melvitix.activity.controller.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpUtil {
    public static String sessionId = null;

    /**
     * 通过URL向服务器请求数据
     * 
     * @param urlPath
     * @param requestType
     *            --请求方式
     * @param request
     *            --请求的数据
     * @return
     * @throws SocketException
     */
    public static HttpData sendRequest(String urlPath, String requestType, String request) throws SocketException {

        String result = null;
        HttpData data = null;
        data = new HttpData();
        HttpURLConnection conn = null;
        InputStream inptStream = null;
        OutputStream os = null;
        try {
            URL url = new URL(urlPath);
            Log.e("aa", "urlPath--------------" + urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // An empty requestType leaves the connection's default method in place.
            if (!"".equals(requestType))
                conn.setRequestMethod(requestType);
            conn.setDoInput(true);// 允许输入流，即允许下载
            conn.setDoOutput(true);// 允许输出流，即允许上传
            // Both connecting and reading give up after 40 seconds. A timeout raises
            // SocketTimeoutException, which is rethrown below as a SocketException.
            conn.setReadTimeout(40000);
            conn.setConnectTimeout(40000);
            // The session header is read from Constant.sessionId and is left out while that is
            // null.
            if (Constant.sessionId != null) {
                conn.setRequestProperty("sessionId", Constant.sessionId);
            }
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            conn.setRequestProperty("Connection", "keep-alive"); // 维持长连接
            conn.setRequestProperty("User-Agent", "Openwave");
            conn.setRequestProperty("version_type", "0");
            // getBytes() uses the platform default charset both here and when the body is written,
            // so the declared length matches the bytes sent. A null request declares 0.
            conn.setRequestProperty("Content-Length",
                    Integer.toString(request == null ? 0 : request.getBytes().length));
            conn.setRequestProperty("terminal_models", "android");
            // A body is written only for a non-empty request. getOutputStream opens the
            // connection, so every header must be set before this point.
            if (request != null && !"".equals(request)) {
                os = conn.getOutputStream();
                os.write(request.getBytes());// 输入参数
                os.flush();
            }
            // getResponseCode sends the request and waits for the reply. Any status other than 200
            // skips reading, so the returned HttpData has null bytes and null text.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {// 正常响应
                inptStream = conn.getInputStream();// 获取输入流
                byte[] temp = readStream(inptStream);
                data.setByteArray(temp);
                // Decodes the bytes with the platform default charset.
                result = new String(temp);
            }

        } catch (SocketTimeoutException e) {
            // Timeouts and socket errors are the only failures passed to callers, each as a
            // SocketException with a message. These catches must stay above the IOException catch,
            // which would otherwise swallow both.
            throw new SocketException("--------------网络链接超时了");
        } catch (SocketException e) {
            throw new SocketException("--------------手机网络不好");
        } catch (MalformedURLException e) {
            // The other failures are only logged, and the method still returns an HttpData with
            // null text.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever streams were opened. A failure while closing is only logged.
            try {
                if (inptStream != null) {
                    inptStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // A non-null text means a 200 reply was read. Callers tell success apart by this, since an
        // HttpData is always returned.
        if (result != null) {
            data.setHttpdataString(result);
        }
        return data;
    }

    /**
     * 从输入流中读取数据
     * 
     * @param inSream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inSream) throws Exception {
        // Copies the stream in chunks of up to 2048 bytes until read returns -1, then closes it.
        // For example, 5000 bytes might arrive as reads of 2048, 2048 and 904.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inSream.close();
        return outStream.toByteArray();
    }

    /**
     * 判断是否可以有网络链接
     * 
     * @param mContext
     * @return
     */
    public static boolean isConnectInternet(Activity mContext) {
        // Returns false when there is no active network. Otherwise it returns isAvailable, which
        // says a network can be used, not that the server can be reached.
        ConnectivityManager conManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 自动登录
     * 
     * @param mcontext
     */
    @SuppressWarnings("unchecked")
    public static void autoLogin(final Context mcontext) {
        // The request carries client_id from PushManager, which is null while none has been
        // assigned. device_id comes from the stored "did", or a fixed value when that is missing.
        // token comes from the stored "result_code". If building the JSON fails, the error is
        // logged and the partly filled object is still sent.
        JSONObject js = new JSONObject();
        String clientid = null;
        try {
            // 推送服务尚未分配clientid时为null，不在此等待
            if (clientid == null) {
                clientid = PushManager.getInstance().getClientid(mcontext.getApplicationContext());
            }
            js.put("client_id", clientid);
            if (MySharedPreferences.getInstance().getUserInfoStringKey(mcontext, "did") != null) {
                js.put("device_id", MySharedPreferences.getInstance().getUserInfoStringKey(mcontext, "did"));
            } else {
                js.put("device_id", "123345234534");
            }
            js.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(mcontext, "result_code"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncTask<JSONObject, Void, String> auto_login_task = new AsyncTask<JSONObject, Void, String>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected String doInBackground(JSONObject... params) {
                String data = null;
                try {
                    // Encrypts the JSON text with AES and posts it to mgt/auto_login.do. Any
                    // exception leaves data null, and then onPostExecute does nothing.
                    data = HttpContent.sendRequest(
                            HttpContent.getBasePath("mgt/auto_login.do"),
                            com.aldaza.baomu.Util.AES.Encrypt(params[0].toString(),"AES_KEY_16_CHARS","AES_IV_16_CHARS_"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        JSONObject js;
                        js = new JSONObject(result);
                        // Stored data is updated only when "r" is the string "true". "d" is read
                        // with getString and parsed again, which works whether the server sends it
                        // as an object or as JSON text.
                        if ("true".equals(js.getString("r"))) {
                            JSONObject js_data = new JSONObject(js.getString("d"));
                            MySharedPreferences.getInstance().setUserData(mcontext,
                                    js_data.getString("name"), js_data.getString("company_name"),
                                    js_data.getInt("finish_order") + "");
                            MySharedPreferences.getInstance().setToken(mcontext,
                                    js_data.getString("token"), js_data.getString("score"));
                            // The bank details are saved along with the balance when the text of
                            // "d" contains "bank_card" anywhere. Otherwise only the balance is
                            // saved. A missing key throws JSONException, which the catch below
                            // handles. In that case the user data and token written earlier stay
                            // saved even if the balance never is.
                            if (js_data.toString().contains("bank_card")) {
                                JSONObject js_bank_card = new JSONObject(js_data.getString("bank_card"));
                                MySharedPreferences.getInstance().setBankMessage(mcontext,
                                        js_bank_card.getString("type"), js_bank_card.getString("card_no"),
                                        js_data.getString("balance"));

                            } else {
                                MySharedPreferences.getInstance().setBalance(mcontext,
                                        js_data.getString("balance"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        };

        // execute returns at once, and the caller gets no result or callback.
        auto_login_task.execute(js);
    }

    /**
     * Callback shape for reporting a request failure as an int code together with the exception.
     */
    public interface HttpRequestErrorHandler {
        void handleError(int what, Exception e);
    }

    /**
     * 获取设置了超时的HttpClient
     * 
     * @param connectionTimeout
     * @return
     */
    public static HttpClient getDefaultHttpClient(int connectionTimeout) {
        // The connect timeout comes from the caller in milliseconds. The read timeout is fixed at
        // 60000 ms.
        HttpClient httpClient = new DefaultHttpClient();
        final HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);// 下载中连接超时
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);// 下载中读取数据超时
        return httpClient;
    }
}
