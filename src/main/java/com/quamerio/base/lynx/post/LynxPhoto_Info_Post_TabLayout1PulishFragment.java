/*
 * Lets a user write a supply or buy post with a title, phone number, description and one optional
 * picture, upload the picture, and submit the post to the server. Choosing a picture opens an
 * album or camera activity. onActivityResult then stores the chosen file in the shared static
 * fields Save.photoPhoto and Save.upImagePath and starts PostPhotoTask, which shrinks large files,
 * uploads them through postPhotofile and keeps the returned address in imageLink. The submit
 * button checks the fields and calls submit with imageLink; httpRequestDidFinish or
 * httpRequestDidFail reports the outcome. A "my posts" view is added to the host's navigation bar
 * in onCreateView and removed when the view or the fragment is destroyed.
 */
package com.quamerio.base.lynx.post;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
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
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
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

@SuppressLint("ValidFragment")
public class LynxPhoto_Info_Post_TabLayout1PulishFragment extends AppsNormalFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		View.OnClickListener {

	/**
	 * Loading dialog shown during both the picture upload and the post submission;
	 * onCancelLoadingDialog closes it in each case.
	 */
	protected AppsLoadingDialog loginDialog;
	private Resources resources;
	/**
	 * Host activity, captured in onCreate, which runs before onCreateView; every later use of a
	 * context in this class goes through it.
	 */
	private FragmentActivity mContext;
	/**
	 * Full-size layout parameters used when SettingView is added to the navigation bar.
	 */
	RelativeLayout.LayoutParams lp;

	private View mSupplyLine;
	private View mBuyLine;
	/**
	 * Server address of the last uploaded picture. postPhotofile writes it on the worker thread,
	 * and submit sends it as "pic" only when it is non-empty.
	 */
	private String imageLink = "";
	private TextView sq_supplyTextView;
	private TextView sq_buyTextView;
	/**
	 * Value sent as the post's "type": 2 while the supply tab is selected, 1 while the buy tab is.
	 */
	private int type = 2;
	private AppsFitnessImageView sq_publish_imageTextView;
	private EditText sq_publish_titleEditText;
	private EditText sq_publish_contentEditText;
	private EditText sq_publish_phoneEditText;
	private Button sq_pulish_mysumbitButton;
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code onActivityResult treats as an album pick.
	 */
	private final int PHOTOGET = 2;
	/**
	 * Directory on external storage where camera photos are written; built in onCreate from the
	 * package name.
	 */
	private String MROOT_DIR = null;
	/**
	 * Request code onActivityResult treats as a camera result.
	 */
	private final int PHOTOGRAPH = 1;// 拍照
	/**
	 * Equal to Activity.RESULT_CANCELED, so a cancelled picker or camera ends onActivityResult at
	 * once.
	 */
	private int NONE = 0;
	/**
	 * Message code that mHandler responds to.
	 */
	private final int REFRESHVIEW = 1;
	/**
	 * File size in bytes above which PostPhotoTask re-encodes a picture before uploading it.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	/**
	 * File name handed to AppsImageFactory.renameBitmap for the re-encoded picture.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * Selected tab; on every resume, setSupply_orBuyBG rebuilds the highlight and type from it.
	 */
	private boolean isSupply = true;
	/**
	 * Set by postPhotofile when the server reports too many uploads, then read and cleared by
	 * onPostExecute.
	 */
	private boolean isUploadTooMany = false;

	private TextView albumPhoto;

	private TextView takePhoto;

	/**
	 * Tab id read once in onCreate and sent with every post.
	 */
	private String CustomizeTabId;

	private RelativeLayout navigationBarLayout;
	/**
	 * View placed in the host's navigation bar rather than in this fragment's layout, so it needs
	 * explicit removal.
	 */
	private View SettingView;
	private TextView tvTomyPost;
	private TextView tvSubmit;

	@SuppressLint("ValidFragment")
	public LynxPhoto_Info_Post_TabLayout1PulishFragment(AppsRootFragment parentFragment, int containerViewId) {
        super(parentFragment,containerViewId);
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ mContext.getPackageName();
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// CustomizeTabId comes from the shared post-fragment info, not from this fragment's own
		// fragmentInfo.
		CustomizeTabId = MainTools.getPostFragmentInfo(mContext).getCustomizeTabId();
	}

	@Override
	public void onResume() {
		// Runs before super.onResume so that a recreated view, which starts with the layout's
		// default colours, shows the tab stored in isSupply.
		setSupply_orBuyBG();
		super.onResume();
		setTitle(mContext.getResources().getString(R.string.publish_information));
	}

	/**
	 * Repaints both tab underlines and labels from isSupply and sets type to match. The tab click
	 * branches in initView repeat the same steps. It needs initView to have run first, or the view
	 * fields are still null.
	 */
	public void setSupply_orBuyBG() {
		if (isSupply) {
			type = 2;
			mSupplyLine.setBackgroundColor(getResources().getColor(R.color.new_red));
			mBuyLine.setBackgroundColor(getResources().getColor(R.color.white));
			sq_supplyTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			sq_buyTextView.setTextColor(mContext.getResources().getColor(R.color.sq_publish_color));
		} else {
			type = 1;
			mSupplyLine.setBackgroundColor(getResources().getColor(R.color.white));
			mBuyLine.setBackgroundColor(getResources().getColor(R.color.new_red));
			sq_buyTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
			sq_supplyTextView.setTextColor(mContext.getResources().getColor(R.color.sq_publish_color));
		}
	}

	/**
	 * Looks up the form views and attaches a single listener to the two tabs, the image view, the
	 * submit button and the album and camera labels.
	 */
	protected void initView(View view) {

		albumPhoto = (TextView) view.findViewById(R.id.user_flexiform_push_photo);
		takePhoto = (TextView) view.findViewById(R.id.user_flexiform_take_photo);
		mSupplyLine = view.findViewById(R.id.supply_bt_line);
		mBuyLine = view.findViewById(R.id.buy_bt_line);
		sq_supplyTextView = (TextView) view.findViewById(R.id.sq_supply);
		sq_buyTextView = (TextView) view.findViewById(R.id.sq_buy);
		sq_publish_imageTextView = (AppsFitnessImageView) view.findViewById(R.id.sq_publish_image);
		sq_publish_titleEditText = (EditText) view.findViewById(R.id.sq_publish_title);
		sq_publish_phoneEditText = (EditText) view.findViewById(R.id.sq_publish_phone);
		sq_publish_contentEditText = (EditText) view.findViewById(R.id.sq_publish_content);
		sq_pulish_mysumbitButton = (Button) view.findViewById(R.id.sq_pulish_mysumbit);

		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping a tab updates isSupply as well as the colours, so the choice survives a
				// later onResume.
				if (v == sq_supplyTextView) {
					isSupply = true;
					type = 2;
					mSupplyLine.setBackgroundColor(getResources().getColor(R.color.new_red));
					mBuyLine.setBackgroundColor(getResources().getColor(R.color.white));
					sq_supplyTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
					sq_buyTextView.setTextColor(mContext.getResources().getColor(R.color.sq_publish_color));

				} else if (v == sq_buyTextView) {
					isSupply = false;
					type = 1;
					mSupplyLine.setBackgroundColor(getResources().getColor(R.color.white));
					mBuyLine.setBackgroundColor(getResources().getColor(R.color.new_red));
					sq_buyTextView.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
					sq_supplyTextView.setTextColor(mContext.getResources().getColor(R.color.sq_publish_color));

				} else if (v == takePhoto) {
					takePhoto();

				} else if (v == albumPhoto) {

					Intent albumintent;
					int requestCode = 0;
					// Below API 19 a generic content picker filtered to images is used. From 19
					// on, the picker goes straight to MediaStore's external images.
					if (Build.VERSION.SDK_INT < 19) {
						albumintent = new Intent(Intent.ACTION_GET_CONTENT);
						albumintent.setType("image/*");
					} else {
						albumintent = new Intent(Intent.ACTION_PICK, null);
						albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
					}
					// The request code is the fragment tag times ten plus 2; for example, tag "7"
					// gives 72. getUniqueTag must return an integer string, or parseInt throws
					// NumberFormatException.
					requestCode = Integer.parseInt(getUniqueTag()) * 10 + 2;
					// When the host activity is nested in a parent activity, the parent launches
					// the picker, so the result is delivered to the parent.
					if (mContext.getParent() == null) {
						mContext.startActivityForResult(albumintent, requestCode);
					} else {
						mContext.getParent().startActivityForResult(albumintent, requestCode);
					}

				} else if (v == sq_publish_imageTextView) {

					// Dialog whose first item opens the album and whose second opens the camera;
					// callBack also opens the album.
					final AppsItemsDialogView mAppsItemsDialogView = new AppsItemsDialogView(mContext);
					mAppsItemsDialogView.setCancellable(true);
					mAppsItemsDialogView.show();
					mAppsItemsDialogView.setDialogItems1Message(mContext.getResources().getString(R.string.albums));
					mAppsItemsDialogView.setDialogItems2Message(mContext.getResources().getString(R.string.camera));
					mAppsItemsDialogView.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

						@Override
						public void callBack() {
							mAppsItemsDialogView.cancel();
							Intent albumintent;
							int requestCode = 0;
							if (Build.VERSION.SDK_INT < 19) {
								albumintent = new Intent(Intent.ACTION_GET_CONTENT);
								albumintent.setType("image/*");
							} else {
								albumintent = new Intent(Intent.ACTION_PICK, null);
								albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
							}
							requestCode = Integer.parseInt(getUniqueTag()) * 10 + 2;
							if (getActivity().getParent() == null) {
								getActivity().startActivityForResult(albumintent, requestCode);
							} else {
								getActivity().getParent().startActivityForResult(albumintent, requestCode);
							}
						}

						@Override
						public void DialogItems2OnClick() {
							mAppsItemsDialogView.cancel();
							takePhoto();
						}

						@Override
						public void DialogItems1OnClick() {
							mAppsItemsDialogView.cancel();
							mAppsItemsDialogView.cancel();
							Intent albumintent;
							int requestCode = 0;
							if (Build.VERSION.SDK_INT < 19) {
								albumintent = new Intent(Intent.ACTION_GET_CONTENT);
								albumintent.setType("image/*");
							} else {
								albumintent = new Intent(Intent.ACTION_PICK, null);
								albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
							}
							requestCode = Integer.parseInt(getUniqueTag()) * 10 + 2;
							if (mContext.getParent() == null) {
								mContext.startActivityForResult(albumintent, requestCode);
							} else {
								mContext.getParent().startActivityForResult(albumintent, requestCode);
							}
						}
					});

				} else if (v == sq_pulish_mysumbitButton) {
					// Keyboard closed before validation so that the message dialogs below are not
					// hidden behind it.
					AppsCommonUtil.hideKeyboard(mContext, sq_publish_titleEditText.getWindowToken());
					AppsCommonUtil.hideKeyboard(mContext, sq_publish_titleEditText.getWindowToken());
					AppsCommonUtil.hideKeyboard(mContext, sq_publish_contentEditText.getWindowToken());

					// Disabled to block a second submission. Every early return below, and both
					// HTTP callbacks, enable it again.
					sq_pulish_mysumbitButton.setEnabled(false);
					String title = sq_publish_titleEditText.getText().toString();
					String tel = sq_publish_phoneEditText.getText().toString();
					String content = sq_publish_contentEditText.getText().toString();

					// Only non-empty text is trimmed, so the emptiness checks below see the
					// trimmed text.
					if (!TextUtils.isEmpty(title))
						title = title.trim();
					if (!TextUtils.isEmpty(tel))
						tel = tel.trim();
					if (!TextUtils.isEmpty(content))
						content = content.trim();

					if (AppsCommonUtil.stringIsEmpty(title)) {
						createDialog(mContext.getResources().getString(R.string.title_can_not_be_empty));
						sq_pulish_mysumbitButton.setEnabled(true);
						return;
					}
					// The title is refused when getWordCount reports more than 20; the description
					// below is refused above 100.
					if (AppsCommonUtil.getWordCount(title) > 20) {
						createDialog(mContext.getResources().getString(R.string.title_can_not_exceed_40_characters));
						sq_pulish_mysumbitButton.setEnabled(true);
						return;
					}

					// The phone number only has to be non-empty; its format is not checked.
					if (AppsCommonUtil.stringIsEmpty(tel)) {
						createDialog(mContext.getResources().getString(R.string.sqphone_number_is_empty));
						sq_pulish_mysumbitButton.setEnabled(true);
						return;
					}
					if (AppsCommonUtil.stringIsEmpty(content)) {
						createDialog(mContext.getResources().getString(R.string.sq_content_is_empty));
						sq_pulish_mysumbitButton.setEnabled(true);
						return;
					}

					if (AppsCommonUtil.getWordCount(content) > 100) {
						createDialog(mContext.getResources().getString(R.string.description_can_not_exceed_200_characters));
						sq_pulish_mysumbitButton.setEnabled(true);
						return;
					}

					// imageLink may be null or empty when no upload succeeded; submit then leaves
					// "pic" out of the request.
					submit(title, tel, content, imageLink, type);
				}

			}
		};

		sq_supplyTextView.setOnClickListener(clickListener);
		sq_buyTextView.setOnClickListener(clickListener);
		sq_publish_imageTextView.setOnClickListener(clickListener);
		sq_pulish_mysumbitButton.setOnClickListener(clickListener);
		albumPhoto.setOnClickListener(clickListener);
		takePhoto.setOnClickListener(clickListener);

	}

	/**
	 * Opens the camera with output going to a new file under MROOT_DIR; the result comes back
	 * through onActivityResult.
	 */
	private void takePhoto() {
		// Without external storage, only a toast is shown and no camera request is made.
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG).show();
			return;
		}
		int requestCode;
		try {
			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, MainTools.createPhotoName());
			// The path is saved before launch because the camera writes to EXTRA_OUTPUT, and
			// onActivityResult finds the picture only through Save.photoPhoto.
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);

			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			// The last digit 1 marks a camera request, matching PHOTOGRAPH. The album pickers use
			// 2, matching PHOTOGET.
			requestCode = Integer.parseInt(getUniqueTag()) * 10 + 1;
			if (mContext.getParent() == null) {
				mContext.startActivityForResult(intent, requestCode);
			} else {
				mContext.getParent().startActivityForResult(intent, requestCode);
			}

		} catch (Exception e) {
			// Failures here, such as an intent that cannot start, are only logged; the user gets
			// no message.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		AppsCommonUtil.hideKeyboard(mContext, sq_publish_titleEditText.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, sq_publish_phoneEditText.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, sq_publish_contentEditText.getWindowToken());

		// SettingView belongs to the host's navigation bar, so it stays there unless removed here.
		// onDestroy repeats the removal.
		if (navigationBarLayout != null && SettingView != null)
			navigationBarLayout.removeView(SettingView);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxcpost_tab_info_view_pulish, container, false);
		// The host activity must be an AppsFragmentActivity; any other host throws
		// ClassCastException here.
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity.appsFragmentGetNavigationView();
		// Inflated without a parent so that addView with lp decides its layout in the navigation
		// bar.
		SettingView = inflater.inflate(R.layout.fragment_base_lynx__post_info_view_pulish_setting, null);
		navigationBarLayout.addView(SettingView, lp);
		
		tvTomyPost = (TextView) SettingView.findViewById(R.id.myPosts);
		// Taps on "my posts" go to this fragment's own onClick, not to the form listener in
		// initView.
		tvTomyPost.setOnClickListener(this);
		
		// initView must run before onResume, because setSupply_orBuyBG uses the views it looks up.
		initView(view);
		resources = mContext.getResources();
		return view;
	}

	@Override
	public void onDestroy() {
		if (navigationBarLayout != null && SettingView != null)
			navigationBarLayout.removeView(SettingView);
		super.onDestroy();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Builds the form map and starts an asynchronous POST. The result arrives in
	 * httpRequestDidFinish or httpRequestDidFail, because this fragment is passed as the listener.
	 */
	private void submit(String title, String tel, String content, String imageLink, int type) {
		String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/mctab_addPhotoInfoTab.action";

		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", CustomizeTabId);
		params.put("appId", AppsProjectInfo.getInstance(mContext).getAppID());
		params.put("merchantId", AppsProjectInfo.getInstance(mContext).getMerchantID());
		params.put("title", title);
		params.put("phone", tel);
		params.put("type", String.valueOf(type));
		params.put("detailDescription", content);
		if (!TextUtils.isEmpty(imageLink))
			params.put("pic", imageLink);

		// memberId has a null default in this readConfig call; when nothing is stored, the map
		// carries null under "memberId".
		String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
		Log.i("memberId", String.valueOf(memberId));
		params.put("memberId", memberId);

		try {
			AppsHttpRequest httpRequest = null;
			// Shown only if it is not already visible, since the upload task may have left it
			// open.
			if (!loginDialog.isShowing())
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			httpRequest = new AppsHttpRequest(mContext);
			httpRequest.post(this, destUrl, params);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i("cx", "destUrl---***" + destUrl);
		Log.i("cx", "params****" + params);
	}

	// 根据图库图片uri发送图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A cancelled picker or camera returns here, leaving the shared paths and the current
			// picture as they were.
			if(resultCode == NONE){
				return;
			}
			// 拍照
			if (requestCode == PHOTOGRAPH) {
				if (resultCode == FragmentActivity.RESULT_OK) {
					// Cleared first so that a failed attempt cannot upload the previous picture's
					// path.
					Save.upImagePath = null;
					// An empty Save.photoPhoto means takePhoto recorded no file, so a failure
					// dialog is shown instead of an upload.
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogMessage(R.string.operation_faile);
						appsDialogView.setDialogLeftButText(R.string.sure);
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
						return;
					}
					File file = new File(Save.photoPhoto);
					Save.upImagePath = Save.photoPhoto;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}

				}
			}
			// 相册读取图片
			if (requestCode == PHOTOGET) {
				// 获得从相册返回的初始uri
				if (data == null) {
					// The album picker returned no Intent, so there is no URI to read.
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
					return;
				}
				Save.upImagePath = null;
				Uri uri = data.getData();

				// 获得从相册返回的路径
				String path = uri.getPath();
				// Paths that start with /external or /storage are converted to a file path by
				// getRealFilePath; any other URI path is used as it is.
				if (path.startsWith("/external") || path.startsWith("/storage")) {
					Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
				} else {
					Save.photoPhoto = uri.getPath();
				}

				// Only names ending in jpg, png or webp pass, and the check is case-sensitive; for
				// example, "photo.JPG" is refused with a toast.
				if (!TextUtils.isEmpty(Save.photoPhoto)
						&& (Save.photoPhoto.endsWith("jpg") || Save.photoPhoto.endsWith("png") || Save.photoPhoto.endsWith("webp"))) {

				} else {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(Save.photoPhoto)) {
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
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
					return;
				}

				File file = new File(Save.photoPhoto);

				Save.upImagePath = Save.photoPhoto;
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					PostPhotoTask photoTask = new PostPhotoTask(mContext);
					photoTask.execute();
				}

			}
			// Reached only when no branch returned early.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			// Any exception while handling the result, such as a null URI path, ends in the
			// generic failure dialog.
			e.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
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
	}

	/**
	 * Uploads Save.upImagePath off the main thread, first re-encoding files over
	 * MAX_IMAGEDATA_LEN, then updates the preview or reports the failure on the main thread.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		public final Context context;

		public PostPhotoTask(Context context) {

			this.context = context;
			// The image view is disabled while the task runs so that no second pick starts;
			// onPostExecute enables it again.
			sq_publish_imageTextView.setEnabled(false);
		}

		@Override
		protected void onPreExecute() {
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean result = false;
			try {

				if (!TextUtils.isEmpty(Save.upImagePath)) {

					File file = new File(Save.upImagePath);
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {
						// Example: for a 2,000,000-byte file, scale is 0.25; 10 × 0.25 = 2.5 is
						// below 5, so 5 is passed. For 800,000 bytes, scale is 0.625, giving 6.25,
						// so 2 is passed. The branch switches at 1,000,000 bytes, and scale is
						// also passed to renameBitmap.
						float scale = MAX_IMAGEDATA_LEN / (file.length() * 1.0f);
						Bitmap uploadBitmap = null;
						if (10.0f * scale < 5) {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 5);
						} else {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 2);
						}
						String compressedPath = AppsImageFactory.renameBitmap(uploadBitmap, tempPath, scale);
						// The shared path now points at the re-encoded file, so both the upload
						// below and any later retry send the smaller file.
						Save.upImagePath = compressedPath;

						if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
							// The bitmap is freed once renameBitmap has written it, because only
							// the file is needed from here on.
							uploadBitmap.recycle();
						}
						AppsLog.e("imagePath", compressedPath + " |");
					}

				}

				// Files at or under MAX_IMAGEDATA_LEN reach this call unchanged.
				result = postPhotofile(Save.upImagePath);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Boolean isUpSuccess = false;
			if (result != null) {
				isUpSuccess = result;
				if (isUpSuccess) {
					sq_publish_imageTextView.setAppsFitnessImageViewImagebackgroudNull();
					sq_publish_imageTextView.setBackgroundDrawable(null);
					// The thumbnail address puts "_r100x100" before the last dot; for example,
					// "photo.jpg" becomes "photo_r100x100.jpg".
					String size = String.format("_r%dx%d", 100, 100);
					String imageURl = imageLink;
					String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + size
							+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					sq_publish_imageTextView.startLoadImage(newURL,0,true,
							new int[] { AppsPxUtil.dip2px(mContext, 80), AppsPxUtil.dip2px(mContext, 80) });
					onCancelLoadingDialog();
					sq_publish_imageTextView.setEnabled(true);
					// The broadcast action is "postinfor" followed by the app id, the same action
					// sent after a successful post.
					String circle_action = "postinfor" + AppsProjectInfo.getInstance(mContext).appID;
					Intent mIntent = new Intent(circle_action);
					mContext.sendBroadcast(mIntent);
				} else {
					onCancelLoadingDialog();
					sq_publish_imageTextView.setEnabled(true);
					// Cleared on failure so that submit does not send an address from an earlier
					// upload.
					imageLink = null;
					sq_publish_imageTextView.setBackgroundColor(getResources().getColor(R.color.img_bg));
					String msg = "";
					// isUploadTooMany is set by postPhotofile on the worker thread and cleared here
					// once reported, so a later, unrelated failure shows the generic message.
					if (isUploadTooMany) {
						isUploadTooMany = false;
						msg = mContext.getResources().getString(R.string.upload_too_many);
					} else {
						msg = mContext.getResources().getString(R.string.upload_image_faile);
					}
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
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

			} else
				sq_publish_imageTextView.setEnabled(true);
			super.onPostExecute(result);
		}
	};

	/**
	 * Receives a compressed image path in msg.obj under REFRESHVIEW and starts an upload with it.
	 * An empty path is ignored, so no upload starts.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHVIEW:
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					Save.upImagePath = myTempPath;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
				break;

			}
		};
	};

	/**
	 * Runs on the worker thread. It sets imageLink from the response's "url" and sets isUploadTooMany
	 * when the server reports too many uploads. It returns the response's "status", or false if
	 * the path is empty, the request fails or the JSON cannot be parsed.
	 */
	private boolean postPhotofile(String imagePath) {
		boolean isSubmitted = false;
		// The upload is authorised by a token read from the "tokenFile" config, sent next to appId
		// as a multipart field.
		String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();

		String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));

		} catch (Exception e1) {
			// If a text part cannot be built, the error is only logged and the request still goes
			// out without it.
			e1.printStackTrace();
		}

		try {
			// With no path, it returns false without contacting the server.
			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
			File file = new File(imagePath);
			// A path whose file no longer exists still sends the request, only without a "file"
			// part.
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl);
			post.setEntity(entity);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			String line;
			BufferedReader br;

			br = new BufferedReader(new InputStreamReader(is));

			// Lines are joined without separators; that does not matter to the JSON parse below.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			Log.i("TAG", "destUrl-" + destUrl + "|appId-" + AppsProjectInfo.getInstance(mContext).appID);
			String json = sb.toString();
			if (!TextUtils.isEmpty(json)) {

				JSONObject object = new JSONObject(json);
				boolean isSuccess = false;
				String msg = "";
				// Cleared before parsing, so a response without "url" leaves imageLink null
				// instead of keeping the previous address.
				imageLink = null;
				isSuccess = object.getBoolean("status");
				if(object.has("url"))
				imageLink = object.getString("url");
				isSubmitted = isSuccess;
				 // isSubmitted is already set from "status", so if "msg" is missing and getString
				 // throws, the catch still lets the method return that status.
				 msg = object.getString("msg");
				if (!isSuccess && !TextUtils.isEmpty(msg)){
					// Only this exact message sets isUploadTooMany; any other failure text gives
					// the generic upload-failed message.
					if(msg.equals("image upload too many")){
						isUploadTooMany = true;
					}
				   
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, final String responseData) {
		onCancelLoadingDialog();
		boolean isSuccessfull = false;
		if (!TextUtils.isEmpty(responseData)) {
			String json = responseData;
			try {
				// Keeps everything from the first "{" up to but not including the last character.
				// For example, cb({"isSuccess":1}) becomes {"isSuccess":1}. Any parse error leaves
				// isSuccessfull false.
				json = json.substring(json.indexOf("{"), json.length() - 1);
				JSONObject jsonObject = new JSONObject(json);
				// Only an isSuccess value of exactly 1 counts as success.
				isSuccessfull = (jsonObject.getInt("isSuccess") == 1) ? true : false;
			} catch (Exception e) {
			}
		}

		if (isSuccessfull) {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_sucess);
			appsDialogView.setDialogLeftButText(R.string.sure);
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

			// On success the form, the preview and the shared paths are all reset so that the next
			// post starts empty.
			sq_publish_imageTextView.setAppsFitnessImageViewImagebackgroudNull();
			sq_publish_imageTextView.setBackgroundColor(getResources().getColor(R.color.img_bg));
			sq_publish_titleEditText.setText("");
			sq_publish_phoneEditText.setText("");
			sq_publish_contentEditText.setText("");
			Save.photoPhoto = null;
			Save.upImagePath = null;
			imageLink = null;
			sq_pulish_mysumbitButton.setEnabled(true);
			String circle_action = "postinfor" + AppsProjectInfo.getInstance(mContext).appID;
			Intent mIntent = new Intent(circle_action);
			mContext.sendBroadcast(mIntent);
		} else {

			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
			appsDialogView.show();

			appsDialogView.setDialogMessage(R.string.sumbit_faile);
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

			// The form is kept on failure so that the user can press submit again.
			sq_pulish_mysumbitButton.setEnabled(true);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request leaves the form as it was and re-enables the button for another try.
		sq_pulish_mysumbitButton.setEnabled(true);
		onCancelLoadingDialog();
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.sumbit_faile);
		appsDialogView.setDialogLeftButText(R.string.sure);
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
	 * Shows a one-button message dialog that closes itself; used for the validation messages.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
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

	@Override
	public void onClick(View v) {
		// Only the "my posts" view uses this listener; a user who is not logged in is sent to the
		// member screen instead.
		if (v == tvTomyPost) {
			boolean isLogin = MainTools.isLogin(mContext);
			if (!isLogin) {
				MainTools.JumpToMember(mContext);
				return;
			}
		}	
	
		// A new "my posts" fragment receives a fresh AppsFragmentInfo that copies the tab id,
		// title, system tab name and layout from this fragment's info.
		LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
		AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
		fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
		fragmentInfo.setTitle(this.fragmentInfo.getTitle());
		fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
		fragmentInfo.setLayout(this.fragmentInfo.getLayout());
		navigationFragment.pushNext(sqmypublish, true);
		sqmypublish.fragmentInfo = fragmentInfo;
	}
}
