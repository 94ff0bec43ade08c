/*
 * Last registration screen, telling the user the account is waiting for review. It only sets the
 * title and wires two controls: the "好的" button passes this activity to CloseActivity.exitClient,
 * and the back icon finishes the screen and calls onSkip.
 */
package com.aldaza.baomu.log;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Main.CloseActivity;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;

/**
 * 注册认证审核
 */
public class RegisterActivity_Three extends BaseActivity implements View.OnClickListener {
    private TextView tv_conten;
    private ImageView tv_back;
    private ImageView register_01;
    private Button bt_modify_;
    private TextView bt_ok;
    private LoaddingDialog load = null;
    private EditText et_phone;
    private EditText et_yan;
    private EditText et_input_pwd;
    private EditText et_input_pwd_two;
    private Button bt_next;

    private int Number = 60;
    private String Yanzheng = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Added to CloseActivity.activityList like the earlier registration screens, before the
        // layout is set.
        CloseActivity.activityList.add(this);
        setContentView(R.layout.layout_waitshenhe);
        initView();
    }

    private void initView() {
        tv_back = (ImageView) findViewById(R.id.iv_titile_back);
        tv_conten = (TextView) findViewById(R.id.tv_titile_centre);

        bt_modify_ = (Button) findViewById(R.id.bt_modify_);
        bt_modify_.setText("好的");
        bt_modify_.setOnClickListener(this);
        tv_conten.setText("等待审核");

        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_modify_:
                // The button leaves through CloseActivity.exitClient with this activity rather
                // than finishing only this screen, as the back icon does.
                CloseActivity.exitClient(this);
                break;
            case R.id.iv_titile_back:
                this.finish();
                onSkip(this);
                break;
        }
    }

}
