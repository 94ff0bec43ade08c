/*
 * Lets a logged-in user change the password. onClick trims the three fields and checks them in a
 * fixed order: non-empty, at least 6 characters, at most 12, and new equal to repeated. It shows a
 * one-button dialog at the first failure. Only when every check passes is a map with the stored
 * token and the old and new passwords handed to changePassword, which queues a Controller command.
 * The reply comes back through the handler field, and a successful change asks the user to log in
 * again.
 */
package com.aldaza.baomu.myaccount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.CloseActivity;
import com.aldaza.baomu.Main.R;
import com.melvitix.activity.BaseActivity;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Constant;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 * @file ModifyActivity.java
 * 
 */
public class ModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three password inputs, read and trimmed on each confirm click.
     */
    private EditText et_again_new_password;
    private EditText et_new_password;
    private EditText et_original_passsword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_modify_account_activity);
        TextView tv_titile_centre = (TextView) this.findViewById(R.id.tv_titile_centre);
        ImageView iv_titile_back = (ImageView) this.findViewById(R.id.iv_titile_back);
        Button bt_modify_ok = (Button) this.findViewById(R.id.bt_modify_ok);
        bt_modify_ok.setOnClickListener(this);
        iv_titile_back.setOnClickListener(this);
        et_again_new_password = (EditText) this.findViewById(R.id.et_again_new_password);
        et_new_password = (EditText) this.findViewById(R.id.et_new_password);
        et_original_passsword = (EditText) this.findViewById(R.id.et_original_passsword);
        tv_titile_centre.setText("修改密码");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_modify_ok:
            // Trimming comes first, so surrounding spaces neither count toward the length nor
            // reach the server: " 12345 " becomes "12345", five characters, and fails the minimum.
            String original_passsword = et_original_passsword.getText().toString().trim();
            String new_password = et_new_password.getText().toString().trim();
            String again_new_password = et_again_new_password.getText().toString().trim();
            // Each check covers all three fields at once, so one bad field stops the change, and
            // the messages come in this order: empty, shorter than 6, longer than 12, new and
            // repeated differ.
            if (!"".equals(original_passsword) && !"".equals(new_password) && !"".equals(again_new_password)) {
                if(original_passsword.length()>=6 && new_password.length()>=6 && again_new_password.length()>=6){
                    // For example, "abc123" (6 characters) passes both length checks, "abc12" (5)
                    // gets the too-short message and any 13-character entry gets the too-long
                    // message.
                    if (original_passsword.length()<=12 && new_password.length()<=12 && again_new_password.length()<=12) {
                        // Only the new password and its repetition are compared; the old one may
                        // equal the new one.
                        if(new_password.equals(again_new_password)){
                            HashMap<Object,Object> map = new HashMap<Object, Object>();
                            // The token comes from the "result_code" user-info key, the same key
                            // BankBillsActivity sends as its token.
                            map.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(ModifyActivity.this, "result_code"));
                            map.put("old_passwd",original_passsword);
                            map.put("new_passwd",new_password);
                            changePassword(map);
                        }else{
                            // A mismatch shows a dialog whose button only dismisses it, and
                            // nothing is sent.
                            MyDialog.show(this, "提示", "新密码两次输入不一致", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        MyDialog.show(this, "提示", "密码不能超过12位", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }else{
                    MyDialog.show(this, "提示", "密码不能少于6位", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                MyDialog.show(this, "提示", "密码不能为空", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            break;
        case R.id.iv_titile_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 修改密码
     */
    private void changePassword(HashMap<Object,Object> map) {
        // The command carries the CHANGE_PWD code and this activity's handler, so the reply is
        // routed back to handleMessage below.
        Command command = new Command(Constant.CHANGE_PWD, handler,
                HttpContent.getBasePath("mgt/change_pwd.do"));
        command._param = map;
        command._isWaiting = true;

        Controller.getInstance().addCommand(command);
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there. It
     * expects msg.obj to be the Command, with the JSON reply in _resData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Command cmd = (Command) msg.obj;
            JSONObject js = (JSONObject) cmd._resData;
            // Only replies with the CHANGE_PWD code and a SUCCESS flag are handled; any other
            // reply is ignored without a message.
            if (msg.what == Constant.CHANGE_PWD) {
                    if (cmd._isSuccess == Constant.SUCCESS) {
                        try {
                            // An "r" value of "true" means the change went through; otherwise the
                            // server's r and m fields are shown in MyDialog_.
                            if ("true".equals(js.getString("r"))) {
                                MyDialog.show(ModifyActivity.this, getString(R.string.dialog_title), "密码修改成功，请重新登录。", getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The success dialog's button calls exitClient, finishes
                                        // this screen and then calls CancelUser, in that order.
                                        CloseActivity.exitClient(ModifyActivity.this);
                                        finish();
                                        CancelUser(ModifyActivity.this);
                                    }
                                });
                            }else{
                                MyDialog_.show(ModifyActivity.this, js.getString("r"), js.getString("m"));
                            }
                        } catch (JSONException e) {
                            // A reply missing the r or m field is only printed, and no dialog
                            // appears.
                            e.printStackTrace();
                        }
                    }
            }
        }
    };

}
