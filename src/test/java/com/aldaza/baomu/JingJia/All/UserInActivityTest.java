/*
 * Opens insurance request details in UserInActivity for each OpenType and checks what they draw
 * from the server: cover rows, the owner, photos, copy buttons and the call. The first test quotes
 * on request 1001, meeting each local prompt in the order the submit button checks them. It then
 * pulls the quoted tab of a JinJiaActivity built before the quote to find the new row. open waits,
 * like errand, for the order number to show the id.
 */
package com.aldaza.baomu.JingJia.All;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.aldaza.baomu.Main.R;
import com.alvelor.select_pictures.PhotoShowActivity;

public class UserInActivityTest extends BidTestBase {

	static UserInActivity open(String id, int openType) throws Exception {
		UserInActivity act = Robolectric.buildActivity(UserInActivity.class,
				new Intent().putExtra("id", id).putExtra("OpenType", openType)).setup().get();
		waitFor(() -> id.equals(text(act, R.id.tv_dingdan)));
		return act;
	}

	@Test
	public void quoteIsSentAndThenShownUnderTabTwo() throws Exception {
		login(PHONE, PASSWORD);
		JinJiaActivity tabs = Robolectric.buildActivity(JinJiaActivity.class).setup().get();
		ListView quoted = (ListView) page(tabs, 1).findViewById(R.id.lv_content);
		waitFor(() -> quoted.getAdapter() != null);
		// One quoted request before this test quotes; the pull below must make it two.
		assertEquals(1, quoted.getAdapter().getCount());
		UserInActivity act = open("1001", 1);
		assertEquals("1时:29分", text(act, R.id.tv_inman_time));
		ListView cover = (ListView) act.findViewById(R.id.lstview);
		// Ten rows, the last three with empty names.
		assertEquals(Arrays.asList("车辆损失险      不计免赔", "第三方责任险  不计免赔  20w", "司机座位险      不计免赔  1w", "乘客座位险        2w",
				"全车盗抢险      不计免赔", "玻璃破碎险      国产", "交强险     ", "", "", ""), rows(cover, R.id.tv_inlisitme_name));
		// Each pair is a cover row index and the id of the badge that row must show.
		int[][] badges = { { 0, R.id.iv_base_ji }, { 5, R.id.iv_base_fu }, { 6, R.id.iv_base_jq } };
		for (int[] b : badges)
			assertEquals(View.VISIBLE, cover.getAdapter().getView(b[0], null, cover).findViewById(b[1]).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_tupian).getVisibility());
		assertEquals("王先生", text(act, R.id.tv_user_name));
		assertEquals("未提供", text(act, R.id.tv_user_phone_));
		act.findViewById(R.id.iv_icon).performClick();
		Intent photo = nextStarted();
		assertEquals(PhotoShowActivity.class.getName(), photo.getComponent().getClassName());
		// The photo address is built from the server's base, so it follows the per-test server.
		assertEquals(server.base() + "img.do?i=5001", photo.getStringArrayExtra("URIS")[0]);

		View submit = act.findViewById(R.id.bt_inma_tijiao);
		// The submit button checks the company first, then that a price was entered, then that the
		// price is a number. Each prompt must be closed before the next tap.
		submit.performClick();
		assertEquals("请选择保险公司", dialogText());
		clickOk();
		((Spinner) act.findViewById(R.id.sp_spinner)).setSelection(2);
		// Idling lets the spinner's selection listener run before the next submit.
		shadowOf(Looper.getMainLooper()).idle();
		submit.performClick();
		assertEquals("请输入报价", dialogText());
		clickOk();
		EditText price = (EditText) act.findViewById(R.id.et_meony);
		// Text that is not a plain number fails the amount check.
		price.setText("3千");
		submit.performClick();
		assertEquals("请输入正确的金额", dialogText());
		clickOk();
		price.setText("3000");
		submit.performClick();
		waitFor(() -> "报价提交成功".equals(dialogText()));
		clickOk();
		assertTrue(act.isFinishing());

		// 已参与竞价: pulled down, the list now holds the quoted request, which opens with the keeper's quote
		pull(quoted);
		waitFor(() -> quoted.getAdapter().getCount() == 2);
		// The newly quoted row comes first, ahead of the one quoted before.
		assertEquals("车主手机尾号:5678", rows(quoted, R.id.tv_tail_number).get(0));
		quoted.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(2, next.getIntExtra("OpenType", 0));
		UserInActivity mine = open(next.getStringExtra("id"), 2);
		assertEquals("3000.0元", text(mine, R.id.tv_baofei));
		assertEquals("中国平安", text(mine, R.id.tv_company));
		// Once quoted, the bottom bar is hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_bottom).getVisibility());
	}

	@Test
	public void closedRequestShowsCarDataToCopyAndOwnerToCall() throws Exception {
		login(PHONE, PASSWORD);
		UserInActivity act = open("1004", 3);
		// OpenType 3 is the closed view: no countdown row, but the final price, the company and
		// the car data block.
		assertEquals(View.GONE, act.findViewById(R.id.ll_time_userin).getVisibility());
		assertEquals("2600元", text(act, R.id.tv_baofei));
		assertEquals("平安保险", text(act, R.id.tv_company));
		assertEquals(View.VISIBLE, act.findViewById(R.id.ll_wenzi).getVisibility());
		assertEquals("赵女士", text(act, R.id.tv_user_name));
		ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		String[][] copies = { { "粤A13579", "车牌" }, { "1ZR-7654321", "发动机号" }, { "LVGBE40K38G012345", "车架号" } };
		int[] ids = { R.id.tv_copy, R.id.tv_copy2, R.id.tv_copy3 };
		// Each copy button puts its value on the clipboard and names the field in a toast.
		for (int i = 0; i < ids.length; i++) {
			act.findViewById(ids[i]).performClick();
			assertEquals(copies[i][0], clip.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals(copies[i][1] + "已复制到剪切板！", ShadowToast.getTextOfLatestToast());
		}
		act.findViewById(R.id.iv_call_phone).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The owner's number is dialled directly with ACTION_CALL rather than only shown in the
		// dialer.
		assertEquals("tel:13944445555", call.getDataString());
	}

	@Test
	public void expiredRequestCannotBeQuotedAndType10Shares() throws Exception {
		login(PHONE, PASSWORD);
		UserInActivity act = open("1004", 1);
		// Request 1004 has ended, so when opened as an open request its countdown and submit
		// button both read 已过期, and the button takes no taps.
		assertEquals("已过期", text(act, R.id.tv_inman_time));
		assertEquals("已过期", text(act, R.id.bt_inma_tijiao));
		assertFalse(act.findViewById(R.id.bt_inma_tijiao).isClickable());

		UserInActivity share = Robolectric.buildActivity(UserInActivity.class,
				new Intent().putExtra("id", "1001").putExtra("OpenType", 10)).setup().get();
		share.findViewById(R.id.iv_tite_ok).performClick();
		// The share tap starts a chooser; the send intent sits inside it as EXTRA_INTENT.
		Intent sheet = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sheet.getAction());
		assertEquals("我是分享文本 http://sharesdk.cn", sheet.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A request whose detail did not come (the server no longer has it) can still be declined or quoted on. */
	@Test
	public void goneRequestCanStillBeDeclinedOrQuoted() throws Exception {
		login(PHONE, PASSWORD);
		UserInActivity act = Robolectric.buildActivity(UserInActivity.class,
				new Intent().putExtra("id", "1009").putExtra("OpenType", 1)).setup().get();
		// The detail load for 1009 ends in this prompt.
		waitFor(() -> "报价单不存在".equals(dialogText()));
		clickOk();
		act.findViewById(R.id.tv_not_baojia).performClick();
		assertEquals("1009", nextStarted().getStringExtra("bid"));
		((Spinner) act.findViewById(R.id.sp_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) act.findViewById(R.id.et_meony)).setText("3000");
		act.findViewById(R.id.bt_inma_tijiao).performClick();
		// Quoting without the detail still goes to the server and gets the same answer.
		waitFor(() -> "报价单不存在".equals(dialogText()));
	}
}
