/*
 * Shows a full-screen share dialog whose seven item views each map to their own method on one
 * registered listener. The back key is reported through callBack. The views are looked up in
 * onCreate, so they exist only once the dialog has been created. Until
 * setDialogShareItemsBtClickinterfaceListen is called, taps and back presses notify nobody, but
 * the dialog still handles back as usual.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsShareItemsDialogView extends Dialog  implements View.OnClickListener{

    /** 上下文 */
    private Context context;
    int type;
    private TextView txtItems1;
    private TextView txtItems2;
    private TextView txtItems3;
    private TextView txtItems4;
    private TextView txtItems5;
    private TextView txtItems6;
    private TextView txtItems7;
    private LinearLayout ShowOrHiddenWeiXinShare;

    private   DialogShareItemsBtClickinterfaceListen mDialogBtClickinterfaceListen;

    /**
     * Applies the dialog_fullscreen style and keeps the context.
     */
    public AppsShareItemsDialogView(Context context) {
    	super(context, R.style.dialog_fullscreen);
    	this.context=context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, because findViewById searches the layout
        // installed here.
        setContentView(R.layout.base_share_items_dialog);
        initView();
    }
    
    /** 初始化界面控件 */
    private void initView(){
    	ShowOrHiddenWeiXinShare=(LinearLayout) findViewById(R.id.show_or_hidden_weixin);
    	txtItems1=(TextView)findViewById(R.id.items1);
    	txtItems2=(TextView)findViewById(R.id.items2);
    	txtItems3=(TextView)findViewById(R.id.items3);
    	txtItems4=(TextView)findViewById(R.id.items4);
    	txtItems5=(TextView)findViewById(R.id.items5);
    	txtItems6=(TextView)findViewById(R.id.items6);
    	txtItems7=(TextView)findViewById(R.id.items7);
    
    
    	// All seven items use this dialog as their click handler, and onClick tells them apart by
    	// view id.
    	txtItems1.setOnClickListener(this);
    	txtItems2.setOnClickListener(this);
    	txtItems3.setOnClickListener(this);
    	txtItems4.setOnClickListener(this);
    	txtItems5.setOnClickListener(this);
    	txtItems6.setOnClickListener(this);
    	txtItems7.setOnClickListener(this);


    }
	
	    /** 注册监听器对象 */
	    public void setDialogShareItemsBtClickinterfaceListen(DialogShareItemsBtClickinterfaceListen mymDialogBtClickinterfaceListen){
	        this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	    }
	    
	    /** 定义一个接口，用于处理Dialog内控件的点击事件 */
	    public interface DialogShareItemsBtClickinterfaceListen{
	    	void callBack();
	    	void DialogItems1OnClick();
	    	void DialogItems2OnClick();
	    	void DialogItems3OnClick();
	    	void DialogItems4OnClick();
	    	void DialogItems5OnClick();
	    	void DialogItems6OnClick();
	    	void DialogItems7OnClick();
	
	    }
	
	    @Override
	    public void onClick(View v) {
			// Each case checks the listener for null, because it may not have been registered yet.
			// Any id that does not match falls to default and is ignored.
			switch (v.getId()) {
			case R.id.items1:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems1OnClick();
				}
				break;
				case R.id.items2:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems2OnClick();
				}
				break;
				case R.id.items3:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems3OnClick();
				}
				break;
				case R.id.items4:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems4OnClick();
				}
				break;
				case R.id.items5:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems5OnClick();
				}
				break;
				case R.id.items6:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems6OnClick();
				}
				break;
				case R.id.items7:
				if (mDialogBtClickinterfaceListen!=null) {
					mDialogBtClickinterfaceListen.DialogItems7OnClick();
				}
				break;
				
			default:
				break;
			}
	        
	    }
	    /** 实现类监听返回按键 */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // The listener is told first, and then the default Dialog handling still runs.
	        // callBack is an extra notification, not a replacement for the normal back behavior.
	        if(KeyEvent.KEYCODE_BACK == keyCode){
	            if(mDialogBtClickinterfaceListen != null){
	                mDialogBtClickinterfaceListen.callBack();
	            }
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	    /** 注销Dialog */
	    public void DialogCancel(){
	        this.cancel();
	    }
	
	    /** 能否点击Dialog之外的区域让Dialog消失 */
	    public void setCancellable(boolean isCancel){
	        // Passing true to setCanceledOnTouchOutside also makes the dialog cancelable.
	        this.setCanceledOnTouchOutside(isCancel);
	    }
}
