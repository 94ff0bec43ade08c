/*
 * Fetches the logged-in user's status-1 orders straight from the server with the app's HttpContent
 * and takes the first one as a ServiceDetialModel. It then opens OrderCheXianActivity with that
 * order. The checks cover the bottom bar, the call button's ACTION_CALL intent, the quoted company
 * and price, the owner and car fields, and the coverage list. The coverage rows are normalised
 * before they are compared.
 */
package com.aldaza.baomu.extra;

import com.aldaza.baomu.AppTestBase;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.DaiBan.All.OrderCheXianActivity;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.aldaza.baomu.bean.ServiceResultModel;
import com.google.gson.Gson;

public class OrderCheXianActivityTest extends AppTestBase {

	/** The insurance order that the server lists (order 3001, request 1003) opens read only: company, price, owner, car and coverage. */
	@Test
	public void showsTheInsuranceOrder() throws Exception {
		login(PHONE, PASSWORD);
		// The query carries the token that login stored as "result_code", and asks for up to 20
		// orders starting at 0.
		JSONObject q = new JSONObject().put("token", RuntimeEnvironment.getApplication()
				.getSharedPreferences("userData", Context.MODE_PRIVATE).getString("result_code", null))
				.put("count", 20).put("start", 0).put("status", 1);
		ServiceDetialModel order = new Gson().fromJson(HttpContent.sendRequest(
				HttpContent.getBasePath("/mgt/query_myorders.do"), q.toString()), ServiceResultModel.class).d.get(0);
		// Type 1 is the insurance order, the kind this screen shows.
		assertEquals(1, order.type);
		// The override is set before the intent is built, so the serialized copy passed to the
		// screen carries it.
		order.car_driver = "{\"select\":2,\"iop\":0}"; // without 不计免赔, unlike third party

		OrderCheXianActivity act = Robolectric.buildActivity(OrderCheXianActivity.class,
				new Intent().putExtra("serviceDetialModel", order)).setup().get();
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_bottom_two).getVisibility());
		act.findViewById(R.id.iv_call_phone).performClick();
		assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
		assertEquals("报价公司：平安保险", text(act, R.id.tv_gongsi));
		assertEquals("4800.0元", text(act, R.id.tv_baojia));
		assertEquals("刘先生 13933334444 广州市海珠区江南大道中200号", text(act, R.id.tv_user_name) + " "
				+ text(act, R.id.tv_user_phone) + " " + text(act, R.id.tv_bespeak_position));
		assertEquals("粤B24680 本田雅阁 家庭自用汽车 22.0", text(act, R.id.tv_user_car_Number) + " "
				+ text(act, R.id.tv_car_mode) + " " + text(act, R.id.tv_car_models) + " " + text(act, R.id.tv_buy_price));
		ListView list = (ListView) act.findViewById(R.id.lstview);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_inlisitme_name)).getText()
					.toString().replaceAll(" +", " ").trim());
		// There are nine rows in a fixed order. Only the driver seat row lacks 不计免赔, because of
		// the override above.
		assertEquals(Arrays.asList("车辆损失险 不计免赔", "第三方责任险 不计免赔 30w", "司机座位险 2w",
				"乘客座位险 不计免赔 2w", "全车盗抢险 不计免赔", "玻璃破碎险 不计免赔 国产", "划痕险 2000元", "自燃险", "交强险"), rows);
	}
}
