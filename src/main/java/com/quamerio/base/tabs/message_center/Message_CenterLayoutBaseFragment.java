/*
 * Lists the notification messages of one customizable tab. onCreateView creates a
 * CustomNotificationMessageProvider for the tab ID and sort order, gives it to
 * MessageCenterBaseAdapter, and sets up tap and long-press handling. It also registers a receiver
 * for this tab's new-message broadcast and sends a kick broadcast. A tap opens
 * MessageDetailLayoutBaseFragment and marks the row read. A long press asks for confirmation,
 * slides the row out, and deletes after the animation. New-message broadcasts update the provider
 * and scroll to the bottom when ascending, otherwise to the top. Subclasses hook in through init,
 * initData, addNarbarView, getLayout and the order and detail flags.
 */
package com.quamerio.base.tabs.message_center;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ml.utils.Config;
import com.quamerio.apn.client.LogUtil;
import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.ProjectDB;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.guoxuelian.R;

import java.util.Calendar;

public class Message_CenterLayoutBaseFragment extends AppsRootFragment {
	private static final String LOGTAG = LogUtil.makeLogTag(Message_CenterLayoutBaseFragment.class);
	/**
	 * Passed to the provider only when it is first created, and used to pick the scroll end for
	 * new messages.
	 */
	protected boolean ascendingOrder=false;
	/**
	 * When false, row taps are ignored and no detail screen opens.
	 */
	protected boolean haveDetailView=true;
	protected MessageCenterBaseAdapter listAdapter;
	protected ListView listView;
	protected String tabTitle;
	protected String ServerUrL;
	/**
	 * Created only while null, so it outlives view recreation along with its tab ID and order.
	 */
	protected CustomNotificationMessageProvider messProvider;
	
	Context ctx;
	private String customizeTabID;
	private FragmentActivity mContext;
	private View mView;
	private LayoutInflater layoutInflater;
	
	/**
	 * Set on each tap; deleteItemWithAnimationUseLastSelected reuses this row and position.
	 */
	protected View lastSelectedView=null;;
	protected int lastSelectedPos=0;
	TextView swipeHintsView;
	private boolean isFirstTime = true;
	
	private BroadcastReceiver messageBroadcastReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		mContext = getActivity();
		// The adapter is created once per fragment; each new view's ListView gets this same
		// adapter.
		listAdapter = new MessageCenterBaseAdapter(mContext);
		super.onCreate(savedInstanceState);
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		View v = inflater.inflate(getLayout(), container, false);
		listView = (ListView) v.findViewById(getListViewName());
		swipeHintsView=(TextView)v.findViewById(R.id.swipeHintsView);
		// Each database singleton is created with the activity context only if none exists yet.
		if(ProjectDB.getInstance()!=null){
			ProjectDB.getInstance();
		}else{
			ProjectDB.getInstance(mContext);
		}
		if(MessageDB.getInstance()!=null){
			MessageDB.getInstance();
		}else{
			MessageDB.getInstance(mContext);
		}
		if(messProvider==null){
		    messProvider = new CustomNotificationMessageProvider(mContext, getCustomizeTabID(), isAscendingOrder());
		}
		listAdapter.setMessProvider(messProvider);
		// The Util instance is not kept; only its constructor runs.
		new com.quamerio.apn.client.Util(mContext);
		listView.setAdapter(listAdapter);
        setListViewOnClickListener();
		setupLongClick();
		// Registered from onCreateView; a receiver from an earlier view is unregistered first, so
		// only one is registered at a time.
		registerMessageReceiver();
		// The broadcast goes out on every view creation, not only the first.
		kickStartNotificationService();
		init(v);                                                                                                                    
		addNarbarView();
		
		initData();
		return v;
	}
	
	public void addNarbarView() {
	}
	
	protected void init(View v){
	}
	protected void initData(){
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Initial scroll matches the sort order: newest messages sit at the bottom when ascending,
		// at the top otherwise.
		if(isAscendingOrder()){
		   scrollMyListViewToBottom();
		}else{
			scrollMyListViewToTop();
		}
		super.onViewCreated(view, savedInstanceState);
	}
	
	protected int getLayout()
	 {
		 return getResources().getIdentifier("fragment_base_message_center_main", "layout", mContext.getPackageName());
	 }
	
	protected int getListViewName()
	 {
		 return getResources().getIdentifier("messageCenterMainListView", "id", mContext.getPackageName());
	 }
	
	 
	public String getCustomizeTabID() {
		try {
			// Any exception, such as missing fragment info, yields null, and the receiver action
			// then contains the text "null".
			return fragmentInfo.getCustomizeTabId();
		} catch(Exception e) {
			return null;
		}
	}
	 
	protected boolean isAscendingOrder() {
		return ascendingOrder;
	}
	
	protected void setAscendingOrder(boolean ascendingOrder) {
		this.ascendingOrder = ascendingOrder;
	}
	protected boolean isHaveDetailView() {
		return haveDetailView;
	}
	protected void setHaveDetailView(boolean haveDetailView) {
		this.haveDetailView = haveDetailView;
	}
	
	/**
	 * Does nothing; the tab ID always comes from fragmentInfo.
	 */
	public void setCustomizeTabID(String tabID) {
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Handler myHandler = new Handler();
		// Ten seconds after each start, the swipe hint is cleared and the list redrawn; any
		// exception is ignored.
		myHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					swipeHintsView.setText("");
					listAdapter.notifyDataSetChanged();
				} catch(Exception e) {
					
				}
			}
		}, 10000);
	}
	 
	  protected void setListViewOnClickListener(){
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(!isHaveDetailView()){
					return;
				};
				Calendar now=Calendar.getInstance();
				// Rows map to messages by list position; a null result opens nothing.
				NotificationMessage m = messProvider.getMessageAtPos( position);
				if(m==null){
					return;
				}
				
					MessageDetailLayoutBaseFragment detail = new MessageDetailLayoutBaseFragment();
					detail.setMessage(m);
					pushNext(detail, true);
				
				Calendar later=Calendar.getInstance();
				Log.i("xxx", "time spend:"+(later.getTimeInMillis()-now.getTimeInMillis()));
				
                lastSelectedView=v;
				lastSelectedPos=position;
				// The row is marked read after the detail fragment is pushed, and the adapter is
				// told to redraw.
				messProvider.setMessageRead(position,true);
				listAdapter.notifyDataSetChanged();
			}
			 
		 });
	 }
	  
	 protected void launchDetailView(Intent intent){
		startActivity(intent);
	};
	 
	 private void setupLongClick(){
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				deleteItemWithAnimation(v, pos);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
        });
	 }
	
	public void shakeItemAnimation(View v) {
		Animation anim = AnimationUtils.loadAnimation(mContext,R.drawable.message_center_shake);
		anim.setDuration(300);
		v.startAnimation(anim);
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, anim.getDuration());
	}
	public synchronized void deleteItemWithAnimationUseLastSelected(){
		deleteItemWithAnimation( lastSelectedView, lastSelectedPos);
	}
	public synchronized void deleteItemWithAnimation(final View v,final int pos) {
		final NotificationMessage m=messProvider.getMessageAtPos( pos);
		if(m==null){
			return;
		}
		// The welcome message cannot be deleted
		if(!TextUtils.isEmpty(m.getmKey()) && m.getmKey().equals(mContext.getResources().getString(R.string.welcome_word))){
		  return;
		}
		try {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,2);
			appsDialogView .show();
		    appsDialogView.setDialogMessage(R.string.is_delete_message);
		    appsDialogView.setDialogLeftButText(com.quamerio.apn.client.R.string.quamerioAPN_confirm);
		    appsDialogView.setDialogRightButText(com.quamerio.apn.client.R.string.quamerioAPN_cancel);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen(){
			@Override
			public void DialogLeftBTOnClick() {
				// Confirming starts the slide-out and the delayed delete; cancelling just closes
				// the dialog.
				deleteItemAnimation2(v, pos , m);
				appsDialogView.DialogCancel();
			}
			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
				
			}
			@Override
			public void DialogOneButton() {
				
			}
			@Override
			public void callBack() {
				
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public synchronized void deleteItemAnimation2(final View v,final int pos, final NotificationMessage m){ 
		Animation anim = AnimationUtils.loadAnimation(mContext,
				 android.R.anim.slide_out_right);
	 
		anim.setDuration(500);
		try {
			v.startAnimation(anim);
		} catch (Exception e) {
			// If the animation cannot start, a toast reports the deletion, which is still
			// scheduled below.
			Toast t = Toast.makeText(mContext, getString(com.quamerio.apn.client.R.string.quamerioAPN_messageDeleted), Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			t.show();
		}
		  
		Handler h = new Handler();
		// Deletion waits the 500 ms animation so the row slides out before the data changes. It
		// deletes by message ID, so later position shifts do not matter.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				messProvider.deleteMessageById(m.getId());
				listAdapter.notifyDataSetChanged();
			} 
		}, anim.getDuration());
	}
	public void kickStartNotificationService() {
		// Action is "<kickAction>_<appID>" from Config; a missing key becomes the text "null".
		String kickAction = Config.getInstance().getValue("kickAction", null)+"_"+ Config.getInstance().getValue("appID", null);
		Intent it = new Intent(kickAction);
		mContext.sendBroadcast(it);
	}
	 
	protected synchronized void scrollMyListViewToBottom() {
	    try {
			// On an empty adapter the index is -1; any exception is ignored.
			listView.setSelection(listAdapter.getCount() - 1);
	    } catch(Exception e) {
	    	
	    }
	}
	
	protected synchronized void scrollMyListViewToTop() {
	    try {
			listView.setSelection(0);
	    } catch(Exception e) {
	    	
	    }
	}
	 
	/**
	 * Sets the message's status to 0 through the provider, then redraws and scrolls to the newest
	 * end as in onViewCreated.
	 */
	private synchronized void haveNewMessage(Long id) {
		 try {
		        messProvider.setMessageStatus(id, 0);
				listAdapter.notifyDataSetChanged();
				if (isAscendingOrder()) {
					scrollMyListViewToBottom();
				} else {
					scrollMyListViewToTop();
				}
		 } catch(Exception e) {
			 
		 }
	}
	private void registerMessageReceiver() {
		// Drops the receiver from an earlier view before creating a new one, ignoring errors when
		// it was never registered.
		if (messageBroadcastReceiver != null) {
			try {
				mContext.unregisterReceiver(messageBroadcastReceiver);
			} catch (Exception ex) {
			}
		}
		// The action is scoped per app and tab, as the packet listener sends it, so only this
		// tab's new-message broadcasts refresh this list.
		String action = Config.getInstance().getValue("appID", null) + getCustomizeTabID() + "_RECEIVE_MSG";
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		messageBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				@SuppressLint("HandlerLeak")
				Handler myHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							Long id = (Long) msg.obj;
							messProvider.setMessageStatus(id, 0);
							listAdapter.notifyDataSetChanged();
							if (isAscendingOrder()) {
								scrollMyListViewToBottom();
							} else {
								scrollMyListViewToTop();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						super.handleMessage(msg);
					}
				};

				try {
					// A broadcast without an "id" extra gives -1, which is still passed on to
					// haveNewMessage.
					long id = intent.getLongExtra("id", -1);
					Message msg = new Message();
					msg.obj = new Long(id);
					// onReceive runs on the main thread, so the list is updated directly here.
					haveNewMessage(id);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		try {
			mContext.registerReceiver(messageBroadcastReceiver, filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		try {
			// Unregistered in onDestroy, not when the view goes, so the receiver spans view
			// recreation; an error when none is registered is ignored.
			mContext.unregisterReceiver(messageBroadcastReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}
	
}
