/*
 * Shows a list of named QR code images that arrive through the fragment arguments, with both pull
 * gestures turned off. onCreate reads the serialized list under the key "list" and the activity
 * context. Because onCreate runs before onCreateView, initView can hand both to the inner adapter.
 * The adapter inflates each row once and caches its image and text views in a Holder tag. It then
 * fills the row from the fragment's list field, and loads the image only when the row has a
 * non-empty QR code URL.
 */
package com.quamerio.shell.home_page.base.lynx2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.nh.MianDownLoafListBean;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayoutBaseLynxQrcodeFragment extends AppsNormalFragment{
	private AppsRefreshListView mListView;
	/**
	 * Read in onCreate; getView checks it for null, emptiness and a null entry before filling a
	 * row.
	 */
	private ArrayList<MianDownLoafListBean> list;
	
	@Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(
                R.layout.fragment_home_page_base_lynx_home_q_list, container,
                false);

        initView(view);

        return view;
    }
	private void initView(View view) {
		mListView = (AppsRefreshListView) view.findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		// With both gestures off, the list only displays the argument data and never asks for
		// more.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setVisibility(View.VISIBLE);
		Home_PageLayoutLynxQListAdapter adapter=new Home_PageLayoutLynxQListAdapter(list, mContext);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	
	public class Home_PageLayoutLynxQListAdapter extends AppsMyBaseAdapter<MianDownLoafListBean>{

		public Home_PageLayoutLynxQListAdapter(List<MianDownLoafListBean> listObject, Context mContext) {
			super(listObject, mContext);
		}

		class Holder{
			private ImageView img;
			private TextView tv_name;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			if(convertView==null){
				mHolder=new Holder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_base_lynx_home_q_list_item, null);
				mHolder.img=(ImageView) convertView.findViewById(R.id.img);
				mHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(mHolder);
			}else{
				mHolder=(Holder) convertView.getTag();
			}
			
			// Rows read the fragment's list field directly instead of going through the adapter's
			// own data.
			if (list!=null&&list.size()>0&&list.get(position)!=null) {
				mHolder.tv_name.setText(list.get(position).getName());
				if (!TextUtils.isEmpty(list.get(position).getQRcode())) {
					downImg(mHolder.img, list.get(position).getQRcode());
				}
			}
			return convertView;
		}
		private void downImg(ImageView img, String url) {
			// getView only calls this with a non-empty URL. MainTools.dealImageURL rewrites the
			// URL with 100 and 100 before AppsImageLoader loads it into the row's view.
			if (list!=null&&!TextUtils.isEmpty(url)) {
				// 设置图片宽高
				String myimageUrl = MainTools.dealImageURL(url,
						100, 100);
				AppsImageLoader.imageload(mContext, img, myimageUrl);
			} else {
				img.setBackgroundDrawable(null);
			}
		}
		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=getActivity();
		 // Must run before initView builds the adapter. The cast assumes the argument was stored
		 // as an ArrayList.
		 list=(ArrayList<MianDownLoafListBean>) getArguments().getSerializable("list");
	}

	@Override
    public void onResume() {
		super.onResume();
        setTitle("二维码");
    }
	
}
