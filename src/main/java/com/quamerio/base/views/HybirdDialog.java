/*
 * A dialog with a title, a message and up to four buttons, whose labels come from a JSON array.
 * Callers store the title and contents before showing it; onCreate then inflates the layout, finds
 * the views, applies the stored text and finally wires each button to its optional listener. Text
 * is applied only inside onCreate, so values stored after the dialog is created do not appear.
 * Array entries map in order to the no, yes, three and four buttons, and buttons beyond the
 * array's length are hidden.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Uses the MyDialog style, and a touch outside the dialog closes it.
 */
public class HybirdDialog extends Dialog {
    private Button yes;
    private Button no;
    private Button three;
    private Button four;
    
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private TextView titleTv;
    private TextView messageTv;
    /**
     * Button labels; a length of 1 to 4 decides which buttons show, and any other length leaves
     * the layout's visibility unchanged.
     */
    private JSONArray mJsonArray;
    public HybirdDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }
    /**
     * The third and fourth callbacks reuse the method name onNoClick, but each is wired only to
     * its own button.
     */
    public interface onThreeOnclickListener {
        public void onNoClick();
    }
    public interface onFourOnclickListener {
        public void onNoClick();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybird_dialog_layout);
        setCanceledOnTouchOutside(true);
        // Runs first because initData and initEvent dereference the view fields it fills.
        initView();
        
        // A failing getString is only printed; the dialog still shows and initEvent still runs,
        // with labels possibly set in part.
        try {
        	initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        initEvent();
    }

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onThreeOnclickListener threeOnclickListener;
    private onFourOnclickListener fourOnclickListener;

    /**
     * Listeners may be set before or after showing, since each click handler reads the field at
     * click time.
     */
    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

   public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }
   public void setThreeOnclickListener(onThreeOnclickListener onThreeOnclickListener) {
	   this.threeOnclickListener = onThreeOnclickListener;
   }
   public void setFourOnclickListener(onFourOnclickListener onFourOnclickListener) {
	   this.fourOnclickListener = onFourOnclickListener;
   }
    private void initEvent() {
        // 确定
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing, and the dialog is not dismissed by
                // the click itself.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // 取消
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener
                            .onNoClick();
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (threeOnclickListener != null) {
                    threeOnclickListener
                    .onNoClick();
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fourOnclickListener != null) {
                    fourOnclickListener
                    .onNoClick();
                }
            }
        });
    }

    /**
     * Fields are applied in order, so labels from the array replace any yesStr or noStr text set
     * just before.
     */
    private void initData() throws JSONException {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if(messageStr!=null){
        	messageTv.setText(messageStr);
        }
        if(yesStr!=null){
        	yes.setText(yesStr);
        }
        if(noStr!=null){
        	no.setText(noStr);
        }
        if(mJsonArray!=null){
        	// Example: ["A", "B"] takes the next branch, so no shows A, yes shows B, and three and
        	// four are hidden.
        	if(mJsonArray.length()==1){
        		no.setText(mJsonArray.getString(0));
        		no.setVisibility(View.VISIBLE);
        		yes.setVisibility(View.GONE);
        		three.setVisibility(View.GONE);
        		four.setVisibility(View.GONE);
        	}else if(mJsonArray.length()==2){
        		no.setText(mJsonArray.getString(0));
        		yes.setText(mJsonArray.getString(1));
        		no.setVisibility(View.VISIBLE);
        		yes.setVisibility(View.VISIBLE);
        		three.setVisibility(View.GONE);
        		four.setVisibility(View.GONE);
        	}else if(mJsonArray.length()==3){
        		no.setText(mJsonArray.getString(0));
        		yes.setText(mJsonArray.getString(1));
        		three.setText(mJsonArray.getString(2));
        		no.setVisibility(View.VISIBLE);
        		yes.setVisibility(View.VISIBLE);
        		three.setVisibility(View.VISIBLE);
        		four.setVisibility(View.GONE);
        	}else if(mJsonArray.length()==4){
        		no.setText(mJsonArray.getString(0));
        		yes.setText(mJsonArray.getString(1));
        		three.setText(mJsonArray.getString(2));
        		four.setText(mJsonArray.getString(3));
        		no.setVisibility(View.VISIBLE);
        		yes.setVisibility(View.VISIBLE);
        		three.setVisibility(View.VISIBLE);
        		four.setVisibility(View.VISIBLE);
        	}
        }
    }

    private void initView() {
        yes = (Button) this.findViewById(R.id.yes);
        no = (Button) this.findViewById(R.id.no);
        three = (Button) this.findViewById(R.id.three);
        four = (Button) this.findViewById(R.id.four);
        titleTv = (TextView) this.findViewById(R.id.title);
        messageTv=(TextView)this.findViewById(R.id.message);
    }

    /**
     * Only stores the text; it reaches titleTv when onCreate runs, so it must be called before the
     * dialog is first shown.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }
    /**
     * Stored for onCreate like setTitle; the array's length decides the visible buttons.
     */
    public void setDialogContents(String message,JSONArray jsonArray){
    	this.messageStr=message;
    	this.mJsonArray=jsonArray;
    }
}
