/*
 * Shows a photo-info list filtered by a horizontal category bar, using list, category and
 * selection state inherited from Photo_Info_Tab_Level2Layout_Choose_BaseFragment. Tapping a row
 * pushes a detail fragment for that row's id. The left and right arrows and direct tab taps all
 * change the selected category the same way: they grey out the old tab, highlight the new tab and
 * its underline, set mCategorycode from mCategoryVOList, set current to 1 and call onRefresh. The
 * arrows also scroll the category bar by one tab width, found by subtracting consecutive entries
 * of the adapter's lmaplength list.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout2;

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

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2Layout_Choose_BaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level2Layout2Fragment extends Photo_Info_Tab_Level2Layout_Choose_BaseFragment{
	private FragmentActivity mContext;	
		/**
		 * The activity is kept for building the list adapter and for looking up the highlight
		 * colour.
		 */
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			mContext = (FragmentActivity)activity;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Taps made before the list exists, or at a position past its end, are ignored.
			if(m_aPageInfos==null)
				return;
			if(position>=m_aPageInfos.size())
				return;
			onItemClick(m_aPageInfos.get(position));
		}

		/**
		 * The detail fragment is created with this fragment as root and container 0, and its id
		 * goes under the "id" key that its onCreateView reads; no "inforName" is passed, so it
		 * shows its default title.
		 */
		protected void onItemClick(PageInfo dataInfo) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", dataInfo.getId());
			Photo_Info_Tab_Level2Layout2DetailFragment detailTab = new Photo_Info_Tab_Level2Layout2DetailFragment(this, 0);
			detailTab.setArguments(bundle);
			pushNext(detailTab, true);
		}

		@Override
		protected String getCustomizeTabId() {
			return fragmentInfo.getCustomizeTabId();
		}

		@Override
		public void setListener() {
			// Registers this fragment as the listener of the category adapter.
			mPhotoInfoTabLevel2layout2ChooseBaseAdapter.setPhoto_Info_Tab_Level2_layout2_Choose_BaseAdapterListener(this);
		}

		@Override
		protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {
			// The two layout ids are handed to the base adapter, but this adapter's getView always
			// inflates the cellsp layout for new rows.
			return new Photo_Info_Tab_Level2Layout2ListViewAdapter(mContext,
					R.layout.adapter_tabs_photo_info_tab_level2_layout2_cellsp, R.layout.adapter_tabs_photo_info_tab_level2_layout2, objects);
		}
		
		@Override
		public void leftImageClick(View v) {
			// Returns when there are no categories or the first tab is already selected; the
			// button is disabled until the switch finishes.
			if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount()<=0||mSelectposition-1<0){
				return;
			}
			v.setEnabled(false);
			if(mSelectTextView!=null&&mCategorySelectLine!=null){
				// The previously selected tab is set back to grey (161,161,161) with no
				// background, and its underline is cleared.
				mSelectTextView.setTextColor(Color.rgb(161, 161, 161));
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
			}
			mSelectposition--;
			LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition,null, null);
			
			mSelectTextView = (TextView) mLayout.findViewById(R.id.gallery_bt);
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mSelectTextView.setTextColor(Color.BLACK);
			ImageView mImageView = (ImageView)mLayout.findViewById(R.id.gallery_line);
			mImageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = mImageView;
			
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
			
			if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength !=null&&mSelectposition < mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.size() ){
				// The tab width is the difference between consecutive offsets: with lmaplength [0,
				// 80, 200] and a move from index 2 to 1, width is 200 - 80 = 120 and the bar
				// scrolls by -120.
				int width = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.get(mSelectposition + 1) - mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.get(mSelectposition);
				mAppsChooseView.ScrollTo(-width);
			}
			
			// current is reset to 1 before onRefresh on every category change in this class.
			current = 1;
			onRefresh();
			v.setEnabled(true);
		}


		@Override
		public void RightImageClick(View v) {
			// Returns when there are no categories or the last tab is selected; with 5 tabs at
			// index 4, 4 + 1 > 4, so nothing happens.
			if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount()<=0||mSelectposition+1>mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getCount()-1){
				return;
			}
			v.setEnabled(false);
			if(mSelectTextView!=null){
				mSelectTextView.setTextColor(Color.rgb(161, 161, 161));
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
			} 
			mSelectposition++;
			LinearLayout mLayout = (LinearLayout) mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(mSelectposition, null, null);
			
			if(mPhotoInfoTabLevel2layout2ChooseBaseAdapter != null && mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength !=null &&mSelectposition<mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.size()){
				// Moving from index 1 to 2 with lmaplength [0, 80, 200] gives 200 - 80 = 120, a
				// positive scroll.
				int width = mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.get(mSelectposition) - mPhotoInfoTabLevel2layout2ChooseBaseAdapter.lmaplength.get(mSelectposition - 1);
				// 让分类栏滚动到新选中的位置
				mAppsChooseView.ScrollTo(width);
			}
			mSelectTextView = (TextView) mLayout.findViewById(R.id.gallery_bt);
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mSelectTextView.setTextColor(Color.BLACK);
			
			ImageView mImageView = (ImageView)mLayout.findViewById(R.id.gallery_line);
			mImageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = mImageView;
			mCategorycode = mCategoryVOList.get(mSelectposition).getCode();
			current = 1;
			onRefresh();
			v.setEnabled(true);
		}

		@Override
		public void didClick(View v, int position) {
			if(mSelectTextView!=null&&mCategorySelectLine!=null){
				mSelectTextView.setTextColor(Color.rgb(161, 161, 161));
				mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
				mCategorySelectLine.setBackgroundColor(Color.TRANSPARENT);
			}
			LinearLayout mLayout = (LinearLayout)mPhotoInfoTabLevel2layout2ChooseBaseAdapter.getView(position, null, null);
			ImageView mImageView = (ImageView)mLayout.findViewById(R.id.gallery_line);
			mImageView.setBackgroundColor(mContext.getResources().getColor(R.color.category_select_color));
			mCategorySelectLine = mImageView;
			mSelectTextView = (TextView)v;
			mSelectTextView.setBackgroundColor(Color.TRANSPARENT);
			mSelectTextView.setTextColor(Color.BLACK);
			mCategorycode = mCategoryVOList.get(position).getCode();
			mSelectposition = position;
			current = 1;
			onRefresh();
			
		}

		
	
}
