/*
 * Shows the signed-in member's own forum topics as a paged, pull-to-refresh list, with delete on
 * long press and a detail screen on tap. Page requests and delete requests post to two server
 * actions under the same base URL, and one listener callback routes each response by comparing its
 * action with those two URLs. Results go into a list that the inner adapter renders. A broadcast
 * from the detail screen sets a flag that onResume reads to decide whether to reload page 1 or
 * redisplay the cached rows. A successful delete also reloads page 1.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.lynxforum.LynxforumLayout1DetailFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.MyToppicByPage;
import com.quamerio.base.vo.MyToppicByPagePageList;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区我的帖子
 *
 */


public class Member_layout1Fragment_MyForum extends  AppsNormalFragment implements AppsRefreshListView.AppsRefreshListViewListener,AppsHttpRequest.AppsHttpRequestListener,AppsLoadingDialog.AppsLoadingDialogListener{
	
	private AppsRefreshListView mListView;
	private AppsEmptyView mAppsEmptyView;
	private AppsToastView mToastView;
	/**
	 * Becomes true once the number of loaded rows reaches the server's total count, and onLoadMore
	 * sends no request while it is true.
	 */
	private boolean isLastPage;
	/**
	 * Page number taken from the last successful list response. It starts at 1, and load-more asks
	 * for this value plus one.
	 */
	private int mBuycurrent = 1;
	private String ServerUrL;
	/**
	 * Rebuilt on every page request; responses whose action equals it are treated as list pages.
	 */
	private String mUrl;
	private String deleteUrl;
	Context mContext;
	/**
	 * Rows from every page loaded so far, in order. It is handed to the adapter, and the click
	 * handlers index into it by row position.
	 */
	ArrayList<MyToppicByPagePageList> ForumInforsList;
	/**
	 * Set by the broadcast receiver and cleared by onResume after it forces a reload.
	 */
	private boolean refreash = false;
	Member_layout1_MyForumAdapter myforumAdapter;
	private String projectDB;
	/**
	 * Created lazily on the first page request.
	 */
	protected AppsHttpRequest request;
	protected AppsHttpRequest daterequest;
	private Resources resources;
	private AppsLoadingDialog loginDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mContext = getActivity();
		
		// The fragment is passed as the dialog's listener, which is why onCancelLoadingDialog is
		// implemented below.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		ForumInforsList = new ArrayList<MyToppicByPagePageList>();
		 StringBuffer stringBuffer = new StringBuffer();
	        stringBuffer.append(ServerUrL).append("/")
	                .append("wc_mg")
	                .append("/")
	                .append("forum_delTopic.action");
	        deleteUrl = stringBuffer.toString();
	        resources = mContext.getResources();
	        
        // The receiver is registered here and unregistered in onDestroy, so update notices are
        // recorded even while the view is torn down between onDestroyView and onCreateView.
        IntentFilter intentFilter = new IntentFilter();
	     intentFilter.addAction("LynxforumLayout1DetailFragment");
	     netChangedBroadcastReceiver = new ProductListBroadcastReceiver();
	     mContext.registerReceiver(netChangedBroadcastReceiver, intentFilter);
	     projectDB = MainTools.getProjectDB(mContext);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_myforum_view, container,false);
		// The adapter must exist before initView, which attaches it to the list view.
		myforumAdapter = new Member_layout1_MyForumAdapter(ForumInforsList,mContext);
		initView(view);
		return view;
	}


	@Override
	public void onResume() {
		// A non-empty cache is redisplayed without a request unless the refresh flag is set. An
		// empty cache always triggers a page-1 load.
		if(ForumInforsList != null && ForumInforsList.size() > 0){
			if (ForumInforsList.size() > 0) {
				// The detail screen reported a change, so cached rows may be stale.
				if(refreash){
					onRefresh();
					refreash = false;
				}else{
					mListView.setVisibility(View.VISIBLE);
					myforumAdapter.setCount(ForumInforsList);
					// Restores the list view's paging state, which a recreated view would
					// otherwise lose.
					if (isLastPage) {
						mListView.setIsLastPage(true);
					} else {
						mListView.setIsLastPage(false);
						mListView.setPullLoadEnable(true);
					}
				}
			}else {
				onRefresh();
			}
		}else{
			onRefresh();
		}
		super.onResume();
		setTitle(mContext.getResources().getString(R.string.my_forum));
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(netChangedBroadcastReceiver);
		super.onDestroy();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initView(View view) {
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.myforum_emptyview);
		mListView = (AppsRefreshListView) view.findViewById(R.id.myforum_listView);
		mListView.setDividerHeight(0);
		mListView.setAdapter(myforumAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setRefreshListViewListener(this);
		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(500);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
	}

	/**
	 * Posts a request for the given page of the member's topics, identified by projectDB and the
	 * memberId stored in local config. The result arrives in httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	private  void onRefresh(int current) {
        if (request == null) {
            request = new AppsHttpRequest(mContext);

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectDB", projectDB);
        params.put("current",String.valueOf(current));
        params.put("jsoncallback", "vzmappcallback");
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/")
                .append("wc_mg").append("/")
                .append("forum_getTopicByPage.action");
        mUrl = stringBuffer.toString();
        // The URL passed here comes back as the action argument, which is how the callback
        // recognises a page response.
        request.post(this, mUrl, params);
    }

	@Override
	public void onRefresh() {
			onRefresh(1);
		
	}
	@Override
	public void onLoadMore() {
			if (!isLastPage) {
				// If the last response reported page 2, this requests page 3. The new rows are
				// appended because only page 1 clears the list.
				onRefresh(mBuycurrent+1);
				onCancelLoadingDialog();
			}
		
	}
	/**
	 * Deletes the topic at the given row position and shows the loading dialog until the callback
	 * dismisses it. When the list is empty, no topicId is sent. Any exception, such as an
	 * out-of-range position, is swallowed, and then no request is sent.
	 */
	public void deleteData(int position) {
		if (daterequest == null) {
			daterequest = new AppsHttpRequest(mContext);
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("jsoncallback", "vzmappcallback");
			if(ForumInforsList!=null&&ForumInforsList.size()>0){
				params.put("topicId", ForumInforsList.get(position).getId());
			}
			if(loginDialog!=null){
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}
			// The response is recognised in httpRequestDidFinish by its action matching deleteUrl.
			request.post(this, deleteUrl, params);//send a http requeset
		} catch (Exception e) {
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both indicators and the dialog are stopped first, whichever request finished.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		onCancelLoadingDialog();
		// An empty body leaves the rows and the empty or list view as they were.
		if(TextUtils.isEmpty(responseData)){
			return;
		}
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(mUrl)) {
		        MyToppicByPage forumPage=null;
				try {
					JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
					forumPage = MyToppicByPage.createForumToppisByPage(jsonObject);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If parsing failed, forumPage stays null and the list is left as it was. Only the
				// empty or filled view is updated below.
				if (forumPage != null) {
					mBuycurrent = forumPage.getCurrent();
	                // Page 1 replaces the whole list, so a refresh or a post-delete reload does
	                // not duplicate rows.
	                if(mBuycurrent==1){
	                	ForumInforsList.clear();
	                	myforumAdapter.notifyDataSetChanged();
	                }
	                ForumInforsList.addAll(forumPage.getmMyToppicByPagePageList());
	                myforumAdapter.setCount(ForumInforsList);
	                myforumAdapter.notifyDataSetChanged();
                // With a server count of 25 and 10 rows per page, 10 or 20 loaded rows keep paging
                // open. The third page brings the total to 25, which is not below 25, so it is
                // marked as the last page.
                if(ForumInforsList!=null&&ForumInforsList.size()<forumPage.getCount()){//如果数据没有加载完，还允许向上滑动
                isLastPage = false;
                mListView.setIsLastPage(isLastPage);
                mListView.setPullLoadEnable(true);
                }else{
                	isLastPage = true;
                    mListView.setIsLastPage(isLastPage);
                }

				}
				
				// Runs even when parsing failed, so an empty list still shows the empty view.
				if (ForumInforsList.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyShow();
				}
			
			}else if(action.equals(deleteUrl)){
            	String s = MainTools.subString(responseData);
               try {
				// Status 1 reloads page 1 so the deleted topic disappears. Any other status shows
				// the delete-failed toast. A body without a numeric status throws, and nothing is
				// shown.
				int status = new JSONObject(s).getInt("status");
				if(status==1){
					onRefresh();
				}else{
					mToastView.setToastTitle(resources.getString(R.string.deletefail));
		            mToastView.setToastTextView(true);
		            mToastView.show();
				}
               } catch (JSONException e) {
				e.printStackTrace();
			}
            
            
            }
			
		}
		
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		onCancelLoadingDialog();
		// Only a failed delete gets a toast. A failed page request shows the no-network state, and
		// only when there are no rows to keep showing.
		if(action.equals(deleteUrl)){
			mToastView.setToastTitle(resources.getString(R.string.deletefail));
            mToastView.setToastTextView(true);
            mToastView.show();
        }
		if (ForumInforsList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
	        mAppsEmptyView.setNotNetShow();
		}


	}
	/**
	 * Binds each topic's title, content, date, read count and reply count, and shows the tag view
	 * only for topics flagged as top. A long press on the row content asks for confirmation before
	 * deleting, and a tap opens the topic's detail screen.
	 */
	public class Member_layout1_MyForumAdapter extends
	AppsMyBaseAdapter<MyToppicByPagePageList> {
		 
        public Member_layout1_MyForumAdapter(
                List<MyToppicByPagePageList> listObject, Context mContext) {
            super(listObject, mContext);


        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A fresh holder is built on every call but is replaced by the stored one when a row
            // view is reused.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
            		convertView = LayoutInflater.from(mContext).inflate(
            				R.layout.adapter_tabs_member_layout1_myforum_view, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.forum_title);
                viewHolder.description = (TextView) convertView.findViewById(R.id.description);
                viewHolder.skip_num = (TextView) convertView.findViewById(R.id.skip_num);
                viewHolder.back_num = (TextView) convertView.findViewById(R.id.back_num);
                viewHolder.tag = (TextView)convertView.findViewById(R.id.tv_tag);
                viewHolder.from_data = (TextView)convertView.findViewById(R.id.forum_date);
                viewHolder.lin_content =(LinearLayout)convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Listeners are reattached on every bind so that the captured position always matches
            // the row now shown in a reused view.
            viewHolder.lin_content.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final AppsDialogView appsDialogView=new AppsDialogView(mContext, 2);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(R.string.is_delete);
                    // The left button is the confirm action, so DialogLeftBTOnClick is the only
                    // callback that deletes. Every other callback just closes the dialog.
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogRightButText(R.string.quit);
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
                                deleteData(position);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            appsDialogView.DialogCancel();
                        }
                    });
                    // Returning true consumes the long press, so the click handler does not also fire.
                    return true;
                }
            });
            viewHolder.lin_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arguments=new Bundle();
                    // The detail screen receives the topic id, its section id and the my-forum
                    // title as its name, and is pushed onto the inherited navigation stack.
                    LynxforumLayout1DetailFragment LynxforumLayout1DetailFragment=new LynxforumLayout1DetailFragment();
                    arguments.putString("id", ForumInforsList.get(position).getId());
                    arguments.putString("sectionId", ForumInforsList.get(position).getSectionId());
                    arguments.putString("name", mContext.getResources().getString(R.string.my_forum));
                    LynxforumLayout1DetailFragment.setArguments(arguments);
                    navigationFragment.pushNext(LynxforumLayout1DetailFragment, true);
                }
            });

        	MyToppicByPagePageList foruminfor = listObject.get(position);
        	 viewHolder.title.setText(foruminfor.getTitle());
             viewHolder.description.setText(foruminfor.getContent());
             viewHolder.from_data.setText(foruminfor.getCreateDate());
             viewHolder.skip_num.setText(foruminfor.getReadingTimes());   
             viewHolder.back_num.setText(foruminfor.getReplyCount()); 
             boolean tag = foruminfor.getTop();
             if(tag){
            	 viewHolder.tag.setVisibility(View.VISIBLE);
             }else{
            	 viewHolder.tag.setVisibility(View.GONE);
             }
            
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView description;
            TextView back_num;
            TextView skip_num;
            TextView from_data;
            TextView tag;
            LinearLayout lin_content;
        }

        /**
         * Empties and drops the list and context, so the adapter cannot render rows afterwards.
         */
        @Override
        public void release() {
            if (listObject != null) {
                listObject.clear();
                notifyDataSetChanged();
                listObject = null;
            }
            mContext = null;
        }


    }
	private ProductListBroadcastReceiver netChangedBroadcastReceiver;
	 /**
	  * Copies the update extra into the refresh flag. Because the default is false, a notice
	  * without the extra also clears a pending refresh.
	  */
	 class ProductListBroadcastReceiver extends BroadcastReceiver {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (intent.getAction().equals("LynxforumLayout1DetailFragment")) {
	            	refreash  = intent.getBooleanExtra("update", false);
	            }
	        }
	    }
	/**
	 * Called after every response or failure, and directly from onLoadMore.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}



}
