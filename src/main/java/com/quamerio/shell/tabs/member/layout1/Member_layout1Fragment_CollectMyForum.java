/*
 * Shows as the member's collection the forum posts that are stored locally through an ORMLite DAO.
 * onCreate builds the backing list, its adapter and the DAO. onCreateView binds the adapter to a
 * refresh list with pull loading and pull refreshing turned off. Each onResume reloads every
 * stored row into that same list and shows either the list or an empty view. A tap on a row opens
 * the post's detail fragment. A long press offers a confirm dialog whose left button deletes the
 * post from the database and reloads the list.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.lynxforum.LynxforumLayout1DetailFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.ForumListDetail;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Member_layout1Fragment_CollectMyForum extends AppsNormalFragment{
	/**
	 * context
	 */
	private Context mContext;
	private View view;

	private AppsRefreshListView mListview;
    private AppsEmptyView mAppsEmptyView;
	/**
	 * Created once in onCreate and never replaced; it is only cleared, refilled or shrunk. The
	 * adapter was built around this same instance, so changes made here show up in the adapter.
	 */
	private ArrayList<ForumListDetail> mMyToppicByPagePageList;
	DatabaseHelper mDatabaseHelper;
	
	/**
	 * Stays null if the DAO lookup in onCreate throws SQLException.
	 */
	private Dao<ForumListDetail,Integer>ForumListDetailDao=null; 
	Member_layout1_CollectMyForumAdapter collectForumAdapter;
	ListView listview;
	
	public Member_layout1Fragment_CollectMyForum() {
		super();
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mMyToppicByPagePageList = new ArrayList<ForumListDetail>();
		collectForumAdapter=new Member_layout1_CollectMyForumAdapter(mMyToppicByPagePageList, mContext);
		
		mDatabaseHelper=new DatabaseHelper(mContext);
    	try {
    		ForumListDetailDao=mDatabaseHelper.getForumDetailCommentDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
        
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_collectmyforum_view,
				container, false);
		initView(view);
		return view;
	}
	
	public void initView(View view){

		mAppsEmptyView=(AppsEmptyView)view.findViewById(R.id.collect_forum_emptyview);
		
		mListview = (AppsRefreshListView)view.findViewById(R.id.myforum_colctlistView);
		mListview.setAdapter(collectForumAdapter);
		mListview.setDividerHeight(0);
		// The whole table is loaded in one query, so there is nothing to page in or pull to
		// refresh.
		mListview.setPullLoadEnable(false);
		mListview.setPullRefreshEnable(false);
		
	}
	
	
	/**
	 * Clears the list first, so a reload replaces the rows instead of appending duplicates.
	 * setCount is only called for a non-empty result. An empty table hides the list and shows the
	 * empty view. A SQLException leaves the list cleared and the visibility unchanged.
	 */
	public void initData(){
		try {
			mMyToppicByPagePageList.clear();
			List<ForumListDetail> mtemplist = (ArrayList<ForumListDetail>) ForumListDetailDao.queryForAll();
			if(mtemplist!=null&&mtemplist.size()>0){
				mMyToppicByPagePageList.addAll(mtemplist);
			}
			if(mMyToppicByPagePageList!=null&&mMyToppicByPagePageList.size()>0){
				collectForumAdapter.setCount(mMyToppicByPagePageList);
				mListview.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
			}
			else{
				mListview.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.from_collect));
		// Reloading on every resume means posts collected on another screen appear when the user
		// comes back here.
		initData();
	}
	
	
	public class Member_layout1_CollectMyForumAdapter extends AppsMyBaseAdapter<ForumListDetail>{

		public Member_layout1_CollectMyForumAdapter(List<ForumListDetail> listObject, Context mContext) {
			super(listObject, mContext);
		}
		/**
		 * Inflates a row and caches its views in a ViewHolder stored as the view's tag only when
		 * no recycled view is supplied; a recycled row reuses the cached views.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if(convertView==null){
				mViewHolder=new ViewHolder();
				convertView =LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_member_layout1_collectmyforum_view, null);
				mViewHolder.mTextViewTitle=(TextView)convertView.findViewById(R.id.forum_conllect_title);
				mViewHolder.mTextViewDescription=(TextView)convertView.findViewById(R.id.conllect_description);
				mViewHolder.mTextViewSkip=(TextView)convertView.findViewById(R.id.skip_con_num);
				mViewHolder.mTextViewBack_num=(TextView)convertView.findViewById(R.id.back_con_num);
				mViewHolder.mTextViewTop=(TextView)convertView.findViewById(R.id.conllect_tag);
				mViewHolder.mTextViewDate=(TextView)convertView.findViewById(R.id.forum_date);
				mViewHolder.mLinearLayoutCon = (LinearLayout)convertView.findViewById(R.id.tv_conllect_content);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder=(ViewHolder)convertView.getTag();
			}
			
			ForumListDetail mForumListDetail=listObject.get(position);
			mViewHolder.mTextViewTitle.setText(mForumListDetail.getTitle());
			// The content has its HTML encoding filtered and then its tags stripped. If either
			// step throws, setText is skipped and a recycled row keeps the previous row's
			// description.
			try {
				mViewHolder.mTextViewDescription.setText(AppsCommonUtil.filterHtmlTag(AppsCommonUtil.filterHtmlEncoding(mForumListDetail.getContent())));
			} catch (Exception e1) {
				
				e1.printStackTrace();
			}
			mViewHolder.mTextViewSkip.setText(mForumListDetail.getReadingTimes());
			mViewHolder.mTextViewBack_num.setText(mForumListDetail.getReplyCount());
			mViewHolder.mTextViewDate.setText(mForumListDetail.getCreateDate());
			// parseBoolean returns true only for "true", ignoring case, so null or any other value
			// hides the top tag.
			boolean tag = Boolean.parseBoolean(mForumListDetail.getTop());
			if(tag){
				mViewHolder.mTextViewTop.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.mTextViewTop.setVisibility(View.GONE);
			}
			// The listener is set again on every bind and captures this row's position, which it
			// uses to read the id and section from the fragment's list.
			mViewHolder.mLinearLayoutCon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					LynxforumLayout1DetailFragment LynxforumLayout1DetailFragment = new LynxforumLayout1DetailFragment();
					bundle.putString("id",mMyToppicByPagePageList.get(position).getId());
					bundle.putString("sectionId", mMyToppicByPagePageList.get(position).getSectionId());
					bundle.putString("name", mContext.getResources().getString(R.string.from_collect));
					bundle.putString("type", "1");
					LynxforumLayout1DetailFragment.setArguments(bundle);
					navigationFragment.pushNext(LynxforumLayout1DetailFragment, true);
				}
			});
			
			mViewHolder.mLinearLayoutCon.setOnLongClickListener(new View.OnLongClickListener() {
				
				
				@Override
				public boolean onLongClick(View arg0) {
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.is_delete);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogRightButText(R.string.quit);
					
					// Only the left button, labelled as the confirm button, deletes anything; the
					// other three callbacks just close the dialog.
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						
						@Override
						public void callBack() {
							appsDialogView.DialogCancel();
							
						}
						
						@Override
						public void DialogRightBTOnClick() {
							appsDialogView.DialogCancel();
							
						}
						
						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
							
						}
						
						@Override
						public void DialogLeftBTOnClick() {
							try {
								// The row is deleted from the database first and then removed from
								// the in-memory list. initData then reloads the whole table, so
								// the list matches what is stored.
								ForumListDetailDao.delete(mMyToppicByPagePageList.get(position));
								mMyToppicByPagePageList.remove(mMyToppicByPagePageList.get(position));
								initData();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The dialog closes whether or not the delete threw.
							appsDialogView.DialogCancel();
						}
					});
					
					// Returning true consumes the long press.
					return true;
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the row's views so that they are looked up once per inflated row, not on every
		 * bind.
		 */
		class ViewHolder{
			private TextView mTextViewTitle;
			private TextView mTextViewDescription;
			private TextView mTextViewSkip;
			private TextView mTextViewBack_num;
			private TextView mTextViewTop;
			private TextView mTextViewDate;
			private LinearLayout mLinearLayoutCon;
		}
		
	}

}
