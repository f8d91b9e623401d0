/*
 * Root fragment for a home page whose five fixed buttons map to the first five entries of
 * fragmentList, which the hosting activity supplies. onCreateView reads the tab id and server
 * address, builds the view (logo, backgrounds, label colours and titles), then posts a request for
 * home page data. httpRequestDidFinish parses the reply into mHomePageinfor. A button tap calls
 * select, which either lets MainTools.LogOutJumpToMember handle the tab or pushes the tab's
 * fragment with its details in a Bundle. The fragment pushed for a "More" tab is kept in
 * moreFragment, so sendDirect can forward jumps for index 4 and above to it.
 */
package com.quamerio.shell.home_page.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout3Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * Dismissed when the home page request finishes or fails.
	 */
	protected AppsLoadingDialog loginDialog;
	private TextView homepage3_textView1, homepage3_textView2,
			homepage3_textView3, homepage3_textView4, homepage3_textView5;
	private Context mContext;
	private String customizedTabId;
	private HomePageinfor mHomePageinfor;
	AppsHttpRequest request;
	private String ServerUrL;
	private String logoImageUrl = "";
	private ImageView back_img;
	private RelativeLayout rl_bg_img;
	private LinearLayout lin_homepage3;
	/**
	 * The fragment pushed for the "More" tab; null until that tab is selected, and reset by
	 * sendDirect before it re-selects.
	 */
	private AppsRootFragment moreFragment;

	/**
	 * Leaves the activity and container unset; only the two-argument constructor passes them to
	 * the base class.
	 */
	public Home_PageLayout3Fragment() {
	}

	public Home_PageLayout3Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout3,
				container, false);
		// fragmentInfo must be set before the view is created; initData reads it again for the
		// request.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		List<AppsFragmentInfo> tabList = AppsDataInfo.getInstance(
				getActivity()).getAllTabList();
		back_img = (ImageView) view.findViewById(R.id.image_view_logo);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			// The logo is resized before being set as a background.
			fitScreenSize(bitmap_logo);
			back_img.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		rl_bg_img = (RelativeLayout) view.findViewById(R.id.homepage3_bg_img);
		Bitmap bitmap_bg = AppsDataInfo.getInstance(mContext)
				.getHomepageBackground();
		if (bitmap_bg != null) {
			rl_bg_img.setBackgroundDrawable(new BitmapDrawable(bitmap_bg));
		}

		LinearLayout l = (LinearLayout) view.findViewById(R.id.lin_homepage3);
		Bitmap bitmap_homepage3menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		if (bitmap_homepage3menu != null) {
			l.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage3menu));
		}
		// One colour string is shared by all five labels. Each parse is wrapped on its own, so a
		// bad colour leaves that label's layout colour.
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo
				.getInstance(getActivity()).getHomePageTextColor());
		homepage3_textView1 = (TextView) view
				.findViewById(R.id.homepage3_company);
		try {
			homepage3_textView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception es) {
		}

		homepage3_textView2 = (TextView) view.findViewById(R.id.homepage3_rec);
		try {
			homepage3_textView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception es) {
		}

		homepage3_textView3 = (TextView) view.findViewById(R.id.homepage3_list);
		try {
			homepage3_textView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception es) {
		}

		homepage3_textView4 = (TextView) view
				.findViewById(R.id.homepage3_class);
		try {
			homepage3_textView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception es) {
		}

		homepage3_textView5 = (TextView) view.findViewById(R.id.homepage3_more);
		try {
			homepage3_textView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception es) {
		}
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();
			// Each title is guarded by the home page list's size; with, say, three entries, the
			// fourth and fifth labels keep their layout text.
			if (list.size() > 0) {
				homepage3_textView1.setText(tabList.get(0).getTitle());
			}
			if (list.size() > 1) {
				homepage3_textView2.setText(list.get(1).getTitle());
			}
			if (list.size() > 2) {
				homepage3_textView3.setText(list.get(2).getTitle());
			}
			if (list.size() > 3) {
				homepage3_textView4.setText(list.get(3).getTitle());
			}
			if (list.size() > 4) {
				homepage3_textView5.setText(list.get(4).getTitle());
			}
		}

		// The five buttons map to indices 0 to 4 in onClick.
		view.findViewById(R.id.homepage3_nar1).setOnClickListener(this);
		view.findViewById(R.id.homepage3_nar2).setOnClickListener(this);
		view.findViewById(R.id.homepage3_nar3).setOnClickListener(this);
		view.findViewById(R.id.homepage3_nar4).setOnClickListener(this);
		view.findViewById(R.id.homepage3_nar5).setOnClickListener(this);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void initData() {
		// The request object is created once and reused on later calls.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		// Builds <server>/wc_mg/tabs_getHomePage.action and posts the tab id with a fixed
		// jsoncallback name; the reply comes back through httpRequestDidFinish or
		// httpRequestDidFail.
		StringBuffer bufferJs = new StringBuffer();
		bufferJs.append(ServerUrL).append("/").append("wc_mg")
				.append("/").append("tabs_getHomePage.action");
		final String url = bufferJs.toString();
		request.post(this, url, params);
	}

	@Override
	public void onClick(View v) {
		int homepage3_id = v.getId();
		switch (homepage3_id) {
		case R.id.homepage3_nar1:
			select(0);
			break;

		case R.id.homepage3_nar2:
			select(1);
			break;

		case R.id.homepage3_nar3:
			select(2);
			break;

		case R.id.homepage3_nar4:
			select(3);
			break;

		case R.id.homepage3_nar5:
			select(4);
			break;

		default:
			break;
		}
	}

	@Override
	public void select(int index) {
		// An index past the list end is ignored; for example, with three tabs, button 4 gives
		// index 3, and 3 > 2 returns.
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		if (info != null) {
			// A true result means the tab was handled there, so nothing is pushed.
			boolean result = MainTools.LogOutJumpToMember(getActivity(), info);
			if (result == true) {
				return;
			}
		}

		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// Only a "More" tab keeps its pushed fragment; the cast requires that fragment to be an
		// AppsRootFragment.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(
					info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}
	}

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// With shouldDirect false nothing is pushed. The id is forwarded only when index is at
		// least 4, there are more than five tabs and More is already open; with seven tabs, index
		// 5 is forwarded and index 2 does nothing.
		if (shouldDirect == false) {
			if (index >= 4 && fragmentList.size() > 5 && moreFragment != null) {
				AppsMoreFragment f = (AppsMoreFragment) moreFragment;
				f.sendDirect(tabID, shouldDirect);
			}
			return;
		}
		if (fragmentList.size() > index) {
			final String ID = tabID;
			final boolean should = shouldDirect;
			if (index >= 4 && fragmentList.size() > 5) {
				// Clearing moreFragment means the delayed forward sees only a fragment pushed by
				// this select(4); if select returns early, it stays null and nothing is forwarded.
				moreFragment = null;
				select(4);
				// The forward runs 50 ms later on this thread's handler and is skipped if
				// moreFragment is still null then.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						AppsMoreFragment f = (AppsMoreFragment) moreFragment;
						if (f != null) {
							f.sendDirect(ID, should);
						}
					}
				}, 50);
			} else {
				select(index);
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// A reply that does not parse to JSON leaves mHomePageinfor unchanged.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);

		}
	}

	public void fitScreenSize(Bitmap bitmap) {
		int bW = 230;
		int bH = 60;

		// fitSize's first element becomes bW; the second call then receives that fitted bW with
		// 60, and its second element becomes bH.
		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];

		// The cast requires back_img's parent to be a LinearLayout; otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) back_img.getLayoutParams();
		p2.width = bW;
		p2.height = bH;
		back_img.setLayoutParams(p2);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request only closes the dialog; no home page data is set.
		onCancelLoadingDialog();
	}

}
