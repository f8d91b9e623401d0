/*
 * Builds the list rows of a message center, one row per message from the attached provider, or a
 * single 'no message' row when there is no provider or it holds no messages. Each row's holder
 * records a type (0 empty, 1 incoming, 2 outgoing), so a recycled view is reused only for the same
 * kind of row. Tapping a row's download button fetches the image through the network engine and
 * marks the message pending (2) with a progress bar kept by the provider. The message then ends as
 * done (1) with a local link or as failed (3), and a handler refreshes the list after each step.
 */
package com.quamerio.base.tabs.message_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ml.net.ImageDownloader;
import com.ml.net.NetworkEngine;
import com.ml.net.NetworkEvent;
import com.ml.net.NetworkEventListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.R;
import com.quamerio.base.utilities.OpenPhotoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageCenterBaseAdapter extends BaseAdapter {

	protected Context ctx;
	/**
	 * Until this is set, every position renders the empty row.
	 */
	private CustomNotificationMessageProvider messProvider;
	private LayoutInflater mInflater;
	/**
	 * Layout ids are looked up by resource name. Incoming and outgoing start as the normal layout,
	 * and the setters can replace them before rows are inflated.
	 */
	private int incomingCellLayout;
	private int outgoingCellLayout;
	private int normalCellLayout;
	ImageDownloader imgDownloader;
	
	public MessageCenterBaseAdapter(Context context) {
		init(context);
	}

	private void init(Context context) {
		ctx = context;
		mInflater = LayoutInflater.from(ctx);
		imgDownloader = new ImageDownloader(ctx);
		//load layout
		normalCellLayout= ctx.getResources().getIdentifier("adapter_base_message_center_incoming",
				"layout", ctx.getPackageName());
		incomingCellLayout = normalCellLayout;
		outgoingCellLayout = normalCellLayout;

	}

	public CustomNotificationMessageProvider getMessProvider() {
		return messProvider;
	}

	public void setMessProvider(
			CustomNotificationMessageProvider messProvider) {
		this.messProvider = messProvider;
	}

	
	protected  int getIncomingCellLayout() {
		return  incomingCellLayout;
	}


	protected  int getOutgoingCellLayout() {
		return outgoingCellLayout;
	}
	
	public int getNormalCellLayout() {
		return normalCellLayout;
	}

	public void setNormalCellLayout(int normalCellLayout) {
		this.normalCellLayout = normalCellLayout;
	}

	public void setIncomingCellLayout(int incomingCellLayout) {
		this.incomingCellLayout = incomingCellLayout;
	}

	public void setOutgoingCellLayout(int outgoingCellLayout) {
		this.outgoingCellLayout = outgoingCellLayout;
	}

	@Override
	public int getCount() {
		if(getMessProvider() == null)
			return 1; // return 1 for display 'no message' cell

		// A zero or negative total still gives one row for the empty cell: a total of 0 gives 1,
		// and a total of 5 gives 5.
		int c =getMessProvider().getTotalCount() ;
		return c>0? c :1;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built by position straight from the provider, so no item object or stable id is
		// exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder's type decides below whether the recycled view can be kept or a new layout
		// must be inflated.
		if(convertView!= null)
			holder = (ViewHolder) convertView.getTag();

		if(getMessProvider() == null || getMessProvider().getTotalCount() <= 0) {
			// message center is empty
			if(holder!=null && holder.getType() == 0)
				return convertView;
			// A recycled row of another type is replaced by a freshly inflated no-message layout.
			holder = new ViewHolder();
			holder.setType(0);
			int lay = ctx.getResources().getIdentifier("adapter_base_message_center_nomessage",
					"layout", ctx.getPackageName());			
			View view= mInflater.inflate(lay, null);
			holder.body = (TextView)view.findViewById(R.id.bodyLabel);
			view.setTag(holder);
			holder.body.setText(ctx.getResources().getString(com.quamerio.guoxuelian.R.string.message_center_noMessageForNow));
			return view;
		}

		NotificationMessage m = getMessProvider().getMessageAtPos(position);

		// A position the provider can't resolve gets a bare view without a holder tag, so the next
		// bind that receives it inflates a new layout.
		if(m == null)
			return new View(ctx);

		if(m.isIncoming()) {
			//#> Incoming content
			if(holder == null || holder.getType()!= 1) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(getIncomingCellLayout(), null);
				holder.setType(1);
				holder.title = (TextView)convertView.findViewById(R.id.titleLabel);
				holder.infoLabel = (TextView)convertView.findViewById(com.quamerio.guoxuelian.R.id.infoLabel);
				holder.body = (TextView)convertView.findViewById(R.id.bodyLabel);
				holder.unreadImage = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.messageReadImage);
				holder.statusImage = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.statusImage);
				holder.attachmentLayout = (LinearLayout)convertView.findViewById(com.quamerio.guoxuelian.R.id.attachment_layout);
				holder.thumbnail = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.thumbnailButton);
				holder.openFileButton = (Button)convertView.findViewById(com.quamerio.guoxuelian.R.id.openFileButton);
				holder.downloadFileButton = (Button)convertView.findViewById(com.quamerio.guoxuelian.R.id.downloadFileButton);
				convertView.setTag(holder);
			}
		} else {
			//#> Outgoing content
			if(holder== null || holder.getType() != 2) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(getOutgoingCellLayout(), null);
				holder.setType(2);
				holder.title = (TextView)convertView.findViewById(R.id.titleLabel);
				holder.infoLabel = (TextView)convertView.findViewById(com.quamerio.guoxuelian.R.id.infoLabel);
				holder.body = (TextView)convertView.findViewById(R.id.bodyLabel);
				holder.unreadImage = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.messageReadImage);
				holder.statusImage = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.statusImage);
				holder.attachmentLayout = (LinearLayout)convertView.findViewById(com.quamerio.guoxuelian.R.id.attachment_layout);
				holder.thumbnail = (ImageView)convertView.findViewById(com.quamerio.guoxuelian.R.id.thumbnailButton);
				holder.openFileButton = (Button)convertView.findViewById(com.quamerio.guoxuelian.R.id.openFileButton);
				holder.downloadFileButton = (Button)convertView.findViewById(com.quamerio.guoxuelian.R.id.downloadFileButton);
				convertView.setTag(holder);
			}
		}

		// assign values to convertview
		try {
			// Any exception while the row is filled below is printed and swallowed, and the row is
			// returned as far as it was filled. Send times are shown to the minute.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");
			holder.title.setText(m.getTitle()==null?ctx.getResources().getString(R.string.quamerioAPN_noTitle):m.getTitle());

			// initialize
			holder.statusImage.setVisibility(View.VISIBLE);
			// A recycled row may still hold the previous message's progress bar. Removing it first
			// keeps one bar per row and frees the bar to be added to another layout, since a view
			// can have only one parent.
			if(holder.progressBar != null){
				holder.attachmentLayout.removeView(holder.progressBar);
			}
			holder.openFileButton.setVisibility(View.GONE);
			holder.downloadFileButton.setVisibility(View.GONE);

			// The welcome message gets no status icon. The branches below change only the image,
			// except the last one, which also hides the icon.
			if(!TextUtils.isEmpty(m.getmKey()) && m.getmKey().equals(ctx.getResources().getString(com.quamerio.guoxuelian.R.string.welcome_word))){
				holder.statusImage.setVisibility(View.INVISIBLE);
			}

			// status: 2 pending, 1 done, 3 failed
			if(m.getStatus() == 2){
				holder.statusImage.setImageResource(android.R.drawable.presence_away);
			}

			else if(m.getStatus() == 1 && !m.isIncoming()){
				holder.statusImage.setImageResource(android.R.drawable.presence_online);
			}else if(m.getStatus() == 3)
			{
				holder.statusImage.setImageResource(android.R.drawable.ic_delete);
			}
			else{
				holder.statusImage.setVisibility(View.INVISIBLE);
			}

			String imgPath= m.getAttachmentLink();
			// A non-blank attachment link shows the attachment box at wrap-content height; a null
			// or blank link collapses it below.
			if(imgPath!=null&&imgPath.trim().length()>0){
				// show icon box
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.attachmentLayout.getLayoutParams();
				param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				holder.attachmentLayout.setLayoutParams(param);
				holder.attachmentLayout.setVisibility(View.VISIBLE);

				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(com.quamerio.guoxuelian.R.drawable.quamerio_share_broken_file)
				.showImageOnFail(com.quamerio.guoxuelian.R.drawable.quamerio_share_broken_file)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

				// Glide shows a placeholder, then a thumbnail at a tenth of the size, then the
				// full image, caching both source and result on disk.
				Glide.with(ctx)
				.load(imgPath)
				.thumbnail(0.1f)
				.placeholder(com.quamerio.guoxuelian.R.drawable.defuilt_img)
				.dontAnimate()
				.diskCacheStrategy( DiskCacheStrategy.ALL )
				.into(holder.thumbnail);

				//--------for incoming message, show download icon if not been saved to local-------------
				if(m.isIncoming() && m.getAttachmentLocalLink() == null){
					// The download button appears only for incoming attachments that have not been
					// saved locally. The link and id are copied into finals for the click
					// listener.
					holder.downloadFileButton.setVisibility(View.VISIBLE);

					final String remoteLink = m.getAttachmentLink();
					final long dbId = m.getId();
					holder.downloadFileButton.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							downloadImage(remoteLink, dbId);
						}
					});
				}
				//--------Process progressbar / and 'Open file' button


				if(m.getStatus() == 2){
					holder.downloadFileButton.setVisibility(View.GONE);

					// While the message is pending, the provider's bar for this id, if any, is
					// attached to this row and kept in the holder, so the next bind of this view
					// removes it.
					ProgressBar pb = getMessProvider().findProgressBarById(m.getId());
					holder.progressBar = pb;
					if(pb != null){
						holder.attachmentLayout.addView(pb);
					}
				}else if(m.getStatus() == 1){
					// DOWNLOADED FILES
					holder.downloadFileButton.setVisibility(View.GONE);
					// show 'open file' button
					holder.openFileButton.setVisibility(View.VISIBLE);
					// The open button shows the local copy in the photo activity. A launch failure
					// shows a centered toast instead.
					final String imgLink = m.getAttachmentLocalLink();

					holder.openFileButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							try{
								Intent imageViewIntent = new Intent(ctx,OpenPhotoActivity.class);
								imageViewIntent.setData(Uri.parse(imgLink));
								ctx.startActivity(imageViewIntent);
							}
							catch(Exception ex){
								ex.printStackTrace();
								Toast t = Toast.makeText(
										ctx, 
										ctx.getResources().getString(com.quamerio.guoxuelian.R.string.message_center_unableOpenFile), 
										Toast.LENGTH_LONG);
								t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								t.show();
							}
						}
					});
				}
			}

			else {

				// hide icon box
				holder.attachmentLayout.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.attachmentLayout.getLayoutParams();
				// The height is set to 0 as well as hiding the box, so that it takes no space in
				// the row.
				param.height = 0;
				holder.attachmentLayout.setLayoutParams(param);
			}

			// The send date is read as epoch milliseconds.
			holder.infoLabel.setText(formatter.format(new Date(m.getSendDate())));
			holder.body.setText(m.getBody());
			// An unfocusable body lets the list row, not the text view, take focus and clicks.
			holder.body.setFocusable(false);
			holder.body.setFocusableInTouchMode(false);


			if(m.isRead()) {
				// The unread marker is hidden by giving it zero width, and shown at 20 pixels
				// otherwise.
				holder.unreadImage.getLayoutParams().width = 0;
			} else {
				holder.unreadImage.getLayoutParams().width = 20;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Called from a row's download click. It changes the message's status and progress bar in the
	 * provider and refreshes the list through a handler.
	 */
	private synchronized void downloadImage(String link,final long id){
		
		// The handler is bound to the calling thread's looper, so the listener's callbacks redraw
		// the list on that thread.
		final Handler notifyHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				MessageCenterBaseAdapter.this.notifyDataSetChanged();
				super.handleMessage(msg);
			}
		};

		NetworkEngine nw = NetworkEngine.getInstance(ctx);
		// The status must be set to pending before the bar is added, because the provider's
		// setMessageStatus removes any bar for the id.
		messProvider.setMessageStatus(id, 2);
		//assign progressbar to current position


		final ProgressBar pb = (ProgressBar)mInflater.inflate( 
				com.quamerio.guoxuelian.R.layout.fragment_base_message_center_base_operation_progressbar, null);
		messProvider.addProgressBar(id,pb);
		// The first refresh lets getView see the pending status and attach the new bar to the row.
		notifyHandler.sendEmptyMessage(1);		
		// The engine reports through the listener. Status 1 carries the downloaded Bitmap in the
		// event object, and any other status counts as failure.
		nw.downloadImageFromUrl(link,pb, 
				new NetworkEventListener() {	
					@Override
					public void performAction(NetworkEvent e) {
						if(e == null) {
							// no event to handle
						}else{
							if( e.getStatus() == 1 ) {
								try{
									// The image is saved to the media store with the current time
									// in milliseconds as both title and description.
									String imgUri = 
											MediaStore.Images.Media.insertImage(
													ctx.getContentResolver(), 
													(Bitmap)e.getObject(), 
													"" + Calendar.getInstance().getTimeInMillis(), 
													"" + Calendar.getInstance().getTimeInMillis());
									// The local link is stored before the status becomes done, so
									// the next bind finds it for the open button. The status
									// change also removes the bar.
									messProvider.setAttachmentLocalLink(id, imgUri);
									messProvider.setMessageStatus(id, 1);
									notifyHandler.sendEmptyMessage(1);
								}
								catch(Exception ex){
									ex.printStackTrace();
									// If saving fails, only a toast is shown and the status is
									// left as pending.
									Toast t = Toast.makeText(
											ctx, 
											ctx.getResources().getString(com.quamerio.guoxuelian.R.string.message_center_unableSaveFile), 
											Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									t.show();
								}
							}else{
								// A failed download marks the message 3, which removes its bar,
								// and shows the engine's message when there is one.
								messProvider.setMessageStatus(id, 3);
								if(e.getMessage() != null){
									Toast t = Toast.makeText(
											ctx, 
											e.getMessage(), 
											Toast.LENGTH_LONG);
									t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									t.show();
								}

								notifyHandler.sendEmptyMessage(1);
							}
						}
					}
				});
	}
	

}
