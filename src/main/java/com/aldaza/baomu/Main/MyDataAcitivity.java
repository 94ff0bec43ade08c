/*
 * Lets the user pick three photos, shows each one scaled into its own ImageView, and uploads all
 * three together as base64 JSON. Tapping an image stores its slot (1–3) in pickingImage and opens
 * MySelectPic for a result. onActivityResult then reads "photo_path", decodes the photo, shows a
 * preview and fills the matching ImageUpModel. The upload button builds one JSON body,
 * AES-encrypts it and posts it on an AsyncTask. On success it stores the flags and calls
 * initChange, which hides the sections the Image_orModel marks with 1.
 */
package com.aldaza.baomu.Main;

import static com.aldaza.baomu.Util.ImageUtil.getBase64String;
import static com.aldaza.baomu.Util.ImageUtil.getFileType;
import static com.aldaza.baomu.Util.ImageUtil.getimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.model.ImageUpModel;
import com.aldaza.baomu.model.Image_orModel;
import com.melvitix.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDataAcitivity extends BaseActivity implements View.OnClickListener {
	private ImageView tv_back;
	private TextView tv_content, tv_ok;
	private Button bt_upImage;
	private ImageView iv_one, iv_two, iv_three;
	private String onePath, twoPath, threePath;
	/**
	 * Request code used by all three slots; onActivityResult does not check it and uses
	 * pickingImage to tell the slots apart.
	 */
	public final static int IMAGE_KEY = 10001;
	/**
	 * Slot that the next picker result belongs to: 1, 2 or 3. It stays -1 until an image is
	 * tapped, and results then fall to the default case and are dropped.
	 */
	private int pickingImage = -1;
	private TextView tv_MyData_phone;
	/**
	 * Each model's content stays null until its slot's photo is decoded, and UpData uses that null
	 * to require all three photos.
	 */
	private ImageUpModel oneModel = new ImageUpModel(), twoModel = new ImageUpModel(),
			threeModel = new ImageUpModel();
	private LinearLayout ll_one, ll_two, ll_three;

	/**
	 * Comes from the launching intent's "iamgeModel" extra. It is null when there are no extras,
	 * and initChange then leaves the layout's own visibility unchanged.
	 */
	private Image_orModel iamgeModel;
	private List<ImageUpModel> list=new ArrayList<ImageUpModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Read before initView because initChange, called at its end, needs this model.
			iamgeModel = (Image_orModel) b.get("iamgeModel");
		}
		setContentView(R.layout.layout_mydata);
		initView();
	}

	private void initView() {
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		tv_MyData_phone = (TextView) findViewById(R.id.tv_MyData_phone);
		tv_MyData_phone
				.setText(MySharedPreferences.getInstance().getUserInfoStringKey(
						this, "userAccount"));
		tv_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_content = (TextView) findViewById(R.id.tv_titile_centre);
		tv_ok = (TextView) findViewById(R.id.tv_titile_ok);
		bt_upImage = (Button) findViewById(R.id.bt_my_ok);

		tv_ok.setVisibility(View.VISIBLE);
		tv_content.setText(R.string.tv_zigeyanzheng);
		tv_ok.setText(R.string.tv_zhaopianshifan);
		ll_one = (LinearLayout) findViewById(R.id.ll_iamge_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_image_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_image_three);
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_content.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		bt_upImage.setOnClickListener(this);
		initChange();
	}

	private void initChange() {
		if (null != iamgeModel) {
			// A flag of 1 hides its section. For the certificate it also hides the upload button,
			// and any other value leaves the section visible.
			if (iamgeModel.getCertificate() == 1) {
				ll_one.setVisibility(LinearLayout.GONE);
				bt_upImage.setVisibility(View.GONE);
			} else {
				ll_one.setVisibility(LinearLayout.VISIBLE);
			}
			if (iamgeModel.getIdcard_front() == 1) {
				ll_two.setVisibility(LinearLayout.GONE);
			} else {
				ll_two.setVisibility(LinearLayout.VISIBLE);
			}
			if (iamgeModel.getIdcard_bg() == 1) {
				ll_three.setVisibility(LinearLayout.GONE);
			} else {
				ll_three.setVisibility(LinearLayout.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_one:
			pickingImage = 1;
			Intent one = new Intent(this, MySelectPic.class);
			// All three slots share IMAGE_KEY, so pickingImage set just above is the only record
			// of which slot asked.
			startActivityForResult(one, IMAGE_KEY);
			break;
		case R.id.bt_my_ok:
			UpData();
			break;
		case R.id.iv_two:
			pickingImage = 2;
			Intent two = new Intent(this, MySelectPic.class);
			startActivityForResult(two, IMAGE_KEY);
			break;
		case R.id.iv_three:
			pickingImage = 3;
			Intent three = new Intent(this, MySelectPic.class);
			startActivityForResult(three, IMAGE_KEY);
			break;
		case R.id.iv_titile_back:
			finish();
			break;
		case R.id.tv_titile_ok:
			Intent intent = new Intent(this, MyDataImageShow.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data is accepted whatever its request or result code. A return
		// with no data leaves every slot unchanged.
		if (data != null) {
			Bundle b = data.getExtras();
			switch (pickingImage) {
			case 1:
				onePath = b.getString("photo_path");
				Bitmap bitone = getimage(onePath);
				// If decoding fails, the slot keeps its previous model content, so an earlier pick
				// still counts for upload.
				if (bitone == null)
					break;
				// Only the preview is scaled; the model below gets base64 of the full decoded
				// bitmap.
				iv_one.setImageBitmap(getzoom(bitone, iv_one));
				oneModel.setType(1);
				oneModel.setFile_type(getFileType(onePath));
				oneModel.setContent(getBase64String(bitone));

				break;
			case 2:
				twoPath = b.getString("photo_path");
				Bitmap bittwo = getimage(twoPath);
				if (bittwo == null)
					break;
				iv_two.setImageBitmap(getzoom(bittwo, iv_two));
				twoModel.setType(2);
				twoModel.setFile_type(getFileType(twoPath));
				twoModel.setContent(getBase64String(bittwo));
				Log.e("MyDataAcityt+22", bittwo.toString() + "");

				break;
			case 3:
				threePath = b.getString("photo_path");
				Bitmap bitthree = getimage(threePath);
				if (bitthree == null)
					break;
				iv_three.setImageBitmap(getzoom(bitthree, iv_three));
				threeModel.setType(3);
				threeModel.setFile_type(getFileType(threePath));
				threeModel.setContent(getBase64String(bitthree));
				Log.e("MyDataAcityt+333", bitthree.toString() + "");

				break;

			default:
				break;
			}
		}
	}

	private void UpData() {
		// Cleared first so repeated taps still send exactly three entries, always in the order
		// one, two, three.
		list.clear();
		list.add(oneModel);list.add(twoModel);list.add(threeModel);
		if (oneModel.getContent() != null && twoModel.getContent() != null
				&& threeModel.getContent() != null) {

			JSONObject js = new JSONObject();
			try {
				// Phone and token are both read from shared preferences, under "userAccount" and
				// "result_code".
				js.put(
						"phone",
						MySharedPreferences.getInstance().getUserInfoStringKey(
								MyDataAcitivity.this, "userAccount"));
				js.put(
						"token",
						MySharedPreferences.getInstance().getUserInfoStringKey(
								MyDataAcitivity.this, "result_code"));
				JSONArray js_list=new JSONArray();
				// Each entry carries the slot number 1–3 as type, the base64 content and the file
				// type.
				for(int i=0;i<list.size();i++){
					JSONObject js_item=new JSONObject();
					js_item.put("type", list.get(i).getType());
					js_item.put("content", list.get(i).getContent());
					js_item.put("file_type", list.get(i).getFile_type());
					js_list.put(js_item);
				}
				js.put("imgs", js_list);
				upDataJs(js);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			MyDialog.show(this, "照片未选完", false);
		}
	}

	private void upDataJs(JSONObject js) {
		new AsyncTask<JSONObject, Void, String>() {

			@Override
			protected String doInBackground(JSONObject... params) {
				String data = null;
				try {
					// The whole JSON string is encrypted before sending. Any exception leaves data
					// null, which onPostExecute reports with a toast.
					data = HttpContent.sendRequest(HttpContent
							.getBasePath("uploadImg.do"), AES.Encrypt(
							params[0].toString(), "PLACEHOLDER_KEY0",
							"PLACEHOLDER_IV00"));

				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground and opens the progress dialog that
				// onPostExecute closes.
				MyDialog.show(MyDataAcitivity.this);
			}

			@Override
			protected void onPostExecute(String result) {
				MyDialog.Progressdown();
				if (result == null) {
					MyToast.Toast(MyDataAcitivity.this);
				} else {
					try {
						JSONObject js = new JSONObject(result);
						// Only when MyDialog.show accepts the server's result_code are the stored
						// flags set to 1, 1, 1 and read back into iamgeModel. initChange then
						// hides every section.
						if (MyDialog.show(MyDataAcitivity.this, js.getString("result_code"))) {
							MyDialog.show(MyDataAcitivity.this, getString(R.string.dialog_tupianshanc), false);
							MySharedPreferences.getInstance().setImageInt(MyDataAcitivity.this, 1, 1, 1);
							iamgeModel.setCertificate(MySharedPreferences
									.getInstance().getUserInfoIntKey(
											MyDataAcitivity.this,
											"certificate"));
							iamgeModel.setIdcard_front(MySharedPreferences
									.getInstance().getUserInfoIntKey(
											MyDataAcitivity.this,
											"idcard_front"));
							iamgeModel.setIdcard_bg(MySharedPreferences
									.getInstance().getUserInfoIntKey(
											MyDataAcitivity.this,
											"idcard_bg"));
							initChange();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}.execute(js);
	}

	public Bitmap getBitmap(String path) {
		return path != null ? BitmapFactory.decodeFile(path) : null;
	}

	/**
	 * Target height is the view height minus 10 px, and the width keeps the aspect ratio. Both
	 * branches reduce to w = h × width / height. Example: a 1000×2000 bitmap in a 210 px view
	 * gives h = 200, ratio 2, w = 100. A 2000×1000 bitmap gives w = 400.
	 */
	private Bitmap getzoom(Bitmap b, ImageView iv) {
		b.getWidth();
		b.getHeight();
		int h = iv.getHeight() - 10;
		int w;
		if (b.getHeight() > b.getWidth()) {
			float ratio = (float) b.getHeight() / b.getWidth();
			w = (int) (h / ratio);

		} else {
			float ratio = (float) b.getWidth() / b.getHeight();
			w = (int) (h * ratio);

		}

		return zoomBitmap(b, w, h);
	}

	/**
	 * Scales x and y separately through a Matrix to reach exactly w×h. Example: 1000×2000 to
	 * 100×200 uses a scale of 0.1 on both axes. The true argument turns on filtering while
	 * resampling.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbmp;
	}
}
