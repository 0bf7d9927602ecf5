/*
 * Collects a feedback message, an optional phone number, a category from a spinner and up to three
 * photos, then uploads them through ItotemNetLib.saveGuestbookById on a background task. Tapping a
 * photo slot records the slot in position and slides in a picker panel. The camera or gallery
 * result goes to the system crop activity, whose returned bitmap fills that slot, reveals the next
 * one and is Base64-encoded into imgstr. Submitting checks the text and phone, then hands user_id,
 * phone, text, category and imgstr to ComplaintAycTask, which closes the screen on success.
 */
package com.quadarix.zngj.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.utils.DimensionPixelUtil;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.AnimUtils;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
	EditText editText, tel;
	Spinner mSpinner;
	private Intent intent;
	/**
	 * Base64 JPEG of the most recently cropped photo; each crop overwrites it, so only the last
	 * one is sent, and it stays null if no photo was cropped.
	 */
	public String imgstr;
	private LinearLayout revise_head_layout;// 修改头像
	private Button setting_personal_camera;// 拍照
	private Button setting_personal_local;// 从相册获取
	private Button setting_personal_cancel;// 取消
	private Button tijiao;
	private View transparent_view;
	/**
	 * Photo slots; a filled slot stops being clickable and the next slot is made visible.
	 */
	ImageView add_photo1, add_photo2, add_photo3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helpers run in this order because initData1 and setListener1 use the views that
		// initView1 looks up; calling them earlier would hit null fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_layout);
		inittitle();
		initView1();
		initData1();
		setListener1();
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		// The right button is made invisible, so its history listener gets no taps unless the
		// button is shown again.
		Button right_button = (Button) findViewById(com.iss.R.id.right);
		right_button.setVisibility(View.INVISIBLE);
		right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ComplaintActivity.this,
						ComplaintHistoryActivity.class);
				startActivity(intent);
			}
		});
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	protected void initView1() {
		super.initView();
		editText = (EditText) findViewById(R.id.complaint_text);
		add_photo1 = (ImageView) findViewById(R.id.add_photo1);
		add_photo2 = (ImageView) findViewById(R.id.add_photo2);
		add_photo3 = (ImageView) findViewById(R.id.add_photo3);
		revise_head_layout = (LinearLayout) findViewById(R.id.revise_head_layout);
		transparent_view = findViewById(R.id.transparent_view);
		setting_personal_camera = (Button) findViewById(R.id.setting_personal_camera);
		setting_personal_local = (Button) findViewById(R.id.setting_personal_local);
		setting_personal_cancel = (Button) findViewById(R.id.setting_personal_cancel);
		mSpinner = (Spinner) findViewById(R.id.complaint_spinner);
		tijiao = (Button) findViewById(R.id.complaint_tijiao);
		tel = (EditText) findViewById(R.id.com_tel);
	}

	protected void setListener1() {
		super.setListener();
		add_photo1.setOnClickListener(this);
		add_photo2.setOnClickListener(this);
		add_photo3.setOnClickListener(this);
		setting_personal_camera.setOnClickListener(this);
		setting_personal_local.setOnClickListener(this);
		setting_personal_cancel.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	protected void initData1() {
		super.initData();
		// Makes the text box a multi-line field whose text starts at the top and wraps instead of
		// scrolling sideways.
		editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setGravity(Gravity.TOP);
		editText.setText("");
		editText.setSingleLine(false);
		editText.setHorizontallyScrolling(false);
		// Choices come from the spinner1 string array; the selected item's text is what gets sent
		// as the category.
		String[] mItems = getResources().getStringArray(R.array.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems); // 构建一个ArrayAdapter对象
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置下啦列表的风格
		mSpinner.setAdapter(adapter);
	}

	/**
	 * Which photo slot (1 to 3) the next crop result fills; while it is 0 the result switch shows
	 * the image in no slot.
	 */
	int position = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each slot stores its number before the picker opens, because the crop result arrives
		// later in onActivityResult and uses position to pick the ImageView.
		case R.id.add_photo1:
			position = 1;
			transparent_view.setVisibility(View.VISIBLE);
			isClickable(false);
			AnimUtils.setlayoutVisibleAnim(revise_head_layout, this);
			break;
		case R.id.add_photo2:
			position = 2;
			transparent_view.setVisibility(View.VISIBLE);
			isClickable(false);
			AnimUtils.setlayoutVisibleAnim(revise_head_layout, this);
			break;
		case R.id.add_photo3:
			position = 3;
			transparent_view.setVisibility(View.VISIBLE);
			isClickable(false);
			AnimUtils.setlayoutVisibleAnim(revise_head_layout, this);
			break;
		case R.id.complaint_tijiao:
			// The message is required; the phone is optional, but a non-empty one must pass
			// validPhoneNumber. Example: text "abc" with an empty phone submits, while phone
			// "12345" shows the phone error toast.
			if (editText.getText().toString() != null
					&& editText.getText().toString().length() > 0) {
				if (tel.getText().toString().length() == 0
						|| validPhoneNumber(tel.getText().toString())) {

					// Order matters: ComplaintAycTask passes params[0] to params[4] positionally
					// as user id, phone, text, category and image string.
					new ComplaintAycTask(ComplaintActivity.this)
							.execute(new String[] {
									SharedPreferencesUtil
											.getinstance(
													ComplaintActivity.this)
											.getString("user_id"),
									tel.getText().toString(),
									editText.getText().toString(),
									mSpinner.getSelectedItem().toString(), imgstr });
				} else {
					Toast.makeText(ComplaintActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(ComplaintActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setting_personal_camera:
			// The camera writes its image to temp.jpg on external storage; request code 1 tells
			// onActivityResult to crop that file.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, 1);
			AnimUtils.setlayoutGoneAnim(revise_head_layout, ComplaintActivity.this, revise_head_layout);
			transparent_view.setVisibility(View.GONE);
			isClickable(true);
			break;
		case R.id.setting_personal_local:
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 2);
			AnimUtils.setlayoutGoneAnim(revise_head_layout, ComplaintActivity.this, revise_head_layout);
			transparent_view.setVisibility(View.GONE);
			isClickable(true);
			break;
		case R.id.setting_personal_cancel:
			AnimUtils.setlayoutGoneAnim(revise_head_layout, ComplaintActivity.this, revise_head_layout);
			transparent_view.setVisibility(View.GONE);
			isClickable(true);
			break;
			
		default:
			break;
		}
	}

	private void isClickable(boolean isClickable) {
	}

	/**
	 * Accepts exactly 11 digits starting with 1, a second character from the bracketed set and any
	 * third digit. For example 13812345678 matches, while 12812345678 and the 10-digit 1381234567
	 * do not.
	 */
	public static boolean validPhoneNumber(String phoneNumber)
	{
		String expression = "^1[3|4|5|7|8][0-9]\\d{8}$";
		return phoneNumber.matches(expression);
	}

	private class ComplaintAycTask extends
			ItotemAsyncTask<String, String, Result> {
		private Context con;

		public ComplaintAycTask(Activity activity) {
			super(activity);
			con = activity;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);

			// recode 1 means the server accepted the feedback, so the screen closes; any other
			// code shows the server's msg. A null result, returned when doInBackground caught an
			// exception, adds no toast here.
			if (result != null) {

				if (result.recode == 1) {
					Toast.makeText(con, "反馈成功", Toast.LENGTH_SHORT).show();
					finish();
				} else
					Toast.makeText(con, result.msg, Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			// Each failure leaves result null and stores a matching message in errorStr: network
			// for IOException, timeout for TimeoutException, general for anything else.
			try {
				result = ItotemNetLib.getInstance(con).saveGuestbookById(
						params[0], params[1], params[2], params[3], params[4]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop activity leaves everything unchanged.
		if (resultCode == RESULT_CANCELED)
			return;
		// 拍照
		if (requestCode == 1) {
			// The camera result is read from temp.jpg rather than from data, so this branch must
			// run before the data null check below.
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}

		// Gallery and crop results need the returned intent; without it nothing more is done.
		if (data == null)
			return;

		// 读取相册缩放图片
		if (requestCode == 2) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == 3) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Because startPhotoZoom asks for return-data, the cropped bitmap comes back under
				// the data extra.
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// Filling slot 1 reveals slot 2 and filling slot 2 reveals slot 3, which is the
				// last.
				switch (position) {
				case 1:
					add_photo1.setImageBitmap(photo);
					add_photo1.setClickable(false);
					add_photo2.setVisibility(View.VISIBLE);
					break;
				case 2:
					add_photo2.setImageBitmap(photo);
					add_photo2.setClickable(false);
					add_photo3.setVisibility(View.VISIBLE);
					break;
				case 3:
					add_photo3.setImageBitmap(photo);
					add_photo3.setClickable(false);
					break;
				default:
					break;
				}
				imgstr = bitmaptoString(photo);

			} else {
				System.out.println("拍照相片为空");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {

		// Requests a square crop (aspect 10:10) scaled to 88 dp per side converted to pixels, with
		// the bitmap returned in the result intent; request code 3 routes it to the slot-filling
		// branch of onActivityResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX",
				(int) DimensionPixelUtil.dip2px(ComplaintActivity.this, 88));
		intent.putExtra("outputY",
				(int) DimensionPixelUtil.dip2px(ComplaintActivity.this, 88));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes with the DEFAULT
	 * flag, which wraps lines; a null bitmap yields null.
	 */
	@SuppressLint("NewApi")
	public String bitmaptoString(Bitmap bitmap) {
		String string = null;
		if (bitmap != null) {
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
			byte[] bytes = bStream.toByteArray();
			string = Base64.encodeToString(bytes, Base64.DEFAULT);
		}
		return string;
	}

	/**
	 * Writes the string's bytes in the platform default charset to filePath, first creating
	 * missing parent directories and the file, and replaces any existing content; I/O errors are
	 * only printed.
	 */
	public void saveFile(String toSaveString, String filePath) {
		try {
			File saveFile = new File(filePath);
			if (!saveFile.exists()) {
				File dir = new File(saveFile.getParent());
				dir.mkdirs();
				saveFile.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(saveFile);
			outStream.write(toSaveString.getBytes());
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
