/*
 * Fills a four-slot grid of information entries and opens the matching screen when a slot is
 * tapped. init inflates the layout once, caches each slot's icon, label and container, and makes
 * this view the click listener of the four containers. showUi reads the entries from the bean held
 * by the base class and fills each slot whose entry exists and has a non-empty item name. Slots
 * one to three map to entries 0 to 2. The fourth slot shows entry 3 when there are exactly four
 * entries, and becomes an overflow entry when there are more. onClick reads the same bean at tap
 * time.
 */
package com.quamerio.shell.home_page.base.lynx.view;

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

import java.util.ArrayList;

public class LynxInfoView extends LynxBaseView implements View.OnClickListener {
	/**
	 * Root of the inflated layout, added to this view at the end of init.
	 */
	private View view;
	/**
	 * Icon, label and container views are grouped per slot by their suffix. first/1 is entry 0,
	 * and so on up to four/4, which is entry 3 or the overflow entry.
	 */
	private ImageView img_icon_first, img_icon_second, img_icon_three,
			img_icon_four;
	private TextView tv_name_first, tv_name_second, tv_name_three,tv_name_four;
	private LinearLayout homepage15_liner_1, homepage15_liner_2,
			homepage15_liner_3, homepage15_liner_4;

	/**
	 * Both constructors store the fragment before calling init. init only inflates and binds
	 * views. The fragment is needed later, in onClick, to push the next screen.
	 */
	public LynxInfoView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	public LynxInfoView(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;

		init();
	}

	@Override
	public void init() {
		// The inflater comes from the activity held by the base class, not from the constructor's
		// context argument.
		LayoutInflater inflater = (LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so the MATCH_PARENT params built below decide
		// how it fills this view.
		view = inflater.inflate(R.layout.fragment_home_page_base_infor_view,
				null);

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		img_icon_first = (ImageView) view
				.findViewById(R.id.homepage15_img_icon_first);
		img_icon_second = (ImageView) view
				.findViewById(R.id.homepage15_img_icon_second);
		img_icon_three = (ImageView) view
				.findViewById(R.id.homepage15_img_icon_three);
		img_icon_four = (ImageView) view
				.findViewById(R.id.homepage15_img_icon_four);

		tv_name_first = (TextView) view
				.findViewById(R.id.homepage15_tv_name_first);
		tv_name_second = (TextView) view
				.findViewById(R.id.homepage15_tv_name_second);
		tv_name_three = (TextView) view
				.findViewById(R.id.homepage15_tv_name_three);
		tv_name_four = (TextView) view
				.findViewById(R.id.homepage15_tv_name_four);

		homepage15_liner_1 = (LinearLayout) view
				.findViewById(R.id.homepage15_liner_1);
		homepage15_liner_2 = (LinearLayout) view
				.findViewById(R.id.homepage15_liner_2);
		homepage15_liner_3 = (LinearLayout) view
				.findViewById(R.id.homepage15_liner_3);
		homepage15_liner_4 = (LinearLayout) view
				.findViewById(R.id.homepage15_liner_4);
		// Clicks are registered on the row containers, not on the icons or labels. That is why
		// onClick switches on the container ids.
		homepage15_liner_1.setOnClickListener(this);
		homepage15_liner_2.setOnClickListener(this);
		homepage15_liner_3.setOnClickListener(this);
		homepage15_liner_4.setOnClickListener(this);
		this.addView(view, mLayoutParams);
	}

	@Override
	public void showUi() {
		// Each slot's guard checks the index against the list size before calling get(). For
		// example, a list of two entries fills slots one and two and leaves slots three and four
		// untouched. No slot is ever cleared, so a slot keeps its earlier content if its entry
		// later disappears or has an empty name.
		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size()>0
				&& mMianBean.getInformations().get(0) != null
				&& (!TextUtils.isEmpty(mMianBean.getInformations().get(0).getItemName()))) {

			// When a picture is present, its URL goes through dealImageURL with 80 and 60 before
			// loading. Without one, a placeholder drawable is set as the icon's background.
			if (!TextUtils.isEmpty(mMianBean.getInformations().get(0).getCategoryPicture())) {
				String myimageUrl = MainTools.dealImageURL(mMianBean
						.getInformations().get(0).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_icon_first,
						myimageUrl);
			} else {
				img_icon_first.setBackgroundResource(R.drawable.zixu_thum_bg);
			}

			tv_name_first.setText(mMianBean.getInformations().get(0)
					.getItemName());
		}

		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size()>1
				&& mMianBean.getInformations().get(1) != null
				&& (!TextUtils.isEmpty(mMianBean.getInformations().get(1).getItemName()))) {

			if (!TextUtils.isEmpty(mMianBean.getInformations().get(1).getCategoryPicture())) {
				String myimageUrl = MainTools.dealImageURL(mMianBean
						.getInformations().get(1).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_icon_second,
						myimageUrl);
			} else {
				img_icon_second
						.setBackgroundResource(R.drawable.zixu_thum_bg);
			}

			tv_name_second.setText(mMianBean.getInformations().get(1)
					.getItemName());
		}

		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size()> 2
				&& mMianBean.getInformations().get(2) != null
				&& (!TextUtils.isEmpty(mMianBean.getInformations().get(2).getItemName()))) {

			img_icon_three.setTag(new Integer(2));
			if (!TextUtils.isEmpty(mMianBean.getInformations().get(2).getCategoryPicture())) {
				String myimageUrl = MainTools.dealImageURL(mMianBean
						.getInformations().get(2).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_icon_three,
						myimageUrl);
			} else {
				img_icon_three.setBackgroundResource(R.drawable.zixu_thum_bg);
			}

			tv_name_three.setText(mMianBean.getInformations().get(2)
					.getItemName());
		}
		
		// This block needs exactly four entries. With five or more, the block below handles slot
		// four instead, so the two blocks never both run.
		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size() == 4
				&& mMianBean.getInformations().get(3) != null
				&& (!TextUtils.isEmpty(mMianBean.getInformations().get(3).getItemName()))) {

			if (!TextUtils.isEmpty(mMianBean.getInformations().get(3).getCategoryPicture())) {
				String myimageUrl = MainTools.dealImageURL(mMianBean
						.getInformations().get(3).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_icon_four,
						myimageUrl);
			} else {
				img_icon_four.setBackgroundResource(R.drawable.zixu_thum_bg);
			}

			tv_name_four.setText(mMianBean.getInformations().get(3)
					.getItemName());
		}
		
		// More than four entries: the fourth slot becomes a "more" entry
		if (mMianBean != null && mMianBean.getInformations() != null
				&& mMianBean.getInformations().size() > 4 ) {

			// Entry 3's picture is still used for the overflow icon when it exists. Only a missing
			// picture falls back to the overflow drawable. The label is replaced in both cases.
			if (!TextUtils.isEmpty(mMianBean.getInformations().get(3).getCategoryPicture())) {
				String myimageUrl = MainTools.dealImageURL(mMianBean
						.getInformations().get(3).getCategoryPicture(), 80, 60);
				AppsImageLoader.imageload(mMainActivity, img_icon_four,
						myimageUrl);
			} else {
				img_icon_four.setBackgroundResource(R.drawable.mian_more);
			}

			tv_name_four.setText("更多");
		}
	}

	@Override
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepage15_liner_1:
			// Unlike showUi, the tap guards do not require a non-empty item name. An entry whose
			// slot was left unfilled can still open a screen.
			if (mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size()>0
					&& mMianBean.getInformations().get(0) != null) {
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				// The information screen receives the entry's code under "tabId" and its item name
				// under "inforName". Slots one to three, and slot four with exactly four entries,
				// all build this same pair of keys.
				Bundle build = new Bundle();
				build.putString("tabId",
						(mMianBean.getInformations().get(0)).getCode());
				build.putString("inforName", mMianBean.getInformations().get(0)
						.getItemName());
				mHome_PageLayaoutBaseLynxFragmentIormation
						.setArguments(build);
				mAppsRootFragment.navigationFragment.pushNext(
						mHome_PageLayaoutBaseLynxFragmentIormation, true);

			}
			break;
		case R.id.homepage15_liner_2:
			if (mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size()>1
					&& mMianBean.getInformations().get(1) != null) {
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				Bundle build_info_2 = new Bundle();
				build_info_2.putString("tabId",
						(mMianBean.getInformations().get(1)).getCode());
				build_info_2.putString("inforName", mMianBean.getInformations().get(1)
						.getItemName());
				mHome_PageLayaoutBaseLynxFragmentIormation
						.setArguments(build_info_2);
				mAppsRootFragment.navigationFragment.pushNext(
						mHome_PageLayaoutBaseLynxFragmentIormation, true);

			}
			break;
		case R.id.homepage15_liner_3:
			if (mMianBean != null && mMianBean.getInformations() != null && mMianBean.getInformations().size()>2
					&& mMianBean.getInformations().get(2) != null) {
				Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
				Bundle build_info_3 = new Bundle();
				build_info_3.putString("inforName", mMianBean.getInformations().get(2)
						.getItemName());
				build_info_3.putString("tabId",
						(mMianBean.getInformations().get(2)).getCode());
				mHome_PageLayaoutBaseLynxFragmentIormation
						.setArguments(build_info_3);
				mAppsRootFragment.navigationFragment.pushNext(
						mHome_PageLayaoutBaseLynxFragmentIormation, true);

			}
			break;
		case R.id.homepage15_liner_4:

			// Slot four needs at least four entries. Exactly four opens entry 3 like the other
			// slots; more than four opens a category list instead.
			if (mMianBean != null && mMianBean.getInformations() != null 
					&& mMianBean.getInformations().size() > 3 &&
					mMianBean.getInformations().get(3) != null) {
						
						if(mMianBean.getInformations().size() == 4)
						{
							Home_PageLayaoutBaseLynxFragmentIormation mHome_PageLayaoutBaseLynxFragmentIormation = new Home_PageLayaoutBaseLynxFragmentIormation();
							Bundle build_info_3 = new Bundle();
							build_info_3.putString("tabId",
									(mMianBean.getInformations().get(3)).getCode());
							build_info_3.putString("inforName", mMianBean.getInformations().get(3)
									.getItemName());
							mHome_PageLayaoutBaseLynxFragmentIormation
									.setArguments(build_info_3);
							mAppsRootFragment.navigationFragment.pushNext(
									mHome_PageLayaoutBaseLynxFragmentIormation, true);
						}else 
						{
							// Remaining entries from the fourth on are shown as a category list
							if(mMianBean.getInformations().size()> 4)
							{
								// Each entry from index 3 to the end is copied into a CategoryVO,
								// and its code becomes the id. For example, seven entries give
								// indices 3 to 6, a list of four categories that includes the
								// fourth slot's own entry.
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
								bundle.putString("customizeTabId", "dsfdsf");
								// The copied list is passed under "mCategoryVOList", and the
								// category list screen is pushed like the other slots.
								bundle.putSerializable("mCategoryVOList", list_cate);
								mFragment.setArguments(bundle);
								mAppsRootFragment.navigationFragment.pushNext(
										mFragment, true);
							}
							
							
						}
					

			}
			break;
		
		default:
			break;
		
		}
	}
}
