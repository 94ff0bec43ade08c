/*
 * Lets the user pick a bank and type a card number twice, then sends it to the server. onCreate
 * reads type to set the title, and initView fills the spinner from R.array.banks. A tap on the
 * button runs checkInput. It stores the bank and number in fields and calls saveBankCard, which
 * posts encrypted JSON from an AsyncTask. Only after the server reply counts as success is the
 * card saved locally and the screen closed.
 */
package com.aldaza.baomu.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.melvitix.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 添加银行卡或者更换银行卡
 * 
 */
public class AddBakCardActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_bill_;
	private EditText et_bankcount, et_again_bankcount;
	private TextView tv_mybank_card;
	private Spinner sp_spinner;
	private LinearLayout ll_withdraw;
	/**
	 * 1 means add and any other value means change; it defaults to 1 when the extra is missing.
	 */
	private int type;
	private LoaddingDialog load = null;// 加载条
	/**
	 * Follows the spinner position and starts at 0, so the first bank is chosen unless the user
	 * changes it.
	 */
	private int bankIndex = 0;
	private String[] sp_str = null;
	/**
	 * bank and bankcount are set in checkInput and read again in onPostExecute to store the card.
	 */
	private String bank;
	private String bankcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_bank_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// Used only to pick the title text in initView.
			type = intent.getIntExtra("type", 1);
		}
		initView();
	}

	private void initView() {
		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		Button bt_change_bank_card = (Button) findViewById(R.id.bt_change_bank_card);
		et_bankcount = (EditText) findViewById(R.id.et_bankcount);
		et_again_bankcount = (EditText) findViewById(R.id.et_again_bankcount);
		bt_change_bank_card.setOnClickListener(this);
		sp_spinner = (Spinner) findViewById(R.id.sp_spinner);
		iv_titile_back.setOnClickListener(this);
		if (type == 1) {
			tv_titile_centre.setText("添加银行卡");
		} else {
			tv_titile_centre.setText("更换银行卡");
		}
		sp_str = getResources().getStringArray(R.array.banks);
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_list_item_, sp_str);
		sp_spinner.setAdapter(sp_adapter);
		// Shows the current bankIndex once the adapter is set.
		sp_spinner.setSelection(bankIndex);
		sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// checkInput reads this index into sp_str.
				bankIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;
		case R.id.bt_change_bank_card:
			checkInput();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测输入的内容是否合法
	 */
	private void checkInput() {
		if (sp_str != null) {
			// sp_str is filled in initView, which always runs first; the "未填" branch covers a null
			// array.
			bank = sp_str[bankIndex];
		} else {
			bank = "未填";
		}
		// Both inputs are trimmed, so spaces at the ends do not count toward length or matching.
		bankcount = et_bankcount.getText().toString().trim();
		String again_bankcount = et_again_bankcount.getText().toString().trim();
		// Only the length is checked. For example, 14 characters is refused, while 16 is accepted
		// if both entries match.
		if (bankcount.length() < 15) {
			MyDialog.show(this, getString(R.string.tishi),
					getString(R.string.tv_diaolog_bank),
					getString(R.string.bt_queding),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else if (bankcount.equals(again_bankcount)) {
			// Reached only when the number has at least 15 characters and both entries are equal.
			saveBankCard();
		} else {
			MyDialog.show(this, getString(R.string.tishi),
					getString(R.string.tv_diaolog_bankcount),
					getString(R.string.bt_queding),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

	}

	/**
	 * 向服务器端传数据
	 */
	private void saveBankCard() {
		// The request holds the card number, the bank name and the stored token.
		JSONObject js = new JSONObject();
		try {
			js.put("bank_no", bankcount);
			js.put("bank_type", bank);
			// The token is the "result_code" value kept in user preferences.
			js.put("token", MySharedPreferences.getInstance()
					.getUserInfoStringKey(this, "result_code"));
		} catch (Exception e) {
			// If a put fails, the partly filled object is still sent below.
			e.printStackTrace();
		}
		// doInBackground runs off the UI thread. onPreExecute and onPostExecute run on the UI
		// thread, before and after it.
		new AsyncTask<JSONObject, Void, String>() {

			@Override
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					// The JSON text is AES-encrypted and sent to the mgt/bank_card.do path.
					data = HttpContent.sendRequest(HttpContent
							.getBasePath("mgt/bank_card.do"), AES.Encrypt(params[0]
							.toString(), "AES_KEY_PLACEHOLDER",
							"AES_IV_PLACEHOLDER"));
				} catch (Exception e) {
					// On failure data stays null, which onPostExecute turns into a toast.
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPreExecute() {
				// The loading dialog is created here so it is showing before the request starts.
				load = new LoaddingDialog(AddBakCardActivity.this);
				load.show();
			}

			@Override
			protected void onPostExecute(String result) {
				if (load != null) {
					load.dismiss();
				}
				// A null result means the request threw or returned nothing.
				if (result == null) {
					MyToast.Toast(AddBakCardActivity.this);
				} else {
					try {
						JSONObject js = new JSONObject(result);
						// MyDialog_.show judges the reply from its "r" code and "m" message.
						// Nothing below runs unless it returns true.
						if (MyDialog_.show(AddBakCardActivity.this, js
								.getString("r"), js.getString("m"))) {
							// 通过MyDialog_.show(this,json串中返回码,json串中返回信息)
							// 返回true的话 说明成功了
							MySharedPreferences.getInstance().setBankMessage_(
									AddBakCardActivity.this, bank, bankcount);
							MyDialog.show(AddBakCardActivity.this,
									getString(R.string.dialog_title),
									getString(R.string.dialog_bank),
									getString(R.string.btn_ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											// The screen closes only when the user confirms the
											// success dialog.
											finish();
										}
									});
						}
					} catch (Exception e) {
						// A malformed reply is only logged, and the user sees no message.
						e.printStackTrace();
					}
				}
			}

		}.execute(js);
	}
}
