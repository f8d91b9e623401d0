/*
 * Shows a single message-center entry and lets the user delete or share it. onCreateView reads the
 * message object, a title and a customize id from the fragment arguments, binds the views and the
 * click listener, builds a CustomNotificationMessageProvider for that id, and then calls initView
 * to fill in the text. onClick sends the delete button through a confirmation dialog, which
 * removes the message by id through the provider and pops the navigation fragment. The share
 * button opens a plain-text send chooser. onDestroy drops the provider reference and recycles any
 * bitmap still held.
 */
package com.quamerio.shell.tabs.message_center.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.vo.MessageCenterInfors;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.CustomNotificationMessageProvider;

@SuppressLint("ValidFragment")
public final class Message_CenterLayout1FragmentDetail extends
		AppsNormalFragment implements View.OnClickListener {
	private TextView showMGTitle;
	private TextView showMGDate;
	private TextView showMGDetailDate;
	private TextView showMGDBody;
	public Button mShareBt;
	private Button mDeleteBt;

	private Context mContext;

	private MessageCenterInfors mMessageCenterInfors;
	private String mTitle;
	private Resources resources;
	public int mChooseTab = 3;
	public int mCurrentPage = 1;
	protected CustomNotificationMessageProvider messProvider;
	/**
	 * Passed as the third constructor argument when the provider is built. It is false unless
	 * changed before onCreateView runs.
	 */
	protected boolean ascendingOrder = false;
	/**
	 * Read from the "CustomizeId" argument and used only to construct the provider.
	 */
	private String CustomizeId;
	private Bitmap mBitmap;

	@SuppressLint("ValidFragment")
	public Message_CenterLayout1FragmentDetail(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_message_center_layout1_view_detail,
				container, false);
		mContext = getActivity();

		resources = mContext.getResources();
		// 获取到传递的复杂对象
		mMessageCenterInfors = (MessageCenterInfors) getArguments().get(
				"showcenterInfors");
		// Used only as the heading of the share chooser.
		mTitle = getArguments().getString("mTitle");
		CustomizeId = getArguments().getString("CustomizeId");

		mShareBt = (Button) view
				.findViewById(R.id.show_message_center_mbase_share_bt);
		mDeleteBt = (Button) view
				.findViewById(R.id.show_message_center_mbase_delete_bt);
		mDeleteBt.setOnClickListener(this);
		showMGTitle = (TextView) view
				.findViewById(R.id.show_message_center_title);
		showMGDate = (TextView) view.findViewById(R.id.show_message_center_date);
		showMGDetailDate = (TextView) view
				.findViewById(R.id.show_message_center_detail_date);
		showMGDBody = (TextView) view
				.findViewById(R.id.show_message_center_mbase_body);
		mShareBt.setOnClickListener(this);
		resources = getResources();
		// The provider is built at most once per instance. If construction fails, the exception is
		// logged and the field stays null.
		if (null == messProvider) {
			try {
				messProvider = new CustomNotificationMessageProvider(mContext,
						CustomizeId, ascendingOrder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Must run after the views and resources above are set, because it writes into them.
		initView();
		return view;
	}

	/**
	 * 初始化控件 显示内容
	 */
	public void initView() {
		// 显示数据的控件
		if (mMessageCenterInfors != null) {
			// When no message was passed in the arguments, the views keep their layout defaults.
			showMGTitle.setText(mMessageCenterInfors.getTitle());
			// The summary date puts the localized time label in front of getTime(), while the
			// detail date shows the raw time on its own.
			showMGDate.setText(resources.getString(R.string.time)
					+ mMessageCenterInfors.getTime());
			showMGDetailDate.setText(mMessageCenterInfors.getTime());
			showMGDBody.setText(mMessageCenterInfors.getBody());
		}
	}

	@Override
	public void onDestroy() {
		if (null != messProvider) {
			messProvider = null;
		}
		// Recycles only a bitmap that is not already recycled, then clears the reference so a
		// later call skips it.
		if (null != mBitmap && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_message_center_relative_base_back_bt:// 返回上一个状态

			// Returns to the previous fragment-manager state.
			getFragmentManager().popBackStack();
			break;
		case R.id.show_message_center_mbase_delete_bt:// 删除click
			// Delete does nothing until a message is loaded, so getId() below always has an object
			// to read.
			if (null != mMessageCenterInfors) {// 删除 确定提示框
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 2);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.is_delete_message);
				// The left button confirms and the right button cancels, matching the
				// DialogLeftBTOnClick and DialogRightBTOnClick callbacks below.
				appsDialogView
						.setDialogLeftButText(com.quamerio.apn.client.R.string.quamerioAPN_confirm);
				appsDialogView
						.setDialogRightButText(com.quamerio.apn.client.R.string.quamerioAPN_cancel);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

							@Override
							public void DialogRightBTOnClick() {
								appsDialogView.DialogCancel();
							}

							@Override
							public void callBack() {

							}

							@Override
							public void DialogOneButton() {

							}

							@Override
							public void DialogLeftBTOnClick() {
								// If the provider failed to build, the null access throws here and
								// is caught like any delete failure.
								try {
									messProvider
											.deleteMessageById(mMessageCenterInfors
													.getId());
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The detail view is popped whether or not the delete succeeded,
								// and only then is the dialog closed.
								navigationFragment.pop();
								appsDialogView.DialogCancel();
							}
						});

			}

			break;
		case R.id.show_message_center_mbase_share_bt:// 分享click
			if (null != mMessageCenterInfors) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						mMessageCenterInfors.getTitle());
				// The chooser opens only for a non-empty body. Otherwise the tap does nothing,
				// even though a title is available.
				if (!TextUtils.isEmpty(mMessageCenterInfors.getBody())) {
					// Strips HTML tags so the text sent through EXTRA_TEXT is plain.
					String body = MainTools.delHTMLTag(mMessageCenterInfors
							.getBody());
					intent.putExtra(Intent.EXTRA_TEXT, body);
					// Uses the context obtained in onCreateView, so this path relies on that
					// method having run first.
					mContext.startActivity(Intent.createChooser(intent,
							mTitle));
				}
			}

			break;
		default:
			break;
		}

	}

}
