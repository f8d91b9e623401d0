/*
 * Hosts the layout-9 home fragment as the root of its fragment stack and routes pending open-a-tab
 * requests to it. onCreate pushes the root and gives it the tab list; onResume picks up a pending
 * MainTools.tabID, and sendDirectFromNormalTab finds that tab by id and either forwards to it, if
 * it is already current, or returns to the root and opens it.
 */
package com.quamerio.shell.home_page.layout9;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout9FragmentActivity extends AppsFragmentContainerActivity
{
	private List<AppsFragmentInfo> fragmentList=new ArrayList<AppsFragmentInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		rootFragment=new Home_PageLayout9Fragment(this, R.id.fragment_content);
		rootFragment.setFragmentListener(this);
		// The root is pushed before loadFragmentList, which gives it the full tab list including
		// More; tile clicks index into that list.
		rootFragment.pushRoot(R.id.fragment_content, true, null);
		
		loadFragmentList();
		test();
		getVersion();
	}
	
	public void loadFragmentList()
	{
		// The local list holds only the home-page tabs, while the root fragment gets the list that
		// includes More.
		fragmentList.clear();

        List<AppsFragmentInfo> list=AppsDataInfo.getInstance(this).getHomePageTabList();
        List<AppsFragmentInfo> tablist=AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		
		fragmentList.addAll(list);
		
		rootFragment.setFragmentList(tablist);
	}
	@Override
	public void onResume()
	{
		// A non-empty MainTools.tabID is a pending request; ToFlexiFormList is raised first so
		// that sendDirectFromNormalTab can mark a Flexi-Form tab that is already current with
		// jumptoList.
		String tabID=MainTools.tabID;
		if(!TextUtils.isEmpty(tabID)){
			MainTools.ToFlexiFormList=true;
			this.sendDirect(tabID);
		}
		super.onResume();
	}
	
	@Override
	public void sendDirectFromNormalTab(final String tabID)
	{
		List<AppsFragmentInfo> tablist=AppsDataInfo.getInstance(this).getAllTabList();
		for(int i=0;i<tablist.size();i++){
			AppsFragmentInfo info=tablist.get(i);
			AppsLog.e("===="+i, "|"+info.getCustomizeTabId());
			if(info.getCustomizeTabId().equals(tabID)){
				AppsLog.e("====", "|"+tabID);
				
				final Home_PageLayout9Fragment f=(Home_PageLayout9Fragment)rootFragment;
				final String ID=tabID;
				final int index=i;
				// When the matching tab is already current, the request goes straight to the
				// fragment with shouldDirect false; otherwise, after 1000 ms, the stack is popped
				// to the root and the tab is opened at position i.
				if(currentFragment!=null&&currentFragment.fragmentInfo!=null&&currentFragment.fragmentInfo.getCustomizeTabId().equals(tabID)){
					if(currentFragment.fragmentInfo.getSysTabName().equals("Flexi-Form")&&MainTools.ToFlexiFormList){
						currentFragment.fragmentInfo.setFlexiformlist("jumptoList");
						MainTools.isRefresh=true;
					}
					MainTools.ToFlexiFormList=false;
					f.sendDirect(ID,index, false);
				}else{
					new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						rootFragment.popToRoot();
						f.sendDirect(ID,index, true);
					}
					}, 1000);
				}
				break;
			}
		}
		// Cleared whether or not a tab matched, so each pending request is handled once.
		MainTools.tabID=null;
	}

}
