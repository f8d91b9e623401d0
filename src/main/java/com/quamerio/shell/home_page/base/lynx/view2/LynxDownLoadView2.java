/*
 * Builds a row of up to four half-width cells that offer web links and a QR code page, driven by
 * flags on a download bean. The constructors run init; after that, setDownLoadBean turns the
 * html5, micro-site and official-site flags into list_data, in that fixed order. showUi then fills
 * slots c, d and e with those entries and puts the QR cell in the next free slot. onClick reads
 * the same list_data to decide, per button, whether to open an entry's URL or push the QR code
 * fragment, so both showUi and clicks depend on setDownLoadBean having run with the current bean.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.nh.MianDownLoafListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxQrcodeFragment;

import java.io.IOException;
import java.util.ArrayList;

public class LynxDownLoadView2 extends LynxBaseView implements View.OnClickListener{
	private View view;
	private TextView tv_c,tv_d,tv_e,tv_f;
	private Button product_liner_c,product_liner_d,product_liner_e,product_liner_f;
	private ImageView img_product_c,img_product_d,img_product_e,img_product_f;
	/** 第二根线*/
	private View line_2;
	/** 第三根线*/
	private View line_3;
	
	private RelativeLayout liner_c,liner_d,liner_e,liner_f;
	
	/**
	 * Used both for loading asset icons in showImg and for opening URLs from clicks.
	 */
	private Context mContext;
	/**
	 * Holds zero to three entries built by setDownLoadBean in html5, micro-site, official-site
	 * order, and slot index follows list index.
	 */
	private ArrayList<MianDownLoafListBean> list_data;
	/**
	 * The last bean passed to setDownLoadBean; the QR cell only navigates while this is non-null.
	 */
	private MianDownLoafListBean mMianDownLoafListBean;
	public LynxDownLoadView2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		// Stored before init so that click handlers can later push the QR fragment through this
		// fragment's navigation.
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}

	public LynxDownLoadView2(Context context,AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		init(context);
	}
	
	/**
	 * Inflates the layout, wires the four buttons to this listener and sizes the slots. The list
	 * starts empty, so nothing is shown until setDownLoadBean and showUi run.
	 */
	public void init(Context context){
		// Inflated without a parent; the match-parent params built on the next line are applied
		// when the view is added at the end of init.
		view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_home_page_base_six_download_view2, null);
		LinearLayout.LayoutParams buButtonLayoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		line_2 = view.findViewById(R.id.line_2);
		line_3 = view.findViewById(R.id.line_3);
		
		tv_c = (TextView) view.findViewById(R.id.homepage15_product_tv_c);
		tv_d = (TextView) view.findViewById(R.id.homepage15_product_tv_d);
		tv_e = (TextView) view.findViewById(R.id.homepage15_product_tv_e);
		tv_f = (TextView) view.findViewById(R.id.homepage15_product_tv_f);
		
		
		liner_c = (RelativeLayout) view.findViewById(R.id.homepage15_product_liner_c);
		liner_d = (RelativeLayout) view.findViewById(R.id.homepage15_product_liner_d);
		liner_e = (RelativeLayout) view.findViewById(R.id.homepage15_product_liner_e);
		liner_f = (RelativeLayout) view.findViewById(R.id.homepage15_product_liner_f);
		
		img_product_c = (ImageView) view.findViewById(R.id.homepage15_product_img_c);
		img_product_d = (ImageView) view.findViewById(R.id.homepage15_product_img_d);
		img_product_e = (ImageView) view.findViewById(R.id.homepage15_product_img_e);
		img_product_f = (ImageView) view.findViewById(R.id.homepage15_product_img_f);

		product_liner_c = (Button) view.findViewById(R.id.homepage15_product_btn_c);
		product_liner_d = (Button) view.findViewById(R.id.homepage15_product_btn_d);
		product_liner_e = (Button) view.findViewById(R.id.homepage15_product_btn_e);
		product_liner_f = (Button) view.findViewById(R.id.homepage15_product_btn_f);
		
		product_liner_c.setOnClickListener(this);
		product_liner_d.setOnClickListener(this);
		product_liner_e.setOnClickListener(this);
		product_liner_f.setOnClickListener(this);
		
		// Each slot is half the screen wide and 70dp tall, so a 1080px-wide screen gives 540px
		// cells, two per row.
		int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
		liner_c.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, AppsPxUtil.dip2px(context,70)));
		liner_d.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, AppsPxUtil.dip2px(context,70)));
		liner_e.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, AppsPxUtil.dip2px(context,70)));
		liner_f.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth/2, AppsPxUtil.dip2px(context,70)));
		
		// Until setDownLoadBean fills this list and the bean field is set, showUi hides every cell
		// and no button does anything.
		list_data = new ArrayList<MianDownLoafListBean>();
		addView(view, buButtonLayoutParams);
	}
	
	
	/**
	 * Must run after setDownLoadBean. The QR cell always goes in the slot right after the last
	 * link entry, so list sizes 1, 2 and 3 put it in d, e and f.
	 */
	@Override
	public void showUi() {
		// These default icons are overwritten below for every slot that holds an entry, since each
		// branch loads getIcon into slots c to e; with only the website flag set, for example, the
		// loop puts en3 in c and the size-1 branch then replaces it with en5.
		for (int i = 0; i < list_data.size(); i++) {
			if (i == 0) {
				showImg(img_product_c, "en3.png");
			}else if (i == 1) {
				showImg(img_product_d, "en4.png");
			}else if (i == 2) {
				showImg(img_product_e, "en5.png");
			}
		}
		// With no entries, all four cells and both divider lines are hidden. Any size above 3
		// matches no branch and leaves the views unchanged, but setDownLoadBean adds at most three
		// entries.
		if (list_data.size() == 0) {
			liner_c.setVisibility(View.GONE);
			liner_d.setVisibility(View.GONE);
			liner_e.setVisibility(View.GONE);
			liner_f.setVisibility(View.GONE);
			
			line_2.setVisibility(View.GONE);
			line_3.setVisibility(View.GONE);
		}else if (list_data.size() == 1) {
			// en6 is the QR icon, and the QR cell's label is fixed text rather than coming from an
			// entry.
			showImg(img_product_d, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());
			tv_d.setText("二维码");
			tv_c.setText(list_data.get(0).getName());
			
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.GONE);
			liner_f.setVisibility(View.GONE);
			
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		}else if (list_data.size() == 2) {
			tv_e.setText("二维码");
			tv_c.setText(list_data.get(0).getName());
			tv_d.setText(list_data.get(1).getName());
			
			showImg(img_product_e, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());
			showImg(img_product_d, list_data.get(1).getIcon());
			
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.VISIBLE);
			liner_f.setVisibility(View.GONE);
			
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		}else if (list_data.size() == 3) {
			tv_f.setText("二维码");
			tv_c.setText(list_data.get(0).getName());
			tv_d.setText(list_data.get(1).getName());
			tv_e.setText(list_data.get(2).getName());
			
			showImg(img_product_f, "en6.png");
			showImg(img_product_c, list_data.get(0).getIcon());
			showImg(img_product_d, list_data.get(1).getIcon());
			showImg(img_product_e, list_data.get(2).getIcon());
			
			liner_c.setVisibility(View.VISIBLE);
			liner_d.setVisibility(View.VISIBLE);
			liner_e.setVisibility(View.VISIBLE);
			liner_f.setVisibility(View.VISIBLE);
			
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		}
	}
	
	private void showImg(ImageView img,String url){
		// Names are resolved under a fixed assets folder, so both the default icons and each
		// entry's icon must exist there.
		String homepage_logo = "assets/projectinfo/www/css/" + url;
        if (AppsCommonUtil.stringIsEmpty(homepage_logo)) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // On IOException the bitmap stays null and that null is still handed to the ImageView,
            // so a missing asset does not stop the other slots from loading.
            bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, homepage_logo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        img.setImageBitmap(bitmap);
	}
	
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}
	
	public void setDownLoadBean(MianDownLoafListBean mMianBean){
		mMianDownLoafListBean = mMianBean;
		// Cleared first so that calling this again with a new bean replaces the entries instead of
		// appending to them.
		list_data.clear();
		try {
			// parseBoolean is true only for "true" in any letter case; null or any other text
			// leaves this entry out.
			if (Boolean.parseBoolean(mMianBean.getHtmlLinkShow())) {
				// This local shadows the field, so the field keeps the bean passed in while the
				// list receives fresh entries.
				MianDownLoafListBean mMianDownLoafListBean = new MianDownLoafListBean();
				mMianDownLoafListBean.setQRcode(mMianBean.getHtmlQRcode());
				mMianDownLoafListBean.setUrl(mMianBean.getHtmlUrl());
				mMianDownLoafListBean.setIcon("en3.png");
				mMianDownLoafListBean.setName("html5");
				list_data.add(mMianDownLoafListBean);
			}
			if (Boolean.parseBoolean(mMianBean.getWechatLinkShow())) {
				MianDownLoafListBean mMianDownLoafListBean = new MianDownLoafListBean();
				mMianDownLoafListBean.setQRcode(mMianBean.getWechatQRcode());
				mMianDownLoafListBean.setUrl(mMianBean.getWechatUrl());
				mMianDownLoafListBean.setIcon("en4.png");
				mMianDownLoafListBean.setName("微网站");
				list_data.add(mMianDownLoafListBean);
			}
			if (Boolean.parseBoolean(mMianBean.getWebsiteLinkShow())) {
				MianDownLoafListBean mMianDownLoafListBean = new MianDownLoafListBean();
				mMianDownLoafListBean.setQRcode(mMianBean.getWebsiteQRcode());
				mMianDownLoafListBean.setUrl(mMianBean.getWebsite());
				mMianDownLoafListBean.setIcon("en5.png");
				mMianDownLoafListBean.setName("企业官网");
				list_data.add(mMianDownLoafListBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/** The button right after the last link entry opens the QR code page; the others open their link. */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage15_product_btn_c:
			// Slot c holds the first entry whenever any exists; an entry with an empty URL makes
			// the tap do nothing.
			if (list_data != null && list_data.size() > 0 && list_data.get(0) != null && !TextUtils.isEmpty(list_data.get(0).getUrl())) {
				CommUtils.sendToUrl(mContext, list_data.get(0).getUrl());
			}
			break;
		case R.id.homepage15_product_btn_d:
			// With exactly one entry, slot d is the QR cell, and the whole list goes to the
			// fragment under the key "list".
			if (list_data.size() == 1 && mMianDownLoafListBean != null) {
				Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list_data);
				fragment.setArguments(bundle);
				mAppsRootFragment.navigationFragment.pushNext(fragment, true);
			}
			// With two or three entries, slot d is the second link instead of the QR cell.
			if (list_data.size() > 1 && list_data != null && list_data.size() > 1  && list_data.get(1) != null && !TextUtils.isEmpty(list_data.get(1).getUrl())) {
				CommUtils.sendToUrl(mContext, list_data.get(1).getUrl());
			}
			
			break;
		case R.id.homepage15_product_btn_e:
			// Slot e follows the same split: it is the QR cell at two entries and the third link
			// at three.
			if (list_data.size() == 2 ) {
				if (mMianDownLoafListBean != null) {
					Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", list_data);
					fragment.setArguments(bundle);
					mAppsRootFragment.navigationFragment.pushNext(fragment, true);
				}
			}else if (list_data.size() > 2 && list_data != null && list_data.size() > 2  && list_data.get(2) != null && !TextUtils.isEmpty(list_data.get(2).getUrl())) {
				CommUtils.sendToUrl(mContext, list_data.get(2).getUrl());
			}
			
			break;
		case R.id.homepage15_product_btn_f:
			// showUi makes slot f visible only for three entries, where it is always the QR cell,
			// so no size check is made here.
			if (mMianDownLoafListBean != null) {
				Home_PageLayoutBaseLynxQrcodeFragment fragment = new Home_PageLayoutBaseLynxQrcodeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list_data);
				fragment.setArguments(bundle);
				mAppsRootFragment.navigationFragment.pushNext(fragment, true);
			}
			
			break;
		default:
			break;
		}
		
	}

}
