/*
 * Holds the two text views of one bank card row, so that WithdrawActivity's list adapter can reuse
 * rows it has already inflated.
 */
package com.aldaza.baomu.myaccount;

import android.widget.TextView;

/**
 * 我的银行卡
 */
class BankCardViewHolder{
	final WithdrawActivity activity;
	public BankCardViewHolder(WithdrawActivity withdrawActivity) {
		activity = withdrawActivity;
	}
	
	TextView tv_bank_account;
	TextView tv_bank_card;
}
