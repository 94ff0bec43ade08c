/*
 * Withdrawal screen. It shows the one stored bank card in a list and takes an amount, which must
 * not be empty and must not be larger than the stored balance; the two are compared as BigDecimal.
 * A valid amount is sent with the stored token as AES-encrypted JSON to the draw endpoint on a
 * background task, and the reply's "r" field decides whether it succeeded. On success the stored
 * balance is lowered by the amount and a dialog closes the screen. Otherwise the server's r and m
 * values are shown.
 */
package com.aldaza.baomu.myaccount;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

/**  * Withdraw(提现) 
 *  */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_have_money;

	private ArrayAdapter<BankCard> adapter;

	private ListView lstview;// 银行卡
	private LinearLayout ll_withdraw;// 提现
	// 提现金额
	private String have_money;
	private LoaddingDialog load = null;
	private ArrayList<BankCard> data = new ArrayList<BankCard>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_withdraw_activity);
		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);
		et_have_money = (EditText) findViewById(R.id.et_have_money);//提现金额
		// The hint shows the stored balance string exactly as stored, so "30" gives 本次可提现金额30元.
		et_have_money.setHint("本次可提现金额"
				+ MySharedPreferences.getInstance().getUserInfoStringKey(this,
						"blance")+"元");

		Button bt_modify_ = (Button) findViewById(R.id.bt_modify_);//提交
		lstview = (ListView) findViewById(R.id.lstview);

		// The data list must be filled before the adapter is built, because the adapter is given
		// this same list and no change is announced to it later.
		loadBankCard();
		initAdapter();
		lstview.setAdapter(adapter);

		iv_titile_back.setOnClickListener(this);
		bt_modify_.setOnClickListener(this);

		tv_titile_centre.setText("提现");
	}

	private void initAdapter() {
		adapter = new ArrayAdapter<BankCard>(getBaseContext(),
				R.layout.item_bankcard, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reads from the activity's data list, which is the same list the adapter was
				// given, so position indexes the single stored card.
				BankCard bankCard = data.get(position);

				BankCardViewHolder viewHolder;
				// A new row is inflated only when there is no row to recycle; a recycled row gets
				// its holder back from the tag set here.
				if (convertView == null) {
					viewHolder = new BankCardViewHolder(WithdrawActivity.this);
					convertView = View.inflate(getBaseContext(),
							R.layout.item_bankcard, null);
					viewHolder.tv_bank_card = (TextView) convertView
							.findViewById(R.id.tv_bank_card);
					viewHolder.tv_bank_account = (TextView) convertView
							.findViewById(R.id.tv_bank_account);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (BankCardViewHolder) convertView.getTag();
				}

				// The card view gets the bank name and the account view gets the card number.
				viewHolder.tv_bank_card.setText(bankCard.name);
				viewHolder.tv_bank_account.setText(bankCard.number);
				return convertView;
			}
		};
	}
	
	private void loadBankCard() {
		// Builds the only entry from the "bank" and "bankcount" preferences; the number can be
		// null even when a name is stored.
		BankCard bank = new BankCard();
		bank.name = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "bank");
		bank.number = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "bankcount");// 银行卡
		data.add(bank);
	}

	class BankCard {
		String name;
		String number;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titile_back:
			finish();
			break;
		case R.id.bt_modify_:
			have_money = et_have_money.getText().toString().trim();// 提现金额
			if ("".equals(have_money)) {
				MyDialog.show(this, "提示", "请输入金额", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				return;
			}

			// 检查提现金额
			BigDecimal need = new BigDecimal(have_money);// 提现金额，可带小数
			String blance = MySharedPreferences.getInstance()
							.getUserInfoStringKey(WithdrawActivity.this,
									"blance");
			// A missing balance counts as 0, so any positive amount is refused.
			BigDecimal have = new BigDecimal(blance == null ? "0" : blance);// 余额，没有存时为0

			// Only an amount strictly greater than the balance is refused, so withdrawing the
			// whole balance is allowed.
			if (need.compareTo(have) > 0) {
				MyDialog.show(this, "提示", "提现的金额不能超过现有余额！", "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				return;
			}
			
			requestWithdraw();
			break;
		}
	}
	
    /**
     * 提交资料
     */
    private void requestWithdraw() {
		JSONObject js = new JSONObject();
		try {
			// Sends the trimmed field text, the same string that was parsed for the checks; the
			// token is read from the "result_code" key.
			js.put("amount", et_have_money.getText().toString().trim());
			js.put("token", MySharedPreferences.getInstance()
					.getUserInfoStringKey(WithdrawActivity.this, "result_code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	new AsyncTask<JSONObject, Void, String>() {

			@Override
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					// If sending throws, data stays null, and onPostExecute reports that with the
					// generic toast.
					data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/draw.do"), AES.Encrypt(params[0].toString(),"YOUR_AES_KEY_16B","YOUR_AES_IV_16BY"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPreExecute() {
				// The dialog is kept in a field so that onPostExecute can dismiss it.
				load = new LoaddingDialog(WithdrawActivity.this);
				load.show();
			}

			@Override
			protected void onPostExecute(String result) {
				if (load != null) {
					load.dismiss();
				}
				if (result == null) {
					MyToast.Toast(WithdrawActivity.this);
				} else {
					try {
						JSONObject js = new JSONObject(result);
						if ("true".equals(js.getString("r"))) {
							// The new balance is the stored balance minus the field amount, for
							// example "100.5" minus "30" gives "70.5". toPlainString keeps the
							// result out of exponent form.
							MySharedPreferences
									.getInstance()
									.setBankMoney(
											WithdrawActivity.this,
											new BigDecimal(MySharedPreferences.getInstance().getUserInfoStringKey(WithdrawActivity.this,"blance"))
													.subtract(new BigDecimal(et_have_money.getText().toString().trim())).toPlainString());
							MyDialog.show(WithdrawActivity.this, "提示", "提现成功，已交由银行处理，2-3个工作日到达",
									"确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											finish();
										}
									});
						} else {
							// On failure the reply's r and m values are shown. A reply that lacks
							// either key throws inside the try, and the error is only printed.
							MyDialog_.show(WithdrawActivity.this,js.getString("r"),js.getString("m"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}.execute(js);
    }
}
