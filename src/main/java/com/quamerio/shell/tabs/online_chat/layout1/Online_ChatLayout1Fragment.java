/*
 * Chat screen variant that hands the shared chat base its layout, list view and message cell
 * resource ids, looked up by name in the host package. While shown, it swaps the host's bottom
 * button bar for a navigation-bar view with a single toggle button. addNarbarView drives the host
 * through reflection: it strips the button bar from navigationFragment, inflates the nav view into
 * the activity's navigation view, and adjusts and hides the parent activity's tab bar. onClick
 * flips the toggle icon and calls show_or_hide, and onDestroyView undoes the setup. The getters
 * and handlers read mContext, which is assigned only in onAttach.
 */
package com.quamerio.shell.tabs.online_chat.layout1;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.vo.VO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.online_chat.base.Online_ChatLayoutBaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class Online_ChatLayout1Fragment<T extends VO> extends Online_ChatLayoutBaseFragment implements View.OnClickListener,Animation.AnimationListener {
	
	protected LinearLayout tabLayout;
	
	protected boolean hideTabBar = true;
	
	protected boolean animationFinished = true;
	
	private List<T> baseHomepage;
	
	/**
	 * Set in onAttach; the resource getters and addNarbarView dereference it, so calling them
	 * before attach fails with a NullPointerException.
	 */
	private FragmentActivity mContext;
	
	private Button btnView;
	
	private View mView;
	
	/**
	 * Snapshot of navigationFragment taken in addNarbarView, so onDestroyView restores the button
	 * bar on the same fragment it was removed from; if addNarbarView never ran it stays null and
	 * the restore is skipped.
	 */
	private AppsFragment mHomeAppsFragment;
	
	/**
	 * Paired with the toggle icon: true goes with the expand drawable, false with unexpand.
	 */
	private boolean hideShow=false;

	/**
	 * Created once with FILL_PARENT in both directions and reused on later addNarbarView calls.
	 */
	RelativeLayout.LayoutParams lp;

	private RelativeLayout navigationBarLayout;

	
	@Override
	protected int getLayout() {
		return this.getResources().getIdentifier(
				"fragment_tabs_online_chat_layout1_main_view",
				"layout", mContext.getPackageName());
	}
	
	
	@Override
	protected int getListViewName() {
		return this.getResources().getIdentifier(
				"online_chat_list_view",
				"id", mContext.getPackageName());
	}
	
	@Override
	protected int getIncomingMsgCellLayout() {
		
		
		return mContext.getResources().getIdentifier(
				"adapter_tabs_online_chat_layout1_cell_incoming",
				"layout", mContext.getPackageName());
	}

	@Override
	protected int getOutgoingMsgCellLayout() {
		return mContext.getResources().getIdentifier(
				"adapter_tabs_online_chat_layout1_cell_outgoing",
				"layout", mContext.getPackageName());
	}

	@Override
	public void addNarbarView(){   




		// Hide home bottom container

		mHomeAppsFragment = navigationFragment;
		if(mHomeAppsFragment!=null){
			try {
				// Each hook is looked up by name and invoked only if found; any exception from
				// these three calls is printed and swallowed, so the nav setup below still runs.
				Method setRemoveBarBotton = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,"setRemoveBarBotton", boolean.class);
				if(setRemoveBarBotton!=null){
					setRemoveBarBotton.invoke(mHomeAppsFragment,true );
				}

				Method removeButtonBar = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,"removeButtonBar");
				if(removeButtonBar!=null){
					removeButtonBar.invoke(mHomeAppsFragment);
				}


				Method setMarginBootoom = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,"setMarginBootoom");
				if(setMarginBootoom!=null){
					setMarginBootoom.invoke(mHomeAppsFragment);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}




		//Add the Nav view for  Back and right button


		if(lp==null){
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
		}
		// Both casts assume the host is an AppsFragmentActivity; this line sits outside any try
		// block, so a different host throws ClassCastException to the caller.
		AppsFragmentActivity rootActivity  = ((AppsFragmentActivity) mContext);
		navigationBarLayout = (RelativeLayout )rootActivity.appsFragmentGetNavigationView();

		mView =LayoutInflater.from(mContext).inflate(R.layout.fragment_tabs_online_chat_layout1_main_view_nav, null);

		// The nav view is attached only when there is a parent activity, but the toggle button
		// below is wired either way.
		AppsFragmentActivity parentActivity = (AppsFragmentActivity) mContext.getParent();		
		if(parentActivity!=null){
			navigationBarLayout.addView(mView, lp);
		}

		btnView=(Button) mView.findViewById(R.id.btnNarbar);
		btnView.setOnClickListener(this);

		try {
			if(navigationFragment!=null && navigationFragment instanceof AppsMoreFragment && parentActivity!=null){
				hideShow=false;
				btnView.setBackgroundResource(R.drawable.unexpand);
				// Change hideTabBar in container
				Field[] declaredFields = parentActivity.getClass().getDeclaredFields();
				for (Field field : declaredFields) {
					if(field.getName().equals("hideTabBar")){
						try {
							field.setAccessible(true);
							field.set(parentActivity, false);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

			}else{
				// Any other case (no parent, or a navigation fragment that is not an
				// AppsMoreFragment) starts with hideShow true and the expand icon.
				hideShow=true;
				btnView.setBackgroundResource(R.drawable.expand);

			}
			//Reselect the first tab
			if(parentActivity!=null){
				// Invoked with "0" whenever a parent exists, whichever branch ran above.
				Method showTab = AppsReflectionUtil.getDeclaredMethod(parentActivity,"showTab", String.class);
				if(showTab!=null){
					showTab.invoke(parentActivity,"0" );
				}
			}

			if(navigationFragment!=null && navigationFragment instanceof AppsMoreFragment && parentActivity!=null){
				Method showOrHideTabBar = AppsReflectionUtil.getDeclaredMethod(parentActivity,"showOrHideTabBar", boolean.class);
				if(showOrHideTabBar!=null){
					showOrHideTabBar.invoke(parentActivity,false );
				}
			}

		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

	}


	/**
	 * Always asks the parent to hide the tab bar, since the argument is fixed at false, and clears
	 * animationFinished, which only onAnimationEnd sets back to true.
	 */
	public void show_or_hide() {
		AppsFragmentActivity parentActivity = (AppsFragmentActivity) mContext.getParent();
		if (parentActivity != null) {
			try {
				Method showOrHideTabBar = AppsReflectionUtil.getDeclaredMethod(
						parentActivity, "showOrHideTabBar", boolean.class);
				if (showOrHideTabBar != null) {
					showOrHideTabBar.invoke(parentActivity, false);
				}
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}

		}
		animationFinished = false;

	}

	@Override
	public void onDestroyView() {
		// Teardown mirrors addNarbarView: restore the home button bar, detach the nav view, then
		// ask the parent to show its tab bar, all before the base class tears down.
		onCancelLoadingDialog();
		//Show the Home Bottom container again

		if(mHomeAppsFragment!=null){
			try {
				Method showButtonBar = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment,"showButtonBar");
				if(showButtonBar!=null){
					showButtonBar.invoke(mHomeAppsFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		//Remove Nav view
		if(navigationBarLayout!=null){
			if (mView!=null) {
				navigationBarLayout.removeView(mView);
			}
		}


		try {
			// The method is looked up before the null check on parentActivity; the invoke runs only
			// when both are non-null.
			AppsFragmentActivity parentActivity = (AppsFragmentActivity) mContext.getParent();
			Method showTabBar = AppsReflectionUtil.getDeclaredMethod(parentActivity,"showTabBar_TM");
			if(parentActivity!=null && showTabBar!=null){
				showTabBar.invoke(parentActivity);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}


		super.onDestroyView();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animationFinished = true;
		// btnView is assigned only in addNarbarView, so this assumes that ran first.
		btnView.setEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}


	@Override
	public void onClick(final View v) {
		// The icon is swapped before the parent check, so with no parent the icon changes while
		// hideShow does not. Example: hideShow false gives the expand icon, show_or_hide runs and
		// hideShow becomes true; the next click gives unexpand and false.
		if (v.getId() == R.id.btnNarbar) {
			if(hideShow){
				btnView.setBackgroundResource(R.drawable.unexpand);
			}else {btnView.setBackgroundResource(R.drawable.expand);}
			AppsFragmentActivity parentActivity = (AppsFragmentActivity) mContext.getParent();
			if (parentActivity != null) {
				this.show_or_hide();
				hideShow = !hideShow;
			}
			
		}


	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}
}
