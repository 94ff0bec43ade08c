package com.aldaza.baomu.log;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Environment;
import java.io.File;

public class ZzScratchTest extends LogTestBase {
	@Test
	public void t() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RegisterActivity_Two two = Robolectric.buildActivity(RegisterActivity_Two.class).setup().get();
		com.aldaza.baomu.view.PZDialog d = new com.aldaza.baomu.view.PZDialog(two);
		System.out.println("DIR " + two.getExternalFilesDir(null) + " / " + d.getContext().getExternalFilesDir(null));
		String p = com.melvitix.activity.utlis.FileUtil.getAppResourcePath(d.getContext()) + System.currentTimeMillis() + ".jpg";
		System.out.println("P " + p);
		File f = new File(p);
		System.out.println("C " + f.createNewFile());
	}
}
