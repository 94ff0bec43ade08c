/*
 * Wallet screen. It reads the stored "blance" string from the user preferences and shows it with a
 * ¥ sign. It does this in onCreate and again in every onResume, so a balance stored while another
 * screen was in front shows when the user comes back. Taps on the bank card, bill and withdraw
 * entries open their screens. The withdraw screen opens only when a bank name is stored; otherwise
 * a dialog asks the user to enter a card first.
 */
package com.aldaza.baomu.myaccount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

//钱包
public class MyWalletActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView tv_mybank_card, tv_bill_, tv_blance;//我的银行卡，账单
	private LinearLayout ll_withdraw;  //提现

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_my_wallet_activity);

		TextView tv_titile_centre = (TextView) findViewById(R.id.tv_titile_centre);
		tv_blance = (TextView) findViewById(R.id.tv_blance);
		ImageView iv_titile_back = (ImageView) findViewById(R.id.iv_titile_back);

		// 显示余额
		String blance = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "blance");
		// Null or "0" shows ¥0.00. A value that has a decimal point is shown as stored, for
		// example "12.5" shows ¥12.5. A whole number gets ".0" added, so "30" shows ¥30.0.
		if (blance == null) {
			tv_blance.setText("¥0.00");
		}  else if("0".equals(blance)){
			tv_blance.setText("¥0.00");
		}else if(blance.contains(".")){
			tv_blance.setText("¥" + blance);
		}else{
			tv_blance.setText("¥" + blance + ".0");
		}
		ll_withdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
		ll_withdraw.setOnClickListener(this);
		tv_mybank_card = (TextView) findViewById(R.id.tv_mybank_card);
		tv_mybank_card.setOnClickListener(this);
		tv_bill_ = (TextView) findViewById(R.id.tv_bill_);
		tv_bill_.setOnClickListener(this);
		iv_titile_back.setOnClickListener(this);
		tv_titile_centre.setText("钱包");
	}

	@Override
	protected void onResume() {
		// 刷新显示余额
		String blance = MySharedPreferences.getInstance().getUserInfoStringKey(
				this, "blance");
		// Uses the same formatting rules as onCreate, so a change to one of the two copies has to
		// be made in the other as well.
		if (blance == null) {
			tv_blance.setText("¥0.00");
		} else if("0".equals(blance)){
			tv_blance.setText("¥0.00");
		} 	else if(blance.contains(".")){
			tv_blance.setText("¥" + blance);
		} else {
			tv_blance.setText("¥" + blance + ".0");
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mybank_card://我的银行卡
			Intent bankCardIntent = new Intent(this, MyBankCardActivity.class);
			startActivity(bankCardIntent);
			break;
		case R.id.ll_withdraw://提现
			String bankCard = MySharedPreferences.getInstance()
					.getUserInfoStringKey(this, "bank");
			// Only the stored "bank" name is checked here. WithdrawActivity builds its single list
			// row from this same key.
			if (bankCard == null) {// 未填写银行卡
				MyDialog.show(MyWalletActivity.this, "提示",
						"请先在我的银行卡输入提现卡号", "我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			} else {// 已填写银行卡
				Intent intent = new Intent(this, WithdrawActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_bill_://账单
			Intent billsIntent = new Intent(this, BankBillsActivity.class);
			startActivity(billsIntent);
			break;
		case R.id.iv_titile_back:
			finish();
			break;
		default:
			break;
		}
	}
}
