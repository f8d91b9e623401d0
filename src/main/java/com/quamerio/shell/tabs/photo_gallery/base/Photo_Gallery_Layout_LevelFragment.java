/*
 * Loads a paged list of gallery items and shows them in a pull-to-refresh list, where each
 * subclass supplies the row adapter. A request posts the tab id and a page number to the server's
 * tabs_getPhotoInfoTabList.action endpoint, and the reply is parsed into a PhotoInfoTabVO. Page 1
 * replaces the list and later pages are appended, while the server's total count decides whether
 * more pages remain. m_aPageInfos stays on the fragment and is saved under "data", so a recreated
 * view rebinds it without fetching. Tapping a row opens
 * Photo_Gallery_LayoutDetail_Content_Fragment with the item under "pageinfo".
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.VO;
import com.quamerio.guoxuelian.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is the row item type, and the parsed page items are cast to List<V> without a check, so V has
 * to match what PhotoInfoTabVO holds or a ClassCastException comes later, in the adapter.
 */
@SuppressLint("ValidFragment")
public abstract class Photo_Gallery_Layout_LevelFragment<V extends VO> extends
		AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener,
		AppsRefreshListView.AppsRefreshListViewListener,
		AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsHttpRequest.AppsHttpRequestListener {
    protected AppsLoadingDialog loginDialog;
	protected List<V> m_aPageInfos;
	protected String ServerUrL;
	protected String mUrl;
	protected AppsRefreshListView m_vListView;
	protected Context mContext;
	protected Boolean isLoadMoreEnable = true;
	 /**
	  * Set when the loaded item count reaches the server's total count, which stops onLoadMore
	  * from asking for more pages.
	  */
	 protected boolean isLastPage;
	 /**
	  * Page number of the last request sent, where 1 is the first page.
	  */
	 protected int current;
	 protected AppsHttpRequest request;
	 /**
	  * Modes for processPhotoInfoTabList: RELOAD makes the given list the data, and ADD appends to
	  * the current one.
	  */
	 protected static final byte LISTOPER_RELOAD = 0;
	 protected static final byte LISTOPER_ADD = 1;
	 protected View rootView;
	 protected 	AppsEmptyView mAppsEmptyView;
	
		/**
		 * The framework needs this no-argument constructor to recreate the fragment.
		 */
		public Photo_Gallery_Layout_LevelFragment() {
		
	}

		public Photo_Gallery_Layout_LevelFragment(AppsFragmentActivity activity,
				int nReplaceResId) {
		super(activity, nReplaceResId);
	}
		
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// The context, dialog and server base URL are ready before onCreateView, because
			// initData may post a request at once.
			mContext = getActivity();
			loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
			ServerUrL =AppsDataInfo.getInstance(mContext).getServer();
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			rootView = inflater.inflate(R.layout.fragment_tabs_photo_gallery_base,container, false);
			// initView has to run first, because the list view it finds is used by initListener
			// and by initData.
			initView(rootView);
			initListener();
			initData(savedInstanceState);
			
			return rootView;
		} 

		protected void initData(Bundle savedInstanceState) {
			 // A list still held by this fragment instance, for example after coming back from the
			 // detail page, is bound to the new list view without a network call.
			 if( m_aPageInfos != null ) {
		        	m_vListView.setIsLastPage(isLastPage);
		        	processPhotoInfoTabList( m_aPageInfos, LISTOPER_RELOAD );
		        	return;
		        }
		        
		        // On a fresh start with nothing saved, page 1 is fetched.
		        if( savedInstanceState == null ) {
		        	onRefresh();
		            return;
		        }
		        
		        // On a restore, the page state is reset and the list is taken from the bundle, and
		        // a null list leads to a fetch.
		        isLastPage = false;
		        current = 0;
		        m_aPageInfos = (List<V>) savedInstanceState.getSerializable( "data" );
		        
		        if( m_aPageInfos != null ) {
		        	processPhotoInfoTabList( m_aPageInfos, LISTOPER_RELOAD );
		        }
		        else {
		        	onRefresh();
		        }
		        
		}

		
		
		public void  initView(View view){
		   m_vListView=(AppsRefreshListView)view.findViewById( R.id.listView );
		  
		   m_vListView.setPullLoadEnable(true);
		   m_vListView.setPullRefreshEnable(true);
		   // The list view reports pull-to-refresh and pull-to-load back to onRefresh and
		   // onLoadMore.
		   m_vListView.setRefreshListViewListener(this);
		   
		   m_vListView.setDividerHeight(0);
		   
		   mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		   
		   setRefreshListViewLoadMoreEnable();
			
		}
		
		@Override
		public void onSaveInstanceState( Bundle outState ){
			
		    super.onSaveInstanceState( outState );
		    // The cast needs the list implementation to be Serializable, and a null list is stored
		    // as null, which initData treats as nothing saved.
		    outState.putSerializable( "data", (Serializable) m_aPageInfos );
		    
		}

        public void  initListener(){
        	
        	 m_vListView.setOnItemClickListener( this );
        	 m_vListView.setRefreshListViewListener(this);
        	
        }
         
         


		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if( m_aPageInfos == null ) {
		        return;
		    }
		    
		    // Positions past the end of the data are ignored instead of causing an index error.
		    if( position >= m_aPageInfos.size() ) {
		        return;
		    }

		    onItemClick( m_aPageInfos.get(position) );//跳到详情页
			
		}

	protected abstract  AppsBaseAdapter<V> getListViewAdapter(List<V> pageInfos);
	
    /**
     * RELOAD builds a new adapter on the given list. ADD appends into the current list and only
     * notifies the list view, so new rows appear because the adapter holds that same list object.
     */
    protected void processPhotoInfoTabList( List<V> pageInfos, byte oper ) {
	    
        if( oper == LISTOPER_RELOAD ) {
				// A null list, or a fragment with no context, leaves the current data and adapter
				// as they were.
				if(pageInfos!=null&&mContext!=null){
			        m_aPageInfos =  pageInfos;
			        m_vListView.setAdapter( getListViewAdapter(pageInfos) );
				}
		    }
		    else if( oper == LISTOPER_ADD ) {
		        
		        if( pageInfos != null && pageInfos.size() > 0 ) {
		            m_aPageInfos.addAll( pageInfos );
		            MainTools.notifyListChanged(m_vListView);
		        }
		    }
		    else {
		        // Any other mode value is a programming error.
		        throw new RuntimeException( "oper != LISTOPER_RELOAD && oper != LISTOPER_ADD" );
		    }
		    
		    // After either mode, an absent or empty list swaps the list view for the empty-content
		    // view, and otherwise the list is shown.
		    if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
				
				m_vListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
				
				return;
			}else {
				
				m_vListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				
			}
    }
    
    @Override
    public void onStop() {
        
        super.onStop();
        
    }
    protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}
    
    
/**
 * Subclasses can add their own arguments through onPutArguments before the detail fragment is
 * built.
 */
protected void onItemClick( V dataInfo ){
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("pageinfo", dataInfo);
			onPutArguments(bundle);
			
			Photo_Gallery_LayoutDetail_Content_Fragment detailPageFragment = new Photo_Gallery_LayoutDetail_Content_Fragment( this,0);
			detailPageFragment.setArguments(bundle);
			pushNext( detailPageFragment,true );
		
	}

    /**
     * Empty hook that subclasses override.
     */
    protected void onPutArguments(Bundle bundle) {
		
	}

	@Override
	public void onRefresh() {
	    onRefresh( 1 );
	}
	/**
	 * Posts the request for the given page, and the reply comes back in httpRequestDidFinish or
	 * httpRequestDidFail. One request object is created and then reused.
	 */
	protected void onRefresh( int current ) {
		this.current = current;
		if ( request == null ) {
	    	request = new AppsHttpRequest( mContext);
		}
	    Map<String, String> params = new HashMap<String, String>();
	    params.put( "customizeTabId", getCustomizeTabId() );
	    params.put( "current", String.valueOf( current ) );
	    params.put( "jsoncallback", "vzmappcallback" );
	    StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTabList.action");
		// The URL is <server>/wc_mg/tabs_getPhotoInfoTabList.action.
		mUrl = stringBuffer.toString();
		request.post(this, mUrl, params);
		
	}	
	@Override
	public void onLoadMore() {
	    if( !isLastPage ) {

		    // For example, with page 2 shown, current becomes 3 and page 3 is requested.
		    current += 1;
		    onRefresh( current );
		    
	    }
	    
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		
		// Both indicators stop on every reply, empty ones included.
		onCancelLoadingDialog();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		
		if (TextUtils.isEmpty(responseData)) {
			
	    	return;
		}
		
			if (responseData != null) {
				JSONObject jsonObject;
				try {
					jsonObject = MainTools.subStringToJSONObject(responseData);
					PhotoInfoTabVO vo = PhotoInfoTabVO.createFromJSON(jsonObject);
					
				// The mode comes from the page number in the reply: current=1 replaces the list,
				// and current=2 or higher appends.
				processPhotoInfoTabList( (List<V>) (List) vo.getPageInfolist(), vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD );
				
			        // For example, 20 items loaded out of a count of 45 leaves more pages, while
			        // 45 of 45 marks the last page.
			        if( m_aPageInfos != null && m_aPageInfos.size() < vo.getCount() ) {
			        	isLastPage = false;
			        	m_vListView.setIsLastPage(false);
			        	m_vListView.setPullLoadEnable(true);
			        }else {
			            isLastPage = true;
			            m_vListView.setIsLastPage(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		
	}
	
	
	public void setRefreshListViewLoadMoreEnable(){
		
		isLoadMoreEnable = true;
		m_vListView.setPullLoadEnable( isLoadMoreEnable );
	}
	
	/**
	 * A failure swaps the list for the no-network view, even if items were already loaded.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		m_vListView.setVisibility(View.GONE);
		mAppsEmptyView.setNotNetShow();

	
	}
	@Override
	public void onCancelLoadingDialog() {

		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	/** Shows the loading dialog while a page is requested. */
	protected void showLoading() {
		if (loginDialog != null) {
			loginDialog.show();
		}
	}

	/** Closes the loading dialog. */
	protected void dismissLoading() {
		onCancelLoadingDialog();
	}
}
