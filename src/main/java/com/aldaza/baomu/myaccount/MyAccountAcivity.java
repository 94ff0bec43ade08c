/*
 * Hosts the "我的" account menu, a top-level screen with no back arrow. initView sets the title and
 * registers this activity as the click listener on the menu rows. onClick opens the wallet,
 * settings, feedback or about screens, or starts a ShareSDK one-key share. onKeyDown turns the
 * back key into a press-twice-to-exit gesture that ends the process.
 */
package com.aldaza.baomu.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aldaza.baomu.Main.MyUserSetActivity;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

/**
 * 我的
 * 
 * @file MyAccountAcivity.java
 * 
 */
public class MyAccountAcivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; the starting 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_myaccount_activity);
        initView();
	}

	private void initView() {
	    TextView tv_titile_centre = (TextView) this.findViewById(R.id.tv_titile_centre);
	    ImageView iv_titile_back = (ImageView) this.findViewById(R.id.iv_titile_back);
	    RelativeLayout personal = (RelativeLayout)findViewById(R.id.personal);
	    personal.setOnClickListener(this);
	    TextView setting = (TextView)findViewById(R.id.setting);
	    setting.setOnClickListener(this);
	    TextView feedback = (TextView)findViewById(R.id.feedback);
	    feedback.setOnClickListener(this);
	    TextView share = (TextView)findViewById(R.id.share);
	    share.setOnClickListener(this);
	    TextView aboutus = (TextView)findViewById(R.id.aboutus);
	    aboutus.setOnClickListener(this);
	    TextView tv_money = (TextView)findViewById(R.id.tv_money_);
	    tv_money.setOnClickListener(this);
	    tv_titile_centre.setText("我的");
	    // There is no back arrow, so leaving goes through the back key handled in onKeyDown.
	    iv_titile_back.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flag=false;
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Example: a press at 10000 ms shows the hint and stores 10000. Another press at 11500
	        // is 1500 ms later, within 2000, so the activity finishes and System.exit(0) ends the
	        // process. A press at 12500 instead would show the hint again.
	        if (System.currentTimeMillis() - exitTime > 2000) {
	            Toast.makeText(getApplicationContext(), "再按一次退出",
	                    Toast.LENGTH_SHORT).show();
	            exitTime = System.currentTimeMillis();
	        } else {
	            finish();
	            System.exit(0);
	        }
	        // The back press is consumed in both branches, so the superclass's default back
	        // handling does not also run; other keys go to the superclass.
	        flag =true;
	    }else{
	        flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	}
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_money_:
            Intent walletIntent = new Intent(MyAccountAcivity.this,MyWalletActivity.class);
            startActivity(walletIntent);
            break;
        case R.id.setting:
            Intent settingIntent = new Intent(MyAccountAcivity.this,SetMessageActivity.class);
            startActivity(settingIntent);
            break;
        case R.id.share:
            // ShareSDK is initialised on every share tap, before the OnekeyShare panel is
            // configured and shown.
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 分享标题
            oks.setTitle(getString(R.string.share));
            // titleUrl是标题的网络链接
            oks.setTitleUrl("http://www.shareapp.example/");
            // text是分享文本
            oks.setText("我在用“我是车主APP”,里面可以通过竞价买到好多低价的车险，还有不少代办免费竞价。来试试吧！");
            // The shared link, the same address used for the title and site links.
            oks.setUrl("http://www.shareapp.example/");
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://www.shareapp.example/");
            // 启动分享GUI
            oks.show(this);
            break;
        case R.id.feedback:
            Intent feedbackIntent = new Intent(MyAccountAcivity.this,MyUserSetActivity.class);
            startActivity(feedbackIntent);
            break;
        case R.id.aboutus:
            Intent aboutIntent = new Intent(MyAccountAcivity.this,AboutUsActivity.class);
            startActivity(aboutIntent);
            break;
        default:
            break;
        }
    }
}
