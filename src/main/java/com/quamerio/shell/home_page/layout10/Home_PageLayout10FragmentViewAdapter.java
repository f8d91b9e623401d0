/*
 * Fills the layout-10 home page cells. Each cell shows a tab's title, coloured with the home-page
 * text colour. Its icon is the first name in the icon list at the same position, loaded from the
 * assets icon folder.
 */
package com.quamerio.shell.home_page.layout10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Home_PageLayout10FragmentViewAdapter extends AppsBaseAdapter<AppsFragmentInfo>{

	public Home_PageLayout10FragmentViewAdapter(Context context,
			int textViewResourceId, List<AppsFragmentInfo> objects) {
		super(context, textViewResourceId, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is. A new one is inflated without a parent, so its root
		// layout params are not applied.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_page_layout10_cell, null);
		}
		AppsFragmentInfo fragmentInfo = dataSource.get(position);
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
		// An icon is set only if the icon list exists, has an entry at this position and that
		// entry is non-empty. For example, with 3 icon entries, position 4 sets nothing, and a
		// recycled cell keeps its old background.
		if(AppsDataInfo.getInstance(context).getHomePageTabIconsList()!=null){
			if(AppsDataInfo.getInstance(context).getHomePageTabIconsList().size()>position){
				if(AppsDataInfo.getInstance(context).getHomePageTabIconsList().get(position).size()>0){
					
					String imagePath = AppsDataInfo.getInstance(context).getHomePageTabIconsList().get(position).get(0);		
					Bitmap bitmap = null;
					try {
						// If reading the asset throws, the trace is printed and bitmap stays null
						// before it is wrapped.
						bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, "assets/projectinfo/www/images/icon/"+imagePath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					BitmapDrawable bg = new BitmapDrawable(bitmap);
					imageView.setBackgroundDrawable(bg);
					
				}
			}
			
		}
		
		
		TextView textView = (TextView)convertView.findViewById(R.id.textView);
		textView.setText(fragmentInfo.getTitle());
		// Color.parseColor throws on a null or unrecognised string. Every exception is swallowed,
		// so the text keeps the layout's colour.
		try{
			textView.setTextColor(Color.parseColor(AppsDataInfo.getInstance(context).getHomePageTextColor()));
			}catch(Exception e){
				
			}
		
		return convertView;
	}

}
