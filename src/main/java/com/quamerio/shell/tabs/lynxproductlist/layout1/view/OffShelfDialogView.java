/*
 * A modal dialog that lists ShoppingCart entries in a ListView above a message line and one cancel
 * button, and reports user actions to an AppsDialogView.DialogBtClickinterfaceListen. The
 * constructor prepares only the backing list and adapter, because no views exist yet. onCreate
 * inflates the layout and binds the adapter, so the view-based setters work only after the dialog
 * has been created. Cancel clicks and the back key are forwarded to the listener whenever one has
 * been set.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class OffShelfDialogView extends Dialog implements
		View.OnClickListener {
	
	//队列数据
	protected ArrayList<ShoppingCart> OffShelfList;
	private OffShalfAdapter mOffShalfAdapter;
	Context context;
	private Context mContext;
	private Resources resources;
	private ListView mListView;
	private TextView roulette_txt_dialog_message;
	private TextView roulette_dialog_butCancel;
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;

	/**
	 * Uses the dialog_mall style. The list object created here is the one later refilled by
	 * SetOffShelfList and passed to the adapter again through setCount.
	 */
	public OffShelfDialogView(Context context) {
		super(context, R.style.dialog_mall);
		this.context = context;
		mContext = context;
		resources = mContext.getResources();
		OffShelfList = new ArrayList<ShoppingCart>();
		mOffShalfAdapter = new OffShalfAdapter(OffShelfList, context);
	}

	/**
	 * 对话框的创建
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_offshelf_dialog);
		initView();
	}

	/**
	 * 初始化相关控件
	 * */
	private void initView() {
		// Divider height zero hides the ListView's default separators between entries.
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mOffShalfAdapter);
		roulette_txt_dialog_message = (TextView) findViewById(R.id.mall_txt_dialog_message);
		roulette_dialog_butCancel = (TextView) findViewById(R.id.dialog_butCancel);
		roulette_dialog_butCancel.setOnClickListener(this);
	}
	
	/**
	 * An empty list is ignored, so the entries already shown stay on screen, and a null list
	 * throws NullPointerException at size(). Otherwise the contents are replaced rather than
	 * appended, then pushed to the adapter through setCount.
	 */
	public void SetOffShelfList(List<ShoppingCart> myOffShelfList){
		if(myOffShelfList.size()>0){
			OffShelfList.clear();
			OffShelfList.addAll(myOffShelfList);
			mOffShalfAdapter.setCount(OffShelfList);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_butCancel:
			if(mDialogBtClickinterfaceListen!=null)
				mDialogBtClickinterfaceListen.DialogOneButton();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The listener's callBack runs first, and the default back-key handling of Dialog still
		// proceeds afterwards because super is always called.
		if(keyCode == KeyEvent.KEYCODE_BACK && mDialogBtClickinterfaceListen!=null){
	    	
			mDialogBtClickinterfaceListen.callBack();
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/***
	 * 设置按钮事件接口
	 * 
	 * @param mymDialogBtClickinterfaceListen
	 */
	public void setDialogBtClickinterfaceListen(
			AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	/**
	 * 设置对话框显示内容
	 * */
	public void setDialogMessage(String message) {
		// The text view is only looked up in initView, so calling this before onCreate throws
		// NullPointerException.
		this.roulette_txt_dialog_message.setText(message);
	}

	public void DialogCancel() {
		this.cancel();
	}
}
