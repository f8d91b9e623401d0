/*
 * Lists photo-info entries of one category on top of the shared choose base fragment, and opens a
 * detail fragment when a row is tapped. The category bar changes selection through a direct tap
 * (didClick) or the left and right arrows. Each of these un-highlights the previous text and line,
 * highlights the new ones, and stores the new position and category code. Each also stops the
 * list's load states, resets current to page 1 and calls onRefresh. The selection state
 * (mSelectTextView, mCategorySelectLine, mSelectposition, mCategorycode, current) lives in the
 * base class and is shared by all three handlers.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout1;

import android.app.Activity;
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

public class Photo_Info_Tab_Level2Layout1Fragment extends
		Photo_Info_Tab_Level2Layout_Choose_BaseFragment  {

	private FragmentActivity mContext;

	Boolean isClickScrooto = true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		if (m_aPageInfos == null) {
			return;
		}
		int len = m_aPageInfos.size();
		if (position >= len) {
			return;
		}
		PageInfo appsImageInfo = m_aPageInfos.get(position);
		onItemClick(appsImageInfo);
	}

	
	/**
	 * Passes the entry id under "id", which the detail fragment reads in onCreateView, and pushes
	 * it onto this fragment's stack in container 0.
	 */
	protected void onItemClick(PageInfo appsImageInfo) {
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("id", appsImageInfo.getId());
		Photo_Info_Tab_Level2Layout1DetailFragment myShowDetailsFragment = new Photo_Info_Tab_Level2Layout1DetailFragment(
				this, 0);
		myShowDetailsFragment.setArguments(myBundle);
		pushNext(myShowDetailsFragment, true);
	}
	@Override
	protected String getCustomizeTabId() {
		return this.fragmentInfo.getCustomizeTabId();
	}

	@Override
	public void didClick(View myButton, int position) {
		// Resets the previously selected category to black text and transparent backgrounds; on
		// the first selection both fields are null and this is skipped.
		if (mSelectTextView != null && mCategorySelectLine != null) {
			mSelectTextView.setTextColor(mContext.getResources().getColor(R.color.black));
			mSelectTextView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			mCategorySelectLine.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		 // Asks the adapter for the view at this position to find its underline image and colour
		 // it as selected.
		 LinearLayout mLayout = (LinearLayout)mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(position, null, null);
		 ImageView myCateGoryLine = (ImageView) mLayout.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);
		myCateGoryLine.setBackgroundColor(mContext.getResources().getColor(com.quamerio.guoxuelian.R.color.category_select_color));
		mCategorySelectLine = myCateGoryLine;
		mSelectTextView = (TextView) myButton;
		mSelectTextView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		mSelectTextView.setTextColor(mContext.getResources().getColor(

		com.quamerio.guoxuelian.R.color.category_select_color));
		// mCategoryVOList must line up with the adapter positions, since the same index picks the
		// category code.
		mCategorycode = mCategoryVOList.get(position).getCode();
		mSelectposition = position;
		// Stops pending load or refresh, returns paging to the first page and reloads with the new
		// category code.
		m_vCategoryListView.stopLoadMore();
		m_vCategoryListView.stopRefresh();
		current = 1;
		onRefresh();

	}



	@Override
	public void setListener() {

		// Registers this fragment with the category adapter's listener setter.
		mPhotoInfoTabLevel2layout2ChooseBaseAdapter
				.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);
   
	 }



	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects) {
		// The fragment passes two layout ids to the base adapter, but the adapter's getView
		// inflates its own cell layout for every row.
		return new Photo_Info_Tab_Level2Layout1ListViewAdapter(mContext,

		com.quamerio.guoxuelian.R.layout.adapter_tabs_photo_info_tab_level2_layout1_cellsp,

		com.quamerio.guoxuelian.R.layout.adapter_tabs_photo_info_tab_level2_layout1,
				objects);
	}

	@Override
	public void leftImageClick(View btn_left) {
		// Moves left only when a previous category exists, that is, when mSelectposition is at
		// least 1.
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0
				&& mSelectposition - 1 >= 0) {
			// The button is disabled while the selection changes and enabled again at the end of
			// this branch.
			btn_left.setEnabled(false);
			if (mSelectTextView != null && mCategorySelectLine != null) {
				mSelectTextView.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				mSelectTextView
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				mCategorySelectLine
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			mSelectposition = mSelectposition - 1;
			LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
					.getView(mSelectposition, null, null);
			mSelectTextView = (TextView) mLayout
					.findViewById(com.quamerio.guoxuelian.R.id.gallery_bt);
			mSelectTextView
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			mSelectTextView.setTextColor(mContext.getResources().getColor(

			com.quamerio.guoxuelian.R.color.category_select_color));
			ImageView myCateGoryLine = (ImageView) mLayout
					.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);
			myCateGoryLine.setBackgroundColor(mContext.getResources()
					.getColor(com.quamerio.guoxuelian.R.color.category_select_color));
			mCategorySelectLine = myCateGoryLine;
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();

			// The bar scrolls left by the gap between the new item's lmaplength entry and the next
			// one; with entries [0, 80, 200] and a move from 2 to 1, the width is 200 - 80 = 120
			// and ScrollTo gets -120.
			if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null
					&& mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength != null
					&& mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
							.size()) {
				int scrollWidth = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
						.get(mSelectposition + 1)
						- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
								.get(mSelectposition);
				mAppsChooseView.ScrollTo(-scrollWidth);

			}
			m_vCategoryListView.stopLoadMore();
			m_vCategoryListView.stopRefresh();
			current = 1;
			onRefresh();
			btn_left.setEnabled(true);

		}

	}

	@Override
	public void RightImageClick(View btn_right) {

		// Moves right only while a next category exists, so with 4 categories the last allowed
		// move is from 2 to 3.
		if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount() > 0
				&& mSelectposition + 1 <= mPhotoInfoTabLevel2layout2ChooseBaseAdapter
						.getCount() - 1) {
			btn_right.setEnabled(false);
			if (mSelectTextView != null && mCategorySelectLine != null) {
				mSelectTextView.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				mSelectTextView
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);

				mCategorySelectLine
						.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}
			mSelectposition = mSelectposition + 1;
			LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter
					.getView(mSelectposition, null, null);
			// The bar scrolls right by the gap between the new item's lmaplength entry and the
			// previous one; with entries [0, 80, 200] and a move from 0 to 1, the width is 80 - 0
			// = 80 and ScrollTo gets 80.
			if (mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null
					&& mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength != null) {
				if (mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
						.size()) {

					int scrollWidth = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
							.get(mSelectposition)
							- mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength
									.get(mSelectposition - 1);

					mAppsChooseView.ScrollTo(scrollWidth);

				}

			}
			// The highlighted text view is the gallery_bt view inside the layout fetched above,
			// not the clicked button as in didClick.
			mSelectTextView = (TextView) mLayout
					.findViewById(com.quamerio.guoxuelian.R.id.gallery_bt);

			mSelectTextView
					.setBackgroundColor(android.graphics.Color.TRANSPARENT);

			mSelectTextView.setTextColor(mContext.getResources().getColor(

			com.quamerio.guoxuelian.R.color.category_select_color));
			ImageView myCateGoryLine = (ImageView) mLayout
					.findViewById(com.quamerio.guoxuelian.R.id.gallery_line);
			myCateGoryLine.setBackgroundColor(mContext.getResources()
					.getColor(com.quamerio.guoxuelian.R.color.category_select_color));
			mCategorySelectLine = myCateGoryLine;
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
			m_vCategoryListView.stopLoadMore();
			m_vCategoryListView.stopRefresh();
			current = 1;
			onRefresh();
			btn_right.setEnabled(true);
		}

	}
}
