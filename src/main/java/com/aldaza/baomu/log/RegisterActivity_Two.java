/*
 * Second registration screen: takes the phone number, password and SMS code from the previous
 * screen's intent extras, collects a name, company name, bank and card number, and gathers three
 * certificate photos from the gallery or camera through PZDialog. Each photo is decoded,
 * compressed, shown in its ImageView and stored as Base64 in one of three ImageUpModel objects,
 * and tappedCertificate tells onActivityResult which slot to fill. The confirm button stays
 * disabled until the agreement icon is toggled on; pressing it runs checkAndSubmit, then
 * submitRegistration builds the JSON body and sendRegistration posts it on an AsyncTask. When
 * MyDialog_.show accepts the reply and its message lacks 等待审核, the screen finishes and
 * RegisterActivity_Three opens.
 */
package com.aldaza.baomu.log;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldaza.baomu.Dialog.LoaddingDialog;
import com.aldaza.baomu.Dialog.MyDialog;
import com.aldaza.baomu.Dialog.MyDialog_;
import com.aldaza.baomu.Dialog.MyToast;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.Main.CloseActivity;
import com.aldaza.baomu.Main.MyDataImageShow;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.DeviceUtil;
import com.aldaza.baomu.Util.ImageUtil;
import com.aldaza.baomu.model.ImageUpModel;
import com.aldaza.baomu.view.PZDialog;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melvitix.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @注释 保姆注册界面 
 */
@SuppressWarnings({ "unused", "deprecation", "static-access" })
public class RegisterActivity_Two extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_zheng_one,ll_zheng_two,ll_zheng_three,//化妆证,结业证,健康证
	ll_layout_id;
	private ImageView iv_zheng_one,iv_zheng_two,iv_zheng_three;
	private TextView tv_photo_demand;
	
	private EditText et_name, et_gsname, et_bank_count, et_tuijian_phone,//用户名 ，公司，银行卡号,推荐人
	et_pass, et_pass_queren, et_verify_phone, et_verify_yanzheng;
	private Spinner sp_spinner;
	private Button bt_ok, bt_ve_ok;// 下一步，验证按钮
	private ImageView tv_title_back, iv_agree;	
	private TextView tv_title_conter,tv_xieyi;
	private Drawable drawable_click, drawable_unclick, btn_disabled, btn_abled;
	private CheckBox cb_box;
	// Pre-incremented on each camera result, so the first camera file name starts with 13.
	private int photoNumber = 12;//图片名初始值，默认区别
	// Chooses the upload set: true sends three images, company_name and type DAILI; false sends
	// the second and third images and type BAOMU.
	private boolean isManager = true; // 是管理员
	private int type = DAILI;
	public static final int IMAGE_KEY = 10001;// 返回码
	public static final int DAILI = 1;// 代理身份
	public static final int BAOMU = 2;// 保姆身份
	// Flipped by each tap on iv_agree and passed to changeView, so an even number of taps leaves
	// registration disabled.
	private boolean isChecked = false;
	private ImageUpModel oneModel = new ImageUpModel();//第一张化妆证
	private ImageUpModel twoModel = new ImageUpModel();
	private ImageUpModel threeModel = new ImageUpModel();
	// Reused buffer that getUploadImages clears and refills on every submit, so its return value
	// is this same field.
	private List<ImageUpModel> list = new ArrayList<ImageUpModel>();//集合

	private String phoneNumber,password, sms_code, one, two, three, name, gsname,
			banknumber, bank, passqueren, mantype;
	private int bankIndex = 0;
	private String[] sp_str = null;
	// Non-null only while a request is in flight; onPostExecute nulls it after dismissing, and
	// onDestroy dismisses it if the activity dies first.
	private LoaddingDialog load = null; // 正在加载
	private LinearLayout ll_gs_et;
	private PZDialog pzd;
	// Holds 1, 2 or 3 for the slot last tapped; while it is still 0 no result fills any slot.
	private int tappedCertificate;//判断是点击的那张图片
	private int Number = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_acitivity);
		CloseActivity.activityList.add(this);// 消除集合
		sp_spinner = (Spinner) findViewById(R.id.sp_spinner);
		sp_str = this.getResources().getStringArray(R.array.banks);//获取银行卡
		ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(this,R.layout.spinner_list_item_, sp_str);
		sp_spinner.setAdapter(sp_adapter);
		// bankIndex mirrors the spinner position and is later used as the index into sp_str for
		// bank_type.
		sp_spinner.setSelection(bankIndex);
		//获取上一个界面传递过来的信息
		Bundle b = getIntent().getExtras();
		// Without extras, sms_code, phoneNumber and password stay null, and org.json's put with a
		// null value removes the key, so phone, passwd and code are then left out of the request.
		if (b != null) {
			sms_code = b.getString("sms_code");//验证码
			phoneNumber = b.getString("phone");
			password = b.getString("pwd");
		}
		//照片要求
		tv_photo_demand = (TextView) findViewById(R.id.tv_photo_demand);
		tv_photo_demand.setOnClickListener(this);
		// Wrapping the text in u tags underlines it so it reads as a link to the photo
		// requirements screen.
		tv_photo_demand.setText(Html.fromHtml("<u>"+"照片要求"+"</u>"));
		// 同意
		drawable_click = getBaseContext().getResources().getDrawable(R.drawable.agree_yes);
		drawable_unclick = getBaseContext().getResources().getDrawable(R.drawable.agree);
		btn_disabled = getBaseContext().getResources().getDrawable(R.drawable._bt_down_);
		btn_abled = getBaseContext().getResources().getDrawable(R.drawable.bt_up_style);
		// The drawables must be loaded before initView, because initView applies drawable_unclick and
		// btn_disabled straight away.
		initView();
	}
	/**
	 * 初始化布局
	 */
	public void initView() {
		tv_title_conter = (TextView) findViewById(R.id.tv_titile_centre);
		tv_title_back = (ImageView) findViewById(R.id.iv_titile_back);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);
		iv_agree.setBackgroundDrawable(drawable_unclick);
		et_name = (EditText) findViewById(R.id.et_login_name_);
		et_gsname = (EditText) findViewById(R.id.et_login_gsname);//公司名称
		et_bank_count = (EditText) findViewById(R.id.et_bank_count);//银行卡号
		tv_xieyi = (TextView) findViewById(R.id.tv_register_xieyi);
		tv_xieyi.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_login_ok);
		// This listener is replaced in setListener by one that calls checkAndSubmit, because a
		// view keeps only its last click listener.
		bt_ok.setOnClickListener(this);
		tv_title_conter.setText(R.string.tv_title_zhuce);
		
		bt_ok.setText(R.string.tv_zhucetiaoyue);
		// Starts disabled and is enabled only by changeView once the agreement icon is checked.
		bt_ok.setBackgroundDrawable(btn_disabled);
		bt_ok.setEnabled(false);// 开始是不可用
		
		et_tuijian_phone = (EditText) findViewById(R.id.et_input_pwd);
		
		// 初始化 证件
		initZheng();
		setListener();
	}
	/**
	 * 初始化证件三张
	 */
	private void initZheng() {
		ll_zheng_one = (LinearLayout) findViewById(R.id.ll_zheng_one);
		ll_zheng_two = (LinearLayout) findViewById(R.id.ll_zheng_two);
		ll_zheng_three = (LinearLayout) findViewById(R.id.ll_zheng_three);
		
		iv_zheng_one = (ImageView) findViewById(R.id.iv_zheng_one);
		iv_zheng_two = (ImageView) findViewById(R.id.iv_zheng_two);
		iv_zheng_three = (ImageView) findViewById(R.id.iv_zheng_three);
		
		iv_zheng_one.setOnClickListener(this);
		iv_zheng_two.setOnClickListener(this);
		iv_zheng_three.setOnClickListener(this);
		
		pzd = new PZDialog(this);
	}
	

	@SuppressWarnings("deprecation")
	public void setListener() {
		// Copies each selection into bankIndex, which later picks the bank_type string from
		// sp_str.
		sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				bankIndex = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAndSubmit();
			}
		});
		// 返回
		tv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity_Two.this.finish();
				onSkip(RegisterActivity_Two.this);
			}
		});
		iv_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isChecked = !isChecked;
				changeView(isChecked);// 改变 视图
			}
		});
	}

	// Button background, enabled state, label and agreement icon always switch together, so they
	// cannot drift apart.
	protected void changeView(boolean isChecked) {
		if (isChecked) {
			bt_ok.setBackgroundDrawable(btn_abled);
			bt_ok.setEnabled(true);
			bt_ok.setText("确认注册");
			iv_agree.setBackgroundDrawable(drawable_click);
		} else {
			bt_ok.setBackgroundDrawable(btn_disabled);
			bt_ok.setEnabled(false);
			bt_ok.setText(R.string.tv_zhucetiaoyue);
			iv_agree.setBackgroundDrawable(drawable_unclick);
		}
	}

	// Validates a non-empty trimmed name first. With isManager set, all three image contents must also
	// be non-null before submitRegistration runs.
	public void checkAndSubmit() {
		name = et_name.getText().toString().trim();
		gsname = et_gsname.getText().toString().trim();
		banknumber = et_bank_count.getText().toString().trim();
		// Falls back to the literal 未填 as the bank when the string array is unavailable.
		if (sp_str != null) {
			bank = sp_str[bankIndex];
		}else {
			bank = "未填";
		}if ("".equals(name)) {
			MyDialog.show(this, getString(R.string.et_register_name_isnull), false);
			return;
		} else {
			if (isManager) {
				if (oneModel.getContent() != null && twoModel.getContent() != null && threeModel.getContent() != null) {
					submitRegistration();
				} else {
					MyDialog.show(this, getString(R.string.tv_zhaopweixuan), false);
					return;
				}
			}
		}
	}

	/**
	 * 提交数据
	 */
	public void submitRegistration() {
		JSONObject js = new JSONObject();
		// Re-reads the card number and bank, but name and gsname still come from checkAndSubmit,
		// so this must run after it.
		banknumber = et_bank_count.getText().toString().trim();
		if (sp_str != null) {
			set_intData("city", bankIndex);
			bank = sp_str[bankIndex];
		} else {
			bank = "未填";
		}
		try {
				// 判断 是否是管理员，并判断保姆
			if (isManager) {//如果管理员上传 公司名字和类型
				js.put("company_name", gsname);//公司名称
				type = DAILI;
			} else {
				gsname = "";
				type = BAOMU;
			}
			js.put("phone", phoneNumber);
			js.put("bank_type", bank);
			js.put("bank_no", banknumber);
			js.put("device_id", DeviceUtil.getDeviceId());
			js.put("passwd", password);
			js.put("type", type);
			js.put("lat", 10.143424);//经纬度
			js.put("lon", 100.330246);
			js.put("name", name);

			// Concatenating with an empty string turns a null client id into the four-letter text
			// null instead of dropping the key.
			String clientid = PushManager.getInstance().getClientid(
					getApplicationContext())
					+ "";
			js.put("client_id", clientid);
			js.put("code", sms_code);//验证码
			// Sends the referrer phone untrimmed, and only when at least one character was typed.
			if (et_tuijian_phone.getText().length() >= 1) {
				js.put("recommend_phone", et_tuijian_phone.getText().toString());//推荐人电话
			}
			// Keys are numbered from 1 in list order. With isManager set, card_img1 to card_img3 come
			// from the first, second and third models. Otherwise card_img1 is the second model and
			// card_img2 the third. A null list sends no card_img keys.
			List<ImageUpModel> uplist = getUploadImages();
			// A null list means getUploadImages has already shown the missing-photo dialog, yet
			// the request below still goes out without card_img keys.
			if (uplist != null) {
				for (int i = 0; i < uplist.size(); i++) {
					ImageUpModel img = uplist.get(i);
					js.put("card_img" + (i + 1), img.getContent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRegistration(js);
	}

	@Override
	protected void onDestroy() {
		if (load != null) {
			load.dismiss();
		}
		super.onDestroy();
	}

	// 线程和提交数据地方
	public void sendRegistration(JSONObject js) {
		AsyncTask<JSONObject, Void, JSONObject> task = new AsyncTask<JSONObject, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(JSONObject... params) {
				// If the request throws, data stays null, parsing then fails, and the null result
				// is reported by MyToast as a connection failure.
				String data = null;
				try {
					data = HttpContent.sendRequest(
							HttpContent.getBasePath("mgt/register.do"),
							params[0].toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				JSONObject end = null;
				try {
					end = new JSONObject(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return end;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, so the loading dialog is up before
				// the network call starts.
				load = new LoaddingDialog(RegisterActivity_Two.this);
				load.show();
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// Clearing the field here stops onDestroy from dismissing the same dialog a second
				// time.
				if (load != null) {
					load.dismiss();
					load = null;
				}
				if (result == null) {// 连接服务器失败
					MyToast.Toast(RegisterActivity_Two.this);
				} else {
					try {
						// MyDialog_.show gets the r and m fields and decides whether to continue;
						// a missing key throws JSONException, which is printed and ends handling
						// silently.
						if (MyDialog_.show(RegisterActivity_Two.this,
								result.getString("r"), result.getString("m"))) {
							// 成功
							System.out.println("===" + result.getString("m"));
							// A message containing 等待审核 keeps the user on this screen with a
							// notice; any other accepted reply finishes this screen and opens the
							// third step.
							if (result.getString("m").contains("等待审核")) {
								MyDialog.show(RegisterActivity_Two.this, "提示", "您的注册信息已提交，请勿重复提交！",
										"确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}

										});
							} else {
								// 成功 后结束  跳到第三个界面
								RegisterActivity_Two.this.finish();
								Intent intent = new Intent(
										RegisterActivity_Two.this,
										RegisterActivity_Three.class);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// js arrives in doInBackground as params[0] and is serialized there to the request body.
		task.execute(js);
	}

	@Override
	public void onClick(View view) {
		// Clicks on bt_ok never reach this switch, since that button has its own listener from
		// setListener.
		switch (view.getId()) {
		case R.id.tv_photo_demand://照片要求
			Intent intent = new Intent(this, MyDataImageShow.class);
			startActivity(intent);
			break;
		case R.id.iv_zheng_one:// 证件一 化妆证
			// Set before the dialog opens so the later onActivityResult knows which slot the photo
			// belongs to.
			tappedCertificate = 1;
			pzd.show();
			break;
		case R.id.iv_zheng_two://结业证
			tappedCertificate = 2;
			pzd.show();
			break;
		case R.id.iv_zheng_three://健康证
			tappedCertificate = 3;
			pzd.show();
			break;
		case R.id.tv_register_xieyi://注册协议
			Intent openYonghu = new Intent(this,YonghuXZshow.class);
			startActivity(openYonghu);
			break;
		default:
			break;
		}
		
	}

	//得到PZDIALOG的内容传回来，进行逻辑判断是哪一张
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing is by the tapped slot, not by requestCode; getImage then checks requestCode to
		// tell gallery from camera.
		switch (tappedCertificate) {
		case 1:
			getImage(oneModel, 1, iv_zheng_one, requestCode, resultCode, data);
			break;
		case 2:
			getImage(twoModel, 2, iv_zheng_two, requestCode, resultCode, data);
			break;
		case 3:
			getImage(threeModel, 3, iv_zheng_three, requestCode, resultCode,
					data);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取图片
	 * @param imageModel
	 * @param type
	 * @param tx_img
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void getImage(ImageUpModel imageModel, int type, ImageView tx_img,
			int requestCode, int resultCode, Intent data) {
		ContentResolver resolver = getContentResolver();
		// Request code 0 is the gallery path and PZDialog.REQUEST_CAMERA the camera path; any
		// other code leaves the slot unchanged.
		if (requestCode == 0) {// 选择图库的
			try {
				if (data.getData() != null) {
					Uri originalUri = data.getData(); // 获得图片的uri
					// readStream pulls all bytes of the picked image, and the opened stream is
					// closed inside readStream.
					byte[] mContent = readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
					Bitmap myBitmap = ImageUtil.getimage(mContent);//获取到图片
					myBitmap = ImageUtil.compressImage(myBitmap);//压缩
					tx_img.setImageBitmap(myBitmap);//画廊
					imageModel.setType(type);
					imageModel.setFile_type(ImageUtil.getFileType("jpg"));//提交参数
					// A non-null content is what checkAndSubmit and getUploadImages treat as this
					// slot being filled.
					imageModel.setContent(ImageUtil.getBase64String(myBitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == PZDialog.REQUEST_CAMERA) {// 选择拍照的
			try {
				String sdStatus = Environment.getExternalStorageState();
				// 文件存储路径 名称
				String fileName = ++photoNumber + PZDialog.mPhotoPath + ".png";
				// Needs mounted external storage and a photo path from PZDialog; otherwise the
				// slot keeps its previous image.
				if (sdStatus.equals(Environment.MEDIA_MOUNTED) && PZDialog.mPhotoPath != null) {
					super.onActivityResult(requestCode, resultCode, data);
					// Loads the captured photo from the file path PZDialog recorded, rather than
					// from the result intent.
					Bitmap myBitmap = ImageUtil.getimage(PZDialog.mPhotoPath);
					myBitmap = ImageUtil.compressImage(myBitmap);
					tx_img.setImageBitmap(myBitmap);
					imageModel.setType(type);
					imageModel.setFile_type(ImageUtil.getFileType("jpg"));// 提交参数 就是对应
					imageModel.setContent(ImageUtil.getBase64String(myBitmap));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// //////////////////备用代码////////////////////
	/**
	 * 图像配置
	 */
	private static DisplayImageOptions getOptions() {
		// Caches in memory and on disk, applies EXIF orientation, downsamples by powers of two and
		// decodes to RGB_565 at two bytes per pixel.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true); // 设置下载的图片是否缓存在内存中
		builder.cacheOnDisk(true); // 设置下载的图片是否缓存在SD卡中
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}
	/*
	 * 从输入流中获取数据
	 * @param inStream 输入流
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte stream is read as
		// 1024, 1024 and 452 bytes.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	private List<ImageUpModel> getUploadImages() {
		// 图片上传
		list.clear();
		if (isManager) {
			list.add(oneModel);
			list.add(twoModel);
			list.add(threeModel);
			if (oneModel.getContent() != null
					&& twoModel.getContent() != null
					&& threeModel.getContent() != null) {
				return list;
			} else {
				MyDialog.show(this, getString(R.string.tv_zhaopweixuan), false);
				return null;
			}
		} else {
			// The non-manager set leaves out oneModel, so its images are numbered card_img1 and
			// card_img2.
			list.add(twoModel);
			list.add(threeModel);
			if (twoModel.getContent() != null && threeModel.getContent() != null) {
				return list;
			} else {
				MyDialog.show(this, getString(R.string.tv_zhaopweixuan), false);
				return null;
			}
		}
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		return Base64.encodeToString(bitmapToBytes(bitmap), Base64.DEFAULT);
	}

	// A null bitmap yields null; otherwise the bitmap is encoded as JPEG at quality 100.
	private static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}

	// Enabled means clickable with white text; disabled means not clickable with red text.
	private void setVerifyEnabled(boolean bt_on) {
		if (bt_on) {
			bt_ve_ok.setClickable(true);
			bt_ve_ok.setTextColor(Color.WHITE);
		} else {
			bt_ve_ok.setClickable(false);
			bt_ve_ok.setTextColor(Color.RED);
		}
	}
}
