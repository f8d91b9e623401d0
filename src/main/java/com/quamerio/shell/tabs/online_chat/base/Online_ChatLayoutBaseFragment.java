/*
 * Drives a chat screen built on the message-center list. On data init it requests welcome words
 * and shows the reply, or a cached or built-in fallback, as one incoming message keyed so it
 * replaces any earlier one. Outgoing text and images are stored through messProvider with status
 * 2. A broadcast then carries the stored message ID to whichever component listens on the action
 * formed from the configured kickAction and appID. Images are uploaded through NetworkEngine
 * first, and the returned link is stored before the same broadcast. A background thread then polls
 * MessageDB for the message's status and refreshes the list once it leaves status 2.
 */
package com.quamerio.shell.tabs.online_chat.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ml.net.NetworkEngine;
import com.ml.net.NetworkEvent;
import com.ml.net.NetworkEventListener;
import com.ml.utils.Config;
import com.ml.utils.MediaUtil;
import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Online_ChatLayoutBaseFragment extends Message_CenterLayoutBaseFragment implements AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener{
	/**
	 * Set in onCreate from getActivity(); every later method relies on it, so nothing here may run
	 * before onCreate.
	 */
	protected FragmentActivity mContext;
	EditText msgField;
	Button sendButton;
	Button pickImageButton;
	/**
	 * Last welcome-words URL built by initData; kept after the call returns.
	 */
	protected String mUrl;

	protected AppsLoadingDialog loginDialog;
	protected AppsHttpRequest request;
	final int PICK_FROM_CAMERA = 1;
	final int PICK_FROM_GALLERY = 2;
	/**
	 * Combined with the fragment's unique tag to form the chooser request code in openImageIntent.
	 */
	final int PICK_IMAGE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this.getActivity();
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// ServerUrL is an inherited field; initData appends the welcome-words path to it, so it
		// must be set before initData runs.
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		// Cell layouts are looked up by resource name at runtime; subclasses swap them by
		// overriding the two getters below, and an unknown name resolves to 0.
		listAdapter.setIncomingCellLayout(getIncomingMsgCellLayout());
		listAdapter.setOutgoingCellLayout(getOutgoingMsgCellLayout());
	}
	protected int getIncomingMsgCellLayout(){
		return mContext.getResources().getIdentifier("adapter_tabs_online_chat_layout1_cell_incoming", "layout", mContext.getPackageName());
	}
	protected int getOutgoingMsgCellLayout(){
		return mContext.getResources().getIdentifier("adapter_tabs_online_chat_layout1_cell_outgoing", "layout", mContext.getPackageName());
	}
	@Override
	protected void initData() {
		// One AppsHttpRequest is created lazily and reused on later initData calls.
		if (request==null) {
			request=new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		// For a server value S the URL becomes S + "/wc_mg/tabs_getWelcomeWords.action"; the reply
		// reaches httpRequestDidFinish or httpRequestDidFail, because this fragment is passed as
		// the listener.
		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getWelcomeWords.action");
		mUrl = stringBuffer.toString();
		if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this,mUrl, params);

	}
	@Override
	protected void init(View v) {
		super.init(v);
		msgField = (EditText)v.findViewById(R.id.sendText);
		sendButton = (Button)v.findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hide the keyboard and send message
				AppsCommonUtil.hideKeyboard(mContext, msgField.getWindowToken());
				AppsCommonUtil.hideKeyboard(mContext, msgField.getWindowToken());

				String text = msgField.getText().toString();
				// An empty field sends nothing, but whitespace-only text is still sent.
				if(text == null || text.length() <= 0){
					return;
				}
				NotificationMessage nmsg = new NotificationMessage();
				Config config = Config.getInstance();

				Calendar cal = Calendar.getInstance();
				nmsg.setBody(text);
				nmsg.setIncoming(false);
				nmsg.setTabID(getCustomizeTabID());
				nmsg.setStatus(2);
				nmsg.setSendDate(cal.getTimeInMillis());
				nmsg.setAppID(config.getValue("appID", null));
				// The message goes to the peer of this chat: the sender of the latest message pushed to it.
				for (int i = messProvider.getTotalCount() - 1; i >= 0 && nmsg.getReceiver() == null; i--) {
					NotificationMessage m = messProvider.getMessageAtPos(i);
					if (m != null && m.isIncoming()) {
						nmsg.setReceiver(m.getSender());
					}
				}
				// The ID returned by the store is what both the broadcast and the status poll use
				// to find this message again.
				long msgID = messProvider.addMessage(nmsg);
				listAdapter.notifyDataSetChanged();
				// With kickAction "K" and appID "A" the action is "K_A"; a receiver must register
				// for exactly that string to get the send command.
				String kickAction = config.getValue("kickAction",null) + "_" + config.getValue("appID",null);
				Intent kickIntent = new Intent(kickAction);
				kickIntent.putExtra("command", "SEND_MESSAGE");
				kickIntent.putExtra("msgID", msgID);
				mContext.sendBroadcast(kickIntent);

				msgField.setText(null);
				scrollMyListViewToBottom();
				// Polling starts only after the broadcast, so its 15-second window counts from the
				// send date set above.
				startCheckSendStatus(msgID);
			}
		});

		pickImageButton = (Button)v.findViewById(R.id.pickImageButton);
		pickImageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				openImageIntent();
			}
		});

	}

	@Override
	protected int getLayout() {
		return getResources().getIdentifier("fragment_tabs_online_chat_layout1_main_view", "layout", mContext.getPackageName());
	}

	@Override
	protected int getListViewName() {
		return getResources().getIdentifier("online_chat_list_view", "id", mContext.getPackageName());
	}

	@Override
	protected boolean isAscendingOrder() {
		return true;
	}

	@Override
	protected boolean isHaveDetailView() {
		return false;
	}

	@Override
	public String getCustomizeTabID() {
		try {
			return fragmentInfo.getCustomizeTabId();
		} catch (Exception e) {
			return null;
		}

	}
	private void openImageIntent()
	{
		List<Intent> cameraIntents = new ArrayList<Intent>();
		// Every activity that can handle image capture gets its own intent pinned to that
		// component, so each appears as a separate chooser entry.
		Intent captureIntent = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> listCam = mContext.getPackageManager().queryIntentActivities(captureIntent, 0);
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName( res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			cameraIntents.add(intent);
		}
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// The chooser's main intent picks any image through GET_CONTENT, and the camera intents
		// are added as extra initial entries.
		Intent chooserIntent = Intent.createChooser(galleryIntent, getString(com.quamerio.apn.client.R.string.quamerioAPN_pleasechoose));
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
		try {
			// The request code is the tag times ten plus PICK_IMAGE; a tag of "4" gives 43. A
			// non-numeric tag throws here and the chooser is not opened.
			int reqCode = Integer.parseInt(getUniqueTag()) * 10 + PICK_IMAGE;
			// When the activity is hosted inside a parent, the parent launches the chooser, so the
			// result is delivered to the parent.
			if(mContext.getParent() != null){
				mContext.getParent().startActivityForResult(chooserIntent, reqCode);
			}else{
				mContext.startActivityForResult(chooserIntent, reqCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i("xxx", "In OnlineChat onActivityResult:requestCode:" + requestCode);
		if(requestCode==PICK_IMAGE&&data!=null){
			Uri selectedImageUri;
			String selectedImagePath;
			try
			{
				// A camera app returning no output file puts a small Bitmap in the "data" extra,
				// while the gallery returns a content URI through getData().
				if (data.hasExtra("data")) {
					Bitmap imageBM = (Bitmap) data.getExtras().get("data");
					if (imageBM!=null) {
						// Stores the bitmap in MediaStore with the current millis as both title
						// and description; the returned content URI string serves as both
						// attachment links.
						String path= MediaStore.Images.Media.insertImage(mContext.getContentResolver(), imageBM, ""+Calendar.getInstance().getTimeInMillis(), ""+Calendar.getInstance().getTimeInMillis());
						String[] arrPro = {MediaStore.Images.Media._ID};
						Uri uri =Uri.parse(path);
						// Stays -1 when the query returns no row, and the thumbnail lookup below
						// then uses that value.
						long imageID=-1;
						Cursor imageCursor = MediaStore.Images.Media.query(mContext.getContentResolver(),uri , arrPro);
						if (imageCursor!=null) {
							if (imageCursor.getCount()>0) {
								imageCursor.moveToFirst();
								imageID = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
							}
						}
						imageCursor.close();
						NotificationMessage nmsg = new NotificationMessage();
						nmsg.setAttachmentLink(path);
						nmsg.setAttachmentLocalLink(path);
						nmsg.setBody("");
						Calendar c = Calendar.getInstance();
						long time = c.getTimeInMillis();
						nmsg.setSendDate(time);
						nmsg.setTabID(getCustomizeTabID());
						nmsg.setIncoming(false);
						nmsg.setStatus(2);
						nmsg.setThumbnail(MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, null));

						long msgID = messProvider.addMessage(nmsg);
						scrollMyListViewToBottom();
						// MediaUtil converts the content URI into the name handed to the uploader.
						uploadImage(MediaUtil.getMediaByUri(Uri.parse(path), mContext), msgID);
					}
				}else{
					// Gallery branch: the file path becomes the attachment link, the URI string
					// the local link, and the thumbnail is built from the file at size 80.
					selectedImageUri = data.getData();
					if (selectedImageUri!=null) {
						selectedImagePath = AppsCommonUtil.getRealFilePath(mContext, selectedImageUri);
						NotificationMessage nmsg = new NotificationMessage();
						nmsg.setAttachmentLink(selectedImagePath);
						try {
							nmsg.setAttachmentLocalLink(selectedImageUri.toString());
						} catch (Exception e) {
							throw new Exception("File to set attachement");
						}
						nmsg.setBody("");
						Calendar c = Calendar.getInstance();
						long time = c.getTimeInMillis();
						nmsg.setSendDate(time);
						nmsg.setTabID(getCustomizeTabID());
						nmsg.setIncoming(false);
						nmsg.setStatus(2);
						nmsg.setThumbnail(MediaUtil.getThumbnailBitmap(selectedImagePath, 80));
						long msgID = messProvider.addMessage(nmsg);
						scrollMyListViewToBottom();
						uploadImage(selectedImagePath, msgID);
					}

				}

			}catch(Exception e){
				// Any failure in either branch ends here with a toast, so a message may already be
				// stored without an upload having started.
				Toast toast = Toast.makeText(mContext, getString(R.string.message_center_unableOpenFile), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Synchronized on the fragment, so concurrent calls register their progress bars and start
	 * their uploads one at a time.
	 */
	private synchronized void uploadImage(String fName, long id){
		NetworkEngine engine = NetworkEngine.getInstance(mContext);
		LayoutInflater inflater = super.getLayoutInflater();
		ProgressBar progressBar = (ProgressBar)inflater.inflate(R.layout.fragment_tabs_online_chat_base_operation_progressbar, null);
		// The progress bar is registered under the message ID and also handed to the upload
		// engine.
		messProvider.addProgressBar(id, progressBar);

		String upLink = Config.getInstance().getValue("upload_image_uri",null);
		engine.uploadImage(fName,upLink,progressBar,new NetworkEventListener(){
			@Override
			public void performAction(NetworkEvent event) {
				// Built on whichever thread runs performAction; only the failure path uses it to
				// refresh the list.
				final Handler notifyHandler = new Handler(){
					@Override
					public void handleMessage(Message msg)
					{
						listAdapter.notifyDataSetChanged();
						super.handleMessage(msg);
					}
				};
				// A null event returns early, leaving the message in its current status with no
				// poll started.
				if(event == null)
					return;
				if(event.getStatus() == 1){
					// On status 1 the event object is the remote link; it replaces the local path
					// before the push client is told to send.
					messProvider.setAttachmentLink(id, (String)event.getObject());
					Config config = Config.getInstance();
					String kickAction = config.getValue("kickAction",null) + "_" + config.getValue("appID",null);
					Intent kickIntent = new Intent(kickAction);
					kickIntent.putExtra("command", "SEND_MESSAGE");
					kickIntent.putExtra("msgID", id);
					mContext.sendBroadcast(kickIntent);
					Log.d("xxx", "Kicked Push client");
					startCheckSendStatus(id);
				}else{
					// Any other status marks the message 3 without broadcasting.
					messProvider.setMessageStatus(id, 3);
					notifyHandler.sendEmptyMessage(1);
				}
			}
		});
	}
	private void startCheckSendStatus(final long msgID){
		// Created on the calling thread, so list refreshes triggered by the worker thread run
		// there; from the send button that is the UI thread.
		final Handler notifyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				listAdapter.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};
		Thread check = new Thread(){
			@Override
			public void run(){
				boolean finish = false;
				// Sleeps grow by 500 ms each round (500, 1000, 1500 ...), so checks fall at
				// roughly 0.5, 1.5, 3, 5, 7.5, 10.5, 14 and 18 seconds.
				long timeSlice = 500;
				while( !finish ){
					try{
						Thread.sleep(timeSlice);
						timeSlice = timeSlice + 500;
					}catch(Exception e){

					}
					NotificationMessage msg = MessageDB.getInstance().getMessageById(msgID);
					// A message no longer in the database ends polling without touching the list.
					if(msg == null){
						finish = true;
						continue;
					}
					if(msg.getStatus() == 2){
						Calendar cal = Calendar.getInstance();
						long deltaTime = cal.getTimeInMillis() - msg.getSendDate();
						// Status 2 within 15 s of the send date keeps waiting; with the schedule
						// above the 18-second check is the first to exceed it and marks the
						// message 3. A negative delta, from a clock set backwards, also marks it
						// 3.
						if(deltaTime >= 0 && deltaTime <= 15000){
							continue;
						}
						messProvider.setMessageStatus(msgID, 3);
						notifyHandler.sendEmptyMessage(1);
						finish = true;
					}else if(msg.getStatus() == 1){
						finish = true;
						messProvider.setMessageStatus(msgID, 1);
						notifyHandler.sendEmptyMessage(1);
					}else if(msg.getStatus() == 3){
						finish = true;
						messProvider.setMessageStatus(msgID, 3);
						notifyHandler.sendEmptyMessage(1);
					}
				}
			}
		};
		check.start();
	}

	public String getAttachmentFolder(){
		// Path is <external storage>/<package name>/attachment.
		String dirname =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getPackageName() + File.separator + "attachment";
		File dir = new File(dirname);
		// The result of mkdirs is ignored; checking exists() afterwards returns the path for a
		// folder that was already there, and null only when it cannot be created.
		dir.mkdirs();
		if(!dir.exists()){
			return null;
		}else{
			return dirname;
		}

	}
	public String getThumbnailFolder(){
		// Same scheme as getAttachmentFolder, under a "thumbnail" subfolder.
		String dirname =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getPackageName() + File.separator + "thumbnail";
		File dir = new File(dirname);
		dir.mkdirs();
		if(!dir.exists()){
			return null;
		}else{
			return dirname;
		}

	}
	public void cleanAttachmentFolder(){
		String dirname =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getPackageName() + File.separator + "attachment";
		File dir = new File(dirname);
		if(dir.exists()){
			File fList[] = dir.listFiles();
			if(fList == null)
				return;
			// Deletes only direct entries; File.delete is not recursive, so non-empty subfolders
			// stay.
			for(int i=0; i<fList.length; i++){
				fList[i].delete();
			}
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		// The loading dialog is dismissed before any parsing, so it closes even when the reply is
		// unusable.
		this.onCancelLoadingDialog();
		// An empty reply returns without showing any welcome message, unlike the failure path,
		// which falls back.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		try {
			if (responseData!=null) {
				JSONObject jsonObj =MainTools.subStringToJSONObject(responseData);
				// getString throws when "content" is missing; the catch below only prints it, and
				// no welcome is shown.
				String content=jsonObj.getString("content");
				if (!TextUtils.isEmpty(content)) {
					// Non-empty content is cached under welcomeWordFile/welcomeWord, so later
					// empty replies or failed requests can reuse it.
					AppsLocalConfig.saveConfig(mContext, "welcomeWordFile", "welcomeWord", content, 5, true);
					showWelcomeTitle(content);
				}else{
					String welcomeWord = (String) AppsLocalConfig.readConfig(mContext, "welcomeWordFile", "welcomeWord", null, 5);
					if (TextUtils.isEmpty(welcomeWord)) {
						showWelcomeTitle(mContext.getResources().getString(R.string.Welcome_Online_Chat));
					}else{
						showWelcomeTitle(welcomeWord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		this.onCancelLoadingDialog();
		// Falls back to the cached welcome text first, and to the built-in string only when
		// nothing is cached.
		String welcomeWord = (String) AppsLocalConfig.readConfig(mContext, "welcomeWordFile", "welcomeWord", null, 5);
		if (TextUtils.isEmpty(welcomeWord)) {
			showWelcomeTitle(mContext.getResources().getString(R.string.Welcome_Online_Chat));
		}else{
			showWelcomeTitle(welcomeWord);
		}
	}

	/* Show the response msg*/
	public void showWelcomeTitle(String content){
		// The welcome message is found by its key string; deleting it first keeps at most one
		// welcome entry, with the newest text and time.
		NotificationMessage message = messProvider.getMessageBykey(mContext.getResources().getString(R.string.welcome_word));
		if (message!=null) {
			messProvider.deleteMessageById(message.getId());
		}
		NotificationMessage nmsg = new NotificationMessage();
		Config config = Config.getInstance();
		Calendar cal = Calendar.getInstance();
		nmsg.setBody(content);
		nmsg.setIncoming(true);
		nmsg.setTabID(getCustomizeTabID());
		nmsg.setStatus(2);
		nmsg.setSendDate(cal.getTimeInMillis());
		nmsg.setAppID(config.getValue("appID", null));
		// Setting this key is what lets the lookup above find and replace this message on the next
		// call.
		nmsg.setmKey(mContext.getResources().getString(R.string.welcome_word));
		messProvider.addMessage(nmsg);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCancelLoadingDialog() {
		// Also called from both HTTP callbacks, so it runs whether the dialog is still showing or
		// not.
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
	}

}
