/*
 * Shows a paged list of forum topics for one section and lets a logged-in member post a new topic
 * with an optional image. Pages are fetched with a POST to the topic-by-page action.
 * httpRequestDidFinish strips the JSONP wrapper, adds the items to forumPageListInfos and uses the
 * server's total count to decide whether more pages remain. A button placed in the navigation bar
 * opens a bottom popup with title, content and image fields; onActivityResult stores the picked or
 * captured image path in Save.upImagePath. Sending first checks the form, then either uploads the
 * image in PostPhotoTask and passes its returned URL to postData, or calls postData directly.
 */
package com.quamerio.shell.tabs.lynxforum.layout1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynxforum.LynxforumLayout1DetailFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.ForumListItem;
import com.quamerio.base.vo.nh.ForumListInfos;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for HTTP results, clicks, loading-dialog cancel,
 * pull-to-refresh and item clicks. The same onRefresh, onLoadMore and httpRequestDidFinish methods
 * therefore serve both the first load and every later page.
 */
@SuppressLint({ "ValidFragment", "InlinedApi" })
public class LynxforumLayout1ListFragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener {

	// Low digit of the activity request code; takePhoto builds uniqueTag * 10 + PHOTOGRAPH, so a
	// tag of 3 gives request code 31.
	public static final int PHOTOGRAPH = 1;
	private RelativeLayout navigationBarLayout;
	// Built once in initLine and anchored to the bottom of the navigation bar. onClick toggles it,
	// and both the cancel button and a successful post dismiss it.
	private PopupWindow pop;
	private RelativeLayout.LayoutParams lp;
	// Message code that mHandler checks. A message with this what and a non-empty path string in
	// obj makes the handler adopt that path as the upload image and show mShowBitmap.
	private final int REFRESHVIEW = 1;
	public static final int NONE = 0;
	// Low digit for the album picker request; the picker builds uniqueTag * 10 + PHOTOGET.
	public static final int PHOTOGET = 2;
	// File name handed to AppsImageFactory.renameBitmap when an oversized image is re-encoded. The
	// path that call returns then replaces Save.upImagePath before the upload.
	private final String tempPath = "xinpu_temp.jpg";
	// Set by postPhotofile from the upload response's url field. PostPhotoTask.onPostExecute then
	// passes it to postData as the pic parameter. It is cleared after a failed upload and after a
	// successful post.
	String URLupload = null;
	public Calendar calendar;
	public String name;
	AppsFragmentActivity activity;
	ImageView addImage;
	private ImageView PostButton;
	Button btn_comment, cancelBtn, sendBtn;
	private ForumListInfos forumListInfos;
	// Holds every topic loaded so far across all pages. It is created in onCreate rather than with
	// the view, so onResume can show it again without a network call. The adapter is built over
	// this same list.
	private ArrayList<ForumListItem> forumPageListInfos;
	private AppsRefreshListView mListView;
	// Becomes true once the collected list reaches the server's total count. onLoadMore does
	// nothing while it is set, and onResume uses it to restore the list footer.
	private boolean isLastPage;
	private LynxforumLayout1ListAdapter forumAdapter;
	private String ServerUrL;
	private LynxforumLayout1ListAdapter adapter;
	// Size in bytes above which PostPhotoTask re-encodes the chosen image before uploading it.
	private final int MAX_IMAGEDATA_LEN = 500000;
	private String projectDB;
	private TextView mTextViewNumber;
	// Set by postPhotofile on the background thread and read in onPostExecute on the main thread
	// to choose the failure message.
	private boolean isUploadTooMany = false;
	protected FragmentActivity mContext;
	private AppsHttpRequest httpRequest;
	protected AppsLoadingDialog loginDialog;
	// Set from the detail screen's broadcast. When true, the next onResume reloads from page one
	// even if topics are already loaded, and then clears the flag.
	private boolean refresh = false;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/** sdcard目录 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/xinpu_soft";

	@SuppressLint("CutPasteId")
	private void initLine() {
		// Builds the posting popup from its layout. It reads the activity field, so onCreateView
		// must assign that field before calling this.
		pop_linear = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.fragment_tabs_forum_postting_view, null);
		mShowImage = (ImageView) pop_linear.findViewById(R.id.add_Image);
		addImage = (ImageView) pop_linear.findViewById(R.id.add_Image);
		cancelBtn = (Button) pop_linear.findViewById(R.id.cancel);
		sendBtn = (Button) pop_linear.findViewById(R.id.send);
		posttingTitleEdit = (EditText) pop_linear
				.findViewById(R.id.postting_title);
		posttingContentEdit = (EditText) pop_linear
				.findViewById(R.id.postting_content);
		mTextViewNumber = (TextView) pop_linear.findViewById(R.id.tv_number);
		addImage.setOnClickListener(this);
		cancelBtn.setOnClickListener(this); // 取消
		sendBtn.setOnClickListener(this); // 发表
		// The popup spans the full width and is as tall as its content. With ADJUST_RESIZE, the
		// window resizes when the soft keyboard opens so the fields stay reachable.
		pop = new PopupWindow(pop_linear, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);// 设置PopupWindow可获得焦点
		pop.setOutsideTouchable(false);// 设置PopupWindow不能通过触摸组件外部来关闭
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setAnimationStyle(R.style.PopupAnimation);// 设置PopupWindow从下向上动画
		/**
		 * 当PopupWindow布局变化的时候可使用update()方法来更新 如果PopupWindow时wrap的
		 * 当PopupWindow需要更新时, 需要调用update()方法
		 */
		pop.update();
		// Shows the current content length over 1000, for example "37/1000". It only displays the
		// count and does not limit what can be typed.
		posttingContentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				mTextViewNumber.setText(posttingContentEdit.getText()
						.toString().length() + "/1000");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		posttingTitleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				posttingTitleEdit.getText().toString().length();
			}
		});
	}

	EditText posttingTitleEdit;
	EditText posttingContentEdit;
	View pop_linear;
	private View PostView;

	public LynxforumLayout1ListFragment() {
		super();
	}

	// Passes the host activity and the tag to AppsRootFragment. The no-argument constructor leaves
	// both to the base class defaults.
	public LynxforumLayout1ListFragment(AppsFragmentActivity activity,
			int uniqueTag) {
		super(activity, uniqueTag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// Requires an arguments bundle carrying sectionId and name. Without a bundle, getArguments
		// returns null and this line throws.
		sectionId = (String) getArguments().get("sectionId");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Read once here for the page. postData reads it again before each post, so a member who
		// logs in after this point is still credited.
		memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, 5); // 获取会员ID
		appId = AppsProjectInfo.getInstance(mContext).getAppID();
		forumPageListInfos = new ArrayList<ForumListItem>();
		name = getArguments().getString("name");
		// Supplies the customizeTabId that postData sends with each new topic.
		fragmentInfo = MainTools.getLynxforumFragmentInfo(mContext);
		super.onCreate(savedInstanceState);
		projectDB = MainTools.getProjectDB(mContext);
		// 注册广播监听
		IntentFilter filter = new IntentFilter();
		filter.addAction("LynxforumLayout1DetailFragment");
		updateBroadcastReceiver = new ProductListBroadcastReceiver();
		mContext.registerReceiver(updateBroadcastReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = mContext;
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxforumlayout1_list_view, container,
				false);
		// The adapter must exist before initView, which attaches it to the list and asks the list
		// to start refreshing.
		forumAdapter = new LynxforumLayout1ListAdapter(forumPageListInfos,
				mContext);
		initView(view);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		activity = (AppsFragmentActivity) mContext;
		// PostView is inserted into the host's navigation bar. onDestroyView removes it, so
		// creating the view again does not stack a second button.
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		PostView = inflater.inflate(R.layout.fragment_tabs_lynxforumlayout1_list_post,
				null);
		navigationBarLayout.addView(PostView, lp);
		PostButton = (ImageView) PostView.findViewById(R.id.Post_Button);
		PostButton.setOnClickListener(this);
		initLine();
		resources = mContext.getResources();
		return view;
	}

	// 加载数据
	@Override
	public void onResume() {
		// Reuses the loaded topics when there are any and no update broadcast has arrived;
		// otherwise it reloads page one. For example, after returning from a detail screen that
		// broadcast update=true, refresh is true, so the list reloads even though it is not empty.
		super.onResume();
		setTitle(name);
		if (forumPageListInfos != null && forumPageListInfos.size() > 0
				&& !refresh) {
			if (forumPageListInfos.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				forumAdapter.setCount(forumPageListInfos);
				// The list view may be new after view recreation, so its footer state is restored
				// from the saved isLastPage.
				if (isLastPage) {
					mListView.setIsLastPage(true);
				} else {
					mListView.setIsLastPage(false);
					mListView.setPullLoadEnable(true);
				}
			} else {
				onRefresh();// 获取数据
			}
		} else {
			onRefresh();
			refresh = false;
		}
	}

	protected AppsEmptyView mAppsEmptyView;
	String appId = "";
	private int current = 1;
	String sectionId = "";
	private ProductListBroadcastReceiver updateBroadcastReceiver;
	String titleTxt = "";
	String memberId = "";
	public Bitmap mtempBitmap;
	private Resources resources;
	String mUrl = "";
	String postUrl = "";
	String contentTxt = "";
	private ImageView mShowImage;
	// Runs on the thread that created the fragment. For a REFRESHVIEW message carrying a non-empty
	// path, it records that path as the upload image and shows mShowBitmap as the thumbnail.
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESHVIEW) {
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					Save.upImagePath = myTempPath;
					SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
							mShowBitmap);
					mShowImage.setBackgroundDrawable(new BitmapDrawable(
							bitmapSoftRef.get()));
				}
			}
		}
	};
	public Bitmap mShowBitmap;

	// Sets up the list. Loading more stays off until a response shows more pages, pull-down
	// refresh is on, and this fragment handles item clicks and refresh callbacks.
	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		// 设置ListView 分割线Item的高度
		mListView.setDividerHeight(0);
		mListView.setAdapter(forumAdapter);
		// 设置禁止加载更多
		mListView.setPullLoadEnable(false);
		// 设置允许下拉
		mListView.setPullRefreshEnable(true);
		// 设置item点击
		mListView.setOnItemClickListener(this);
		mListView.setRefreshListViewListener(this);
		// 刷新
		mListView.autoRefresh();
	}

	// 获取服务器数据
	private void onRefresh(int mycurrent) {
		if (httpRequest == null) {
			httpRequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "quamerio");
		params.put("projectDB", projectDB);
		params.put("sectionId", sectionId);
		params.put("current", String.valueOf(mycurrent));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("forum_getTopicByPage.action");
		mUrl = stringBuffer.toString();
		httpRequest.post(this, mUrl, params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		try {
			// The body is JSONP. It is cut from the first "{" up to but not including the last
			// character, so quamerio({...}) becomes {...}. If there is no "{", indexOf returns -1
			// and substring throws; the catch below handles that and leaves the list as it was.
			forumListInfos = JSON.parseObject(responseData.substring(
					responseData.indexOf("{"), responseData.length() - 1),
					ForumListInfos.class);
			ArrayList<ForumListItem> pageList = forumListInfos
					.getPageListInfosList();
			// A page-1 response replaces the list, so pull-to-refresh does not duplicate items;
			// later pages are appended.
			if (pageList != null && forumListInfos.getCurrent() == 1) {
				forumPageListInfos.clear();
				forumAdapter.notifyDataSetChanged();
			}
			if (pageList != null && pageList.size() > 0) {
				forumPageListInfos.addAll(pageList);
			}
			if (forumPageListInfos.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				forumAdapter.setCount(forumPageListInfos);
			}
			// Example: the server count is 25 and pages hold 10. After pages 1 and 2 the list has
			// 20 items, and 20 < 25 enables loading more. After page 3 it has 25, so isLastPage
			// becomes true.
			if (forumListInfos != null
					&& forumPageListInfos.size() < forumListInfos.getCount()) {
				isLastPage = false;
				mListView.setIsLastPage(false);
				mListView.setPullLoadEnable(true);
			} else {
				isLastPage = true;
				mListView.setIsLastPage(true);
			}
			// The empty view appears only when page one came back with a list that has no items;
			// any other outcome shows the list.
			if (pageList != null && forumPageListInfos.size() == 0
					&& forumListInfos.getCurrent() == 1) {
				mListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow(mContext.getResources()
						.getString(R.string.from_no));
			} else {
				mListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// NONE is 0, the same value as Activity.RESULT_CANCELED. A cancelled picker or camera
		// returns here and leaves the current image as it is.
		if (resultCode == NONE) {
			return;
		}
		try {
			if (requestCode == PHOTOGRAPH) {
				if (resultCode == activity.RESULT_OK) {
					Save.upImagePath = null;
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					// takePhoto sets Save.photoPhoto before launching the camera. An empty value
					// means there is no file to read, so only the failure dialog is shown.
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
					File photofile = new File(Save.photoPhoto);
					Save.upImagePath = Save.photoPhoto;
					mShowBitmap = AppsPhotoUtils.readPictureFromSDK(
							Save.photoPhoto, 10);
					SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
							mShowBitmap);
					mShowImage.setBackgroundDrawable(new BitmapDrawable(
							bitmapSoftRef.get()));
				}
			}
			if (requestCode == PHOTOGET) {
				if (data == null) {
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
							.show();
					return;
				}
				if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
					mShowBitmap.isRecycled();
					mShowBitmap = null;
				}
				Save.upImagePath = null;
				String path;
				// Paths that contain "/external" or start with "/storage" are resolved to a file
				// path through AppsCommonUtil.getRealFilePath. Any other URI path is used as it
				// is.
				Uri uri = data.getData();
				path = uri.getPath();
				if (path.contains("/external") || path.startsWith("/storage")) {
					Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext,
							uri);
				} else {
					Save.photoPhoto = uri.getPath();
				}
				// Only paths ending in jpg, png or webp are accepted. A resolved path without one
				// of these endings gets the "select an image" toast and no image is set.
				if (TextUtils.isEmpty(Save.photoPhoto)
						|| (!Save.photoPhoto.endsWith("jpg")
								&& !Save.photoPhoto.endsWith("png") && !Save.photoPhoto
									.endsWith("webp"))) {
					Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG)
							.show();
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
				File photofile = new File(Save.photoPhoto);
				Save.upImagePath = Save.photoPhoto;
				mShowBitmap = AppsPhotoUtils.readPictureFromSDK(Save.photoPhoto,
						0);
				SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(mShowBitmap);
				mShowImage.setBackgroundDrawable(new BitmapDrawable(bitmapSoftRef
						.get()));
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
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
		}
	}

	// Uploads the chosen image off the main thread. onPreExecute shows the submitting dialog,
	// doInBackground shrinks the image if needed and uploads it, and onPostExecute either
	// continues to postData or reports the failure. It shares Save.upImagePath and URLupload with
	// submitData and postData.
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loginDialog.show(AppsCommonUtil.getString(context,
					R.string.sumbiting));
			super.onPreExecute();
		}

		// 提交
		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					File file = new File(Save.upImagePath);
					// Example: a 2,000,000-byte file gives scale 0.25, and 10 * 0.25 = 2.5 < 5, so
					// the image is read with 5. An 800,000-byte file gives 0.625 and 6.25, so it
					// is read with 1. Files of 500,000 bytes or less are uploaded unchanged.
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {
						float scale = MAX_IMAGEDATA_LEN
								/ (file.length() * 1.0f);
						if (mtempBitmap != null && !mtempBitmap.isRecycled()) {
							mShowImage.setVisibility(View.VISIBLE);
							mtempBitmap.isRecycled();
							mtempBitmap = null;
						}
						Bitmap uploadBitmap = null;
						if (10 * scale < 5) {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 5);
						} else {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 1);
						}
						mtempBitmap = uploadBitmap;
						String compressedPath = AppsImageFactory
								.renameBitmap(uploadBitmap, tempPath, scale);
						Save.upImagePath = compressedPath;
						AppsLog.e("imagePath", compressedPath + " |");
					}
				}
				// result stays false if anything above throws, which sends onPostExecute down the
				// failure path.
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
				// On success the loading dialog stays open; postData shows it with a new message
				// and closes it when the topic request answers.
				if (isUpSuccess) {
					if (mShowBitmap != null) {
						SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(
								mShowBitmap);
						mShowImage.setBackgroundDrawable(new BitmapDrawable(
								bitmapSoftRef.get()));
					}
					postData(Save.upImagePath, titleTxt, contentTxt, memberId,
							appId, postUrl, sectionId, URLupload);
				} else {
					// On failure the thumbnail resets to the placeholder and the uploaded URL is
					// dropped. Save.upImagePath is kept, so the next send tries the same file
					// again.
					onCancelLoadingDialog();
					mShowImage.setBackgroundResource(R.drawable.no_img);
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowImage.setVisibility(View.VISIBLE);
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					URLupload = null;
					String msg = null;
					// isUploadTooMany is set by postPhotofile when the server reports too many uploads.
					// It is reset once the message has been shown.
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
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroyView() {
		// Removes the button added in onCreateView so the navigation bar is left as it was before
		// this fragment.
		navigationBarLayout.removeView(PostView);
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.isRecycled();
			mShowBitmap = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate. It must run only once, since a second
		// unregister of the same receiver throws.
		mContext.unregisterReceiver(updateBroadcastReceiver);
		super.onDestroy();
	}

	// Receives the detail screen's broadcast. The update extra defaults to false, so a broadcast
	// without it clears any pending refresh.
	class ProductListBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LynxforumLayout1DetailFragment")) {
				refresh = intent.getBooleanExtra("update", false);
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		onCancelLoadingDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Post_Button:
			// A member who is not logged in is sent to the login flow instead of the popup.
			if (MainTools.isLogin(mContext)) {
				if (!pop.isShowing()) {
					pop.showAtLocation(navigationBarLayout,
							Gravity.BOTTOM, 0, 0);
				} else {
					pop.dismiss();
				}
			} else {
				MainTools.LoginMember(mContext);
			}
			break;
		case R.id.add_Image:
			final AppsItemsDialogView mAppsItemsDialogView = new AppsItemsDialogView(
					mContext);
			mAppsItemsDialogView.setCancellable(true);
			mAppsItemsDialogView.show();
			mAppsItemsDialogView.setDialogItems1Message(mContext
					.getResources().getString(R.string.albums));
			mAppsItemsDialogView.setDialogItems2Message(mContext
					.getResources().getString(R.string.camera));
			mAppsItemsDialogView
					.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
						@Override
						public void DialogItems1OnClick() {
							mAppsItemsDialogView.cancel();
							Intent albumintent;
							// Below API 19 a generic content chooser filtered to images is used;
							// from 19 on, the MediaStore image picker is used.
							if (Build.VERSION.SDK_INT < 19) {
								albumintent = new Intent(
										Intent.ACTION_GET_CONTENT);
								albumintent.setType("image/*");
							} else {
								albumintent = new Intent(Intent.ACTION_PICK,
										null);
								albumintent
										.setDataAndType(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												IMAGE_UNSPECIFIED);
							}
							// getUniqueTag must hold a decimal integer; otherwise parseInt throws
							// inside this click handler.
							int requestCode = Integer
									.parseInt(getUniqueTag()) * 10 + PHOTOGET;
							// When the host activity is nested in a parent, the parent starts the
							// picker and receives its result.
							if (getActivity().getParent() == null) {
								getActivity().startActivityForResult(
										albumintent, requestCode);
							} else {
								getActivity().getParent()
										.startActivityForResult(albumintent,
												requestCode);
							}
						}

						@Override
						public void DialogItems2OnClick() {
							mAppsItemsDialogView.cancel();
							takePhoto();
						}

						@Override
						public void callBack() {

						}
					});
			break;
		case R.id.cancel:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			// Cancel clears the text fields but keeps the chosen image path and thumbnail for the
			// next post.
			posttingTitleEdit.setText("");
			posttingContentEdit.setText("");
			break;
		case R.id.send:
			submitData(); // 提交
			break;
		default:
			break;
		}
	}

	// Pads to two digits: 7 becomes "07" and 12 stays "12". It is used for the parts of the photo
	// file name.
	private String formatNum(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	// Checks the form in order (title present, title up to 80 characters, content not blank) and
	// stops at the first failure. Only then does it build the add-topic URL and start the upload
	// or the post.
	public void submitData() {
		titleTxt = posttingTitleEdit.getText().toString().trim(); // 主题
		contentTxt = posttingContentEdit.getText().toString();
		// Spaces and newlines become HTML before sending, so "a b\nc" is sent as "a&nbsp;b<br>c".
		contentTxt = contentTxt.replace(" ", "&nbsp;").replace("\n", "<br>");
		if (titleTxt.equals("")) {
			Toast.makeText(mContext, "请输入标题", Toast.LENGTH_SHORT).show();
		} else if (titleTxt.length() > 80) {
			showDialog();
		} else if (posttingContentEdit.getText().toString().trim().equals("")) {
			Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("forum_addTopic.action");
			postUrl = stringBuffer.toString();
			// With an image pending, the post waits for the upload to finish so its URL can go
			// into the pic parameter.
			if (!TextUtils.isEmpty(Save.upImagePath)) {
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
			} else {
				postData(Save.upImagePath, titleTxt, contentTxt, memberId,
						appId, postUrl, sectionId, URLupload);
			}
		}
	}

	// Sends a multipart POST with appId, token and the image file to the upload action and reads
	// the JSON reply. It returns false for an empty path, an empty reply or any exception. On
	// success it leaves the image URL in URLupload.
	private boolean postPhotofile(String upImagePath) {
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, 5);
		HttpResponse response = null;
		StringBuffer sb = new StringBuffer();
		// 确定访问URL
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";
		// 封装访问参数
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart(
					"appId",
					new StringBody(AppsProjectInfo.getInstance(mContext)
							.getAppID()));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (TextUtils.isEmpty(upImagePath)) {
				return isSubmitted;
			}
			File file = new File(upImagePath); // 图片地址
			// A path to a file that no longer exists still sends the request, just without a file
			// part.
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl);
			post.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			response = client.execute(post);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			String json = sb.toString();
			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				URLupload = null;
				// isSubmitted is set before msg is read. If the reply has no msg, getString throws
				// into the catch, and the returned result still reflects status.
				boolean isSuccess = object.getBoolean("status");
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				isSubmitted = isSuccess;
				String msg = object.getString("msg");
				if (!isSuccess && !TextUtils.isEmpty(msg)
						&& msg.equals("image upload too many")) {
					isUploadTooMany = true;
				}
			} else {
				isSubmitted = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}

	// Posts the new topic. The title, content and memberId come from the fields, not from the
	// matching parameters; the section, appId, URL and image URL come from the parameters.
	private void postData(String upImagePath, String titleTxt2,
			String contentTxt2, String memberId2, String appId2,
			String postUrl, String sectionId, String mURLupload) {
		if (httpRequest == null) {
			httpRequest = new AppsHttpRequest(mContext);
		}
		// Read again here so a login made since onCreate is used for this post.
		memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, 5); // 获取会员ID
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "quamerio");
		params.put("projectDB", projectDB);
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("sectionId", sectionId);
		params.put("appId", appId2);
		params.put("title", titleTxt);
		params.put("memberId", memberId);
		params.put("content", contentTxt);
		Log.d("urlff:", postUrl);
		Log.d("urlff", "" + params);
		// pic is added only when an upload produced a URL, so a topic without an image omits the
		// parameter.
		if (!TextUtils.isEmpty(mURLupload)) {
			params.put("pic", mURLupload);
		}
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		httpRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request,
					String action, String responseData) {
				onCancelLoadingDialog();
				String isSuccess = "";
				try {
					// Skips the "quamerio(" callback wrapper and the final ")". A shorter response
					// throws an exception that this catch handles.
					String s = responseData.substring(9,
							responseData.length() - 1);
					JSONObject jsonObject = new JSONObject(s);
					isSuccess = jsonObject.getString("isSuccess");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success needs isSuccess equal to "1" after trimming. A missing field or a failed
				// parse leaves it empty and takes the failure branch.
				if (!TextUtils.isEmpty(isSuccess)
						&& isSuccess.trim().equalsIgnoreCase("1")) {
					Toast.makeText(
							LynxforumLayout1ListFragment.this.mContext,
							LynxforumLayout1ListFragment.this.mContext
									.getResources().getString(
											R.string.add_form_sucess),
							Toast.LENGTH_SHORT).show();
					if (LynxforumLayout1ListFragment.this.pop.isShowing()) {
						LynxforumLayout1ListFragment.this.pop.dismiss();
					}
					LynxforumLayout1ListFragment.this.posttingTitleEdit
							.setText("");
					LynxforumLayout1ListFragment.this.posttingContentEdit
							.setText("");
					LynxforumLayout1ListFragment.this.mShowImage
							.setBackgroundResource(R.drawable.addimage);
					Save.upImagePath = "";
					LynxforumLayout1ListFragment.this.URLupload = "";
					// Reloads from page one so the new topic appears and the page counter starts
					// over.
					onRefresh();
				} else {
					Toast.makeText(
							LynxforumLayout1ListFragment.this.mContext,
							LynxforumLayout1ListFragment.this.mContext
									.getResources().getString(
											R.string.add_form_filuer),
							Toast.LENGTH_SHORT).show();
					LynxforumLayout1ListFragment.this.mShowImage
							.setBackgroundResource(R.drawable.addimage);
				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request,
					String action) {
				onCancelLoadingDialog();
				Toast.makeText(
						LynxforumLayout1ListFragment.this.mContext,
						LynxforumLayout1ListFragment.this.mContext
								.getResources().getString(
										R.string.add_form_filuer),
						Toast.LENGTH_SHORT).show();
			}
		}, postUrl, params);
	}

	// Launches the camera with EXTRA_OUTPUT pointing at a new file under MROOT_DIR. It does
	// nothing beyond a toast when there is no SD card.
	private void takePhoto() {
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
						"android.media.action.IMAGE_CAPTURE");
				File f = new File(dir, createPhotoName());
				// Stored before launch because the camera returns no path; onActivityResult reads
				// this value to find the photo.
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				int requestCode = Integer.parseInt(getUniqueTag()) * 10
						+ PHOTOGRAPH;
				// As with the album picker, a nested host lets its parent start the camera and
				// receive the result.
				if (mContext.getParent() == null) {
					mContext.startActivityForResult(intent, requestCode);
				} else {
					mContext.getParent().startActivityForResult(intent,
							requestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Builds a 14-digit timestamp name: a four-digit year, then two digits each for month, day,
	// hour, minute and second, plus ".jpg". Month gets 1 added because Calendar months start at 0.
	// Two photos taken within the same second get the same name.
	private String createPhotoName() {
		calendar = Calendar.getInstance();
		return String.valueOf(calendar.get(Calendar.YEAR)
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND)) + ".jpg");
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
		current = 1;
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			onRefresh(current + 1);
			current++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1,
			int position, long arg3) {
		LynxforumLayout1DetailFragment fragment = new LynxforumLayout1DetailFragment();
		Bundle budlle = new Bundle();
		budlle.putString("id", forumPageListInfos.get(position).getId());
		budlle.putString("sectionId", forumPageListInfos.get(position)
				.getSectionId());
		budlle.putString("name", name);
		fragment.setArguments(budlle);
		navigationFragment.pushNext(fragment, true);
	}

	private AlertDialog.Builder dialog;

	// Shown when the title is over 80 characters. The builder is created on first use and reused,
	// so each later call shows a new dialog from the same settings.
	public void showDialog() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(mContext)
					.setTitle(
							mContext.getResources().getString(
									R.string.from_list_title))
					.setMessage(
							mContext.getResources().getString(
									R.string.from_count_limit))
					.setNegativeButton(
							mContext.getResources().getString(
									R.string.str_fixed),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
		}
		dialog.show();
	}
}
