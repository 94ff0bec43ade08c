/*
 * Opens errand detail screens with PHONE logged in and checks the fields drawn from the server's
 * detail. It then goes through quoting, and through a detail that never arrives.
 */
package com.aldaza.baomu.DaiBan.All;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldaza.baomu.JingJia.All.BidTestBase;
import com.aldaza.baomu.Main.R;

public class CheZhuOpenActivityTest extends BidTestBase {

	@Test
	public void errandIsQuotedAndTheQuoteKept() throws Exception {
		login(PHONE, PASSWORD);
		CheZhuOpenActivity act = errand("2001", 1);
		assertEquals("200.00元(不含办理工本费)", text(act, R.id.tv_money));
		assertEquals(Arrays.asList("代办车辆年审", "代办车船税"), rows((ListView) act.findViewById(R.id.lv_che_open), R.id.tv_name));
		assertEquals("孙先生", text(act, R.id.tv_name));
		assertEquals("广州市天河区珠江新城华夏路10号", text(act, R.id.tv_position));
		assertTrue(text(act, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// Time left to quote, in the screen's hours-and-minutes format.
		assertEquals("1时:39分", text(act, R.id.tv_inman_time));

		View submit = act.findViewById(R.id.bt_inma_tijiao);
		EditText price = (EditText) act.findViewById(R.id.et_meony);
		// A price that is not a number is rejected by a local prompt; the assert follows the click
		// without waiting for the server.
		price.setText("一百八");
		submit.performClick();
		assertEquals("请输入正确的金额", dialogText());
		clickOk();
		price.setText("180");
		submit.performClick();
		waitFor(() -> "报价成功".equals(dialogText()));
		clickOk();
		assertTrue(act.isFinishing());

		// Opening the same errand as OpenType 2 shows the stored quote, now formatted as 180.0.
		assertEquals("我的报价：180.0元", text(errand("2001", 2), R.id.tv_my_price));
	}

	/** 不能准确报价 names an errand whose detail did not come; an address with "my" in it loads. */
	@Test
	public void goneErrandCanBeDeclinedAndAnyAddressLoads() throws Exception {
		login(PHONE, PASSWORD);
		CheZhuOpenActivity gone = Robolectric.buildActivity(CheZhuOpenActivity.class,
				new Intent().putExtra("id", "2009").putExtra("OpenType", 1)).setup().get();
		// The detail for 2009 ends in this prompt, yet the screen still offers the decline link.
		waitFor(() -> "代办对象不存在".equals(dialogText()));
		clickOk();
		gone.findViewById(R.id.tv_not_baojia).performClick();
		assertEquals("2009", nextStarted().getStringExtra("bid"));

		// Changes the server's stored request in place, so the next detail load returns the new
		// address.
		request("2001").addProperty("appointment_addr", "广州市天河区Academy路1号");
		assertEquals("广州市天河区Academy路1号", text(errand("2001", 1), R.id.tv_position));
	}
}
