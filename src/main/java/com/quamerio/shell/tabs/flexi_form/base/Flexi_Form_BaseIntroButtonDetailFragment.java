/*
 * Fragment that shows an HTML string, passed in its arguments under "mFlexiForm", in a WebView.
 * While the page loads it shows a loading dialog for about one second. A background thread sleeps
 * for that second, then posts a message to a Handler, whose handleMessage dismisses the dialog
 * through onCancelLoadingDialog. The screen title comes from the "title" argument each time the
 * fragment resumes.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.guoxuelian.R;

@SuppressLint({ "NewApi", "ValidFragment" })
public class Flexi_Form_BaseIntroButtonDetailFragment  extends AppsRootFragment
implements AppsLoadingDialog.AppsLoadingDialogListener{

	private WebView mWebView;
	private Context mContext;

	// Any message at all dismisses the dialog; the handler is bound to the looper of the thread
	// that builds the fragment.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onCancelLoadingDialog();
		}
	};
	protected AppsLoadingDialog loginDialog;

	public Flexi_Form_BaseIntroButtonDetailFragment() {
	}
	@SuppressLint("ValidFragment")
	public Flexi_Form_BaseIntroButtonDetailFragment(AppsRootFragment root, int position) {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_introbutton_detailview, container, false);		
		mContext = this.getActivity();
		// The dialog must exist before initView, which shows it straight away.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		initView(view);
		return view;
	}

	public void initView(View view){
		String mFlexiForm=(String) getArguments().get("mFlexiForm");
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		mWebView=(WebView) view.findViewById(R.id.flexiform_detailview);
		// The string is loaded as UTF-8 HTML with empty base and history URLs.
		mWebView.loadDataWithBaseURL("", mFlexiForm, "text/html", "UTF-8", "");
		// dismiss the loading dialog after one second
		new Thread(){
			public void run() {
				try {
					sleep(1000);
					// The sleep runs off the main thread, and the message passes the dismissal
					// back to the handler's thread.
					handler.sendMessage(new Message());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();	
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// The dialog goes with the view, while its window is still attached; the timer's later
		// dismissal then finds it closed.
		onCancelLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is applied again on every resume, so it returns after another screen has
		// changed it.
		setTitle((String)getArguments().get("title"));
	}


}
