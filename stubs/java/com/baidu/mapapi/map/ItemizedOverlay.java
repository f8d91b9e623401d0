// Stand-in for ItemizedOverlay of the Baidu map SDK, which no package registry serves.
// Keeps the items added to it, draws their markers with the marker's bottom centre on the item's
// point, and hands a tap on a marker to onTap(index), any other tap to onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.mDefaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public void removeAll() {
		mItems.clear();
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	public int size() {
		return mItems.size();
	}

	protected Item createItem(int i) {
		return mItems.get(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : mItems) {
			Drawable marker = markerOf(item);
			if (marker == null || item.getPoint() == null) {
				continue;
			}
			Rect old = new Rect(marker.getBounds());
			marker.setBounds(markerRect(item, marker, mapView));
			marker.draw(canvas);
			marker.setBounds(old);
		}
	}

	/** Index of the topmost item whose marker covers (x, y), or -1. */
	int hitItem(MapView mapView, int x, int y) {
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Item item = mItems.get(i);
			Drawable marker = markerOf(item);
			if (marker != null && item.getPoint() != null
					&& markerRect(item, marker, mapView).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	private Drawable markerOf(Item item) {
		return item.getMarker() != null ? item.getMarker() : mDefaultMarker;
	}

	private Rect markerRect(Item item, Drawable marker, MapView mapView) {
		Point p = mapView.toPixels(item.getPoint());
		int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : marker.getBounds().width();
		int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : marker.getBounds().height();
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}
}
