/*
 * First step of registration: the user enters a phone number, asks the server for an SMS code,
 * types the code and a password twice, and the server checks the code before RegisterActivity_Two
 * opens with phone, code and password as extras. Requesting a code runs checkPhone, then
 * requestSmsCode; on a "true" reply the get-code link is disabled and startCountdown starts a
 * Timer whose ticks reach countdownHandler. The next button runs onClick, then checkInput, then
 * checkCode. Both background requests share the load field for their progress dialog, and Myphone,
 * Mypass and Yanzheng carry values from checkInput into checkCode's result handler.
 */
package com.aldaza.baomu.log;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.CloseActivity;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.Util;
import com.melvitix.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册认证
 */
public class RegisterActivity_One extends BaseActivity implements View.OnClickListener {
    private TextView tv_conten;
    private ImageView tv_back;
    private ImageView register_01;
    private Button bt_modify_;
    private TextView tv_get_code;
    /**
     * Holds the progress dialog of the request in flight; each onPreExecute replaces it, each
     * onPostExecute dismisses and nulls it, and onDestroy dismisses one still showing.
     */
    private LoaddingDialog load = null;
    private EditText et_phone;
    private EditText et_yan;
    private EditText et_input_pwd;
    private EditText et_input_pwd_two;
    private Button bt_next;

    //计时
    private int secondsLeft = 60;
    /**
     * Code typed by the user, set in onClick before checkInput, sent by checkCode and forwarded as
     * the sms_code extra on success.
     */
    private String Yanzheng = null;

    /**
     * Both are non-null only while a countdown runs; the handler at zero and onDestroy are the
     * places that cancel them.
     */
    Timer timer = null;
    TimerTask task = null;
    /**
     * Built with the no-argument constructor during activity construction, so it binds to the main
     * thread's Looper and handleMessage may change views.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The decrement comes before the display. The first tick, sent at once by startCountdown,
            // shows 59, and the count reaches 0 on the 60th tick, about 59 seconds later.
            secondsLeft--;
            tv_get_code.setText("大约需要" + secondsLeft + "秒");
            // At zero the sent code is dropped, the get-code link is enabled again and secondsLeft goes
            // back to 60, so the next request counts down from the start.
            if (secondsLeft <= 0) {
                Yanzheng = null;
                tv_get_code.setText(getString(R.string.tv_querenphone));
                tv_get_code.setTextColor(Color.BLACK);
                setGetCodeEnabled(true);
                if (timer != null) {
                    timer.cancel();
                    task.cancel();
                    timer = null;
                    task = null;
                    secondsLeft = 60;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CloseActivity.activityList.add(this);
        setContentView(R.layout.layout_phoneverifyzc);
        initView();
    }

    private void initView() {
        tv_back = (ImageView) findViewById(R.id.iv_titile_back);
        tv_conten = (TextView) findViewById(R.id.tv_titile_centre);
        register_01 = (ImageView) findViewById(R.id.register_01);
        register_01.setVisibility(View.VISIBLE);

        et_phone = (EditText) findViewById(R.id.et_verify_phone);
        et_yan = (EditText) findViewById(R.id.et_verify_yanzheng);

        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
        et_input_pwd_two = (EditText) findViewById(R.id.et_input_pwd_two);
        tv_get_code = (TextView) findViewById(R.id.tv_getyanzhengma);
        // The link starts clickable; setGetCodeEnabled(false) turns clicks off while the countdown
        // runs.
        tv_get_code.setClickable(true);

        bt_modify_ = (Button) findViewById(R.id.bt_modify_);
        bt_modify_.setText("下一步");
        bt_modify_.setOnClickListener(this);
        tv_conten.setText("注册认证");

        tv_get_code.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    /**
     * 获取EditText里面的东西
     */
    public void checkPhone() {
        // Trimmed before Util.isMobileNO, so leading or trailing spaces do not make a valid number
        // fail.
        String phone = et_phone.getText().toString().trim();
        if (Util.isMobileNO(phone)) {
            requestSmsCode(phone);
        } else {
            MyDialog.show(this, getString(R.string.dialog_title),
                    getString(R.string.dialog_shoujierro), getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            // After an invalid number the field is cleared and no SMS request is sent.
            et_phone.setText("");
        }
    }

    /**
     * 计时器
     */
    public void startCountdown() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts to countdownHandler instead of
                // updating tv_get_code directly.
                countdownHandler.sendEmptyMessage(0);
            }
        };
        // Delay 0 and period 1000 ms: one tick at once, then one per second until the handler
        // cancels at zero.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Unclickable means taps on the link no longer reach onClick; white text marks that state,
     * black marks it usable.
     */
    private void setGetCodeEnabled(boolean bt_on) {
        tv_get_code.setClickable(bt_on);
        if (bt_on) {
            tv_get_code.setTextColor(Color.BLACK);
        } else {
            tv_get_code.setTextColor(Color.WHITE);
        }
    }

    protected void onDestroy() {
        if (load != null) {
            load.dismiss();
        }
        // Cancelling the timer also stops its task, so no further ticks are posted to
        // countdownHandler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_getyanzhengma:
                checkPhone();
                break;
            case R.id.bt_modify_:
                // Only the code field is checked here. Phone and passwords are checked in checkInput.
                if (et_yan.getText().length() >= 1) {
                    Yanzheng = et_yan.getText().toString().trim();
                    checkInput();
                } else {
                    MyDialog.show(this, getString(R.string.dialog_title),
                            getString(R.string.dialog_yanzhengmabunengweik), getString(R.string.dialog_ok), null);

                }
                break;
            case R.id.iv_titile_back:
                this.finish();
                onSkip(this);
                break;
        }
    }

    /**
     * 跳转_2下个页面
     */
    private String Myphone;
    private String Mypass;

    /**
     * Checks run in order (valid phone, both password fields non-empty, passwords equal after
     * trim), and the first failure shows its own dialog and stops; for example "abc" and "abc "
     * count as equal.
     */
    private void checkInput() {
        if (Util.isMobileNO(et_phone.getText().toString().trim())) {
            if (et_input_pwd.getText().length() >= 1 && et_input_pwd_two.getText().length() >= 1) {
                if (et_input_pwd.getText().toString().trim().equals(et_input_pwd_two.getText().toString().trim())) {
                    //向服务器发送请求请求验证码是否正确
                    Myphone = et_phone.getText().toString().trim();
                    // The second field is used; it equals the first after trimming, so either
                    // would give the same value.
                    Mypass = et_input_pwd_two.getText().toString().trim();
                    checkCode(Yanzheng);
                } else {
                    MyDialog.show(this, getString(R.string.tishi),
                            getString(R.string.dialog_liangci), getString(R.string.bt_queding), null);
                }
            } else {
                MyDialog.show(this, getString(R.string.tishi),
                        getString(R.string.tv_diaolog_mima), getString(R.string.bt_queding), null);
            }

        } else {
            MyDialog.show(this, getString(R.string.tishi),
                    getString(R.string.toast_neirong), getString(R.string.bt_queding), null);

        }
    }


    //判断服务器验证码是否一致
    private void checkCode(String yanzheng) {
        // Request body is {"phone": ..., "code": ...}, with Myphone just set by checkInput.
        JSONObject js = new JSONObject();
        try {
            js.put("phone", Myphone);
            js.put("code", yanzheng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncTask<JSONObject, Void, String> checkCodeTask = new AsyncTask<JSONObject, Void, String>() {

            @Override
            protected String doInBackground(JSONObject... params) {
                String data = null;
                try {
                    // Any failure leaves data null, which onPostExecute reports through MyToast
                    // instead of parsing.
                    data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/check_code.do"), params[0].toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return data;
            }

            @Override
            protected void onPreExecute() {
                load = new LoaddingDialog(RegisterActivity_One.this);
                load.show();
            }

            @Override
            protected void onPostExecute(String result) {
                if (load != null) {
                    load.dismiss();
                    load = null;
                }

                if (result == null) {
                    MyToast.Toast(RegisterActivity_One.this);
                } else {
                    try {
                        // Only the string "true" in "r" counts as success; any other value shows
                        // "r" and "m" in a dialog, and a reply that does not parse or lacks these
                        // keys is only printed.
                        JSONObject js = new JSONObject(result);
                        if ("true".equals(js.getString("r"))) {
                            //进入下一个页面
                            Intent intent = new Intent(RegisterActivity_One.this, RegisterActivity_Two.class);
                            intent.putExtra("sms_code", Yanzheng);
                            intent.putExtra("phone", Myphone);
                            intent.putExtra("pwd", Mypass);
                            startActivity(intent);
                            onSkip(RegisterActivity_One.this);
                        } else {
                            MyDialog_.show(RegisterActivity_One.this, js.getString("r"), js.getString("m"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        checkCodeTask.execute(js);
    }

    /**
     * 获取验证码
     */
    public void requestSmsCode(String phone) {
        // The request runs off the main thread; its result is null on any failure, which
        // onPostExecute reports through MyToast.
        AsyncTask<String, Void, JSONObject> smsTask = new AsyncTask<String, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... phones) {
                JSONObject js = new JSONObject();
                JSONObject end = null;
                try {
                    js.put("phone", phones[0]);
                    String data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/sms.do"), js.toString());
                    // If sending fails or the reply is not a JSON object, the exception is caught
                    // and end stays null.
                    end = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return end;
            }

            @Override
            protected void onPreExecute() {
                load = new LoaddingDialog(RegisterActivity_One.this);
                load.show();
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                if (load != null) {
                    load.dismiss();
                    load = null;
                }

                if (result == null) {
                    MyToast.Toast(RegisterActivity_One.this);
                } else {
                    try {
                        // On success the link is disabled before the countdown starts, so no
                        // second request can be made until the handler re-enables it at zero.
                        if ("true".equals(result.getString("r"))) {
                            setGetCodeEnabled(false);
                            startCountdown();
                        } else {
                            MyDialog_.show(RegisterActivity_One.this, result.getString("r"), result.getString("m"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        smsTask.execute(phone);
    }

}
