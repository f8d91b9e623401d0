/*
 * Lists layout-4 photo-info items under a horizontal category bar, building on the choose base
 * fragment. Tapping a row opens the detail fragment with that item's id. A category can be picked
 * by tapping it (didClick) or by stepping with the left and right arrows. Each path clears the old
 * highlight, colours the new text and underline, and stores mCategorycode and mSelectposition. It
 * then resets the page counter current to 1 and calls onRefresh to reload the list. The arrow
 * handlers also scroll the bar by the width between neighbouring entries of the adapter's
 * lmaplength.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout4;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.apn.client.R;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2Layout_Choose_BaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level2Layout4Fragment extends
		Photo_Info_Tab_Level2Layout_Choose_BaseFragment {

	/**
	 * Set in onAttach and used for colour lookups and for building the list adapter.
	 */
	private FragmentActivity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long itemId) {
		// Ignores taps that arrive before data loads or that point past the end of the list.
		if (m_aPageInfos == null) {
			return;
		}
		if (position >= m_aPageInfos.size()) {
			return;
		}
		PageInfo vo = m_aPageInfos.get(position);
		onItemClick(vo);
	}

	protected void onItemClick(PageInfo dataInfo) {

		Bundle bundle = new Bundle();
		// Stored under "id", the key the detail fragment reads in onCreateView.
		bundle.putSerializable("id", dataInfo.getId());
		Photo_Info_Tab_Level2Layout4DetailFragment secondFragment = new Photo_Info_Tab_Level2Layout4DetailFragment(
				this, 0);
		secondFragment.setArguments(bundle);
		pushNext(secondFragment, true);
	}

	@Override
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	@Override
	public void didClick(View v, int position) {

		// Clears the old selection's text colour and underline before the new one is marked.
		if (mSelectTextView != null && mCategorySelectLine != null) {
			mSelectTextView.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
		}

		// Fetches the bar cell for the tapped position to reach its underline view.
		LinearLayout tempLinearLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
				.getView(position, null, null);

		ImageView myCateGoryLine = (ImageView) tempLinearLayout
				.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);

		myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(
				com.quamerio.guoxuelian.R.color.category_select_color));

		mCategorySelectLine = myCateGoryLine;

		// The tapped view is taken as the category's text view.
		mSelectTextView = (TextView) v;

		mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
		mSelectTextView.setTextColor(mContext.getResources().getColor(
				com.quamerio.guoxuelian.R.color.category_select_color));

		// The new category code decides what onRefresh loads.
		mCategorycode = mCategoryVOList.get(position).getCode();
		mSelectposition = position;

		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		// Restarts paging at page 1 so the list reloads from the start for the new category.
		current = 1;
		onRefresh();

	}

	@Override
	public void setListener() {
		mPhotoInfoTabLevel2layout2ChooseBaseAdapter
				.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects) {

		return new Photo_Info_Tab_Level2Layout4ListViewAdapter(mContext,
				com.quamerio.guoxuelian.R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell,
				com.quamerio.guoxuelian.R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell,
				objects);
	}

	@Override
	public void leftImageClick(View v) {
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0) {
			// Only steps left when the current selection is not the first one.
			if ((mSelectposition - 1) >= 0) {

				// Disabled while the selection changes and enabled again at the end, so repeat
				// taps in between are ignored.
				v.setEnabled(false);

				if (mSelectTextView != null && mCategorySelectLine != null) {
					mSelectTextView.setTextColor(mContext.getResources()
							.getColor(R.color.black));
					mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
					mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
				}
				mSelectposition--;

				LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
						.getView(mSelectposition, null, null);

				mSelectTextView = (TextView) mLayout
						.findViewById(com.quamerio.guoxuelian.R.id.gallery_bt);

				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mSelectTextView.setTextColor(mContext.getResources().getColor(
						com.quamerio.guoxuelian.R.color.category_select_color));

				ImageView myCateGoryLine = (ImageView) mLayout
						.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);

				myCateGoryLine.setBackgroundColor(mContext.getResources()
						.getColor(com.quamerio.guoxuelian.R.color.category_select_color));

				mCategorySelectLine = myCateGoryLine;
				mCategorycode = mCategoryVOList.get(mSelectposition).getCode();

				if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null &&
					mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength != null &&
					mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.size()){
					// Scrolls back by the width of the newly selected entry. If lmaplength holds
					// 0, 120, 260 and the selection moves from 2 to 1, width = 260 − 120 = 140 and
					// the bar scrolls by −140.
					int width = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
							.get(mSelectposition + 1)
							- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
									.get(mSelectposition);
					mAppsChooseView.ScrollTo(-width);
				}
				m_vCategoryListView.stopLoadMore();
				m_vCategoryListView.stopRefresh();
				current = 1;
				onRefresh();

				v.setEnabled(true);
			}
		}
	}

	@Override
	public void RightImageClick(View v) {
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0) {
			// Only steps right when a later category exists; with 3 categories it stops at
			// position 2.
			if ((mSelectposition + 1) <= (mPhotoInfoTabLevel2layout2ChooseBaseAdapter
					.getCount() - 1)) {

				v.setEnabled(false);

				if (mSelectTextView != null && mCategorySelectLine != null) {
					mSelectTextView.setTextColor(mContext.getResources()
							.getColor(R.color.black));
					mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
					mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
				}
				mSelectposition++;

				LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
						.getView(mSelectposition, null, null);

				if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null &&
					mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength != null &&
					mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.size()){
					// Scrolls forward by the width of the entry just passed. If lmaplength holds
					// 0, 120 and the selection moves from 0 to 1, width = 120 − 0 = 120 and the
					// bar scrolls by 120.
					int	width = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
								.get(mSelectposition)
								- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
										.get(mSelectposition - 1);
					mAppsChooseView.ScrollTo(width);
				}

				mSelectTextView = (TextView) mLayout
						.findViewById(com.quamerio.guoxuelian.R.id.gallery_bt);

				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mSelectTextView.setTextColor(mContext.getResources().getColor(
						com.quamerio.guoxuelian.R.color.category_select_color));

				ImageView myCateGoryLine = (ImageView) mLayout
						.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);

				myCateGoryLine.setBackgroundColor(mContext.getResources()
						.getColor(com.quamerio.guoxuelian.R.color.category_select_color));

				mCategorySelectLine = myCateGoryLine;
				// As in didClick, the code and page reset together drive the reload.
				mCategorycode = mCategoryVOList.get(mSelectposition).getCode();

				m_vCategoryListView.stopLoadMore();
				m_vCategoryListView.stopRefresh();
				current = 1;
				onRefresh();

				v.setEnabled(true);
			}
		}
	}
}
