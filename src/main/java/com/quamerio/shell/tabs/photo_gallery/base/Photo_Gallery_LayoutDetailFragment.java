/*
 * Full-screen pager over a gallery list that opens on the given index and offers back, previous,
 * next and a slideshow toggle. GalleryAdapter creates a plain ImageView for each page. Playing
 * schedules a Timer whose task posts onNextPage to the UI thread. Pausing and onDestroy both
 * cancel the timer, and pausing swaps in a new Timer so play can start again.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class Photo_Gallery_LayoutDetailFragment extends AppsRootFragment
		implements View.OnClickListener {
	private FragmentActivity mContext;
	private List<PhotoGalleryDetailVO> m_pGalleryList;
	private ViewPager m_pViewPager;
	private boolean m_bPlaying;
	private Timer m_pTimer;
	private int m_iCurrentPage;

	@SuppressLint("ValidFragment")
	public Photo_Gallery_LayoutDetailFragment(
			List<PhotoGalleryDetailVO> galleryList, int selected) {
		super();
		m_pGalleryList = galleryList;
		// Read only once, in onCreateView, to position the pager; later paging does not update it.
		m_iCurrentPage = selected;
		m_bPlaying = false;
		m_pTimer = new Timer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_base_detail, container,
				false);
		mContext = getActivity();
		m_pViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		m_pViewPager.setAdapter(new GalleryAdapter());
		m_pViewPager.setCurrentItem(m_iCurrentPage);

		// All four buttons route through onClick; the back button's id comes from a different
		// resource package than the others, so onClick tests it before the switch.
		view.findViewById(com.apps.qr_codescan.R.id.button_back).setOnClickListener(this);
		view.findViewById(R.id.button_prePage).setOnClickListener(this);
		view.findViewById(R.id.button_nextPge).setOnClickListener(this);
		view.findViewById(R.id.button_play).setOnClickListener(this);

		return view;
	}

	@Override
	public void onDestroy() {
		// Stops pending slideshow ticks, so none post onNextPage after the fragment is destroyed.
		m_pTimer.cancel();
		super.onDestroy();
	}

	protected void onBack(View view) {
		pop();
	}

	protected void onPrePage(View view) {
		int nIndex = m_pViewPager.getCurrentItem();
		nIndex--;
		// Clamped at the first page, so previous on page 0 stays on 0.
		if (nIndex < 0) {
			nIndex = 0;
		}
		m_pViewPager.setCurrentItem(nIndex);
	}

	protected void onNextPage(View view) {
		int nIndex = m_pViewPager.getCurrentItem();
		nIndex++;
		// Clamped at the last page: with 5 items, next on index 4 gives 5, which is reset to 4. A
		// running slideshow therefore stops moving at the end while the timer keeps firing.
		if (nIndex >= m_pGalleryList.size()) {
			nIndex = m_pGalleryList.size() - 1;
		}
		m_pViewPager.setCurrentItem(nIndex);
	}

	protected void onPlay(View view) {
		// The flag is flipped first, so the button shows the pause string while playing and the
		// play string while stopped.
		m_bPlaying = !m_bPlaying;
		Button button = (Button) view;
		
		button.setText(m_bPlaying ? mContext.getResources().getString(R.string.pause) : mContext
				.getResources().getString(R.string.play));

		if (!m_bPlaying) {
			m_pTimer.cancel();
			// A cancelled timer cannot schedule again
			m_pTimer = new Timer();
			return;
		}

		// Scheduled every 3000 ms, so play advances one page per period until paused.
		m_pTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// A TimerTask runs on the timer's own background thread, so the page change is
				// posted to the UI thread, where the ViewPager may be touched.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onNextPage(view);
					}
				});

			}
		}, 3000, 3000);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == com.apps.qr_codescan.R.id.button_back) {
			onBack(view);
			return;
		}

		switch (viewId) {
		case R.id.button_prePage:
			onPrePage(view);
			break;
		case R.id.button_nextPge:
			onNextPage(view);
			break;
		case R.id.button_play:
			onPlay(view);
			break;
		default:
			break;
		}
	}

	public class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return m_pGalleryList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches its
			// key by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is created for every page the pager requests and removed again by
			// destroyItem; nothing is recycled.
			ImageView imageView = new ImageView(mContext);
			AppsBitmapUtils.setBitmapWithURLNoScale(imageView, m_pGalleryList
					.get(position).getPictureURL());
			container.addView(imageView);
			return imageView;
		}

	}
}
