/*
 * Demo screen that starts picture selection and shows what comes back. onCreate configures the
 * shared ImageLoader, then onSelect opens SelectPicturesActivity for a result. onActivityResult
 * keeps the returned path array in paths and lists it in the text view, and onShow later reads
 * paths.
 */
package com.alvelor.select_pictures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.alvelor.select_pictures.component.TasksCompletedView;

import java.io.File;
import java.io.IOException;

public class MainActivity extends Activity {

	private String[] paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader must be initialized once before its first load request, and
		// PhotoShowActivity uses ImageLoader.getInstance() without configuring it.
		this.initImageEngine();
		setContentView(R.layout.activity_main);
		TasksCompletedView v = (TasksCompletedView) findViewById(R.id.progressbar);
		v.setProgress(90);
	}

	/*
	 * 初始化图片引擎
	 */
	private void initImageEngine() {
		// LIFO makes the most recently queued request load first, and disk cache files are named
		// by an MD5 hash of the URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public void onSelect(View view) {
		// Asks for at most 50 pictures; the picker clamps any limit to 100.
		SelectPicturesActivity.show(this, 50, null);
	}

	public void onShow(View view) {
		if (paths != null && paths.length > 0) {
			File file = new File(paths[0]);
			// For /a/b.jpg this is /a/b.jpg.png, created empty only when it does not already
			// exist.
			File pngFile = new File(file.getAbsolutePath() + ".png");
			if (!pngFile.exists()) {
				try {
					pngFile.createNewFile();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SelectPicturesActivity.REQUEST_CODE
				&& resultCode == SelectPicturesActivity.RESULT_OK
				&& data != null) {
			String[] paths = data.getStringArrayExtra(SelectPicturesActivity.KEY_RETURN_PATHS);
			String pathstr = "";
			this.paths = paths;
			for (String path : paths) {
				// Each path gets its own trailing newline, so two paths give "p1\np2\n".
				pathstr += path + "\n";
			}
			TextView test = (TextView) findViewById(R.id.textview);
			test.setText(pathstr);
		}
	}
}
