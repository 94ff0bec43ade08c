/*
 * Shows the user's bound bank card from stored user info, or a prompt to add one. onCreate reads
 * the "bank" key. When it is present, the card block shows the stored user name, bank name and a
 * masked card number, and a change button appears. When it is absent, the visibilities are left as
 * the layout sets them. Both the add prompt and the change button open AddBakCardActivity, with
 * type 1 or 2, and finish this screen.
 */
package com.aldaza.baomu.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

/**
 * 我的银行卡
 * 
 * @file MyBankCardActivity.java
 *
 */
public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout                rl_have_bank;
    private RelativeLayout              rl_no_bank;
    private TextView                    tv_mybank_card, tv_bill_;
    private LinearLayout                ll_withdraw;
    private TextView                    tv_user_name, tv_bank_count, tv_bank_name;
    private Button                      bt_change_bank_card;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_my_bank_activity);
        TextView tv_titile_centre = (TextView) this.findViewById(R.id.tv_titile_centre);
        ImageView iv_titile_back = (ImageView) this.findViewById(R.id.iv_titile_back);
        rl_no_bank = (RelativeLayout) this.findViewById(R.id.rl_no_bank);
        rl_no_bank.setOnClickListener(this);
        rl_have_bank = (LinearLayout) this.findViewById(R.id.rl_have_bank);
        // A non-null "bank" value is what marks a card as bound here.
        String bank = MySharedPreferences.getInstance().getUserInfoStringKey(MyBankCardActivity.this, "bank");
        if(bank != null){
            rl_have_bank.setVisibility(View.VISIBLE);
            rl_no_bank.setVisibility(View.GONE);
            tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
            tv_bank_name = (TextView) this.findViewById(R.id.tv_bank_name);
            tv_bank_count = (TextView) this.findViewById(R.id.tv_bank_count);
            tv_user_name.setText(MySharedPreferences.getInstance().getUserInfoStringKey(MyBankCardActivity.this, "userName"));
            tv_bank_name.setText(MySharedPreferences.getInstance().getUserInfoStringKey(MyBankCardActivity.this, "bank"));
            String bankcount = MySharedPreferences.getInstance().getUserInfoStringKey(MyBankCardActivity.this, "bankcount");
            // Only the last 3 characters are shown after a mask picked by total length.
            int length = bankcount == null ? 0 : bankcount.length();
            bankcount = length < 3 ? bankcount : bankcount.substring(length-3);
            // The mask is chosen by full length from 15 to 20. For example, a 19-character number
            // ending in 123 shows "xxxx xxxx xxxx xxxx 123". Any other length shows the
            // bind-failed text instead of a number.
            if(length==15){
                tv_bank_count.setText("xxxx xxxx xxxx "+bankcount);
            }else if(length==16){
                tv_bank_count.setText("xxx xxx xxx xxx x "+bankcount);
            }else if(length==17){
                tv_bank_count.setText("xxx xxx xxx xxx xx "+bankcount);
            }else if(length==18){
                tv_bank_count.setText("xxxx xxxx xxxx xxx "+bankcount);
            }else if(length==19){
                tv_bank_count.setText("xxxx xxxx xxxx xxxx "+bankcount);
            }else if(length==20){
                tv_bank_count.setText("xxxx xxxx xxxx xxx xx "+bankcount);
            }else{
                tv_bank_count.setText("绑定失败，请重新进行绑定。");
            }
            // The change button is only made visible and given a listener when a card is bound.
            bt_change_bank_card = (Button) this.findViewById(R.id.bt_change_bank_card);
            bt_change_bank_card.setVisibility(View.VISIBLE);
            bt_change_bank_card.setOnClickListener(this);
        }
        iv_titile_back.setOnClickListener(this);
        tv_titile_centre.setText("我的银行卡");
	}
	@Override
	public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.rl_no_bank:
            // Type 1 is sent from the no-card prompt and type 2 from the change button, so
            // AddBakCardActivity receives which of the two opened it.
            intent = new Intent(MyBankCardActivity.this,AddBakCardActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            // Finishing means a later visit builds a new instance, whose onCreate rereads the
            // stored card instead of returning here with the old values.
            finish();
            break;
        case R.id.bt_change_bank_card:
            intent = new Intent(MyBankCardActivity.this,AddBakCardActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
            break;
        case R.id.iv_titile_back:
            finish();
            break;
        default:
            break;
        }
    }
}
