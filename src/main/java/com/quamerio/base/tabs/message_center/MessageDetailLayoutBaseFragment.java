/*
 * Shows one push notification message in detail and lets the user share or delete it. onCreateView
 * inflates the layout and fills the title, sender, date and body from the message given to
 * setMessage. It also wires the delete and share buttons. onResume posts a request for the
 * project's QR code data until a reply has been parsed into mQRCode. The share button reads
 * mQRCode to append download links. Delete removes the message from MessageDB and pops back to the
 * previous fragment.
 */
package com.quamerio.base.tabs.message_center;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.QRCode;
import com.quamerio.base.vo.nh.QRCodeinfor;
import com.quamerio.guoxuelian.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class  MessageDetailLayoutBaseFragment extends AppsFragment implements AppsHttpRequest.AppsHttpRequestListener,AppsLoadingDialog.AppsLoadingDialogListener{

	/**
	 * The message on display. init and both button handlers read it without a null check, so
	 * setMessage must be called before the view is created.
	 */
	private NotificationMessage message;
	protected ImageButton deleteButton;
    TextView sender;
    TextView dateInfo;
    protected  TextView title;
    ImageButton shareButton;
    
	private Context mContext;
	protected AppsLoadingDialog loginDialog;
	private AppsHttpRequest request; 	
	private String ServerUrL;
	private String mUrl;
	private QRCode mQRCode;
	
	private Resources resources;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Kept from the host activity; onCreateView, the request, the dialogs and the share intent
		// all use it.
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(getLayout(), container, false); 
		// Base server address; initData appends the action path to it.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
       resources = mContext.getResources();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		init(v);
		return v;
	}

	private void init(View v) {
		title=(TextView)v.findViewById(R.id.msg_detailview_title);
		sender=(TextView)v.findViewById(R.id.msg_detailview_sender);
		dateInfo=(TextView)v.findViewById(R.id.msg_detailview_dateinfo);
		deleteButton=(ImageButton)v.findViewById(R.id.deleteButton);
		shareButton=(ImageButton)v.findViewById(R.id.shareButton);
		// A missing title or sender falls back to a placeholder string or a single space, so the
		// TextViews never receive null.
		title.setText(message.getTitle() == null?getString(com.quamerio.apn.client.R.string.quamerioAPN_noTitle):message.getTitle());
		sender.setText(message.getSender() == null?" ":message.getSender());
		SimpleDateFormat  formatter =  new   SimpleDateFormat( "yyyy-MM-dd HH:mm" );
		String timeString=" ";
		// The received date is read as epoch milliseconds; if formatting throws, the date view
		// keeps the single space.
		try {
			timeString = formatter.format(new Date(message.getReceivedDate()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dateInfo.setText(timeString);
		
		// The body goes through the overridable fillBodyField; the base version sets it as plain
		// text.
		fillBodyField(v,message.getBody());
		
		setupDeleteButton();
		setupShareButton();
	}
	
	@Override
	public void onResume() {
	
		// mQRCode stays null until a reply parses, so each resume after a failed or empty reply
		// sends the request again.
		if (mQRCode == null)
		{
			initData();
		}
		super.onResume();
	}
	
	private void initData(){
		// One request object is created lazily and reused on later resumes.
		if (request == null){
			request = new AppsHttpRequest(mContext);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(mContext).appID); 
		params.put("jsoncallback", "vzmappcallback");
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getQRCodeByProjectId.action");
		// The URL becomes ServerUrL + "/wc_mg/tabs_getQRCodeByProjectId.action", posted with the
		// project ID and callback name.
		mUrl = stringBuffer.toString();
		if (null != loginDialog) {
			// Both httpRequestDidFinish and httpRequestDidFail dismiss this dialog.
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}
	
    protected void  fillBodyField(View v, String bodyText){
        TextView body=(TextView)v.findViewById(R.id.msg_detailview_body);
        body.setText(bodyText == null?" ":bodyText);
    }
	
	public NotificationMessage getMessage() {
		return message;
	}

	public void setMessage(NotificationMessage message) {
		this.message = message;
	}
	 private void setupShareButton()
	 {
		 shareButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View view) {
					try {
						Intent intent=new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						String loadPath="";
			             // Only entries with store code "007" or "005" contribute, using the
			             // android_version or Ios_version label. Each adds projectName + label +
			             // link + ",". Links that are empty or equal the text "null" after
			             // trimming are skipped, but the untrimmed link is what gets appended.
			             if(null!=mQRCode&&mQRCode.getQRCodeinforList().size()>0){
			            	 for(QRCodeinfor item:mQRCode.getQRCodeinforList()){
			            		 if(!item.getPlatformStoreCode().equals("007")&&!item.getPlatformStoreCode().equals("005")){
			            			 continue;
			            		 }
			            		 if(item.getPlatformStoreCode().equals("007")){
			            			 String links = item.getQRCodeLinks();
			            			 if(!TextUtils.isEmpty(links)){
			            				 links = links.trim();
			            			 }
			            			 if(!TextUtils.isEmpty(links)&&!links.equals("null")){
			            			 loadPath+=mQRCode.getProjectName()+resources.getString(R.string.android_version)+item.getQRCodeLinks()+",";
			            			 } 
			            		 }else if(item.getPlatformStoreCode().equals("005")){
			            			 String links = item.getQRCodeLinks();
			            			 if(!TextUtils.isEmpty(links)){
			            				 links = links.trim();
			            			 }
			            			 if(!TextUtils.isEmpty(links)&&!links.equals("null")){
			            			    loadPath+=mQRCode.getProjectName()+resources.getString(R.string.Ios_version)+item.getQRCodeLinks()+",";
			            			 }
			            		 }
			            	 }
			             }
						// When the body is empty, the shared text is just that empty body: the
						// title, app line and links are added only in the branch below.
						String desc = message.getBody();
						String title = message.getTitle();
						if (!TextUtils.isEmpty(desc)) {
							desc = AppsCommonUtil.filterHtmlTag(desc);
							desc = AppsCommonUtil.filterHtmlEncoding(desc);
							String extra = mContext.getResources()
									.getString(R.string.share_extra);
							// "(XXX)" is a regex whose parentheses only form a group, so every
							// plain "XXX" in share_extra becomes the app name in double quotes.
							String share = extra.replaceAll("(XXX)", "\""
									+ AppsProjectInfo.getInstance(mContext)
											.getAppName() + "\"");
							extra = share + "\n" + loadPath;

							int totalCount = 140;
							// The body may use whatever is left of a 140-word budget. For example,
							// if extra counts 40 words, count is 100, and a longer body is cut to
							// 100 by splitString.
							int count = totalCount
									- AppsCommonUtil.getWordCount(extra);
							if (AppsCommonUtil.getWordCount(desc) > count) {
								desc = AppsCommonUtil.splitString(desc, count);
							}
							// Final text: title, a space, the cleaned body, a comma, then the app
							// line and the link list on the next line.
							desc = title + " " + desc + "," + extra;
						}
                        intent.putExtra(Intent.EXTRA_TEXT, desc); 
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(Intent.createChooser(intent, resources.getString(com.quamerio.apn.client.R.string.quamerioAPN_messageShare)));
		                }
	
		                catch (Exception ex) {
		                ex.printStackTrace();
	                      }
					}
				});
		 
	 }
	 protected int getLayout()
	 {
		 // The layout is looked up by name at runtime, so a layout with that name must exist in
		 // the app package.
		 return getResources().getIdentifier("fragment_base_message_center_detail", "layout", mContext.getPackageName());
	 }
	protected void setupDeleteButton() {

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
				     // Confirmation dialog: the left button confirms the delete, the right button
				     // only closes it.
				     final AppsDialogView appsDialogView = new AppsDialogView(mContext,2);
				     appsDialogView .show();
				     appsDialogView.setDialogMessage(R.string.is_delete_message);
				     appsDialogView.setDialogLeftButText(com.quamerio.apn.client.R.string.quamerioAPN_confirm);
				     appsDialogView.setDialogRightButText(com.quamerio.apn.client.R.string.quamerioAPN_cancel);
					 appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen(){
						@Override
						public void DialogLeftBTOnClick() {
							try {
								// A delete failure is only logged; the fragment still pops and the
								// dialog closes.
								MessageDB.getInstance().deleteMessageByID(message.getId());
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							navigationFragment.pop();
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
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
		{
			loginDialog.dismiss();
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		// The loading dialog is closed first, so it goes away even when the reply is empty.
		onCancelLoadingDialog();
		if(TextUtils.isEmpty(responseData)){
			return;
		}
		if  (null!= responseData ) {
	        try {		
				// The raw reply goes through MainTools.subStringToJSONObject before parsing. A
				// null result or a parse exception leaves mQRCode unchanged, so the next onResume
				// retries.
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					mQRCode =  QRCode.createFromJSON(mJsonObject);
				}
	        } catch (Exception e) {
				e.printStackTrace();
	        }
        }
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
	}	
}
