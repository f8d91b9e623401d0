/*
 * Shows a product's attribute choices in a ListView and turns a complete selection into a matching
 * ProductMode for the detail fragment. initData builds or refreshes the MyListViewAdapter, which
 * calls back onComplete once every attribute has a value. onComplete parses each mode's value ids,
 * picks the mode whose pairs agree with the chosen values and stores it as targetMode. It then
 * asks the fragment to update price and shipping, or resets the fragment to the default price when
 * nothing fits. setModeList and setDetailFragment must be called before the first complete
 * selection, because onComplete reads both.
 */
package com.quamerio.base.lynx.product.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.mode.AttributeKeyListBean;
import com.quamerio.base.vo.mode.ProductMode;
import com.quamerio.base.vo.mode.ValueListBean;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyView extends FrameLayout implements MyListViewAdapter.OnPropertyChangeListner {
	private Context mContext;
	private ListView mListView;
	private MyListViewAdapter adapter;
	protected AppsLoadingDialog loginDialog;
	private LynxProductListLayout1FragmentDetail detailFragment;
	private ProductMode targetMode;
	private Map<String,ValueListBean> chooseAttrBean,currentMode;
	private List<ProductMode> modeList;
	public PropertyView(Context context) {
		super(context);
	}

	public PropertyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PropertyView(Context context, AttributeSet attrs) {
		// Only this constructor sets mContext and inflates the layout; LayoutInflater calls it
		// when the view comes from XML, while the other two leave mListView null.
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	/**
	 * 初始化文字自动换行布局（属性）
	 */
	private void initView(){
		LayoutInflater.from(mContext).inflate(R.layout.property_view, this);
		mListView = (ListView) this.findViewById(R.id.lv);
	}
	/**
	 * 初始化对应属性规格ListView;
	 * 规格内容：结构= 例  红色、钻石款
	 */
	public void initData(List<AttributeKeyListBean> attrs){
		// A product without attributes hides the whole view and creates no adapter.
		if(attrs==null||attrs.size()==0){
			this.setVisibility(View.GONE);
			return;
		}
		// The adapter is created once and then reused through setData, which clears earlier
		// choices.
		if(adapter == null){
			adapter = new MyListViewAdapter(mContext,attrs,this);
			mListView.setAdapter(adapter);
		}else{
			adapter.setData(attrs);
		}
	}
	
	
	public void setDetailFragment(
			LynxProductListLayout1FragmentDetail detailFragment) {
		this.detailFragment = detailFragment;
	}

	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	@Override
	public void onComplete(Map<String,ValueListBean> chooseAttrBean) {//规格处理逻辑
		setChooseAttrBean(chooseAttrBean);
		// isFrontData marks that a match equals the targetMode held before this call; isMatched
		// marks that any mode fits.
		boolean isFrontData = false;
		boolean isMatched = false;
		List<Map<String,String>> modeInfo = new ArrayList<Map<String,String>>();
		// Each valueIds string is a list of key-value pairs joined by ';', e.g. "1-10;2-20"
		// becomes {1=10, 2=20}; a pair without '-' makes keyValueMap[1] throw. modeInfo keeps
		// modeList's order, which the index lookup below relies on.
		for (Iterator<ProductMode> itMode = modeList.iterator(); itMode.hasNext();) {
			Map<String, String> idsValue = new HashMap<String, String>();
			ProductMode mode = itMode.next();
			String[] split = mode.getValueIds().split(";");
			for (int i = 0; i < split.length; i++) {
				String[] keyValueMap = split[i].split("-");
				idsValue.put(keyValueMap[0], keyValueMap[1]);
			}
			modeInfo.add(idsValue);
		}

		for (Iterator<Map<String,String>> modeItList = modeInfo.iterator(); modeItList.hasNext();) {
			Map<String,String> modeMap = modeItList.next();
			Set<Map.Entry<String, String>> modeEntry = modeMap.entrySet();
			boolean isContain = true;
			for(Iterator<Map.Entry<String, String>> modeEntryIt = modeEntry.iterator(); modeEntryIt.hasNext();){
				Map.Entry<String, String> mode =  modeEntryIt.next();
				String modeKey = mode.getKey();
				// Mode keys that were not chosen are skipped, so a mode matches when every chosen
				// key it holds has the same value id: choices {1:10, 2:20} match "1-10;2-20" but
				// not "1-10;2-21".
				if(chooseAttrBean.containsKey(modeKey)){
					ValueListBean valueListBean = chooseAttrBean.get(modeKey);
					if(valueListBean.getId().equals(mode.getValue())){
						continue;
					}else{
						isContain= false;
						break;
					}
				}else{
					continue;
				}
			}
			if(isContain){
				for (int i = 0; i < modeInfo.size(); i++) {
					// Identity comparison finds this map's index, which maps it back to its
					// ProductMode in modeList.
					if(modeMap==modeInfo.get(i)){
						//切换了规格
						if(targetMode!=null){
							if(targetMode == modeList.get(i)){
								//切换的规格是同一个选择规格，无需重新请求数据。
								isFrontData = true;
							}
						}
						// When several modes match, each overwrites targetMode, so the last
						// matching mode in modeList is kept.
						setTargetMode(modeList.get(i));
						isMatched = true;
					}
				}
			}
		}
		//判定为同一种规格时，不需再次提交数据处理
		if(!isMatched){
			// No mode has the chosen values: the earlier mode is dropped and the default price shown,
			// so no stale mode goes into the cart.
			setTargetMode(null);
			detailFragment.setTargetMode(null);
			detailFragment.setDefaultPrice();
		}else if(!isFrontData){
			// 切换规格后，重新获取数据，拿到运费
			detailFragment.setTargetMode(getTargetMode());
			// getTargetMode() here returns the mode just set in the loop above.
			detailFragment.initShoppingCosts(getTargetMode());
			detailFragment.setPrice();
		}
	}

	public Map<String,ValueListBean> getChooseAttrBean() {
		return chooseAttrBean;
	}

	public void setChooseAttrBean(Map<String,ValueListBean> chooseAttrBean) {
		this.chooseAttrBean = chooseAttrBean;
	}
	
	public void setModeList(List<ProductMode> modeList) {
		this.modeList = modeList;
	}
	public ProductMode getTargetMode() {
		return targetMode;
	}
	public void setTargetMode(ProductMode targetMode) {
		this.targetMode = targetMode;
	}
}
