/*
 * Runs a feedback form where the user enters a title and a description, may attach a photo from
 * the camera or the gallery, and submits both to the server. A chosen image path travels through
 * Save's static fields from onActivityResult to submitData. When a path is set, PostPhotoTask
 * shrinks a large file, uploads it on a background thread with postPhotofile, and on success hands
 * the returned URL to postData, which posts the feedback through AppsHttpRequest.
 * httpRequestDidFinish and httpRequestDidFail close the loading dialog, show a result dialog and
 * re-enable the submit button that onClick disabled. onAttach must run before onCreateView,
 * because the views and dialogs use the activity it caches.
 */
package com.quamerio.shell.tabs.user_feedback.layout1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Implements the click, loading-dialog cancel and HTTP result listeners itself, so the buttons,
 * the AppsLoadingDialog and each AppsHttpRequest all receive this fragment as their listener.
 */
public class User_FeedbackLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	public Calendar calendar;

	public int mChooseTab = 3;
	/**
	 * Cached host activity, set in onAttach and used as the Context for dialogs, resources,
	 * storage reads and requests throughout the class.
	 */
	private FragmentActivity mContext;

	/**
	 * File name handed to AppsImageFactory.renameBitmap when a large image is rescaled before
	 * upload.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	/** 压缩大小 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	/**
	 * Holds the rescaled copy read for upload in PostPhotoTask, kept apart from the preview bitmap
	 * in mShowBitmap.
	 */
	public Bitmap mtempBitmap;
	/**
	 * title and ShortDescription are copied from the inputs in submitData and read again in
	 * PostPhotoTask.onPostExecute, so they must be set before the task runs.
	 */
	String email, phone, title, ShortDescription, AppointmentDate;
	/**
	 * 图片路径
	 */
	private String upImagePath;
	/**
	 * Preview bitmap shown as the image view's background after a photo is taken or picked.
	 */
	public Bitmap mShowBitmap;
	private Resources resources;

	private LinearLayout user_feedback_LinearLayout;

	private ImageView mShowImage;
	private TextView mUpload, mTakePhoto;
	private EditText mEnquiryShowTitle, mEnquiryShortDescriptionShow;
	private Button mEnquirySubmit;

	/**
	 * 刷新页面
	 */
	private final int REFRESHVIEW = 1;

	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Progress dialog that covers both the image upload and the feedback post;
	 * onCancelLoadingDialog dismisses it.
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * 本地存储更目录
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/xinpu_soft";

	/**
	 * 拍照
	 */
	public static final int PHOTOGRAPH = 1;

	public static final int NONE = 0;
	/**
	 * These are the last-digit values packed into the request codes; onActivityResult compares
	 * requestCode with the bare PHOTOGRAPH and PHOTOGET values.
	 */
	public static final int PHOTOGET = 2;
	public static final int PHOTORESOULT = 3;

	/**
	 * Set by postPhotofile when the server reports too many uploads; onPostExecute reads it to
	 * pick the error text and then resets it.
	 */
	private boolean isUploadTooMany = false;

	public User_FeedbackLayout1Fragment() {
		super();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, and mContext stays null until this
		// runs.
		this.mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_user_feedback_layout1_view, container,
				false);
		resources = mContext.getResources();
		mShowImage = (ImageView) view.findViewById(R.id.user_feedback_thum_image);

		mUpload = (TextView) view.findViewById(R.id.user_feedback_push_photo);
		mTakePhoto = (TextView) view.findViewById(R.id.user_feedback_take_photo);
		mEnquiryShowTitle = (EditText) view.findViewById(R.id.user_feedback_show_title);
		mEnquiryShortDescriptionShow = (EditText) view.findViewById(R.id.user_feedback_short_description_show);

		mEnquirySubmit = (Button) view.findViewById(R.id.user_feedback_mysumbit);


		// All three clickable views route to onClick, which switches on the view id.
		mTakePhoto.setOnClickListener(this);
		mUpload.setOnClickListener(this);
		mEnquirySubmit.setOnClickListener(this);

		// The fragment is the dialog's listener, so cancelling the dialog calls
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		initView();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Set on every resume, so the title is applied again when the user returns from the camera
		// or the gallery.
		setTitle("意见反馈");
	}

	/**
	 * Loads two button background images from assets through AppsImageFactory.
	 */
	public void initView() {
		// Both asset paths embed the current home page skin, so a different skin loads a different
		// pair of images.
		String takePhotobgpth = "assets/projectinfo/www/css/skin-"+ AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/form-btn-bg-01.png";
		String submitBg = "assets/projectinfo/www/css/skin-"+ AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/form-btn-bg-02.png";
		// A missing asset throws IOException, which is printed; the second load still runs and the
		// view is still built.
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(mContext,takePhotobgpth);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(mContext,submitBg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 设置输入文字上限
	public void LimitWord() {
		// These watchers are attached only when LimitWord is called, and onCreateView does not
		// call it.
		mEnquiryShowTitle.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Once the title passes 20 words, everything from index 20 to the end is deleted,
				// and the cursor moves to the end of what remains.
				if (AppsCommonUtil.getWordCount(temp.toString()) > 20) {// 标题设置20个字
					s.delete(20, temp.length());
					mEnquiryShowTitle.setText(s);
					mEnquiryShowTitle.setSelection(s.length());
				}
			}
		});
		mEnquiryShortDescriptionShow.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same trim for the description, using a character count with a limit of 512.
				if (AppsCommonUtil.getCharCount(temp.toString()) > 512) {// 描述最多512个字符
					s.delete(512, temp.length());
					mEnquiryShortDescriptionShow.setText(s);
					mEnquiryShortDescriptionShow.setSelection(s.length());
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Clears both bitmap fields before the parent class is destroyed.
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.isRecycled();
			mShowBitmap = null;
		}
		if (mtempBitmap != null && !mtempBitmap.isRecycled()) {
			mtempBitmap.isRecycled();
			mtempBitmap = null;
		}
		// Hides the soft keyboard for each input by its window token.
		AppsCommonUtil.hideKeyboard(mContext, mEnquiryShowTitle.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mEnquiryShortDescriptionShow.getWindowToken());
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.user_feedback_mysumbit:
			// Disabled first so repeated taps cannot start a second submit. Every early return
			// below turns it back on, and the result callbacks re-enable it after a real submit.
			mEnquirySubmit.setEnabled(false);
			AppsCommonUtil.hideKeyboard(mContext, mEnquiryShowTitle.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mEnquiryShortDescriptionShow.getWindowToken());
			// The checks run in order: empty title, title over 20 words, empty description,
			// description over 100 words. The first failure shows its message and stops.
			if (TextUtils.isEmpty(mEnquiryShowTitle.getText().toString())) {
				createDialog(getResources().getString(R.string.title_can_not_be_empty));

				mEnquirySubmit.setEnabled(true);
				return;
			}
			if(AppsCommonUtil.getWordCount( mEnquiryShowTitle.getText().toString()) > 20){
				createDialog( mContext.getResources().getString(R.string.title_can_not_exceed_40_characters));
				mEnquirySubmit.setEnabled(true);
				return;
			}
			if (TextUtils.isEmpty(mEnquiryShortDescriptionShow.getText().toString())) {

				createDialog( mContext.getResources().getString(R.string.quick_can_not_be_empty));

				mEnquirySubmit.setEnabled(true);
				return;
			}
			if(AppsCommonUtil.getWordCount( mEnquiryShortDescriptionShow.getText().toString()) > 100){
				
				createDialog( mContext.getResources().getString(R.string.description_can_not_exceed_200_characters));

				mEnquirySubmit.setEnabled(true);
				return;
				
			}
			submitData();
			
			break;
		case R.id.user_feedback_take_photo:
			takePhoto();
			break;
		case R.id.user_feedback_push_photo:
			Intent intent = null;
			// Below API 19 a generic content chooser is used; from 19 on, the picker targets the
			// external images collection directly.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			}
			// The request code packs the fragment's unique tag with the action in the last digit,
			// so a tag of "4" gives 4 * 10 + 2 = 42. getUniqueTag() must return a decimal number,
			// or parseInt throws.
			int TempcodePOTOGET = Integer.parseInt(getUniqueTag()) * 10+ PHOTOGET;
			// When the activity is embedded in a parent activity, the parent starts the picker and
			// so receives the result.
			if (this.getActivity().getParent() == null) {
				this.getActivity().startActivityForResult(intent, TempcodePOTOGET);
			} else {
				this.getActivity().getParent().startActivityForResult(intent,TempcodePOTOGET);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns before anything else, including the super call, so the
		// current preview and paths stay as they were.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		try {
			// Camera branch: takePhoto already stored the output file path in Save.photoPhoto, so
			// the intent data is not read here.
			if(requestCode ==PHOTOGRAPH){
				if( resultCode==Activity.RESULT_OK){
					// Clears the upload path and the preview before reading the new photo, so a
					// failure below leaves no earlier image attached.
					Save.upImagePath = null;
					mShowImage.setBackgroundResource(R.drawable.zhanweipic);
					if(mShowBitmap != null && !mShowBitmap.isRecycled()){
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					// An empty stored path shows an operation-failed dialog and stops.
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(
								mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogMessage(R.string.operation_faile);
						appsDialogView.setDialogSubmitButText(R.string.sure);
						appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogRightBTOnClick() {
								}
								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
								}
								@Override
								public void callBack() {
								}
								@Override
								public void DialogLeftBTOnClick() {
								}
						});
						return;
					}
					File f = new File(Save.photoPhoto);
					Save.upImagePath = Save.photoPhoto;
					// This value is passed to readPictureFromSDK for the preview. The upload step
					// later passes 5 or 1 for the same call.
					int maxLenth = 10;
					// The preview is read at reduced size and set as the image view's background.
					mShowBitmap = AppsPhotoUtils.readPictureFromSDK(Save.photoPhoto,maxLenth);
					SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
							mShowBitmap);
					mShowImage.setBackgroundDrawable(new BitmapDrawable(
							bitmapSoftRef.get()));
				}
			}
			// Gallery branch: the chosen URI is turned into a file path before anything is shown.
			if (requestCode == PHOTOGET) {// pic File
				if (data == null) {
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
							.show();
					return;
				}
				mShowImage.setBackgroundResource(R.drawable.zhanweipic);
				if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
					mShowBitmap.isRecycled();
					mShowBitmap = null;
				}
				Save.upImagePath = null;
				Uri uri = data.getData();
				String tempPath = uri.getPath();

				// URI paths beginning with /external or /storage are resolved through
				// AppsCommonUtil.getRealFilePath. Any other URI path is used as it is.
				if (tempPath.startsWith("/external")
						|| tempPath.startsWith("/storage")) {
					Save.photoPhoto = AppsCommonUtil.getRealFilePath(
							mContext, uri);
				} else {
					Save.photoPhoto = uri.getPath();
				}
				// Only names ending in jpg, png or webp are accepted. The match is case-sensitive,
				// so a name ending in JPG shows the choose-a-picture toast and returns.
				if (!TextUtils.isEmpty(Save.photoPhoto)
						&& (Save.photoPhoto.endsWith("jpg")
								|| Save.photoPhoto.endsWith("png") || Save.photoPhoto
									.endsWith("webp"))) {

				} else {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG)
							.show();
					return;
				}

				if (TextUtils.isEmpty(Save.photoPhoto)) {
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView
							.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogSubmitButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogRightBTOnClick() {

								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
								}

								@Override
								public void callBack() {

								}

								@Override
								public void DialogLeftBTOnClick() {

								}
							});
					return;
				}
				File f = new File(Save.photoPhoto);
				Save.upImagePath = Save.photoPhoto;
				int maxLenth = 10;
				mShowBitmap = AppsPhotoUtils.readPictureFromSDK(
						Save.photoPhoto, maxLenth);
				SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
						mShowBitmap);
				mShowImage.setBackgroundDrawable(new BitmapDrawable(
						bitmapSoftRef.get()));

			}

			// The super call is reached only when no exception occurred and the result was not
			// cancelled.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			// Any exception in either branch, such as a null URI path, shows the operation-failed
			// dialog instead of leaving the fragment.
			ex.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
			appsDialogView.setDialogSubmitButText(R.string.sure);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {

						}

						@Override
						public void DialogLeftBTOnClick() {

						}
					});
		}

	}

	@Override
	public void onDestroyView() {
		// Clears both bitmap fields when the view hierarchy goes away.
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.isRecycled();
			mShowBitmap = null;
		}
		if (mtempBitmap != null && !mtempBitmap.isRecycled()) {
			mtempBitmap.isRecycled();
			mtempBitmap = null;
		}
		super.onDestroyView();
	}

	/**
	 * Copies the inputs into the title and ShortDescription fields first, because PostPhotoTask
	 * reads them later when it calls postData.
	 */
	public void submitData() {
		title = mEnquiryShowTitle.getText().toString();
		ShortDescription = mEnquiryShortDescriptionShow.getText().toString();
		// With an image path, the upload runs first in the background. Without one, the feedback
		// is posted at once with the current URLupload.
		if (!TextUtils.isEmpty(Save.upImagePath)) {
			PostPhotoTask photoTask = new PostPhotoTask(mContext);
			photoTask.execute();
		} else {
			postData(Save.upImagePath, title,
					ShortDescription, URLupload);
		}
	}

	/**
	 * The imagePath parameter is not read here. The image is sent through the mURLupload argument,
	 * which is the URL returned by the upload. The loading dialog is shown only if it is not
	 * already open, because PostPhotoTask has already shown it on the image path.
	 */
	private boolean postData(String imagePath, String title,
			String ShortDescription, String mURLupload) {

		// Posts to the server base URL from AppsDataInfo plus the feedback action path.
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/tabs_addFeedback.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("appId",
				AppsProjectInfo.getInstance(mContext).getAppID());
		params.put("emailSubject", title);

		// Reads the stored token, with null as the default, and sends it as both askedBy and
		// token.
		String mToken = (String) AppsLocalConfig.readConfig(mContext,"tokenFile", "token", null, 5);
		params.put("askedBy", mToken);
		params.put("token", mToken);

		params.put("question", ShortDescription);
		// imageURL takes whatever the caller passed; both calls in this class pass URLupload.
		params.put("imageURL", mURLupload);
		try {
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			}

			// Runs asynchronously with this fragment as listener, so the outcome arrives in
			// httpRequestDidFinish or httpRequestDidFail. The true return value says nothing about
			// success.
			new AppsHttpRequest(mContext).post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 上传图片
	 * 
	 * @return
	 */
	private boolean postPhotofile(String imagePath) {
		// Does blocking network I/O, so it is called from PostPhotoTask's background thread. It
		// returns the server's status flag and leaves any returned URL in URLupload.
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,"tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";

		MultipartEntity entity = new MultipartEntity();
		FileBody fileupload;
		try {

			// If building either text part throws, the error is printed and the request goes on
			// without that part.
			entity.addPart("appId", new StringBody(
					AppsProjectInfo.getInstance(mContext).appID));

			entity.addPart("token", new StringBody(token));

		} catch (Exception e1) {

			e1.printStackTrace();
		}
		try {
			// An empty path returns false without sending any request.
			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
			File file = new File(imagePath);
			// A missing file still sends the request, with only the appId and token parts.
			if (file.exists()) {
				fileupload = new FileBody(new File(imagePath));
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl);

			post.setEntity(entity);
			Log.i("cx","destUrl------"+ destUrl);

			HttpClient client = new DefaultHttpClient();

			HttpResponse httpResponse = client.execute(post);

			HttpEntity httpEntity = httpResponse.getEntity();

			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			// The whole response body is read into one string before parsing.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();

			Log.i("cx","json-----2"+ json);
			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				// URLupload is cleared before parsing, so a response without a url key leaves it
				// null.
				URLupload = null;
				boolean isSuccess = object.getBoolean("status");
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				// The result is set before msg is read, so a missing msg key throws into the catch
				// but the server's status is still returned.
				isSubmitted = isSuccess;

				String msg = object.getString("msg");
				if (!isSuccess) {

					// Only the exact message "image upload too many" on a failed upload raises
					// isUploadTooMany.
					if (!TextUtils.isEmpty(msg)
							&& msg.equals("image upload too many")) {
						isUploadTooMany = true;
					}
				}

			}

		} catch (Exception e) {
			// Network and JSON errors are printed, and the method returns whatever isSubmitted
			// held: false if parsing never reached the status.
			e.printStackTrace();
		}

		return isSubmitted;
	}

	@Override
	public void onCancelLoadingDialog() {
		// Checked for null because the dialog is created only in onCreateView.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}



	

	/**
	 * 生成拍照的图片名字
	 * 
	 * @return
	 */
	private String createPhotoName() {

		calendar = Calendar.getInstance();

		// Joins year, month, day, hour, minute and second into one digit string plus .jpg.
		// Calendar.MONTH is zero-based, hence the + 1. Names have one-second resolution, so two
		// photos taken in the same second get the same name.
		return String
				.valueOf(calendar.get(Calendar.YEAR)
						+ formatNum(calendar.get(Calendar.MONTH) + 1)
						+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
						+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
						+ formatNum(calendar.get(Calendar.MINUTE))
						+ formatNum(calendar.get(Calendar.SECOND)) + ".jpg");

	}

	/**
	 * 日期格式化
	 * 
	 * @param num
	 * @return
	 */
	public String formatNum(int num) {
		// Pads single digits, so 7 becomes "07" and 12 stays "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	// 拍照
	private void takePhoto() {
		// Without external storage, only a toast is shown and no camera starts.
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
				.show();
		} else {
			try {

				File dir = new File(MROOT_DIR);
				// Creates the photo directory on first use.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(dir, createPhotoName());
				// Stores the target path before launching, since onActivityResult reads the camera
				// result from Save.photoPhoto.
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to that file.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

				// This uses the same encoding as the gallery pick: the tag times 10, plus
				// PHOTOGRAPH in the last digit.
				int photoRequestCode = Integer.parseInt(getUniqueTag()) * 10
						+ PHOTOGRAPH;

				// Uses the same parent-activity routing as the gallery pick.
				if (mContext.getParent() == null) {
					mContext.startActivityForResult(intent, photoRequestCode);
				} else {
					mContext.getParent().startActivityForResult(intent,
							photoRequestCode);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect; a null bitmap throws.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Shows the loading dialog, shrinks a large image and uploads it off the UI thread. On success
	 * it posts the feedback with the returned URL; on failure it resets the preview and reports an
	 * error.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		public final Context context;

		public PostPhotoTask(Context context) {

			this.context = context;
		}

		protected void onPreExecute() {
			// Shown here and left open for postData on success.
			loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					Bitmap uploadBitmap;

					File file = new File(Save.upImagePath);
					if (file.exists()) {

						// Only files over MAX_IMAGEDATA_LEN bytes are rescaled. scale1 is the
						// limit divided by the file size. A 2,000,000-byte file gives 0.25, and 10
						// * 0.25 = 2.5 < 5, so it is read with 5. An 800,000-byte file gives
						// 0.625, and 6.25 >= 5, so it is read with 1. The switch point is
						// 1,000,000 bytes.
						if (file.length() > MAX_IMAGEDATA_LEN) {
							float mLength = file.length();

							float scale1 = ((float) MAX_IMAGEDATA_LEN)
									/ (mLength * 1.0f);
							if (mtempBitmap != null && !mtempBitmap.isRecycled()) {
								mtempBitmap.isRecycled();
								mtempBitmap = null;
							}
							if (10 * scale1 < 5) {
								uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,5);
							} else {
								uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,1);
							}
							mtempBitmap = uploadBitmap;

							// The rescaled bitmap is written under tempPath with scale1, and
							// Save.upImagePath is pointed at the result, so the upload and any
							// later submit use the smaller file.
							String compressedPath = AppsImageFactory.renameBitmap(uploadBitmap, tempPath, scale1);
							Save.upImagePath = compressedPath;
							AppsLog.e("imagePath",compressedPath + " |");
						}

					}
				}

				// 上传图片
				result = postPhotofile(Save.upImagePath);

			} catch (Exception e) {
				// An exception before or during the upload leaves result false.
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread; doInBackground always returns a non-null Boolean.
			Boolean isUpSuccess = false;
			if (result != null) {

				isUpSuccess = result;
				if (isUpSuccess) {

					// Success keeps the loading dialog open and moves on to postData with the URL
					// set by postPhotofile.
					postData(Save.upImagePath, title,ShortDescription, URLupload);
				} else {
					// Failure dismisses the dialog, removes the preview and the URL, and
					// re-enables submit. Save.upImagePath is kept.
					onCancelLoadingDialog();
					mShowImage
							.setBackgroundResource(R.drawable.zhanweipic);
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					URLupload = null;
					String msg = null;
					// The flag is consumed here, so the next failure shows the general message
					// unless the server reports too many uploads again.
					if (isUploadTooMany) {
						isUploadTooMany = false;
						msg = mContext.getResources().getString(
								R.string.upload_too_many);
					} else {
						msg = mContext.getResources().getString(
								R.string.sumbit_faile);
					}
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogSubmitButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogRightBTOnClick() {

								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
								}

								@Override
								public void callBack() {

								}

								@Override
								public void DialogLeftBTOnClick() {

								}
							});
					mEnquirySubmit.setEnabled(true);

				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * On REFRESHVIEW with a non-empty path in msg.obj, sets that path as the upload path and
	 * redraws the current mShowBitmap as the preview. Empty paths and other message codes are
	 * ignored.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHVIEW:
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					Save.upImagePath = myTempPath;

					SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
							mShowBitmap);
					mShowImage.setBackgroundDrawable(new BitmapDrawable(
							bitmapSoftRef.get()));

				}
				break;
			}
		}
	};
	/**
	 * Image URL from the last upload. It is set in postPhotofile on the background thread, read in
	 * onPostExecute, and cleared after a successful post or a failed upload.
	 */
	private String URLupload = null;

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A network failure re-enables submit and closes the loading dialog. The form, image and
		// URL stay as they were, so the user can retry.
		mEnquirySubmit.setEnabled(true);
		onCancelLoadingDialog();
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.sumbit_faile);
		appsDialogView.setDialogSubmitButText(R.string.sure);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRightBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}

					@Override
					public void callBack() {

					}

					@Override
					public void DialogLeftBTOnClick() {

					}
				});

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		// The loading dialog is closed before the result is decided.
		onCancelLoadingDialog();
		String json = responseData;
		boolean isSuccessfull = false;
		// An empty response skips parsing and ends in the failure dialog.
		if (!TextUtils.isEmpty(json)) {
			// This keeps the text from the first "{" up to, but not including, the last character,
			// so "cb({...})" becomes "{...}". A response without a "{" throws inside the try below
			// and is reported as a failure.
			try {
				json = json.substring(json.indexOf("{"), json.length() - 1);
				JSONObject object = new JSONObject(json);
				// Only isSuccess equal to 1 counts as success; a missing key or any other value is
				// a failure.
				int isSuccess = object.getInt("isSuccess");
				if (isSuccess == 1) {
					isSuccessfull = true;
				} else
					isSuccessfull  = false;
			} catch (Exception e) {

			}
		}
		if (isSuccessfull==true) {
			final AppsDialogView appsDialogView = new AppsDialogView(
					mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_sucess);
			appsDialogView.setDialogSubmitButText(R.string.sure);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {

						}

						@Override
						public void DialogLeftBTOnClick() {

						}
					});

			// On success the form is reset: both inputs are emptied, the placeholder image is
			// restored, and every stored path and URL is cleared, so the next submit starts
			// without an image.
			mEnquiryShowTitle.setText("");

			mEnquiryShortDescriptionShow.setText("");// 描述

			mShowImage.setBackgroundResource(R.drawable.zhanweipic);

			mShowBitmap = null;
			mtempBitmap = null;
			Save.photoPhoto = null;
			Save.upImagePath = null;
			URLupload = null;
			mEnquirySubmit.setEnabled(true);
		} else {
			final AppsDialogView appsDialogView = new AppsDialogView(
					mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogSubmitButText(R.string.sure);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {

						}

						@Override
						public void DialogLeftBTOnClick() {

						}
					});
			mEnquirySubmit.setEnabled(true);
		}

	}
	/**
	 * Shows a one-button dialog with the given text; its button only closes the dialog.
	 */
	private void createDialog(String errorMessage) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(errorMessage);
		appsDialogView.setDialogSubmitButText(R.string.sure);
		appsDialogView
		.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			@Override
			public void DialogRightBTOnClick() {
				
			}
			
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
			
			@Override
			public void callBack() {
				
			}
			
			@Override
			public void DialogLeftBTOnClick() {
				
			}
		});
	}
}
