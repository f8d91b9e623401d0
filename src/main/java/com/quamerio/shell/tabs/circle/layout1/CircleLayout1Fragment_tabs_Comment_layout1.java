/*
 * Lets the user write either a comment on an existing item or, when the "announce" argument is
 * true, a new post with one optional photo, and sends it to the app server. In post mode the photo
 * area opens an album/camera chooser; onActivityResult records the chosen file in the static Save
 * fields, and PostPhotoTask shrinks large files and uploads them off the main thread. The upload
 * stores the server's image URL in URLupload, and postData later sends that URL with the text.
 * Both requests report back on the main thread through onPostExecute and
 * httpRequestDidFinish/httpRequestDidFail. Those callbacks reset the loading dialog, the shared
 * Save paths and URLupload for the next entry.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The loading-dialog and HTTP listener interfaces route request results and dialog dismissal back
 * into this fragment.
 */
public class CircleLayout1Fragment_tabs_Comment_layout1 extends
		AppsNormalFragment implements View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	private AppsFitnessImageView mAppsFitnessImageView;
	private FragmentActivity mContext;
	private TextView txtLave;
	private EditText editComment;
	private Resources resources;
	private String commentId;
	private LinearLayout relativePhoto;
	private Button butSend;
	/**
	 * Upper word limit that the send button enforces; a body of 141 words is rejected before
	 * anything is posted.
	 */
	private final int stint = 140;
	protected AppsLoadingDialog loginDialog;
	private Calendar calendar;
	private String title;
	/**
	 * Latitude and longitude as strings, read from the cache in onCreate with "0" as the default
	 * and sent with every submission.
	 */
	String lat;
	String lon;

	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request-code suffixes. They are launched as getUniqueTag() * 10 + suffix, but
	 * onActivityResult compares requestCode with the bare suffix.
	 */
	private final int PHOTOGET = 2;
	private final int PHOTOGRAPH = 1;
	/**
	 * Zero is the value of Activity.RESULT_CANCELED, so onActivityResult returns at once when the
	 * user backs out of the picker or camera.
	 */
	private int NONE = 0;
	private int PHOTORESOULT = 3;
	/**
	 * The only message code mHandler handles.
	 */
	private final int REFRESHVIEW = 1;
	/**
	 * Directory for camera captures, set in onCreate under external storage.
	 */
	private String MROOT_DIR = null;

	private boolean announce = false;// 标示是否为帖子

	/**
	 * Size in bytes above which PostPhotoTask recompresses an image before uploading it.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;

	/**
	 * File name handed to AppsImageFactory.renameBitmap for the compressed copy.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * Image URL returned by the last successful upload. It is written on the background thread in
	 * postPhotofile, then read on the main thread by onPostExecute and by the send button. Success
	 * and upload failure both set it back to null.
	 */
	private String URLupload = null;
	/**
	 * Set in postPhotofile when the server rejects the upload with "image upload too many";
	 * onPostExecute reads it once and resets it.
	 */
	private boolean isUploadTooMany = false;// 上传图片是否上传为多

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// For example, <external storage>/<package name>/photos. takePhoto creates it if it is
		// missing.
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + mContext.getPackageName() + File.separator
				+ "photos";
		resources = mContext.getResources();

		// Location is read once per fragment creation, so it is not refreshed while the screen
		// stays open.
		lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLatitude", "0", 5);
		lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLongitude", "0", 5);
		// Passing this as the listener lets the dialog call onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				CircleLayout1Fragment_tabs_Comment_layout1.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_enter_comment, container,
				false);

		// getArguments() must be non-null. A missing "announce" key reads as false (comment mode),
		// and missing title or commentId keys read as null.
		announce = getArguments().getBoolean("announce");
		title = getArguments().getString("title");
		commentId = getArguments().getString("commentId");

		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume so the title comes back after returning from the camera or album.
		setTitle(title);
	}

	private void initView(View view) {
		txtLave = (TextView) view.findViewById(R.id.txt_comment_lave);
		txtLave.setText("0");
		mAppsFitnessImageView = (AppsFitnessImageView) view
				.findViewById(R.id.txt_photo_fitness_image);
		mAppsFitnessImageView.setOnClickListener(this);

		editComment = (EditText) view.findViewById(R.id.edit_comment);
		editComment.addTextChangedListener(mTextWatcher);
		// Places the caret at the end of any existing text.
		editComment.setSelection(editComment.length());

		// Writes the bare count; from the first edit onward the watcher replaces it with the
		// "n/200" form.
		setLeftCount();

		relativePhoto = (LinearLayout) view
				.findViewById(R.id.relative_photo);

		// Only post mode shows the photo area and enables the image, so the chooser in onClick can
		// be reached only when announce is true.
		if (announce) {
			relativePhoto.setVisibility(View.VISIBLE);
			mAppsFitnessImageView.setEnabled(true);
		} else {
			relativePhoto.setVisibility(View.GONE);
			mAppsFitnessImageView.setEnabled(false);
		}
		butSend = (Button) view.findViewById(R.id.but_send);
		butSend.setOnClickListener(this);
	}

	/**
	 * 设置剩余输入字数更新
	 */
	private void setLeftCount() {
		// Shows the current word count as a plain number.
		txtLave.setText("" + (getInputCount()));
	}

	/**
	 * Caps the editor at 200 words by undoing the character just typed whenever the count reaches
	 * 200.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		private int editEnd;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			// The selection is read before deleting because setText below moves the caret; the
			// saved start lets it be put back one place to the left.
			editStart = editComment.getSelectionStart();
			editEnd = editComment.getSelectionEnd();
			if (AppsCommonUtil.getWordCount(editComment.getText().toString()) >= 200) {
				// Removes the single character before the caret. For example, if the caret was at
				// 350 it deletes 349..350 and then sets the caret to 349.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				// setText fires this watcher again with the shortened text, which repeats the
				// check and the label update.
				editComment.setText(s);
				editComment.setSelection(tempSelection);
			}
			// Label format is "count/200", e.g. "37/200".
			txtLave.setText(AppsCommonUtil.getWordCount(editComment.getText()
					.toString()) + "/200");
		}

	};

	private long getInputCount() {
		return AppsCommonUtil.getWordCount(editComment.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_photo_fitness_image:
			// Two-item chooser: item 1 (albums) opens the gallery and item 2 (camera) calls
			// takePhoto. Both cancel the dialog first.
			final AppsItemsDialogView mAppsItemsDialogView = new AppsItemsDialogView(
					mContext);
			mAppsItemsDialogView.show();
			mAppsItemsDialogView.setDialogItems1Message(mContext.getResources()
					.getString(R.string.albums));
			mAppsItemsDialogView.setDialogItems2Message(mContext.getResources()
					.getString(R.string.camera));
			mAppsItemsDialogView
					.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

						@Override
						public void callBack() {
							mAppsItemsDialogView.cancel();
						}

						@Override
						public void DialogItems2OnClick() {
							mAppsItemsDialogView.cancel();
							takePhoto();
						}

						@Override
						public void DialogItems1OnClick() {
							mAppsItemsDialogView.cancel();
							Intent albumintent;
							// Below API 19 a generic GET_CONTENT picker filtered by image MIME
							// type is used. From API 19 on, ACTION_PICK on the MediaStore external
							// images table is used.
							if (Build.VERSION.SDK_INT < 19) {
								albumintent = new Intent(
										Intent.ACTION_GET_CONTENT);
								albumintent.setType(IMAGE_UNSPECIFIED); // 查看类型
							} else {
								albumintent = new Intent(Intent.ACTION_PICK,
										null);
								albumintent
										.setDataAndType(
												android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												IMAGE_UNSPECIFIED);
							}
							// With a tag of "7" the album request code is 72. A non-numeric tag
							// throws NumberFormatException here.
							int albumCode = Integer
									.parseInt(getUniqueTag()) * 10 + PHOTOGET;
							// When the host activity is embedded in a parent activity, the request
							// is started from the parent so the parent receives the result.
							if (CircleLayout1Fragment_tabs_Comment_layout1.this
									.getActivity().getParent() == null) {
								CircleLayout1Fragment_tabs_Comment_layout1.this
										.getActivity().startActivityForResult(
												albumintent, albumCode);
							} else {
								CircleLayout1Fragment_tabs_Comment_layout1.this
										.getActivity()
										.getParent()
										.startActivityForResult(albumintent,
												albumCode);
							}
						}

					});
			break;

		case R.id.but_send:
			String body = editComment.getText().toString();
			// The keyboard is hidden before validation so toasts and dialogs are not covered.
			AppsCommonUtil.hideKeyboard(mContext,
					editComment.getWindowToken());
			String emptyTip;
			if (announce) {
				emptyTip = resources.getString(R.string.issue_is_empty);
			} else {
				emptyTip = resources.getString(R.string.comment_is_empty);
			}
			// Empty text is refused with a message chosen by mode (post or comment).
			if (TextUtils.isEmpty(body)) {
				Toast.makeText(mContext, emptyTip, Toast.LENGTH_SHORT).show();
				return;
			}
			String TooLongTip;
			if (announce) {
				TooLongTip = resources.getString(R.string.issue_is_too_long);
			} else {
				TooLongTip = resources.getString(R.string.comment_is_too_long);
			}
			// Limit check uses stint (140) even though the editor allows up to 199 words; anything
			// over 140 shows the mode's too-long message.
			if (AppsCommonUtil.getWordCount(body.toString()) > stint) {
				Toast.makeText(mContext, TooLongTip, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// URLupload is null when no photo was uploaded; postData then leaves out the "pic"
			// field.
			postData(URLupload, body, commentId);
			break;
		}

	}

	/**
	 * Builds the form for the addComment action and starts an asynchronous POST. The reply arrives
	 * in httpRequestDidFinish or httpRequestDidFail, which dismiss the loading dialog.
	 */
	private boolean postData(String imageURL, String comment, String commentId) {
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/tabs_addComment.action";
		Map<String, String> params = new HashMap<String, String>();
		// Requests a JSONP-style reply; httpRequestDidFinish cuts the JSON object out of the
		// wrapper.
		params.put("jsoncallback", "?");
		params.put("comment", comment);
		params.put("address", MainTools.city);
		params.put("latitude", lat);
		params.put("longitude", lon);
		// The picture URL is attached only for posts and only when an upload produced one.
		if (!TextUtils.isEmpty(imageURL) && announce) {
			params.put("pic", imageURL);
		}
		// Member id and token come from stored login data and are sent as null when absent.
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, 5);
		params.put("memberId", memberId);
		params.put("type", "circle");
		params.put("customizeTabId", CircleLayout1Fragment.customizeId);
		// Only comments carry the id of the item being commented on.
		if (!announce) {// 评论
			params.put("commentId", commentId);
		}
		params.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, 5);
		params.put("token", token);

		try {
			// The dialog is shown only if it is not already visible, which avoids showing it
			// twice.
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}
			new AppsHttpRequest(mContext).post(
					CircleLayout1Fragment_tabs_Comment_layout1.this, destUrl,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true in every case; onClick ignores the result.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Cancelled results (code 0) end here without touching the saved paths.
			if (resultCode == NONE) {
				return;
			}

			// Camera path: takePhoto stored the target file in Save.photoPhoto before launching,
			// so that field is the captured image.
			if (requestCode == PHOTOGRAPH) {
				if (resultCode == FragmentActivity.RESULT_OK){
					// Clearing the upload path first keeps an earlier photo from being uploaded
					// again if this branch exits early.
					Save.upImagePath = null;
					mAppsFitnessImageView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.zhanweipic));
					// Save.photoPhoto is static shared state. If it is empty here, the capture
					// location is unknown and only a failure dialog is shown.
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(
								mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogMessage(R.string.operation_faile);
						appsDialogView
								.setDialogLeftButText(R.string.sure);
						appsDialogView
								.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
									
									@Override
									public void callBack() {
										
									}

									@Override
									public void DialogLeftBTOnClick() {

									}

									@Override
									public void DialogRightBTOnClick() {
									}
									
									@Override
									public void DialogOneButton() {
										appsDialogView.DialogCancel();
									}

								});
						return;
					}
					File takePhotoFile = new File(
							Save.photoPhoto);
					// PostPhotoTask reads the path from Save.upImagePath rather than taking a
					// parameter.
					Save.upImagePath = Save.photoPhoto;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
			}

			if (requestCode == PHOTOGET) {

				if (data == null) {

					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
							.show();
					return;

				}
				Save.upImagePath = null;
				Uri uri = data.getData();
				String path = uri.getPath();
				if (path.startsWith("/external")
						|| path.startsWith("/storage")) {
					Save.photoPhoto = AppsCommonUtil
							.getRealFilePath(mContext, uri);
				} else {
					Save.photoPhoto = uri.getPath();
				}
				// Only paths ending in jpg, png or webp are accepted; anything else shows a toast
				// asking the user to choose a picture and stops.
				if (TextUtils.isEmpty(Save.photoPhoto)
						|| ((!Save.photoPhoto.endsWith("jpg")
								&& !Save.photoPhoto
										.endsWith("png") && !Save.photoPhoto
									.endsWith("webp")))) {
					Toast.makeText(getActivity(), "请选择图片",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(Save.photoPhoto)) {
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								

								@Override
								public void DialogLeftBTOnClick() {
									
								}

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

							});
					return;
				}
				File dataPhotoFile = new File(Save.photoPhoto);
				Save.upImagePath = Save.photoPhoto;
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					PostPhotoTask photoTask = new PostPhotoTask(mContext);
					photoTask.execute();
				}
			}
			// The superclass is called only when no branch returned early.
			super.onActivityResult(requestCode, resultCode, data);

		} catch (Exception ex) {
			ex.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						

						@Override
						public void DialogLeftBTOnClick() {
							

						}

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

					});
			return;
		}
	}

	/**
	 * 调用系统相机照相
	 */
	private void takePhoto() {
		// Without external storage the camera is not launched and a toast is shown instead.
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				File dir = new File(MROOT_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// Timestamp name from createPhotoName; two captures within the same second get the
				// same file name.
				File f = new File(dir, createPhotoName());
				// Recorded before launch because the camera result carries no path;
				// onActivityResult reads it from here.
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				int photoCode = Integer.parseInt(getUniqueTag()) * 10
						+ PHOTOGRAPH;

				if (mContext.getParent() == null) {
					mContext.startActivityForResult(intent, photoCode);
				} else {
					mContext.getParent().startActivityForResult(intent,
							photoCode);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Blocking multipart upload of appId, token and the image file, so it must run off the main
	 * thread; PostPhotoTask calls it from doInBackground. It returns the server's "status" flag,
	 * or false on any error.
	 */
	private boolean postPhotofile(String imagePath) {// true上传个成功，false上传失败
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId",
					new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// An empty path returns false before any request is made.
			if (TextUtils.isEmpty(imagePath))
				return isSubmitted;
			File file = new File(imagePath);
			// If the file does not exist, the request is still sent, without a "file" part.
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl);
			post.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();
			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				// Reset before parsing so a reply without "url" leaves URLupload null.
				URLupload = null;
				boolean isSuccess = object.getBoolean("status");
				String msg;
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				// The result is stored before "msg" is read, so a reply with no "msg" still
				// reports the status flag. The exception from the missing key is caught below.
				isSubmitted = isSuccess;
				msg = object.getString("msg");
				if (isSuccess == false
						&& (!TextUtils.isEmpty(msg) && msg
								.equals("image upload too many"))) {
					isUploadTooMany = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}

	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Used only to load the "submitting" text for the loading dialog.
		 */
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
			// The photo button stays disabled from construction until onPostExecute re-enables it,
			// so a second upload cannot start during this one.
			mAppsFitnessImageView.setEnabled(false);
		}

		@Override
		protected void onPreExecute() {// 主线程运行的任务块
			loginDialog.show(AppsCommonUtil.getString(context,
					R.string.sumbiting));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					Bitmap uploadBitmap;
					File file = new File(Save.upImagePath);
					if (file.exists()) {
						// Files over MAX_IMAGEDATA_LEN are decoded and rewritten with scale =
						// limit / size. For example, 1,250,000 bytes gives scale 0.4 (value 4.0).
						if (file.length() > MAX_IMAGEDATA_LEN) {
							float scale = ((MAX_IMAGEDATA_LEN) / ((file
									.length()) * 1.0f));
							float value = (scale * 10.0f);
							if (value < 5.0f) {
								uploadBitmap = AppsPhotoUtils
										.readPictureFromSDK(Save.upImagePath, 6);
							} else {
								uploadBitmap = AppsPhotoUtils
										.readPictureFromSDK(Save.upImagePath, 6);
							}
							// The compressed file's path replaces Save.upImagePath, so the upload
							// sends the smaller copy. If it returns null, the path becomes null
							// and postPhotofile returns false.
							String compressedPath = AppsImageFactory
									.renameBitmap(uploadBitmap, tempPath, scale);
							if (compressedPath != null) {
								if (!uploadBitmap.isRecycled()) {
									uploadBitmap.isRecycled();
								}

							}
							Save.upImagePath = compressedPath;
							AppsLog.e("imagePath",Save.upImagePath + " |");
						} 
					}
				}
				// Files at or below the limit are uploaded unchanged.
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Boolean isUpSuccess = false;
			onCancelLoadingDialog();
			if (result != null) {
				mAppsFitnessImageView.setEnabled(true);
				isUpSuccess = result;
				if (isUpSuccess) {
					mAppsFitnessImageView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.zhanweipic));
					if (!TextUtils.isEmpty(URLupload)) {
						// Builds a thumbnail URL by inserting "_r160x160" before the last dot,
						// e.g. .../a/b.jpg becomes .../a/b_r160x160.jpg.
						String size = String.format("_r%dx%d", 160, 160);
						String newURL = URLupload.substring(0,
								URLupload.lastIndexOf("."))
								+ size
								+ URLupload
										.substring(
												URLupload.lastIndexOf("."),
												URLupload.length());
						// Shows the uploaded thumbnail in the photo view at 100dp by 100dp.
						mAppsFitnessImageView.startLoadImage(
								newURL,
								0,
								true,
								new int[] {
										AppsPxUtil.dip2px(mContext, 100.0f),
										AppsPxUtil.dip2px(mContext, 100.0f) });
					}
				} else {
					mAppsFitnessImageView.setEnabled(true);
					onCancelLoadingDialog();
					mAppsFitnessImageView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.zhanweipic));
					// Dropping the URL on failure keeps the send button from attaching an image
					// that was not uploaded.
					URLupload = null;
					String msg;
					// A "too many" rejection shows its own message once; the flag is reset so the
					// next failure shows the generic message.
					if (isUploadTooMany) {
						isUploadTooMany = false;
						msg = mContext.getResources().getString(
								R.string.upload_too_many);
					} else {
						msg = mContext.getResources().getString(
								R.string.upload_image_faile);
					}

					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

								@Override
								public void DialogLeftBTOnClick() {

								}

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

							});

					return;
				}
			} else {
				mAppsFitnessImageView.setEnabled(true);

			}
		}

	}

	/**
	 * Name is the year followed by month, day, hour, minute and second, each padded to two digits,
	 * plus ".jpg". Month is stored from zero, so 1 is added: Calendar month 2 becomes "03".
	 */
	private String createPhotoName() {
		calendar = Calendar.getInstance();
		return String.valueOf(calendar.get(Calendar.YEAR)
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND)) + ".jpg");
	}

	public String formatNum(int num) {
		// Pads single digits with a leading zero: 7 becomes "07", 12 stays "12".
		return (num < 10) ? "0" + num : String.valueOf(num);
	}

	@Override
	public void onDestroyView() {
		// Done before super so the edit field's window token is still valid.
		AppsCommonUtil.hideKeyboard(mContext, editComment.getWindowToken());
		super.onDestroyView();
	}

	/**
	 * Called by the loading dialog and by both request callbacks; the null check covers calls that
	 * come before onCreate has created the dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		boolean isSuccessfull = false;
		String reasonMsg = null;
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			String jsonString = responseData;
			try {

				// Cuts the reply from the first "{" to the first "}", so ?({"status":1}) becomes
				// {"status":1}. If there is no brace, the exception is caught and the raw text is
				// parsed.
				jsonString = jsonString.substring(jsonString.indexOf("{"),
						jsonString.indexOf("}") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				// Success requires an integer "status" of 1. A missing key or invalid JSON counts
				// as failure.
				isSuccessfull = (jsonObj.getInt("status") == 1 ? true : false);
				if (jsonObj.has("reason")) {
					reasonMsg = jsonObj.getString("reason");
				}
			} catch (Exception e) {
				isSuccessfull = false;
			}
		}
		if (isSuccessfull) {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_sucess);
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						
						
						@Override
						public void DialogLeftBTOnClick() {
							

						}

						@Override
						public void DialogRightBTOnClick() {

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
							// Confirming the success dialog closes this screen.
							navigationFragment.pop();
						}

						@Override
						public void callBack() {
							
						}

					});
			// Comment mode also broadcasts "comment" + appID so listeners for that action can
			// refresh.
			if (!announce) {
				String comment_action = "comment"
						+ AppsProjectInfo.getInstance(mContext).appID;
				Intent mIntent1 = new Intent(comment_action);
				mContext.sendBroadcast(mIntent1);
			}
			mAppsFitnessImageView.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.zhanweipic));
			editComment.setText("");
			// Both modes broadcast this action, spelled "cirlce" + appID; receivers must use the
			// same spelling.
			String circle_action = "cirlce"
					+ AppsProjectInfo.getInstance(mContext).appID;
			Intent mIntent = new Intent(circle_action);
			mContext.sendBroadcast(mIntent);
			// Clears the shared photo state so the next post starts without an image.
			Save.photoPhoto = null;
			Save.upImagePath = null;
			URLupload = null;
			butSend.setEnabled(true);
		} else {
			// The server's "reason" text is preferred over the generic failure message.
			if (!TextUtils.isEmpty(reasonMsg)) {
				createDialog(reasonMsg);
			} else {
				createDialog(mContext.getResources().getString(
						R.string.sumbit_faile));
			}
			butSend.setEnabled(true);
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// Network failure leaves the text and any uploaded image URL in place so the user can
		// press send again.
		createDialog(mContext.getResources().getString(R.string.sumbit_faile));
	}

	/**
	 * Single-button message dialog whose button just closes it.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			

			@Override
			public void DialogLeftBTOnClick() {
				

			}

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

		});

	}

	/**
	 * A REFRESHVIEW message whose obj is a non-empty path starts an upload of that file.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHVIEW:
				// msg.obj must be a String path; any other type throws ClassCastException here.
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					// Follows the same path as a picked photo: the static upload path is set, then
					// PostPhotoTask compresses and uploads it.
					Save.upImagePath = myTempPath;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
				break;
			}
		}
	};
}
