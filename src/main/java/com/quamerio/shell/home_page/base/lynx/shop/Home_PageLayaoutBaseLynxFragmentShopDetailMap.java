/*
 * Reads the shop and the title from the fragment arguments and turns the shop's text coordinates
 * into a GeoPoint. When that works, it centres the map, adds a one-item marker overlay and pins a
 * name-and-address label above the point; if the coordinates don't parse, the map shows with no
 * centre and no marker. The lifecycle methods then pass resume, pause and destroy on to the
 * MapView, which must get them in that order.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

/**
 * 商铺位置: the map of a shop of the shop detail. The shop (SQBranchesInfors) comes with real
 * coordinates (the detail opens this page only then): the map is centred on it, with a marker
 * and the shop's name and address above it; the title is the one passed (title).
 */
public class Home_PageLayaoutBaseLynxFragmentShopDetailMap extends AppsNormalFragment {
	private MapView mapView;
	private SQPageInfo mShop;
	private String title;
	private GeoPoint point;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_base_map, container, false);
		// Both arguments are required: a fragment created without arguments gets null from
		// getArguments() and fails here.
		mShop = (SQPageInfo) getArguments().getSerializable("SQBranchesInfors");
		title = getArguments().getString("title");
		mapView = (MapView) view.findViewById(R.id.homepage21_my_maps_view);
		// A null or non-numeric coordinate throws inside this try and leaves point null, which
		// skips the whole marker block. For example, latitude "22.5" becomes 22500000.
		try {
			// Degrees as text, scaled to the micro-degrees GeoPoint takes.
			point = new GeoPoint((int) (Double.parseDouble(mShop.getLatitude()) * 1E6),
					(int) (Double.parseDouble(mShop.getLongitude()) * 1E6));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (point != null) {
			mapView.getController().setCenter(point);
			mapView.getController().setZoom(15);
			Drawable marker = getResources().getDrawable(R.drawable.icon_location);
			// A Drawable's bounds start empty, so without this the marker would draw at zero size.
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(marker, mapView) {
			};
			OverlayItem item = new OverlayItem(point, mShop.getBranchName(), mShop.getAddress());
			item.setMarker(marker);
			overlay.addItem(item);
			mapView.getOverlays().add(overlay);
			// The label is inflated without a parent because the MapView adds it itself, placed by
			// the layout params below.
			View popView = inflater.inflate(R.layout.fragment_home_page_base_map_view, null);
			TextView name = (TextView) popView.findViewById(R.id.full_map_company_name);
			TextView address = (TextView) popView.findViewById(R.id.full_map_company_adress);
			name.setText(mShop.getBranchName());
			address.setText(mShop.getAddress());
			// An empty branch name hides its line, so only the address shows.
			if (TextUtils.isEmpty(mShop.getBranchName())) {
				name.setVisibility(View.GONE);
			}
			// The label is anchored with its bottom centre on the shop's point and shifted 35 up
			// on the y axis, so it sits over the marker and not on it.
			mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, point, 0, -35, MapView.LayoutParams.BOTTOM_CENTER));
			// refresh redraws the map so the new overlay and label appear at once.
			mapView.refresh();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set again on every resume, so it comes back when the user returns to this
		// page.
		setTitle(title);
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mapView != null) {
			// Nulling the field after destroy makes the null checks in onResume and onPause skip a
			// map that is already freed.
			mapView.destroy();
			mapView = null;
		}
		super.onDestroy();
	}
}
