package com.aldaza.baomu.myaccount;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotsTest extends AccountTestBase {
	@Test
	public void shots() throws Exception {
		login(PHONE, PASSWORD);
		Class<?>[] cs = { MyAccountAcivity.class, MyWalletActivity.class, MyBankCardActivity.class, AddBakCardActivity.class,
				WithdrawActivity.class, BankBillsActivity.class, SetMessageActivity.class, ModifyActivity.class,
				com.aldaza.baomu.Main.MyUserSetActivity.class, AboutUsActivity.class };
		for (Class<?> c : cs) {
			Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), new Intent()).setup().get();
			View decor = a.getWindow().getDecorView();
			waitFor(() -> decor.getWidth() > 0);
			for (int i = 0; i < 10; i++) waitFor(() -> true);
			Thread.sleep(1500);
			waitFor(() -> true);
			Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(b));
			try (FileOutputStream out = new FileOutputStream("/tmp/build-account/" + c.getSimpleName() + ".png")) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
