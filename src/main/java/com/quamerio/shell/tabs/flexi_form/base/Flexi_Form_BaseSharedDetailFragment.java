/*
 * Shows the detail of one submitted form message. The message body is split into key:value
 * entries, the first four are drawn as rows, and the rest are added or removed by a more/hide
 * button; stored incoming replies are listed below them. onCreate takes the NotificationMessage
 * from the arguments. onCreateView then resets the lists, binds the layouts, and fills
 * mContentList and mResponseMessages through ConvertNotificationMessageToShow before DrawAutoView
 * draws them, so the parse must come first. Entry rows go into mLinearLayoutContent and are
 * tracked in ViewList, whose indexes from 4 upward are the ones onClick removes again.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormDetailTextViewImage;

import java.io.IOException;
import java.util.ArrayList;

public class Flexi_Form_BaseSharedDetailFragment extends AppsRootFragment
		implements OnClickListener {
	
	private Context mContext;
	private AppsEmptyView mAppsEmptyView;
	private String title;
	private String customizeTabId;
	private NotificationMessage mNotificationMessage;
	/**
	 * True while the entries past the fourth are on screen; onClick reads it to choose between
	 * adding and removing those rows.
	 */
	private boolean isShowingMore = false;
	/**
	 * Entries of the message body, each expected as key:value; filled only for outgoing messages.
	 */
	private ArrayList<String> mContentList;
	/**
	 * Row views in the order they were added to mLinearLayoutContent: the first four come from
	 * DrawAutoView, and later ones come from onClick or show.
	 */
	private ArrayList<AppsFlexiFormBaseView> ViewList;
	/**
	 * Incoming replies read by getResponseFromMessage and drawn by DrawAutoView into
	 * mLinearLayoutResponse.
	 */
	private ArrayList<NotificationMessage> mResponseMessages;
	
	private LinearLayout mLinearLayoutBg,mLinearLayoutContent, mLinearLayoutResponse;
	private ScrollView mScrollView;
	private Button mMoreContent;
	/**
	 * One MATCH_PARENT params object, shared by every row added to either layout.
	 */
	LinearLayout.LayoutParams params;
	private AppsLoadingDialog loginDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		new StringBuffer();
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The message must be passed under the key NotificationMessage; when it is missing, the
		// value is null and nothing is parsed later.
		mNotificationMessage=(NotificationMessage) getArguments().get("NotificationMessage");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_shareddetail, container,
				false);
		// The title is handed to image rows and set as the screen title again in onResume.
		title = (String) getArguments().get("title");
		customizeTabId=getArguments().getString("customizeTabId");
		mContentList = new ArrayList<String>();
		ViewList = new ArrayList<AppsFlexiFormBaseView>();
		mResponseMessages = new ArrayList<NotificationMessage>();
		initView(view);
		// Reset on every view creation, so a rebuilt view starts collapsed with only the first
		// four rows.
		isShowingMore = false;
		ConvertNotificationMessageToShow(mNotificationMessage);
		DrawAutoView();
		return view;
	}

	public void initView(View view){
		mLinearLayoutContent=(LinearLayout) view.findViewById(R.id.flexi_form_content_show);
		mLinearLayoutResponse=(LinearLayout) view.findViewById(R.id.flexi_form_reponse_show);
		mLinearLayoutBg=(LinearLayout) view.findViewById(R.id.flexi_form_image_bg);
		String bgBackground="assets/projectinfo/www/css/flexi-detail-bg.png";
		try {
			 AppsImageFactory.getInstance().getBitmapFromAssets(mContext,bgBackground);
       } catch (IOException e) {
               e.printStackTrace();
       }
		   mMoreContent=(Button) view.findViewById(R.id.flexi_form_more_content_bt);
		   mMoreContent.setOnClickListener(this);
	}
	
	public void show() {
		// Adds every entry past the first four, the same rows onClick adds.
		for (int i = 4; i < mContentList.size(); i++) {
			String content = mContentList.get(i);
			// The key is the text before the first ':' and the value is everything after it, so
			// "a:b:c" gives key a and value b:c. An entry without ':' makes indexOf return -1, and
			// substring throws.
			int position=content.indexOf(":");
			String mkey=content.substring(0,position);
			String value=content.substring(position+1,content.length());
			if ((content.contains(".jpg")|| content.contains(".jpeg")|| content.contains(".png"))&&value.startsWith("http://")) {
				   AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage=new AppsFlexiFormDetailTextViewImage(mContext);
				   mAppsFlexiFormDetailTextViewImage.setTitle(title);
				   mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey,value);
				   mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewImage,params);
				   ViewList.add(mAppsFlexiFormDetailTextViewImage);
			}else {
				AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName=new AppsFlexiFormDetailTextViewName(mContext);
				mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey,value);
				mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewName,params);
				ViewList.add(mAppsFlexiFormDetailTextViewName);
			}
		}
	}
	
	
	/**
	 * Only outgoing messages (isIncoming false) are parsed. For a null or incoming message both
	 * lists stay empty, so DrawAutoView draws nothing.
	 */
	public void ConvertNotificationMessageToShow(
			NotificationMessage mNotificationMessage) {
		if (mNotificationMessage != null) {
		 	String body = mNotificationMessage.getBody();
			boolean isResponse = mNotificationMessage.isIncoming();
			if (!isResponse) {
				if(!TextUtils.isEmpty(body)){
					// Splits on the literal separator written in the pattern; an empty body skips
					// the split, but replies are still loaded below.
					String[] values = body.split("\\#\\^\\*\\+\\#");
					if (values != null && values.length > 0) {
						mContentList.clear();
						for (int i = 0; i < values.length; i++) {
							mContentList.add(values[i]);
						}
					}
				}
				// Replies are matched by this message's key and the tab id; they land in
				// mResponseMessages, and the returned list is not used.
				getResponseFromMessage(customizeTabId,mNotificationMessage.getmKey());
			} 
		}
	}
	/**
	 * Fills mResponseMessages, newest first by _id, with incoming type "3" rows matching this key and
	 * tab; the returned list is always empty.
	 */
	public ArrayList<NotificationMessage> getResponseFromMessage(String customizeTabId,String mkey) {
		SQLiteDatabase db = MessageDB.getInstance(mContext)
				.getReadableDatabase();
		ArrayList<NotificationMessage> list = new ArrayList<NotificationMessage>();
		NotificationMessage mNotificationMessage;
		Cursor cursor = null;

			String sql = "select receivedDate,body from message "
					+ " where mKey=? and tabID=? and  isIncoming=? and mType=? order by _id desc";
			mResponseMessages.clear();
			// Parameters bind in order as mKey, tabID, isIncoming "1" and mType "3"; ordering by
			// _id desc puts the newest replies first.
			cursor = db.rawQuery(sql, new String[]{mkey, customizeTabId, "1", "3"});
			while (cursor.moveToNext()) {
				mNotificationMessage = new NotificationMessage();
				mNotificationMessage.setReceivedDate(cursor.getLong(cursor
						.getColumnIndex("receivedDate")));
				mNotificationMessage.setBody(cursor.getString(cursor
						.getColumnIndex("body")));
				mResponseMessages.add(mNotificationMessage);
			}

		if (cursor != null)
			cursor.close();

		db.close();
		return list;
	}

	@Override
	public void onClick(View v) {
		// Nothing toggles with four or fewer entries, since DrawAutoView already drew all of them.
		if (mContentList!=null&&mContentList.size()>4) {
			if (!isShowingMore) {
			  // Expanding appends one row per entry from index 4 onward, so 7 entries add 3 rows;
			  // the button text then switches to hide.
			  for (int i=4;i<mContentList.size();i++) {
				String content = mContentList.get(i);
				int position=content.indexOf(":");
				String mkey=content.substring(0,position);
				String value=content.substring(position+1,content.length());
				if ((content.contains(".jpg")|| content.contains(".jpeg")|| content.contains(".png"))&&value.startsWith("http://")) {
					   AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage=new AppsFlexiFormDetailTextViewImage(mContext);
					   mAppsFlexiFormDetailTextViewImage.setTitle(title);
					   mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey,value);
					   mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewImage,params);
					   ViewList.add(mAppsFlexiFormDetailTextViewImage);
				}else {
					AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName=new AppsFlexiFormDetailTextViewName(mContext);
					mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey,value);
					mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewName,params);
					ViewList.add(mAppsFlexiFormDetailTextViewName);
				}
			   }
			  mMoreContent.setText(mContext.getResources().getText(R.string.hide));
			  isShowingMore=true;
			}else {
				// Collapsing walks ViewList from its end down to index 4, removing each row from
				// the layout and from the list; the first four rows stay. Going backward keeps the
				// lower indexes valid while removing.
				for (int i=ViewList.size()-1;i>=4;i--) {
					mLinearLayoutContent.removeView(ViewList.get(i));
					ViewList.remove(ViewList.get(i));
				}
				mMoreContent.setText(mContext.getResources().getText(R.string.more_content));
			    isShowingMore=false;
			}
		} 
	}
	
	public void DrawAutoView() {
		//显示Content部分
        if (mContentList!=null&&mContentList.size()>0) {
        	int count;
			 // At most four entries are drawn here: 2 entries draw 2 rows, while 9 entries draw 4
			 // and leave the rest for onClick.
			 if (mContentList.size()>4)
					count=4;
			 else 
				count=mContentList.size();
			for (int i=0;i<count;i++) {
				String content = mContentList.get(i);
				int position=content.indexOf(":");
				String mkey=content.substring(0,position);
				String value=content.substring(position+1,content.length());
				if (content.contains(".jpg")|| content.contains(".jpeg")|| (content.contains(".png")&&value.startsWith("http://"))) {
					   AppsFlexiFormDetailTextViewImage mAppsFlexiFormDetailTextViewImage=new AppsFlexiFormDetailTextViewImage(mContext);
					   mAppsFlexiFormDetailTextViewImage.setTitle(title);
					   mAppsFlexiFormDetailTextViewImage.SetContentTitle(mkey,value);
					   mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewImage,params);
					   ViewList.add(mAppsFlexiFormDetailTextViewImage);
				}else {
					AppsFlexiFormDetailTextViewName mAppsFlexiFormDetailTextViewName=new AppsFlexiFormDetailTextViewName(mContext);
					mAppsFlexiFormDetailTextViewName.SetContentTitle(mkey,value);
					mLinearLayoutContent.addView(mAppsFlexiFormDetailTextViewName,params);
					ViewList.add(mAppsFlexiFormDetailTextViewName);
				}
			}
		} 
		//显示Reponse部分:
		if (mResponseMessages!=null&&mResponseMessages.size()>0) {
			// Each reply becomes a row showing its body and received date, in the newest-first
			// order of the query.
			for (int i = 0; i < mResponseMessages.size(); i++) {
				AppsFlexiFormDetailTextViewSuggest mAppsFlexiFormDetailTextViewSuggest=new AppsFlexiFormDetailTextViewSuggest(mContext);
				 NotificationMessage mNotificationMessage=mResponseMessages.get(i);
				 mAppsFlexiFormDetailTextViewSuggest.SetContentTitle( mNotificationMessage.getBody(), mNotificationMessage. getReceivedDate());
				 mLinearLayoutResponse.addView(mAppsFlexiFormDetailTextViewSuggest,params);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the title from the arguments every time the fragment resumes.
		setTitle(title);
	}
}
