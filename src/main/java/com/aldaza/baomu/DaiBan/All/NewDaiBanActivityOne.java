/*
 * Shows one tab's list of requests by posting the stored token, count 20, start 0 and type 1 to
 * mgt/insurance_agent.do from a background task. The reply is parsed with Gson and shown through
 * DaiBanAdapter, or an empty panel or an error panel is shown instead. A load starts on view
 * creation, on pull-to-refresh, on resume once an adapter exists, and on a tap on the error panel.
 * xiala records which of these started it, and each task copies that into mode. Tapping a row
 * opens CheZhuOpenActivity with OpenType and the row's id.
 */
package com.aldaza.baomu.DaiBan.All;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.aldaza.baomu.BaseAdapter.DaiBanAdapter;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.NoBugFragment;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Main.RefreshableView;
import com.aldaza.baomu.bean.CheXianDetial;
import com.aldaza.baomu.bean.CheXianResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表Fragment
 *
 */
public class NewDaiBanActivityOne extends NoBugFragment {
    /**
     * fl_nodata appears when the server returns an empty list; fl_nowify appears when a first load
     * or retry gets no response, and tapping it retries.
     */
    private FrameLayout fl_nodata, fl_nowify;
    /**
     * Holds the most recent progress dialog, which is created only when a load starts in mode 0
     * and is never cleared after dismissal.
     */
    private LoaddingDialog load = null;
    /**
     * The rows shown and the source for item clicks; a non-empty reply replaces this reference
     * with the parsed list itself.
     */
    private List<CheXianDetial> list = new ArrayList<CheXianDetial>();
    private ListView lv_content;
    /**
     * -1 never matches a list size, so the first successful response is always shown, even an
     * empty one. After that a non-empty response is always applied, and an empty one only when
     * the last one was not empty.
     */
    private int lastSize = -1;
    RefreshableView refreshableView;
    /**
     * Load mode: 0 is the first load with a progress dialog and error panel, 1 is pull-to-refresh,
     * and 2 is a silent reload on resume. The retry tap sets it back to 0.
     */
    private int xiala = 0;
    /**
     * Sent as the page size; because start is always 0, each load fetches only the first 20 rows.
     */
    private int count = 20;
    private DaiBanAdapter adapter = null;
    private int OpenType = 1;

    @Override
    public View oncreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(get_Activity(),
                R.layout.layout_alljingjia, null);
        refreshableView = (RefreshableView) view
                .findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(
                new RefreshableView.PullToRefreshListener() {
                    public void onRefresh() {
                        xiala = 1;
                        initData();
                    }
                }, 0);
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        // No adapter exists until a non-empty list has been shown, so the resume that follows view
        // creation does not start a second load.
        if (adapter != null) {
            xiala = 2;
            initData();
        }
        super.onResume();
    }

    private void initData() {
        // A failing put is only logged, and the request is then sent without the fields that
        // follow it.
        JSONObject js = new JSONObject();
        try {
            js.put("token", MySharedPreferences.getInstance()
                    .getUserInfoStringKey(get_Activity(), "result_code"));
            js.put("count", count);
            js.put("start", 0);
            js.put("type", OpenType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AsyncTask<JSONObject, Void, String>() {
            int mode = xiala; // what started this load; a refresh or resume may change xiala meanwhile

            @Override
            protected String doInBackground(JSONObject... params) {
                // data stays null on any exception, and onPostExecute treats null as a failed
                // request.
                String data = null;
                try {
                    data = HttpContent.sendRequest(
                            HttpContent.getBasePath("mgt/insurance_agent.do"),
                            params[0].toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            protected void onPreExecute() {
                // Reads xiala when the task starts, so a dialog appears only for the first load
                // and retries.
                if (xiala == 0) {
                    load = new LoaddingDialog(get_Activity());
                    load.show();
                }
            }

            protected void onPostExecute(String result) {
                // Dismisses whatever dialog the field last held, even one created by an earlier
                // load.
                if (load != null) {
                    load.dismiss();
                }

                // xialashuaxin
                if (mode == 1) {
                    // Only pull loads end the refresh header.
                    refreshableView.finishRefreshing();
                }
                if (result == null) {
                    // Only a first load or a retry swaps in the error panel; refreshes keep the
                    // current rows and just show a toast.
                    if (mode == 0) {
                        fl_nodata.setVisibility(View.GONE);
                        fl_nowify.setVisibility(View.VISIBLE);
                    }
                    MyToast.Toast(get_Activity());
                } else {
                    // Any response, even one the server rejects, hides the error panel.
                    fl_nowify.setVisibility(View.GONE);

                    try {
                        JSONObject js = new JSONObject(result);
                        // The reply must carry r equal to the string "true"; otherwise a dialog
                        // shows r and m. A missing key throws into the catch below.
                        if ("true".equals(js.getString("r"))) {
                            Gson gson = new Gson();
                            CheXianResult cheXianResult = gson.fromJson(
                                    js.toString(), CheXianResult.class);
                            List<CheXianDetial> _list = cheXianResult.d;

                            // Example: with lastSize 5, an empty reply is applied (rows cleared,
                            // empty panel shown) and lastSize becomes 0; a second empty reply is
                            // then skipped. A reply of 3 rows after 3 rows is still applied.
                            if (_list.size() != lastSize || _list.size() > 0) {
                                // Clearing the list the adapter holds lets the
                                // notifyDataSetChanged call below empty the rows on screen.
                                list.clear();
                                lastSize = _list.size();
                                if (_list.size() == 0) {
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                    fl_nodata.setVisibility(View.VISIBLE);
                                } else {

                                    fl_nodata.setVisibility(View.GONE);
                                    // Each non-empty reply gets a new adapter over the reply's own
                                    // list, so the item click below indexes the same rows that are
                                    // shown.
                                    list = _list;
                                    adapter = new DaiBanAdapter(get_Activity(),
                                            list, 0);
                                    lv_content.setAdapter(adapter);
                                }
                            }
                        } else {
                            MyDialog_.show(get_Activity(),
                                    js.getString("r"), js.getString("m"));
                        }
                    } catch (Exception e) {
                        // A reply that cannot be parsed is only logged, and the rows and panels
                        // are left as they were.
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.execute(js);
    }

    private void initView() {
        fl_nodata = (FrameLayout) view.findViewById(R.id.fl_nodata);
        fl_nowify = (FrameLayout) view.findViewById(R.id.fl_nowify);
        fl_nowify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fl_nowify.setVisibility(View.GONE);
                // Mode 0 brings back the progress dialog, and if the retry fails, the error panel
                // as well.
                xiala = 0;
                initData();
            }
        });
        lv_content = (ListView) view.findViewById(R.id.lv_content);
        lv_content.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(get_Activity(), CheZhuOpenActivity.class);
                intent.putExtra("OpenType", OpenType);
                CheXianDetial item = list.get(position);
                intent.putExtra("id", item.id);
                startActivity(intent);
            }
        });
    }

}
