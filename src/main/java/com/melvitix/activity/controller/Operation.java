/*
 * Performs one HTTP request for a Command on the calling worker thread. The command's parameter
 * map is copied into a JSON object and AES-encrypted with Constant's key and IV. The result is
 * sent to cmd._Path through HttpContent, and the reply is parsed as JSON into _resData.
 */
package com.melvitix.activity.controller;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.Http.HttpContent;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class Operation {
	private static Operation _operation = null;

	private Operation() {

	}

	public synchronized static Operation getInstance() {
		if (_operation == null) {
			_operation = new Operation();
		}
		return _operation;
	}

	/**
	 * Any exception, such as a _param that is null or not a map, a network error or a reply that
	 * is not JSON, is only logged. _resData then stays as it was, and when it is null the message
	 * reports FAILURE. msg.what is the command key.
	 */
	public Message executeRequest(Context context, Command cmd) {
		JSONObject resJson = null;
		try {
			HashMap<String, Object> bean = (HashMap<String, Object>) cmd._param;
			JSONObject json = new JSONObject();
			Set<String> keySet = bean.keySet();
			for (String key : keySet) {
				json.put(key, bean.get(key));
			}
			Log.i("json_set", cmd._Path + "");
			String resData = HttpContent.sendRequest(cmd._Path,
					AES.Encrypt(json.toString(), Constant.AES_KEY,
							Constant.AES_IV));
			resJson = new JSONObject(resData);
			Log.i("json_get_", cmd._Path + "");
			Log.i("json_get_", resData);

			if (resJson == null) {
				MyToast.Toast(context);
				return null;
			} else {
				cmd._resData = resJson;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = Message.obtain();
		if (cmd._resData != null) {
			cmd._isSuccess = Constant.SUCCESS;
		} else {
			cmd._isSuccess = Constant.FAILURE;
		}
		msg.what = cmd._cmdKey;
		msg.obj = cmd;
		return msg;
	}
}
