/*
 * Shows a QR scan screen. The scan button launches MipcaActivityCapture for a result, and the
 * returned text fills the edit box and hides the default background. The result also sets the
 * label of the second button, and onClick reads that label to either open mUrl as a web address or
 * copy the text to the clipboard. mUrl carries the normalized address between the two callbacks.
 * When a navigation bar background name is configured, both buttons use that asset image as their
 * background.
 */
package com.quamerio.shell.home_page.base.lynx.scan.qrcode;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.qr_codescan.MipcaActivityCapture;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;

public class SQScan_QRCodeLayout1Fragment extends AppsRootFragment implements
		View.OnClickListener {

	/**
	 * Assigned in onCreate and read by onCreateView, onClick and onActivityResult, so those calls
	 * rely on onCreate having run first.
	 */
	private FragmentActivity mContext; // 上下文
	/**
	 * 扫描的按钮及编辑框
	 */
	private TextView mScanText, mCopyText, mEditText;
	/**
	 * 默认打开扫描的背景
	 */
	private ImageView mScanBg;
	/***
	 * 跳转web页的url
	 */
	private String mUrl = "";
	/**
	 * 二维码扫描的请求码
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
	private Resources resources;

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.scan_text_sq));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_base_tools_sqscan_qrcode_layout1, container,
				false);
		resources = mContext.getResources();
		initView(view);
		return view;
	}

	public void initView(View view) {
		
		// A null value or the literal "default" keeps the layout's button backgrounds; any other
		// value is taken as a file name under the navBar assets folder.
		String navBarBackground=AppsDataInfo.getInstance(getActivity()).getNavigationBarBackground();

		mScanText = (TextView) view.findViewById(R.id.scan_bt);
		mCopyText = (TextView) view.findViewById(R.id.copy_bt);
		mScanText.setOnClickListener(this);
		mCopyText.setOnClickListener(this);
		mEditText = (TextView) view.findViewById(R.id.scan_edit);
		mScanBg = (ImageView) view.findViewById(R.id.scan_code_bg);
		
		if(navBarBackground!=null&&!navBarBackground.equals("default")){
			navBarBackground="assets/projectinfo/www/homepage/navBar/"+navBarBackground;
			
			Bitmap mBitmap=null;
			// If reading the asset throws IOException, the trace is printed, mBitmap stays null,
			// and the drawables below are still built from it.
			try {
				mBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(getActivity(), navBarBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			mScanText.setBackgroundDrawable(new BitmapDrawable(mBitmap));
			mCopyText.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		}
	}

	/**
	 * 二维码跳转界面(开启二维码扫描)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.scan_bt:
			// 开启扫描二维码
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			//调用父身份的intent防止结果返回不了(动态添加)
			int requestCode=SCANNING_REQUEST_CODE+Integer.parseInt(SQScan_QRCodeLayout1Fragment.this.getUniqueTag())*10;
			// When the activity has a parent activity, the parent makes the startActivityForResult
			// call and so is the one that receives the result.
			if(mContext.getParent()==null){
				intent.setClass(mContext, MipcaActivityCapture.class);
				mContext.startActivityForResult(intent, requestCode);
			}else{
				intent.setClass(mContext.getParent(),MipcaActivityCapture.class);
				mContext.getParent().startActivityForResult(intent, requestCode);
			}
			break;
		case R.id.copy_bt:
			// 判断文本内容是进入网页还是复制的
			String mStr;
			mStr= ((TextView) v).getText().toString();
			// The label set in onActivityResult chooses the action; a label matching neither
			// literal makes the tap do nothing.
			if (mStr.equals("\u8fdb\u5165\u7f51\u5740")) {
				Toast.makeText(mContext, mUrl, Toast.LENGTH_LONG).show();
				// 打开网址
				Uri uri = Uri.parse(mUrl); // mUrl 要打开的网址
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent2);
			} else if (mStr.equals("\u590d\u5236\u5185\u5bb9")) {
				// 复制到剪贴板
				ClipboardManager cmb = (ClipboardManager) mContext
						.getSystemService(mContext.CLIPBOARD_SERVICE);
				cmb.setText(mEditText.getText().toString());
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a request code equal to SCANNING_REQUEST_CODE together with RESULT_OK is handled,
		// and data is expected to carry a "result" extra.
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (mContext.RESULT_OK == resultCode) {
				String mStr = data.getExtras().getString("result");
				// 扫描出来后隐藏背景
				mScanBg.setVisibility(View.GONE);
				mUrl = mStr;
				mEditText.setText(mStr);
				if (mStr.startsWith("http://") || mStr.startsWith("www.")) {
					if(mStr.contains("http://")){
						SpannableString sp=new SpannableString(mStr.replace("http://", ""));
						URLSpan span=new URLSpan(mStr);
						sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mEditText.setText(sp);
						mEditText.setMovementMethod(LinkMovementMethod.getInstance());
					}
					
					if(mStr.contains("www.")){
						mUrl=mUrl.replaceAll("http://", "");
						mUrl="http://"+mUrl;
					}
					// 显示文本为进入网址
					if (mEditText != null) {
						mCopyText
								.setText(R.string.qrcode_go_toWeb);
						mCopyText.setVisibility(View.VISIBLE);
					}

				} else {

					if (mEditText != null) {
						mCopyText
								.setText(R.string.sqscan_qrcode_copy_content);
						mCopyText.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
