/*
 * Gallery level screen that loads one page of pictures for a gallery and opens a detail pager when
 * one is tapped. onRefresh records the page and calls the remote function
 * "getFirstPictureInTheLevel2" with that page and the gallery id from the constructor's
 * PhotoGalleryVO. onCallResult then stops the loading indicators, parses the reply as a JSON
 * array, creates a fresh m_pDetails and reloads the list with it. The list uses the three-per-row
 * adapter, with this fragment as its click listener.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.api.AppsCallFunction;
import com.quamerio.base.api.OnFunctionResule;
import com.quamerio.base.vo.Pagination;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class Photo_Gallery_LayoutBaseFragment extends
		Photo_Gallery_Layout_LevelFragment<PhotoGalleryDetailVO> implements
		OnFunctionResule, Photo_Gallery_LayoutBaseAdapter.OnGalleryClick {

	private Pagination.PhotoGalleryVO m_pDataInfo;
	private FragmentActivity mContext;
	private List<PhotoGalleryDetailVO> m_pDetails;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
	}

	@SuppressLint("ValidFragment")
	public Photo_Gallery_LayoutBaseFragment(Pagination.PhotoGalleryVO dataInfo) {
		super();
		m_pDataInfo = dataInfo;
	}

	@Override
	protected void onRefresh(int page) {
		// current is set before the request goes out, so it holds the requested page even if the
		// call fails.
		current = page;
		String[] params = { String.format("current=%d", page),
				String.format("photoGalleryId=%s", m_pDataInfo.getPhotoGalleryId()) };
		AppsCallFunction function = new AppsCallFunction(
				"getFirstPictureInTheLevel2",
				Photo_Gallery_LayoutBaseFragment.this);
		function.execute(params);

		showLoading();
	}

	@Override
	public void onCallResult(String functionName, String result) {

		// The loading dialog and both list view indicators are stopped before the null check, so a
		// failed call still clears them.
		dismissLoading();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();

		if (result == null)
			return;

		if (result != null) {

			try {
				JSONArray objArray = new JSONArray(result);

				m_pDetails = new ArrayList<PhotoGalleryDetailVO>();

				for (int i = 0; i < objArray.length(); i++) {
					
				}

				this.processPhotoInfoTabList(m_pDetails, LISTOPER_RELOAD);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected AppsBaseAdapter<PhotoGalleryDetailVO> getListViewAdapter(
			List<PhotoGalleryDetailVO> objects) {
		Photo_Gallery_LayoutBaseAdapter adapter = new Photo_Gallery_LayoutBaseAdapter(
				mContext, R.layout.adapter_tabs_photo_gallery_base_cell,
				objects);
		adapter.setOnGalleryClick(Photo_Gallery_LayoutBaseFragment.this);
		return adapter;
	}

	@Override
	public void onGalleryClick(PhotoGalleryDetailVO galleryDetailVO) {
		// Opens the pager on the most recent m_pDetails at the tapped item's position; indexOf
		// relies on equals and gives -1 for an item not in that list.
		Photo_Gallery_LayoutDetailFragment fragment = new Photo_Gallery_LayoutDetailFragment(
				m_pDetails, m_pDetails.indexOf(galleryDetailVO));

		pushNext(fragment, true);
	}
}
