/*
 * Renders a row of four information slots and turns taps on them into navigation. init inflates
 * the layout once and registers this view as the click listener on the four slot containers.
 * showUi fills the icons and labels from the informations list of the MianBean held by
 * LynxBaseView. onClick reads the same list to build a Bundle and push a fragment onto
 * mAppsRootFragment's navigationFragment. Entries 0 to 2 map to slots 1 to 3, and slot 4 shows
 * entry 3 when the list has exactly four entries; with more, it becomes a fixed "更多" slot that
 * opens a category list. setmMianBean does not call showUi, so callers must call showUi after
 * setting the bean.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentIormation;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxIormationCategoryListFragment;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

import java.util.ArrayList;

/**
 * mMianBean, mMainActivity and mAppsRootFragment are not declared here, so they come from
 * LynxBaseView; showUi and onClick both read the bean, while init reads mMainActivity.
 */
public class LynxInfoView2 extends LynxBaseView implements View.OnClickListener{
	
	/**
	 * Root of the inflated layout; init adds it to this view with MATCH_PARENT in both directions.
	 */
	private View view;
	/**
	 * Icons for slots 1 to 4 in list order: the first shows entry 0, and the fourth shows entry 3
	 * or the more slot's icon.
	 */
	private ImageView img_icon_first,img_icon_second,img_icon_three,img_icon_four;
	/**
	 * Labels for slots 1 to 4, set from each entry's item name; the fourth gets fixed text when
	 * the list has more than four entries.
	 */
	private TextView tv_name_first,tv_name_second,tv_name_three,tv_name_four;
	/**
	 * Tap targets for the four slots; onClick tells them apart by view id.
	 */
	private LinearLayout homepage15_liner_1;
	private LinearLayout homepage15_liner_2;
	private LinearLayout homepage15_liner_3;
	private LinearLayout homepage15_liner_4;
	
	/**
	 * Stores the fragment whose navigationFragment onClick pushes into, then builds the view tree;
	 * init reads mMainActivity, so it must be non-null once super(context) returns.
	 */
	public LynxInfoView2(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	/**
	 * Same as the other constructor but for inflation with XML attributes; the fragment is still
	 * passed in because onClick needs it.
	 */
	public LynxInfoView2(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}
	
	
	/**
	 * Inflating with a null parent drops the layout root's own layout params, so the params below
	 * decide how the tree fills this view. Each findViewById result is cast and used without a
	 * null check, so the layout must contain all twelve ids.
	 */
	public void init() {
		
		view = ((LayoutInflater) mMainActivity
				.getSystemService(mMainActivity.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_home_page_base_infor_view2, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		img_icon_first = (ImageView) view.findViewById(R.id.homepage15_img_icon_first);
		img_icon_second = (ImageView) view.findViewById(R.id.homepage15_img_icon_second);
		img_icon_three = (ImageView) view.findViewById(R.id.homepage15_img_icon_three);
		img_icon_four = (ImageView) view.findViewById(R.id.homepage15_img_icon_four);
		
		tv_name_first = (TextView) view.findViewById(R.id.homepage15_tv_name_first);
		tv_name_second = (TextView) view.findViewById(R.id.homepage15_tv_name_second);
		tv_name_three = (TextView) view.findViewById(R.id.homepage15_tv_name_three);
		tv_name_four = (TextView) view.findViewById(R.id.homepage15_tv_name_four);
		
		homepage15_liner_1 = (LinearLayout) view.findViewById(R.id.homepage15_liner_1);
		homepage15_liner_2 = (LinearLayout) view.findViewById(R.id.homepage15_liner_2);
		homepage15_liner_3 = (LinearLayout) view.findViewById(R.id.homepage15_liner_3);
		homepage15_liner_4 = (LinearLayout) view.findViewById(R.id.homepage15_liner_4);
		
		// All four containers share one listener, and onClick switches on the tapped view's id.
		homepage15_liner_1.setOnClickListener(this);
		homepage15_liner_2.setOnClickListener(this);
		homepage15_liner_3.setOnClickListener(this);
		homepage15_liner_4.setOnClickListener(this);
		
		addView(view,params);
	}
	
	
	@Override
	public void showUi() {
		// Slot 1 fills only when entry 0 exists and has a non-empty item name. If not, the icon
		// and label keep whatever the layout or an earlier call left there. Each entry is checked
		// against the list's element type ProductCategoryBean, so any other type throws here.
		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size() > 0 && mMianBean.getInformations().get(0) != null
				&& !TextUtils.isEmpty(mMianBean.getInformations().get(0).getItemName())) {
			// A non-empty picture is passed to MainTools.dealImageURL with 80 and 60 and then
			// loaded; an empty one sets the zixu_thum_bg background instead of loading anything.
			if(!TextUtils.isEmpty(mMianBean.getInformations().get(0).getCategoryPicture())){
				String myimageUrl = MainTools.dealImageURL(mMianBean.getInformations().get(0).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity,
						img_icon_first, myimageUrl);
			} else{
				img_icon_first.setBackgroundResource(R.drawable.zixu_thum_bg);
			}
			tv_name_first.setText(mMianBean.getInformations().get(0).getItemName());
		}
		  // Slot 2 follows slot 1's rule for entry 1 and needs at least two entries.
		  if (mMianBean != null && mMianBean.getInformations() != null
					&& mMianBean.getInformations().size() > 1 && mMianBean.getInformations().get(1) != null
					&& !TextUtils.isEmpty(mMianBean.getInformations().get(1).getItemName())) {
			  if(!TextUtils.isEmpty(mMianBean.getInformations().get(1).getCategoryPicture())){
				  String myimageUrl = MainTools.dealImageURL(mMianBean.getInformations().get(1).getCategoryPicture(), 80, 60);
					AppsImageLoader.imageload(mMainActivity,
							img_icon_second, myimageUrl);
				} else{
					img_icon_second.setBackgroundResource(R.drawable.zixu_thum_bg);
				}
				tv_name_second.setText(mMianBean.getInformations().get(1).getItemName());
	 		}
		  
		  // Slot 3 uses entry 2 and needs at least three entries.
		  if (mMianBean != null && mMianBean.getInformations() != null
					&& mMianBean.getInformations().size() > 2 && mMianBean.getInformations().get(2) != null
					&& !TextUtils.isEmpty(mMianBean.getInformations().get(2).getItemName())) {
			    img_icon_three.setTag(new Integer(2));
			  if(!TextUtils.isEmpty(mMianBean.getInformations().get(2).getCategoryPicture())){
				  String myimageUrl = MainTools.dealImageURL(mMianBean.getInformations().get(2).getCategoryPicture(), 80, 60);
					AppsImageLoader.imageload(mMainActivity,
							img_icon_three, myimageUrl);
				} else{
					img_icon_three.setBackgroundResource(R.drawable.zixu_thum_bg);
				}
				tv_name_three.setText(mMianBean.getInformations().get(2).getItemName());
	 		}
		  // Slot 4 shows entry 3's name only when the list has exactly four entries; with five or
		  // more, this block is skipped and the next one takes over slot 4.
		  if (mMianBean != null && mMianBean.getInformations() != null
					&& mMianBean.getInformations().size() == 4 && mMianBean.getInformations().get(3) != null
					&& !TextUtils.isEmpty(mMianBean.getInformations().get(3).getItemName())) {
			  if(!TextUtils.isEmpty(mMianBean.getInformations().get(3).getCategoryPicture())){
				  String myimageUrl = MainTools.dealImageURL(mMianBean.getInformations().get(3).getCategoryPicture(), 80, 60);
					AppsImageLoader.imageload(mMainActivity,
							img_icon_four, myimageUrl);
				} else{
					img_icon_four.setBackgroundResource(R.drawable.zixu_thum_bg);
				}
				tv_name_four.setText(mMianBean.getInformations().get(3).getItemName());
	 		}
		  // With more than four entries, slot 4 becomes the more slot. It still loads entry 3's
		  // picture when there is one, falls back to mian_more otherwise, and gets fixed text as
		  // its label. Example: six entries fill slots 1 to 3 from entries 0 to 2, plus a more
		  // slot that covers entries 3 to 5.
		  if (mMianBean != null && mMianBean.getInformations() != null
					&& mMianBean.getInformations().size() > 4) {
			  if(!TextUtils.isEmpty(mMianBean.getInformations().get(3).getCategoryPicture())){
				  String myimageUrl = MainTools.dealImageURL(mMianBean.getInformations().get(3).getCategoryPicture(), 80, 60);
					AppsImageLoader.imageload(mMainActivity,
							img_icon_four, myimageUrl);
				} else{
					img_icon_four.setBackgroundResource(R.drawable.mian_more);
				}
			  tv_name_four.setText("更多");
	 		}
	}

	
	
	/**
	 * Adds nothing to LynxBaseView's setter and does not refresh the slots, so showUi must follow.
	 */
	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage15_liner_1://第一个咨询
			// Unlike showUi, only the existence of entry 0 is checked, not a non-empty item name,
			// so a slot that showUi left unfilled still navigates. The code goes under tabId and
			// the item name under inforName.
			if(mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size() > 0 && mMianBean.getInformations().get(0) != null){
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				Bundle build = new Bundle();
				build.putString("tabId", mMianBean.getInformations().get(0).getCode());
				build.putString("inforName", mMianBean.getInformations().get(0).getItemName());
				mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build);
				mAppsRootFragment.navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
			}
			break;
		case R.id.homepage15_liner_2://第二个资讯
			// Same as slot 1 but for entry 1, needing at least two entries.
			if(mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size() > 1 && mMianBean.getInformations().get(1) != null){
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				Bundle build_info_2 = new Bundle();
				build_info_2.putString("tabId", mMianBean.getInformations().get(1).getCode());
				build_info_2.putString("inforName", mMianBean.getInformations().get(1).getItemName());
				mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build_info_2);
				mAppsRootFragment.navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
			}
			break;
		case R.id.homepage15_liner_3://第三个系统资讯
			// Same for entry 2; the two keys are put in the other order, which leaves the Bundle's
			// contents the same.
			if(mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size() > 2 && mMianBean.getInformations().get(2) != null){
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				Bundle build_info_3 = new Bundle();
				build_info_3.putString("inforName",mMianBean.getInformations().get(2).getItemName());
				build_info_3.putString("tabId", mMianBean.getInformations().get(2).getCode());
				mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build_info_3);
				mAppsRootFragment.navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
			}
			break;
		case R.id.homepage15_liner_4://第4个系统咨询
			// Needs at least four entries; with exactly four, entry 3 opens like the other slots.
			if(mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size() > 3 && mMianBean.getInformations().get(3) != null){
				if(mMianBean.getInformations().size() == 4){
					Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
					Bundle build_info_3 = new Bundle();
					build_info_3.putString("tabId", mMianBean.getInformations().get(3).getCode());
					build_info_3.putString("inforName",mMianBean.getInformations().get(3).getItemName());
					mHome_PageLayaoutBaseLynxFragmentIormation.setArguments(build_info_3);
					mAppsRootFragment.navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentIormation, true);
				}else if (mMianBean.getInformations().size() > 4){
					ArrayList<CategoryVO> list_cate = new ArrayList<CategoryVO>();
					for (int i = 3; i < mMianBean.getInformations().size(); i++) {
						CategoryVO cate_bean = new CategoryVO();
						cate_bean.setCustomizeTabId(mMianBean.getInformations().get(i).getCustomizeTabId());
						cate_bean.setId(mMianBean.getInformations().get(i).getCode());
						cate_bean.setItemName(mMianBean.getInformations().get(i).getItemName());
						cate_bean.setProjectId(mMianBean.getInformations().get(i).getProjectId());
						cate_bean.setSysTabName(mMianBean.getInformations().get(i).getSysTabName());
						list_cate.add(cate_bean);
					}
					Home_PageLayaoutBaseLynxIormationCategoryListFragment mFragment = new Home_PageLayaoutBaseLynxIormationCategoryListFragment();
					Bundle bundle = new Bundle();
					// customizeTabId is a fixed literal rather than a value from any entry; the
					// list goes under mCategoryVOList as a Serializable ArrayList.
					bundle.putString("customizeTabId", "dsfdsf");
					bundle.putSerializable("mCategoryVOList", list_cate);
					mFragment.setArguments(bundle);
					mAppsRootFragment.navigationFragment.pushNext(mFragment, true);
				}
			}
			break;

		default:
			break;
		}
	}
	
}
