/*
 * Shows the account's bill records in a list. onCreate starts loadRecords, which sends an
 * AES-encrypted request for the first 50 records on a background AsyncTask, and then builds the
 * adapter. The task's onPostExecute runs on the main thread after onCreate has returned, so the
 * adapter already exists when it is attached. The response replaces the data field that the
 * adapter reads, toggles the no-data frame and sets the adapter on the list. Each row shows a
 * label and a signed amount chosen by record type, plus the creation date and the remark.
 */
package com.aldaza.baomu.myaccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.bean.BankBillDetial;
import com.aldaza.baomu.bean.BankBillResult;
import com.google.gson.Gson;
import com.melvitix.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 账单流水
 * 
 * @file BankBillsActivity.java
 *
 */
public class BankBillsActivity extends BaseActivity implements View.OnClickListener {

    private TextView        tv_mybank_card, tv_bill_;
    private LinearLayout    ll_withdraw;
    /**
     * Loading dialog. It is created and shown in onPreExecute and dismissed in onPostExecute
     * before the result is examined.
     */
    private LoaddingDialog  load    = null;
    private ListView        lstview;
    private FrameLayout     fl_nodata;

    private BaseAdapter     adapter;
    /**
     * Records the adapter reads on every call. The field starts empty and is replaced, not filled,
     * by the list parsed from the server response.
     */
    private List<BankBillDetial> data    = new ArrayList<BankBillDetial>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bank_bill_activity);
        TextView tv_titile_centre = (TextView) this.findViewById(R.id.tv_titile_centre);
        ImageView iv_titile_back = (ImageView) this.findViewById(R.id.iv_titile_back);
        fl_nodata = (FrameLayout) findViewById(R.id.fl_nodata);
        lstview = (ListView) findViewById(R.id.lstview);
        
        // Building the adapter after this call still works, because the adapter is only attached
        // in onPostExecute, which cannot run before onCreate returns.
        loadRecords();
        initAdapter();
        iv_titile_back.setOnClickListener(this);
        tv_titile_centre.setText("账单流水");
    }
    private void initAdapter(){
        adapter  = new BaseAdapter(){

            @Override
            public int getCount() {
                // The field is read at call time, so the count reflects the list that
                // onPostExecute swaps in.
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data != null ? data.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BankBillDetial info = data.get(position);
                // Caches the row's text views in the row's tag, so recycled rows skip the
                // findViewById lookups.
                class ViewHolder{
                    TextView tv_money;
                    TextView tv_state01;
                    TextView tv_state02;
                    TextView tv_state03;
                    
                    TextView tv_remark;
                }
                ViewHolder holder;
                // A new row is inflated only when the list offers no recycled view; otherwise the
                // holder stored in its tag is reused.
                if(convertView == null){
                    holder = new ViewHolder();
                    convertView = View.inflate(getBaseContext(), R.layout.item_bankbills_, null);
                    holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                    holder.tv_state01 = (TextView) convertView.findViewById(R.id.tv_state01);
                    holder.tv_state02 = (TextView) convertView.findViewById(R.id.tv_state02);
                    holder.tv_state03 = (TextView) convertView.findViewById(R.id.tv_state03);
                    holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                    convertView.setTag(holder);
                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                // Types 1 and 2 are shown as incoming amounts with "+¥" and a fixed arrived state.
                // Type 1024 is a transfer out, shown with "-¥", and its state text comes from
                // status 1, 2 or 3. Other type or status values set none of these views.
                if(info.type ==1){
                    holder.tv_state01.setText("车险竞价");
                    holder.tv_state03.setText("已到账");
                    holder.tv_money.setText("+¥"+info.amount);
                }else if(info.type ==2){
                    holder.tv_state01.setText("代办竞价");
                    holder.tv_state03.setText("已到账");
                    holder.tv_money.setText("+¥"+info.amount);
                }else if(info.type ==1024){
                    holder.tv_state01.setText("转出到银行卡");
                    if(info.status == 1){
                        holder.tv_state03.setText("交易成功");
                    }else if(info.status == 2){
                        holder.tv_state03.setText("交易处理中");
                    }else if(info.status == 3){
                        holder.tv_state03.setText("交易关闭中");
                    }
                    holder.tv_money.setText("-¥"+info.amount);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // create_time is a decimal string of epoch milliseconds. It is parsed with
                // Long.parseLong and formatted as year-month-day in the device's default time
                // zone.
                String datetime =sdf.format(new Date(Long.parseLong(info.create_time)));
                //获得日期
                holder.tv_state02.setText(datetime);
                holder.tv_remark.setText(info.remark);
                return convertView;
            }
        };
    }
    
    /**
     * Builds the request JSON with start 0, count 50 and the token stored under the "result_code"
     * key, then fetches and displays the records on an AsyncTask.
     */
    private void loadRecords(){
           JSONObject js = new JSONObject();
           try {
               js.put("start", 0);
               js.put("count", 50);
               js.put("token", MySharedPreferences.getInstance().getUserInfoStringKey(BankBillsActivity.this,"result_code"));
           } catch (Exception e) {
               e.printStackTrace();
           }
           new AsyncTask<JSONObject, Void, String>(){

               @Override
               protected String doInBackground(JSONObject... params) {
                   // This local string shadows the data field. It stays null if encryption or the
                   // request throws, and onPostExecute treats null as a failed request.
                   String data = null;
                   try {
                       // The JSON text is encrypted with AES.Encrypt and sent by HttpContent to
                       // the "mgt/records.do" path.
                       data = HttpContent.sendRequest(HttpContent.getBasePath("mgt/records.do"), AES.Encrypt(params[0].toString(), "YOUR_AES_KEY", "YOUR_AES_IV"));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   return data;
               }
               @Override
               protected void onPreExecute() {
            	   load = new LoaddingDialog(BankBillsActivity.this);
                   load.show();
               }
               @Override
               protected void onPostExecute(String result) {
                   if (load != null){
                	   load.dismiss();
                   }
                   // A null result shows the generic MyToast message, and the list is not touched.
                   if (result == null) {
                       MyToast.Toast(BankBillsActivity.this);
                   } else {
                       try {
                           JSONObject js = new JSONObject(result);
                           // Success is the string "true" in field "r". Gson then maps the whole
                           // response onto BankBillResult, and its d list becomes the adapter's
                           // data. Otherwise a dialog shows the r and m fields.
                           if ("true".equals(js.getString("r"))) {
                               Gson gson = new Gson();
                               BankBillResult dresult = gson.fromJson(js.toString(), BankBillResult.class);
                               data = dresult.d;
                               // An empty list shows the no-data frame, and a non-empty one hides
                               // it.
                               if(data.size()<1){
                                   fl_nodata.setVisibility(View.VISIBLE);
                               }else{
                                   fl_nodata.setVisibility(View.GONE);
                               }
                               // Setting the adapter only here makes the list's first layout use
                               // the freshly assigned data.
                               lstview.setAdapter(adapter);
                           } else {
                               MyDialog_.show(BankBillsActivity.this, js.getString("r"), js.getString("m"));
                           }
                       } catch (Exception e) {
                           // JSON or mapping errors are only printed; the loading dialog has
                           // already been dismissed.
                           e.printStackTrace();
                       }
                   }
               }
           }.execute(js);
       }
	@Override
	public void onClick(View v) {
        // The back image closes this screen, and the withdraw id opens WithdrawActivity.
        switch (v.getId()) {
        case R.id.ll_withdraw:
            Intent intent = new Intent(BankBillsActivity.this,WithdrawActivity.class);
            startActivity(intent);
            break;
        case R.id.iv_titile_back:
            finish();
            break;
        default:
            break;
        }
    }
	class BankBillsInfo{
	    String money;
	}
	
}
