/*
 * Chooses the server base address and builds request URLs from relative endpoint paths, then sends
 * requests to them. It supports three request styles: a JSON POST over HttpURLConnection, and
 * plain-text or JSON GETs over the Apache HttpClient. getServer decides the host for every
 * getBasePath call, while the check and user paths use a fixed host of their own. On failure,
 * sendRequest and httpGetJson return null and httpGet returns an empty string, so callers must
 * check for the right one. It also has a helper that reports whether the device has an available
 * network.
 */
package com.aldaza.baomu.Http;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldaza.baomu.Util.AnalyseHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpContent {
	/**
	 * Kept private and non-final, so code outside this class can only reach these addresses
	 * through getServer.
	 */
	private static String SERVICE_PATH_TEST = "http://203.0.113.10:7777/car_app_server/"; // 测试

	private static String SERVICE_PATH_REAL = "http://app.service.example:7777/car_app_server/"; // 外网

	public static final String GET = "GET";
	public static final String POST = "POST";

	/**
	 * Endpoint paths are relative and get appended to the base address by getBasePath. For
	 * example, getBasePath(LOGIN) on the real server yields the base URL followed by
	 * "mgt/login.do".
	 */
	public static final String LOGIN = "mgt/login.do";
	public static final String REG = "mgt/register.do";
	public static final String TTYPE = "mgt";
	public static final String TVER = "1.0";
	public static final String CHANGE_PWD = "mgt/change_pwd.do";// 修改或重置密码
	public static final String RESET_PASSWD = "mgt/forget.do"; // 忘记密码
	public static final String SMS_CODE = "mgt/check_code.do"; // 验证短信
	public static final String GET_SMS_CODE = "mgt/sms.do";// 获取短信验证码
	public static final String BIDDING_LIST = "mgt/insurance_query.do";
	public static final String BIDDING_DETAIL = "mgt/insurance_query_detail.do";
	public static final String HANDLE_DETAIL = "mgt/agent_query_detail.do";
	public static final String HANDLE_LIST = "mgt/insurance_agent.do";
	public static final String QUOTE_LIST = "mgt/insurance_query.do";
	public static final String QUOTE_DETAIL = "quoteDetail.do";
	public static final String SUBMIT_PRICE = "mgt/bidding.do";
	public static final String HANDLE_ORDER = "handleOrder.do";
	public static final String SUBMIT_COMPLAIN = "submitComplain.do";
	public static final String SUBMIT_ADVICE = "submitAdvice.do";
	public static final String MY_HANDLE_LIST = "myHandleList.do";
	public static final String FUWU_LIST = "/mgt/query_myorders.do";
	public static final String UPLOAD_IMG = "uploadImg.do"; // 上传图片
	public static final String ADD_BANK = "mgt/bank_card.do"; // 保存银行卡
	public static final String CCZD = "mgt/records.do"; // 查看余额账单
	public static final String TX = "mgt/draw.do";
	public static final String AUTO_LOGIN = "mgt/auto_login.do";
	public static final String TUI_SONG = "check_order.do";

	/**
	 * Unlike the constants above, this path is a mutable static, so any code can reassign it at
	 * run time.
	 */
	public static String USER_indexData = "user/indexData.do";


	/**
	 * 判断是否是测试服务器
	 * 
	 * @return true是
	 */
	public static boolean isTestServer() {
		// Works by a prefix test on whatever getServer returns. It is also true when the
		// baomu.server property names an address with that same prefix.
		return getServer().startsWith("http://203.0.113.10");
	}

	/**
	 * Precedence is the baomu.server system property first, then the debug channel's test server,
	 * and otherwise the real server.
	 */
	public static String getServer() {
		// 设置 baomu.server 时请求发往该地址（如本机的替代服务器）
		if (System.getProperty("baomu.server") != null) {
			return System.getProperty("baomu.server");
		} else if (AnalyseHelper.isDebugChanel()){
			return SERVICE_PATH_TEST;
		} else {
			return SERVICE_PATH_REAL;
		}
	}

	public static String getBasePath(String end) {
		return HttpContent.getServer() + end;
	}

	/**
	 * Type 1 gives the version-check URL and type 2 the ad-list URL. Any other type returns null,
	 * which callers must handle before opening a connection.
	 */
	public static String getCheckPath(int type) {
		if (1 == type) {
			return "http://app.service.example/car_app/common/checkVersion.do";
		} else if (2 == type) {
			return "http://app.service.example/car_app/common/adList.do";
		}
		return null;
	}

	/**
	 * Uses a fixed host rather than getServer, so neither the baomu.server property nor the debug
	 * channel changes these URLs.
	 */
	public static String getUserBasePath(String end) {
		return "http://app.service.example/car_app/" + end;
	}

	/**
	 * Posts postParams as a JSON body to complete_path. It returns the response text only for HTTP
	 * 200 and returns null for any other status and for any exception.
	 */
	public static String sendRequest(String complete_path, String postParams) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		String result = null;
		try {
			URL url = new URL(complete_path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// 设置些属性
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// Only a 15-second read timeout is set here; the connect timeout is left at the
			// connection's default.
			conn.setReadTimeout(1000 * 15);

			conn.setRequestProperty("Content-Type",
					"application/json;charset=utf-8");
			conn.setRequestProperty("Connection", "keep-alive");
			// The length comes from the same getBytes call used for writing, so it matches the
			// bytes actually sent. A null body declares a length of 0.
			conn.setRequestProperty("Content-Length",
					Integer.toString(postParams == null ? 0 : postParams.getBytes().length));
			// 写电文
			// 获得输出流
			if (postParams != null && !"".equals(postParams)) {
				os = conn.getOutputStream();
				os.write(postParams.getBytes());
				os.flush();
			}

			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				is = conn.getInputStream();
				// 将返回的输入流转换成字符串
				byte[] temp = readStream(is);
				// The response bytes are decoded with the platform default charset, not the UTF-8
				// named in the request header.
				result = new String(temp);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭数据流
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (result == null) {
			return null;
		} else {
			return result;
		}
	}

	// 把流转换成字节数组(把接受到数据，放到一个字节数组里面)
	public static byte[] readStream(InputStream inputStream) {

		// Copies the stream in 2 KB chunks until read returns -1. On an IOException it stops and
		// returns whatever was read so far, so a failed read can still give a partial array. It
		// always closes the input stream.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 2];
		int len = -1;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bout.toByteArray();
	}

	// get方式获取数据
	public static String httpGet(String url) {
		// A new client is created on each call and shut down in finally, so no connections are
		// reused between calls.
		HttpClient httpclient = new DefaultHttpClient();
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				15 * 1000);
		String responseBody = null;
		try {
			// http get请求
			HttpGet httpget = new HttpGet(url);
			System.out.println("运行的请求地址： " + httpget.getURI());

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws for statuses of 300 and above, and that lands in the
			// ClientProtocolException branch below.
			responseBody = httpclient.execute(httpget, responseHandler);
			System.out.println("responseBody: " + responseBody);

		} catch (ClientProtocolException e) {
			// Failure yields an empty string rather than null, so callers cannot tell a failed
			// request from an empty body.
			responseBody = "";
			e.printStackTrace();
		} catch (IOException e) {
			responseBody = "";
			e.printStackTrace();
		} finally {
			// 关闭连接管理器
			httpclient.getConnectionManager().shutdown();
		}
		return responseBody;
	}

	// get方式获取数据
	public static JSONObject httpGetJson(String get_url, String url) {
		// 实例化HttpGet
		HttpClient httpclient = new DefaultHttpClient();
		JSONObject json = null;
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(),
				15 * 1000);

		String responseBody = null;
		try {
			// http get请求
			HttpGet httpget = new HttpGet(get_url + url);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			responseBody = httpclient.execute(httpget, responseHandler);
			System.out.println("responseBody: " + json);
			json = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
			json = null;
			e.printStackTrace();
		} catch (IOException e) {
			json = null;
			e.printStackTrace();
		} catch (JSONException e) {
			json = null;
			e.printStackTrace();
		} finally {
			// 关闭连接管理器
			httpclient.getConnectionManager().shutdown();
		}
		return json;
	}

	// 判断网络设备是否可用
	public static boolean isConnectInternet(Activity activity) {
		// Returns false when there is no active network. Otherwise it reports the active network's
		// isAvailable flag.
		ConnectivityManager conManager = (ConnectivityManager) activity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}


}
