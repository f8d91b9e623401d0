/*
 * List adapter that packs gallery items three to a row: row position p shows items 3p, 3p+1 and
 * 3p+2 in imageview1, imageview2 and imageview3. Each filled image carries its item as its tag and
 * this adapter as its click listener, and onClick forwards the tagged item to the registered
 * OnGalleryClick. Slots past the end of the data are cleared, so a recycled row does not keep an
 * earlier row's items.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Gallery_LayoutBaseAdapter extends
		AppsBaseAdapter<PhotoGalleryDetailVO> implements View.OnClickListener {

	private OnGalleryClick pListener;
	
	/**
	 * Callback that receives the item behind a tapped picture; only one listener is held, and a
	 * later setOnGalleryClick replaces it.
	 */
	public static interface OnGalleryClick{
		public void onGalleryClick(PhotoGalleryDetailVO galleryDetailVO);
	}
	
	/**
	 * @param listener the listener to set
	 */
	public void setOnGalleryClick(OnGalleryClick listener) {
		pListener = listener;
	}

	public Photo_Gallery_LayoutBaseAdapter(Context context,
			int textViewResourceId, List<PhotoGalleryDetailVO> objects) {
		super(context, textViewResourceId, objects);
	}

	// Each row shows up to three pictures.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cellView = convertView;

		if (convertView == null) {
			cellView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_gallery_base_cell, null);
		}

		// Example: position 2 gives index 6; if getCount() returns 7, only imageview1 is filled
		// and slots 2 and 3 are cleared.
		int index = 3*position;
		
		// Stops filling once the data runs out, so the last row may show one or two pictures; the
		// remaining slots are cleared.
		if(index>=getCount()){
			return cellView;
		}
		
		PhotoGalleryDetailVO data = dataSource.get(index);
		ImageView imageView = (ImageView) cellView
				.findViewById(R.id.imageview1);
		AppsBitmapUtils.setBitmapWithURL(imageView, data.getPictureURL(), 200, 200);
		imageView.setTag(data);
		imageView.setOnClickListener(this);
		
		if (index + 1 >= getCount()) {
			clearSlot(cellView, R.id.imageview2);
			clearSlot(cellView, R.id.imageview3);
			return cellView;
		}
		
		data = dataSource.get(index + 1);
		imageView = (ImageView) cellView
				.findViewById(R.id.imageview2);
		AppsBitmapUtils.setBitmapWithURL(imageView, data.getPictureURL(), 200, 200);
		imageView.setTag(data);
		imageView.setOnClickListener(this);
		
		if (index + 2 >= getCount()) {
			clearSlot(cellView, R.id.imageview3);
			return cellView;
		}
		
		data = dataSource.get(index + 2);
		imageView = (ImageView) cellView
				.findViewById(R.id.imageview3);
		AppsBitmapUtils.setBitmapWithURL(imageView, data.getPictureURL(), 200, 200);
		imageView.setTag(data);
		imageView.setOnClickListener(this);
		
		return cellView;
	}

	/**
	 * Nulling the tag is what disables the slot: its click listener stays attached, but onClick
	 * ignores views with no tag.
	 */
	private static void clearSlot(View cellView, int id) {
		ImageView slot = (ImageView) cellView.findViewById(id);
		slot.setBackgroundDrawable(null);
		slot.setTag(null);
	}

	@Override
	public void onClick(View view) {
		// Taps are dropped when no listener is set or the view carries no item tag.
		PhotoGalleryDetailVO galleryDetailVO = (PhotoGalleryDetailVO) view.getTag();
		if(pListener!=null && galleryDetailVO!=null)
			pListener.onGalleryClick(galleryDetailVO);
	}

}
