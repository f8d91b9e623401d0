/*
 * Shows the form messages stored for one custom tab as a pull-to-refresh list, newest first, read
 * from the shared push-message SQLite table. onResume either re-binds rows it already holds or
 * calls onRefresh, which loads the first 10 rows. onLoadMore grows the window by 10, up to the row
 * total from getFormCount, and reloads the whole window rather than appending to it.
 * NotificationMessageList and the field list end up as the same object returned by
 * getBodyFromMessage, so item clicks and deletions index the rows on screen. A long press asks for
 * confirmation, slides the row out, then deletes it from both the table and the list.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

/**
 * 弹性表单显示列表
 */
public class Flexi_Form_BaseShowFlexiForm_Fragment extends AppsRootFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemLongClickListener {
	private AppsRefreshListView listViewForm; // listview
	/**
	 * Set by every getBodyFromMessage call to the list it returns; onItemClick reads the clicked
	 * message from here.
	 */
	private ArrayList<NotificationMessage> list;
	/**
	 * Starts as the list given to the adapter in onCreate and is replaced on each reload, after
	 * which setCount hands the new list to the adapter.
	 */
	private ArrayList<NotificationMessage> NotificationMessageList; // 表单条目数据集合
	Flexi_Form_Base_ShowFlexiForm_Adapter mFlexi_FormLayout_ShowFlexiForm_Adapter;
	private FragmentActivity mContext;
	protected AppsLoadingDialog loginDialog;
	private FlexiForm mFlexiForm;
	private AppsEmptyView emptyView;// 空界面
	private String customizeTabId;
	/**
	 * Size of the window onLoadMore asks for; starts at 10, rises by 10 per load-more and is
	 * capped at the row total.
	 */
	private int count = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept here because onCreateView, the adapter and the database helpers all use this
		// activity as their context.
		mContext = this.getActivity();
		// 初始化
		NotificationMessageList = new ArrayList<NotificationMessage>(); // 表单条目数据集合
		mFlexi_FormLayout_ShowFlexiForm_Adapter = new Flexi_Form_Base_ShowFlexiForm_Adapter(
				NotificationMessageList, mContext); // 装表单條目
														// adapter
		mFlexiForm = new FlexiForm();
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tab id filters every query below, so the arguments must carry "customizeTabId"
		// before the view is created.
		customizeTabId = getArguments().getString("customizeTabId"); // tabid

		// 加载动画
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		// 加载布局
		View view = mContext.getLayoutInflater().inflate(
				R.layout.fragment_tabs_flexi_form_base_showfrom, null);
		Log.v("ffffffffffffffffffffff","11111111111111111");
		// Needs the adapter built in onCreate, and must run before onResume, which uses
		// listViewForm and emptyView.
		initView(view);
		return view;
	}

	public void initView(View view) {
		listViewForm = (AppsRefreshListView) view.findViewById(R.id.showForm_listView_base);
		// 添加下拉刷新
		listViewForm.setPullLoadEnable(true);
		listViewForm.setPullRefreshEnable(true);
		listViewForm.setDividerHeight(0);
		listViewForm.setOnItemClickListener(this);
		listViewForm.setRefreshListViewListener(this);
		listViewForm
				.setAdapter(mFlexi_FormLayout_ShowFlexiForm_Adapter);
		listViewForm.setOnItemLongClickListener(this);
		
		// Shown in place of the list when a load returns no rows.
		emptyView = (AppsEmptyView) view.findViewById(R.id.showForm_emptyview_base);

	}

	/**
	 * Runs on first resume and whenever MainTools.isRefresh was set, and always reloads from the
	 * first page.
	 */
	private void initData() {
		onRefresh();
	}

	
	//刷新表单
	@Override
	public void onResume() {
		// Rows already loaded are shown again without a query unless MainTools.isRefresh asks for
		// a reload; the flag is reset before the reload so it takes effect only once.
		if (NotificationMessageList != null && NotificationMessageList.size() > 0 && MainTools.isRefresh == false) {
			//表单列表加载数据
			mFlexi_FormLayout_ShowFlexiForm_Adapter.setCount(NotificationMessageList);
			// 判断数据是否已经加载完
			if (NotificationMessageList.size() == getFormCount()) {
				listViewForm.setIsLastPage(true);
			} else {
				listViewForm.setIsLastPage(false);
				listViewForm.setPullLoadEnable(true);
			}
		} else {
			if (MainTools.isRefresh) {
				MainTools.isRefresh = false;
			}
			initData();
		}
		super.onResume();
		// The title comes from the same arguments bundle, and onItemClick forwards it to the
		// detail screen.
		setTitle((String) getArguments().get("title"));

	}

	/**
	 * 分页获取表单数据
	 * 
	 * @param count 最多读取的条数
	 * @return 表单数据列表
	 */
	// 根据tabId从数据库里面获取数据到listView列表显示
	public ArrayList<NotificationMessage> getBodyFromMessage(int count) {
		MessageDB db = MessageDB.getInstance(mContext);
		// MessageDB's own methods close the shared database under its lock (the push client's
		// thread among them), so the query holds that lock too
		synchronized (db) {
		SQLiteDatabase dbs = db.getReadableDatabase();

		list = new ArrayList<NotificationMessage>();
		// Keeps only rows of this tab with isIncoming 0 and mType 3, newest _id first; count is
		// appended to the LIMIT clause, so count 20 reads at most the 20 latest rows.
		String sql = "select sendDate,status,isIncoming,body,mKey,_id from message where tabID=? and isIncoming=? and mType=? order by _id desc limit 0,"
				+ count;
		Cursor cursor = dbs.rawQuery(sql, new String[] { customizeTabId, "0",
				"3" });
		while (cursor.moveToNext()) {
			NotificationMessage mNotificationMessage = new NotificationMessage();
			mNotificationMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			mNotificationMessage.setSendDate(cursor.getLong(cursor.getColumnIndex("sendDate")));
			mNotificationMessage.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			// isIncoming is read as a short, and any non-zero value maps to true.
			mNotificationMessage.setIncoming(cursor.getShort(cursor.getColumnIndex("isIncoming")) != 0);
			mNotificationMessage.setBody(cursor.getString(cursor.getColumnIndex("body")));
			mNotificationMessage.setmKey(cursor.getString(cursor.getColumnIndex("mKey")));
			list.add(mNotificationMessage);
		}
		if (cursor != null) {
			cursor.close();
		}
		// The database is closed after each query, so every call opens it again through
		// getReadableDatabase.
		dbs.close();
		return list;
		}

	}

	/**
	 * 获取表单数据的总数
	 * 
	 * @return 表单数据个数
	 */
	public int getFormCount() {
		MessageDB db = MessageDB.getInstance(mContext);
		// MessageDB's own methods close the shared database under its lock (the push client's
		// thread among them), so the query holds that lock too
		synchronized (db) {
		SQLiteDatabase dbs = db.getReadableDatabase();
		int sum = 0;// 数据总条数
		// Uses the same filter as getBodyFromMessage but no limit, so the loaded list equals this
		// count once every row is loaded.
		String sql = "select *  from message where tabID=? and isIncoming=? and mType=? ";
		Cursor cursor = dbs.rawQuery(sql, new String[] { customizeTabId, "0",
				"3" });
		// getCount is read only after moveToNext succeeds; an empty result leaves sum at 0.
		if (cursor.moveToNext()) {
			sum = cursor.getCount();
		}
		if (cursor != null) {
			cursor.close();
		}
		dbs.close();
		return sum;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle(); // 传给详情界面的参数

		// The detail screen gets this message, the tab title and the tab id; position indexes
		// list, the same object the adapter shows.
		bundle.putSerializable("NotificationMessage",list.get(position));//选中的消息
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("customizeTabId", customizeTabId);
		// The host activity is cast to AppsFragmentContainerActivity, and the detail fragment goes
		// onto the current fragment's navigation stack.
		AppsFragmentContainerActivity mm = (AppsFragmentContainerActivity) mContext;
		AppsFragment appsFragment = mm.GetCurrentFragment();   //获取当前fragment
		Flexi_Form_BaseSharedDetailFragment mApps_FlexiForm_SharedDetailFragment = new Flexi_Form_BaseSharedDetailFragment(); // 启动表单详情界面fragment
		appsFragment.navigationFragment.pushNext(mApps_FlexiForm_SharedDetailFragment, true);
		mApps_FlexiForm_SharedDetailFragment.setArguments(bundle);                        
	}
	

	// 下拉刷新
	@Override
	public void onRefresh() {
		 // Empties the list the adapter now holds and redraws before querying, so old rows vanish
		 // even when the reload comes back empty.
		 NotificationMessageList.clear();
		 mFlexi_FormLayout_ShowFlexiForm_Adapter.notifyDataSetChanged();
		 // Always reads the first 10 rows; count keeps whatever value onLoadMore left.
		 NotificationMessageList = getBodyFromMessage(10);
			if (NotificationMessageList != null && NotificationMessageList.size() > 0) {
				emptyView.setVisibility(View.GONE);
				listViewForm.setVisibility(View.VISIBLE);
				//表单列表加载数据
				mFlexi_FormLayout_ShowFlexiForm_Adapter.setCount(NotificationMessageList);
				// 判断数据是否已经加载完
				if (NotificationMessageList.size() == getFormCount()) {
					// Equal sizes mean every matching row is loaded, so load-more is turned off;
					// with 10 shown of 25 it stays on.
					listViewForm.setIsLastPage(true);
				} else {
					listViewForm.setIsLastPage(false);
					listViewForm.setPullLoadEnable(true);
				}
				// Both indicators are stopped, ending whichever pull started this load.
				listViewForm.stopRefresh();
				listViewForm.stopLoadMore();
			} else {

				// With no rows the list is hidden and the empty view shows its empty content.
				emptyView.setVisibility(View.VISIBLE);
				listViewForm.setVisibility(View.GONE);
				emptyView.setEmptyContentShow();
			}
	}

	
   // 上拉加载
	@Override
	public void onLoadMore() {
		// Example with 25 matching rows: count goes from 10 to 20 and 20 rows are read; the next
		// call makes 30, which is capped to 25, and 25 rows then equal the total, so the last page
		// is set.
		count += 10;
		if (count >= getFormCount()) {
			count = getFormCount();
		}
		 NotificationMessageList.clear();
		 mFlexi_FormLayout_ShowFlexiForm_Adapter.notifyDataSetChanged();
		 // Rereads the whole window from the newest row instead of fetching only the next 10.
		 NotificationMessageList = getBodyFromMessage(count);
			if (NotificationMessageList != null && NotificationMessageList.size() > 0) {
				emptyView.setVisibility(View.GONE);
				listViewForm.setVisibility(View.VISIBLE);
				//表单列表加载数据
				mFlexi_FormLayout_ShowFlexiForm_Adapter.setCount(NotificationMessageList);
				// 判断数据是否已经加载完
				if (NotificationMessageList.size() == getFormCount()) {
					listViewForm.setIsLastPage(true);
				} else {
					listViewForm.setIsLastPage(false);
					listViewForm.setPullLoadEnable(true);
				}
				listViewForm.stopRefresh();
				listViewForm.stopLoadMore();
			} else {

				emptyView.setVisibility(View.VISIBLE);
				listViewForm.setVisibility(View.GONE);
				emptyView.setEmptyContentShow();
			}
		

	}

	/**
	 * Held in a field so the dialog callback, which runs after onItemLongClick returns, can
	 * animate the pressed row.
	 */
	View lastSelectedView = null;//要删除的itme的view
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		
		lastSelectedView = view;

		// The left button confirms the delete and the right button only closes the dialog.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.is_delete_message);
		appsDialogView.setDialogLeftButText(R.string.str_yes);
		appsDialogView.setDialogRightButText(R.string.str_no);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {

				appsDialogView.DialogCancel();

			}

			@Override
			public void DialogOneButton() {

			}

			@Override
			public void DialogLeftBTOnClick() {
				
				// Uses the position captured at long-press time, and the list is indexed with it
				// again once the animation ends.
				deleteItemAnimation2(position, lastSelectedView);
				appsDialogView.DialogCancel();
				
			}

			@Override
			public void callBack() {
				
			}
		});

		
		return true;
	}
	
	//删除动画效果
	private void deleteItemAnimation2(final int id, View v) {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_out_right);
		// The same 500 ms is the delay below, so the row is removed once the slide-out has
		// finished.
		animation.setDuration(500);
		v.startAnimation(animation);
		// 动画完成之后处理的逻辑
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The row id is read before the entry is removed, because removal shifts later
				// positions down by one.
				delHistory(NotificationMessageList.get(id).getId());//删除数据库
				NotificationMessageList.remove(id);
				mFlexi_FormLayout_ShowFlexiForm_Adapter.notifyDataSetChanged();
				
			}
		},animation.getDuration());



	}
	//删除语句
	private boolean delHistory(long id) {
		MessageDB db = MessageDB.getInstance(mContext);
		SQLiteDatabase dbs = db.getWritableDatabase();
		// Deletes by primary key, so only this message's row is touched, whatever its tab.
		String sql = "delete from Message where _id=?";
		Cursor cursor = dbs.rawQuery(sql, new String[] { String.valueOf(id) });
		// deleteItemAnimation2 ignores the returned flag.
		if (cursor.moveToNext()) {
			return true;
		}
		return false;
	}
}
