/*
 * Lists product attribute keys, one row each, with the key's values shown as tappable labels
 * inside a WordWrapView, and records one chosen value per key. Tapping a label recolours its row,
 * stores the value under its key id in chooseAttrBean and, once every key has a value, hands the
 * whole map to the OnPropertyChangeListner. When no key has more than one value, initIsChecked
 * sets isChecked and getView clicks each label itself, so the only option of each key is chosen
 * without user input.
 */
package com.quamerio.base.lynx.product.custom_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamerio.base.vo.mode.AttributeKeyListBean;
import com.quamerio.base.vo.mode.ValueListBean;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListViewAdapter extends BaseAdapter {
	
	/*本身适配器，这里是给商品选择属性用的.
	 * 使用了WordWrapView文字自动换行（自适应）
	 * */
	
	private Context mContext;
	private LayoutInflater inf;
	private List<AttributeKeyListBean> attrs;
	private OnPropertyChangeListner propertyImpl;
	/**
	 * One entry per key id, so picking another value of the same key replaces the earlier one; its
	 * size is compared with attrs.size() to detect a complete choice.
	 */
	private Map<String, ValueListBean> chooseAttrBean = new HashMap<String, ValueListBean>();
	/**
	 * True when the last initIsChecked run found no value list longer than one; it makes getView
	 * click every label as soon as the label is added.
	 */
	private boolean isChecked;
	
	public MyListViewAdapter(Context context ,List<AttributeKeyListBean> attrs,
			OnPropertyChangeListner propertyImpl){
		this.mContext = context;
		this.attrs = attrs;
		this.propertyImpl = propertyImpl;
		inf = LayoutInflater.from(context);
		// initIsChecked walks attrs and each getValueList(), so both must be non-null when the
		// adapter is built.
		initIsChecked();
	}

	@Override
	public int getCount() {
		return attrs == null? 0 : attrs.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inf.inflate(R.layout.adapter_view, null);
		}
		if(attrs!=null){
			AttributeKeyListBean attrBean = attrs.get(position);
			TextView txtName = (TextView) convertView.findViewById(R.id.title_name);
			txtName.setText(attrBean.getKeyName());
			WordWrapView wordWrapView = (WordWrapView) convertView.findViewById(R.id.view_wordwrap);
			
			// Labels are rebuilt on every bind because rows are recycled; without clearing, a
			// reused row would keep the previous key's labels as well.
			wordWrapView.removeAllViews();
			if(attrBean.getValueList()!=null){
				for (int i = 0; i < attrBean.getValueList().size(); i++) {
					TextView textView = new TextView(mContext);
					textView.setBackgroundResource(R.drawable.white_bg_nosolid);
					textView.setTextSize(14);
					ValueListBean valueListBean = attrBean.getValueList().get(i);
					textView.setText(valueListBean.getValueName());
					// The tag carries the value to the click listener, which reads its key id from
					// it.
					textView.setTag(valueListBean);
					textView.setOnClickListener(mTextContentOnClick);
					wordWrapView.addView(textView);
					
					if(isChecked){
						// Runs the listener at once and fills chooseAttrBean; with one value per
						// key, the last row bound completes the map and triggers onComplete.
						textView.performClick();
					}
				}
			}
		}
		return convertView;
	}
	private View.OnClickListener mTextContentOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Every label in the same row is reset to black first, so only one label per key shows
			// red.
			WordWrapView wordWrapView = (WordWrapView) v.getParent();
			for (int i = 0; i < wordWrapView.getChildCount(); i++) {
				View child = wordWrapView.getChildAt(i);
				child.setBackgroundResource(R.drawable.white_bg_nosolid);
				((TextView) child).setTextColor(mContext.getResources().getColor(android.R.color.black));
			}
			ValueListBean valueList =(ValueListBean) v.getTag();
			getChooseAttrBean().put(valueList.getKeyId(), valueList);
			v.setBackgroundResource(R.drawable.white_bg_nosolid);
			((TextView) v).setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
			dealData();
			return;
		}
	};
	private void dealData(){
		// Fires on every click once all keys are chosen, not only the first time: with two keys,
		// the first pick leaves size 1, the second makes it 2 and calls onComplete, and later
		// re-picks call it again.
		if(attrs.size()==chooseAttrBean.size()){
			propertyImpl.onComplete(chooseAttrBean);
		}
	}
	public interface OnPropertyChangeListner{
		public void onComplete(Map<String, ValueListBean> chooseAttrBean);
	}
	
	/**
	 * 给商品规格赋值
	 * @param attrs 由商品规格组成
	 */
	public void setData(List<AttributeKeyListBean> attrs){
		this.attrs = attrs;
		// Old choices are dropped, so completion needs a fresh value for every new key.
		chooseAttrBean.clear();
		//存在单一规格商品情况,默认选取唯一规格
		initIsChecked();
		notifyDataSetChanged();
	}

	public Map<String, ValueListBean> getChooseAttrBean() {
		return chooseAttrBean;
	}
	public void setChooseAttrBean(Map<String, ValueListBean> chooseAttrBean) {
		this.chooseAttrBean = chooseAttrBean;
	}
	/**
	 * 只有一个规格时，初始化默认选择
	 */
	private void initIsChecked(){
		// Stops with false at the first list holding more than one value; a list of exactly one
		// value sets true, and an empty list leaves isChecked as it was.
		for (AttributeKeyListBean attrBean : attrs) {
			List<ValueListBean> valueList = attrBean.getValueList();
			for (int i = 0; i < valueList.size(); i++) {
				if(valueList.size()>1){
					isChecked = false;
					return;
				}
				isChecked = true;
			}
		}
	}
}
