/*
 * A form field for one photo. One button launches the system camera, writing to a timestamped file
 * under MROOT_DIR, and the other launches an image picker. Both go through startActivityForResult
 * on the Activity, or on its parent, with request code uniqueTag * 10 plus PHOTOGRAPH or PHOTOGET.
 * Before launching, the view stores its position in static fields of Save, and for the camera the
 * target file path as well. The remote image path arrives through SetSaveInputValue, is shown with
 * Glide and kept in UpToServerimage, which validation, SaveInputValue and GetUpLoadValues read.
 * Call initView, SetFlexiFormValue and setUniqueTagAndViewAtPosition before any button is tapped.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormCameraView extends AppsFlexiFormBaseView implements
		View.OnClickListener {

	private TextView txt_title, txt_desc, txt_pic, mUpload, mTakePhoto,
			mInputRequired;

	/**
	 * The Activity that starts the camera or picker; when it has a parent, the parent starts them
	 * instead.
	 */
	private Activity aciActivity;

	public ImageView mShowImage ;


	private Context mContext;

	private View view;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * PHOTOGRAPH and PHOTOGET form the last digit of each request code, so camera and picker codes
	 * differ.
	 */
	public static final int PHOTOGRAPH = 1;
	public static final int PHOTOGET = 2;

	// 布局类型
	private int bitmapType = 1;
	// 在容器中的位置
	private int viewAtPosition = -1;
	// 唯一标识，用于生成相机请求码
	private String uniqueTag;

	/**
	 * Computed once when the class loads, from the external storage directory.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/xinpu_soft";

	public Calendar calendar;
	
	/**
	 * Remote image path set by SetSaveInputValue; null or empty means no image has been set.
	 */
	public String UpToServerimage;

	private AppsImageLoader imageLoader = new AppsImageLoader();

	public Bitmap mShowBitmap;

	public AppsFlexiFormCameraView(Context context) {
		super(context);
		mContext = context;
	}

	public AppsFlexiFormCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * 加载布局文件
	 * @param mInputType
	 */
	public void initView(int mInputType) {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bitmapType = mInputType;
		// A value of 1 picks the first layout, and any other value picks the second.
		if (bitmapType == 1) {
			view = mInflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_camera_view,
					null);
		} else {
			view = mInflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_camera_view,
					null);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mShowImage = (ImageView) view.findViewById(R.id.user_flexiform_thum_image);
		mUpload = (TextView) view.findViewById(R.id.user_flexiform_push_photo);

		mTakePhoto = (TextView) view.findViewById(R.id.user_flexiform_take_photo);

		txt_title = (TextView) view.findViewById(R.id.flexiform_title_view);
		txt_desc = (TextView) view.findViewById(R.id.flexiform_description_view);
		txt_pic = (TextView) view.findViewById(R.id.apps_flexiform_camera_textview);

		mInputRequired = (TextView) view.findViewById(R.id.apps_flexiform_camera_inputRequired);

		mTakePhoto.setOnClickListener(this);
		mUpload.setOnClickListener(this);
		aciActivity = (Activity) mContext;

		initBitmap();

		addView(view, params);
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		this.mFlexiForm = myFlexiForm;
		this.SetTitleCon(this.mFlexiForm.getInputLabel());
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			mInputRequired.setVisibility(View.VISIBLE);
		} else {
			mInputRequired.setVisibility(View.GONE);
		}

		Log.i("gg", "this.mFlexiForm.getInputLabel()----"
				+ this.mFlexiForm.getInputRequired());

	}

	public void SetBitmap() {
		mShowImage.setBackgroundResource(R.drawable.zhanweipic);
	}

	/**
	 * 设置相机显示标题
	 * @param Con
	 */
	public void SetTitleCon(String Con) {
		// All three text views show mFlexiForm's label, so mFlexiForm must be set first.
		txt_title.setText(this.mFlexiForm.getInputLabel());
		txt_desc.setText(this.mFlexiForm.getInputLabel());
		txt_pic.setText(this.mFlexiForm.getInputLabel());
	}

	/**
	 * @param Save 网络路径
	 */
	@Override
	public void SetSaveInputValue(String Save) {
		// An empty value leaves both the path and the shown image unchanged.
		if (!TextUtils.isEmpty(Save)) {
			UpToServerimage = Save;
			 // Glide loads a tenth-size thumbnail first and shows the default image until loading
			 // is done. It also skips the fade-in and caches both the original and resized results
			 // on disk.
			 Glide.with(mContext)
	    	.load(UpToServerimage)
	    	.thumbnail(0.1f)
	    	.placeholder(R.drawable.defuilt_img)
	    	.dontAnimate()
	    	.diskCacheStrategy(DiskCacheStrategy.ALL)
	    	.into(mShowImage);
		}
	}

	@Override
	public String SaveInputValue() {
		if (!TextUtils.isEmpty(UpToServerimage)) {
			return UpToServerimage;
		}
		return null;
	}

	// 上传按钮的
	public void initBitmap() {
		// 缓存选择图片按钮
		String takePhotobgpth = "assets" + "/picture/"
				+ "form-btn-bg-01.png";
		// 缓存提交图片按钮
		String submitBg = "assets" + "/projectinfo/www/css/skin-"
				+ AppsDataInfo.getInstance(mContext).getHomePageSkin()
				+ "/images/" + "form-btn-bg-02.png";
		// Each asset load has its own try, so a failure on the first does not skip the second. The
		// second path depends on the current home page skin.
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(this.mContext,
					takePhotobgpth);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(this.mContext,
					submitBg);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_flexiform_take_photo:
			takePhoto();
			break;
		case R.id.user_flexiform_push_photo:

			Intent albumintent;
			// Below API 19 a generic image GET_CONTENT intent is used; from 19 on, ACTION_PICK on
			// the external MediaStore images.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				albumintent = new Intent(Intent.ACTION_GET_CONTENT);
				albumintent.setType(IMAGE_UNSPECIFIED);
			} else {
				albumintent = new Intent(Intent.ACTION_PICK, null);
				albumintent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
			}
			// uniqueTag must be numeric, or parseInt throws here with nothing to catch it. A tag
			// of "3" gives 3 * 10 + 2 = 32.
			int requestCode = Integer.parseInt(uniqueTag) * 10 + PHOTOGET;
			if (aciActivity.getParent() == null) {
				Save.CameraViewPosition = this.viewAtPosition;
				aciActivity.startActivityForResult(albumintent, requestCode);
			} else {
				Save.CameraViewPosition = this.viewAtPosition;
				aciActivity.getParent().startActivityForResult(albumintent, requestCode);
			}
			break;
		}
	}

	// 拍照保存的路径
	private void takePhoto() {
		// Without an SD card, only a toast is shown and nothing is launched.
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				File dir = new File(MROOT_DIR); // 创建照片的存储目录
				if (!dir.exists()) {
					dir.mkdirs(); // 创建文件夹
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); // 调用系统相机

				// The absolute path is stored in Save.photoPhoto before launch, and EXTRA_OUTPUT
				// points the camera at the same file.
				File f = new File(dir, createPhotoName()); // 将保存的图片的路径和图片的名称
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// A tag of "3" gives 31; a non-numeric tag throws and is caught below.
				int requestCode = Integer.parseInt(uniqueTag) * 10 + PHOTOGRAPH;
				if (aciActivity.getParent() == null) {
					Save.CameraViewPosition = this.viewAtPosition;
					aciActivity
							.startActivityForResult(intent, requestCode);
				} else {
					Save.CameraViewPosition = this.viewAtPosition;
					aciActivity.getParent().startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				// Any exception in this block is printed and swallowed, so the tap does nothing
				// visible.
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param myuniqueTag 唯一标识
	 * @param myviewAtPosition 在容器中的位置
	 */
	public void setUniqueTagAndViewAtPosition(String myuniqueTag,
			int myviewAtPosition) {
		this.uniqueTag = myuniqueTag;
		this.viewAtPosition = myviewAtPosition;
	}

	/**
	 * Builds the year, then the two-digit month, day, hour, minute and second, plus ".jpg". Two
	 * photos taken within the same second get the same name and so share one file.
	 */
	private String createPhotoName() {
		calendar = Calendar.getInstance();
		// Calendar months start at 0, hence the + 1.
		String name = String.valueOf(calendar.get(Calendar.YEAR)
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND))
				+ ".jpg");
		return name;
	}

	public String formatNum(int num) {
		// Pads one-digit values: 7 gives "07", and 12 stays "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}
	
	/**
	 * Fails only when the field is required and no remote path has been set. The message is the
	 * picture label followed by the empty string resource.
	 */
	@Override
	public boolean isValidInput() {
		
		// An input-required value that is null counts as not required.
		if ("1".equals(this.mFlexiForm.getInputRequired()) && 
				TextUtils.isEmpty(UpToServerimage)) {
			// 不能为空
			UnValidInputTitle = txt_pic.getText().toString() +
					 mContext.getResources().getString(
							R.string.empty);
			return false;
		}
		return true;
	}

	@Override
	public void SetInputValueEmpty() {
		// Clears the path, so validation and upload treat the field as empty, and restores the
		// placeholder background.
		UpToServerimage = null ;
		mShowImage.setBackgroundResource(R.drawable.zhanweipic);
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			if (!mShowBitmap.isRecycled()) {
				mShowBitmap = null;
			}
		}
	}
	
	public Map<String, String> GetUpLoadValues(){
		// Returns an empty map, not null, when no path is set; otherwise the path sits under the
		// form id.
		HashMap<String, String> lmap = new HashMap<String,String>();
		
		if (!TextUtils.isEmpty(UpToServerimage)) {
			lmap.put(mFlexiForm.getId(), UpToServerimage);
		}
		
		return lmap;
	}
}
