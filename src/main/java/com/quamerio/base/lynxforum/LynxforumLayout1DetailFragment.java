/*
 * Shows one forum topic with its paged replies, lets a logged-in member post a reply from a bottom
 * popup, and toggles a local favourite copy of the topic in an ORMLite table. Every request goes
 * through one shared AppsHttpRequest whose listener is this fragment. Each request method sets
 * ACTION before posting, and httpRequestDidFinish branches on that field to decide how to parse
 * the response. Loading the topic detail always chains into loading reply page 1. A successful
 * reply reloads the detail, which reloads the replies, and sends a broadcast. The favourite icon
 * is re-read from the local table each time the detail is shown.
 */
package com.quamerio.base.lynxforum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.ForumDetailComment;
import com.quamerio.base.vo.ForumDetailCommentItem;
import com.quamerio.base.vo.ForumListDetail;
import com.quamerio.guoxuelian.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for HTTP results, clicks, loading-dialog cancellation, list paging and list
 * item taps, so all of these callbacks meet in this one class and share its fields.
 */
@SuppressLint("ValidFragment")
public class LynxforumLayout1DetailFragment extends AppsRootFragment implements AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener {
    /**
     * Wraps the same list instance as list_comment, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private LynxforumLayout1DetailAdapter adapter;
    private AppsEmptyView emptyview;
    /**
     * Collects replies across pages; it is cleared only when the server reports page "1", and
     * later pages are appended.
     */
    private ArrayList<ForumDetailCommentItem> list_comment;
    protected AppsLoadingDialog loginDialog;
    protected Context mContext;
    protected AppsEmptyView mAppsEmptyView;
    private ImageView btn_comment;
    private AppsRefreshListView listview;
    private ForumListDetail mForumListDetail;
    private LinearLayout headview;
    private RoundImageView member_img;
    private WebView tv_content;
    private TextView tv_date;
    private TextView tv_member;
    private TextView tv_title;
    private TextView tv_number;
    private String name;
    private RelativeLayout.LayoutParams lp;
    private RelativeLayout mChoiceView;
    private RelativeLayout navigationBarLayout;
    /**
     * Comment-input popup used both for replying to the topic and for replying to a tapped reply;
     * parentId tells the two apart.
     */
    private PopupWindow pop;
    private ImageView img_collect;
    private ImageView img_icon;
    private String sectionId;
    private String id;
    private String type;
    private TextView tv_put_people;
    /**
     * Next reply page to request. It is incremented as soon as a page request is sent, not when
     * the response arrives.
     */
    private int current = 1;
    private AppsHttpRequest httpRequest;
    private ForumDetailComment mForumDetailComment;
    private EditText et_commnent_content;
    /**
     * An empty value means a reply to the topic itself. onItemClick sets it to the tapped reply's
     * id, and the menu button resets it to empty.
     */
    private String parentId = "";//点击item的时候
    private AppsFragmentInfo fragmentInfo;
    private String memberId;
    /**
     * Kind of the most recently sent request. Responses are dispatched on this value, not on the
     * action argument of the callback.
     */
    private String ACTION = "";
    private String projectDB;
    /**
     * Stays null if fetching the DAO in onCreate throws.
     */
    private Dao<ForumListDetail, Integer> ForumDetailCommentDao = null;
    DatabaseHelper mDatabaseHelper;
    /**
     * Set to true after the first successful reply and never set back to false in this class;
     * while true, addCollect shows no toasts.
     */
    private boolean isAddReply = false; //  判断是否是添加了回复操作  如果是  不显示收藏提示

    /**
     * Public no-argument constructor that the framework uses when it re-creates the fragment.
     */
    public LynxforumLayout1DetailFragment() {
    }

    /**
     * Passes the host activity and container id on to AppsRootFragment.
     */
    public LynxforumLayout1DetailFragment(AppsFragmentActivity activity,
                                          int containId) {
        super(activity, containId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Opens a local database helper per fragment; the favourite DAO is taken from it below.
        mDatabaseHelper = new DatabaseHelper(mContext);
        try {
            ForumDetailCommentDao = mDatabaseHelper.getForumDetailCommentDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tab info whose customize tab id is later sent with every new reply.
        fragmentInfo = MainTools.getLynxforumFragmentInfo(mContext);
        httpRequest = new AppsHttpRequest(mContext);
        list_comment = new ArrayList<ForumDetailCommentItem>();
        memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
        // Falls back to "" when the bundle or the key is missing, so request parameters built from
        // id, sectionId and type are never null.
        id = getArguments() == null || getArguments().getString("id") == null ? "" : getArguments().getString("id");
        sectionId = getArguments() == null || getArguments().getString("sectionId") == null ? "" : getArguments().getString("sectionId");
        type = getArguments() == null || getArguments().getString("type") == null ? "" : getArguments().getString("type");
        name = getArguments().getString("name");
        projectDB = MainTools.getProjectDB(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_lynxform_detail,
                container, false);
        // Passes this fragment as the dialog listener, so cancelling the dialog routes to
        // onCancelLoadingDialog.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        adapter = new LynxforumLayout1DetailAdapter(list_comment, mContext);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(name);
        // mForumListDetail stays null until a detail response parses, so returning to the screen
        // does not refetch a loaded topic, but a failed load is retried on the next resume.
        if (mForumListDetail == null) {
            initData();
        }
    }

    /**
     * Builds the topic header, adds a top menu into the activity's navigation bar, and prepares
     * the comment popup. It must run before any request, because the response handlers use these
     * views.
     */
    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
    public void initView(View view) {
        AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
        navigationBarLayout = (RelativeLayout) activity.appsFragmentGetNavigationView();
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //Top MenuView
        mChoiceView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.adapter_base_forum_detail_view_top_meum, null);
        //Top BodyView
        headview = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.fragment_base_lynxform_detail_top_view, null);
        member_img = (RoundImageView) headview.findViewById(R.id.lynxform_detail_img);
        img_collect = (ImageView) headview.findViewById(R.id.lynxform_detail_colect);
        img_icon = (ImageView) headview.findViewById(R.id.lynxform_detail_img_icon);
        tv_title = (TextView) headview.findViewById(R.id.lynxform_detail_tv_title);
        tv_member = (TextView) headview.findViewById(R.id.lynxform_detail_tv_member);
        tv_date = (TextView) headview.findViewById(R.id.lynxform_detail_tv_date);
        tv_content = (WebView) headview.findViewById(R.id.lynxform_detail_tv_content);
        tv_put_people = (TextView) headview.findViewById(R.id.lynxform_detail_tv_put_people);

        // The navigation bar belongs to the activity and outlives this view, which is why
        // onDestroyView removes mChoiceView again.
        navigationBarLayout.addView(mChoiceView, lp);
        btn_comment = (ImageView) mChoiceView.findViewById(R.id.button);
        listview = (AppsRefreshListView) view.findViewById(R.id.listView);
        listview.setPullLoadEnable(true);
        // Load-more is on and pull-to-refresh is off, which is why onRefresh is empty; paging
        // happens only through onLoadMore.
        listview.setPullRefreshEnable(false);
        listview.setOnItemClickListener(this);
        listview.setRefreshListViewListener(this);
        emptyview = (AppsEmptyView) view.findViewById(R.id.emptyview);
        // The header takes list position 0, so reply positions in onItemClick are offset by one.
        listview.addHeaderView(headview);

        LinearLayout pop_linear = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.adapter_base_forum_detail_pop_view, null);
        pop = new PopupWindow(pop_linear, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Gives the popup a fully transparent background.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        // Resizes the popup's window for the soft keyboard so the input stays visible above it.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.PopupAnimation);
        pop.update();
        btn_comment.setOnClickListener(this);

        listview.setAdapter(adapter);

        et_commnent_content = (EditText) pop_linear.findViewById(R.id.et_commnent_content);
        tv_number = (TextView) pop_linear.findViewById(R.id.tv_number);
        Button btn_cancell = (Button) pop_linear.findViewById(R.id.btn_cancell);
        Button btn_sure = (Button) pop_linear.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        btn_cancell.setOnClickListener(this);
        img_collect.setOnClickListener(this);


        // Keeps the length counter in step with the input.
        et_commnent_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the current length over 1000; typing "hello" shows "5/1000". The counter
                // only displays the length.
                tv_number.setText(et_commnent_content.getText().toString().length() + "/1000");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 初始化收藏帖子
     */
    private boolean initCollect() {
        // Looks up local rows whose "id" column equals the topic id. Any match means the topic is
        // a favourite, which sets the checked icon and returns true. A failed query leaves
        // templist null and counts as not a favourite. It requires mForumListDetail to be
        // non-null.
        Map<String, Object> Value = new HashMap<String, Object>();
        Value.put("id", mForumListDetail.getId());
        List<ForumListDetail> templist = null;
        try {
            templist = ForumDetailCommentDao.queryForFieldValues(Value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (templist != null && templist.size() > 0) {
            img_collect.setBackgroundResource(R.drawable.celect_check);
            return true;
        } else {
            img_collect.setBackgroundResource(R.drawable.celect_uncheck);
            return false;
        }

    }

    /**
     * Requests the topic detail. Its handler then calls refreshData, so this one call reloads both
     * the header and the replies.
     */
    public void initData() {
        ACTION = "forum_getTopicDetail.action";
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_getlink));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectDB", projectDB);
        params.put("topicId", id);
        httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/forum_getTopicDetail.action", params);
    }

    /**
     * Always asks for page 1 and leaves current at 2, so the next load-more asks for page 2. The
     * handler clears the list because the server echoes page "1".
     */
    public void refreshData() {
        current = 1;
        ACTION = "forum_getReplyPage.action";
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_getlink));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectDB", projectDB);
        params.put("topicId", id);
        params.put("current", "1");
        httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/forum_getReplyPage.action", params);
        current++;
    }


    /**
     * Sends the page in current and then advances it. After refreshData, the first load-more sends
     * 2 and leaves 3, the next sends 3, and so on.
     */
    public void initCommentData() {
        ACTION = "forum_getReplyPage.action";
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_getlink));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectDB", projectDB);
        params.put("topicId", id);
        params.put("current", current + "");
        httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/forum_getReplyPage.action", params);
        current++;
    }


    public void initAddCommentData(String content, String parentId) {
        ACTION = "forum_addReply.action";
        // Re-reads memberId here so that a login completed after onCreate is used for the reply.
        memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);

        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_getlink));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectDB", projectDB);
        params.put("content", content);
        // parentId is sent only for a reply to a reply; it is left out for a reply to the topic.
        if (!TextUtils.isEmpty(parentId))
            params.put("parentId", parentId);//回复回复帖子
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        params.put("memberId", memberId);
        params.put("secctionId", sectionId);
        params.put("topicId", id);
        httpRequest.post(this, AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/forum_addReply.action", params);
    }


    /**
     * The load-more spinner and the loading dialog are always cleared first, even when the
     * response is then ignored because it is empty.
     */
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        listview.stopLoadMore();
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        // Uses the ACTION field rather than the action argument, so a response is handled as
        // whatever kind of request was sent last.
        if (ACTION.equalsIgnoreCase("forum_getTopicDetail.action")) {
            try {
                // Responses are first passed through MainTools.subString. A null result skips
                // parsing, and the field keeps its earlier value.
                String s = MainTools.subString(responseData);
                if (s != null) {
                    mForumListDetail = JSON.parseObject(s, ForumListDetail.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, so a missing topic shows the empty view.
            CatchView();
            if (mForumListDetail != null) {
                showContent();
                // After a reply, a topic that is already a favourite has its stored row deleted
                // and is then saved again through addCollect. The stored copy then takes the
                // freshly loaded detail, and the toasts stay silent because isAddReply is true.
                if (isAddReply) {
                    if (initCollect()) {
                        Map<String, Object> Value = new HashMap<String, Object>();
                        Value.put("id", mForumListDetail.getId());
                        List<ForumListDetail> templist = null;
                        try {
                            templist = ForumDetailCommentDao.queryForFieldValues(Value);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (templist != null && templist.size() > 0) {
                            try {
                                ForumDetailCommentDao.deleteById(templist.get(0).getForumId());
                                //  添加收藏
                                addCollect();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            if (pop.isShowing()) {
                pop.dismiss();
            }
            // Always loads reply page 1 after a detail response, whether or not the topic parsed.
            refreshData();
        } else if (ACTION.equalsIgnoreCase("forum_getReplyPage.action")) {
            try {
                String s = MainTools.subString(responseData);
                if (s != null) {
                    mForumDetailComment = JSON.parseObject(s, ForumDetailComment.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is replaced only when the server reports page "1"; any other page is
            // appended to it.
            if (mForumDetailComment != null && mForumDetailComment.getCurrent() != null
                    && !TextUtils.isEmpty(mForumDetailComment.getCurrent()) && mForumDetailComment.getCurrent().trim().equalsIgnoreCase("1")) {
                list_comment.clear();
            }
            if (mForumDetailComment != null && mForumDetailComment.getPageList() != null) {
                list_comment.addAll(mForumDetailComment.getPageList());
            }
            adapter.notifyDataSetChanged();
            // Fewer than 10 replies marks the last page. A page of 7 stops paging, while a full
            // page of 10 keeps load-more on. A null page list takes the else branch and is not
            // treated as the last page.
            if (mForumDetailComment != null && mForumDetailComment.getPageList() != null
                    && mForumDetailComment.getPageList().size() < 10) {
                listview.setIsLastPage(true);
            } else {
                listview.setIsLastPage(false);
                listview.setPullLoadEnable(true);
            }
            if (pop.isShowing()) {
                pop.dismiss();
            }
        } else if (ACTION.equalsIgnoreCase("forum_addReply.action")) {
            try {
                String s = MainTools.subString(responseData);
                if (s != null) {
                    // Success means the "isSuccess" field, trimmed, equals "1". A missing field
                    // throws inside the try, and then no toast is shown.
                    JSONObject jsonObject = new JSONObject(s);
                    String isSuccess = jsonObject.getString("isSuccess");
                    if (!TextUtils.isEmpty(isSuccess) && isSuccess.trim().equalsIgnoreCase("1")) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.add_comment_sussus), Toast.LENGTH_SHORT).show();
                        //  成功之后刷新数据
                        isAddReply = true;
                        // Reloading the detail also reloads the replies from page 1, so the new
                        // reply shows up.
                        initData();
                        //  发一个广播 通知更新
                        Intent intent = new Intent();
                        intent.putExtra("update", true);
                        intent.setAction("LynxforumLayout1DetailFragment");
                        mContext.sendBroadcast(intent);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.add_comment_fiuld), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    /**
     * 创建收藏对象
     */
    private ForumListDetail createBean() {
        ForumListDetail orders = new ForumListDetail();
        if (!TextUtils.isEmpty(mForumListDetail.getId())) {
            orders.setId(mForumListDetail.getId());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getContent())) {
            orders.setContent(mForumListDetail.getContent());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getCreateDate())) {
            orders.setCreateDate(mForumListDetail.getCreateDate());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getCreateName())) {
            orders.setCreateName(mForumListDetail.getCreateName());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getReadingTimes())) {
            orders.setReadingTimes(mForumListDetail.getReadingTimes());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getReplyCount())) {
            orders.setReplyCount(mForumListDetail.getReplyCount());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getTitle())) {
            orders.setTitle(mForumListDetail.getTitle());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getTop())) {
            orders.setTop(mForumListDetail.getTop());
        }
        if (!TextUtils.isEmpty(mForumListDetail.getSectionId())) {
            orders.setSectionId(mForumListDetail.getSectionId());
        }

        return orders;
    }


    /**
     * Fills the header from mForumListDetail, which the caller has already checked for null. It
     * starts by syncing the favourite icon with the local table.
     */
    private void showContent() {
        AppsProjectInfo info = AppsProjectInfo.getInstance(mContext);
        //是否是收藏过的
        initCollect();
        if (!TextUtils.isEmpty(mForumListDetail.getPic1())) {
            PhotoUtils.imageload(mContext, img_icon, mForumListDetail.getPic1());
        }
        tv_title.setText(mForumListDetail.getTitle());
        // Keeps the first 16 characters of the creation date, which turns a "yyyy-MM-dd HH:mm:ss"
        // value into "yyyy-MM-dd HH:mm".
        String dateDetail = mForumListDetail.getCreateDate().substring(0, 16); // tv_date
        tv_date.setText(dateDetail);
        if (mForumListDetail != null && mForumListDetail.getContent() != null) {
            tv_content.setVisibility(View.VISIBLE);
            // Wraps the body in a paragraph that breaks long words and turns newlines into <br>,
            // so line breaks in the plain text survive HTML rendering.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<p style=\"word-break:break-all;\">");
            stringBuffer.append(mForumListDetail.getContent().replace("\n", "<br>"));
            stringBuffer.append("</p>");
            String content = stringBuffer.toString();
            tv_content.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
        if (mForumListDetail != null && mForumListDetail.getMember() != null && !TextUtils.isEmpty(mForumListDetail.getMember().getHeadPortrait())) {
            member_img.setImageDrawable(null);
            // Inserts "_r72x72" before the last dot of the avatar URL, so ".../head.jpg" becomes
            // ".../head_r72x72.jpg". The URL must contain a dot.
            String size = String.format("_r%dx%d", 72, 72);
            String imageURl = mForumListDetail.getMember().getHeadPortrait();
            String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + size + imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
            Glide.with(mContext)
                    .load(newURL)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.defuilt_img)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(member_img);
        } else if (mForumListDetail.getMember() != null && TextUtils.isEmpty(mForumListDetail.getMember().getHeadPortrait())) {
            member_img.setImageResource(R.drawable.mc_head);
        } else {
            if (!TextUtils.isEmpty(info.getAppIcon()))
                member_img.setImageResource(R.drawable.icon);
            else
                member_img.setImageResource(R.drawable.mc_head);
        }
        // Shows the member's surname, or the app name when there is no member. If a member exists
        // but has an empty surname, the text is left unchanged.
        if (mForumListDetail != null && mForumListDetail.getMember() != null
                && !TextUtils.isEmpty(mForumListDetail.getMember().getSurname())) {
            tv_member.setText(mForumListDetail.getMember().getSurname());
        } else {
            if (mForumListDetail != null && mForumListDetail.getMember() == null) {
                if (!TextUtils.isEmpty(info.getAppName())) {
                    tv_member.setText(info.getAppName());
                }
            }
        }
    }

    /**
     * Treats a topic as existing only when its detail has a non-empty sectionId. Otherwise it
     * shows a "topic does not exist" message and hides the top menu, so the comment button cannot
     * be reached.
     */
    private void CatchView() {

        if (mForumListDetail != null && !TextUtils.isEmpty(mForumListDetail.getSectionId())) {
            emptyview.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            emptyview.setEmptyContentShow("该帖子不存在");
            mChoiceView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        // Takes this fragment's menu out of the shared navigation bar before the view goes away.
        navigationBarLayout.removeView(mChoiceView);
        super.onDestroyView();
    }

    /**
     * Any failed request, including a reply-page load, replaces the whole list with the generic
     * empty view.
     */
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        emptyview.setVisibility(View.VISIBLE);
        emptyview.setEmptyShow();
        listview.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens or closes the popup for a reply to the topic itself, first clearing any
            // parentId left over from tapping a reply. Users who are not logged in are sent to log
            // in instead.
            case R.id.button:
                if (MainTools.isLogin(mContext)) {
                    parentId = "";
                    if (pop.isShowing()) {
                        pop.dismiss();
                    } else {
                        pop.showAtLocation(navigationBarLayout, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    MainTools.LoginMember(mContext);
                }
                break;
            // Toggles the favourite for logged-in users and sends everyone else to log in.
            case R.id.lynxform_detail_colect:
                if (MainTools.isLogin(mContext)) {
                    addCollect();
                } else {
                    MainTools.LoginMember(mContext);
                }
                break;
            // Closes the popup and clears the text, but keeps parentId.
            case R.id.btn_cancell://取消
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                et_commnent_content.setText("");
                break;

            case R.id.btn_sure://确定

                // Trimmed input that is empty shows a prompt and leaves the popup open. Otherwise
                // the input is cleared right after the request is sent, before the result is
                // known.
                String content = et_commnent_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sure_comment_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 向服务器发送回复贴数据请求
                initAddCommentData(content, parentId);
                et_commnent_content.setText("");
                break;
        }
    }

    /**
     * 收藏
     */
    private void addCollect() {
        if (mForumListDetail != null && mForumListDetail.getId() != null) {
            Map<String, Object> Value = new HashMap<String, Object>();
            Value.put("id", mForumListDetail.getId());
            List<ForumListDetail> templist = null;
            try {
                templist = ForumDetailCommentDao.queryForFieldValues(Value);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (templist != null && templist.size() > 0) {
                try {
                    // Deletes by the stored row's forumId, not by the topic id that was used to
                    // find it.
                    ForumDetailCommentDao.deleteById(templist.get(0).getForumId());
                } catch (SQLException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_failure), Toast.LENGTH_SHORT).show();
                }
                if (!isAddReply) {
                    Toast
                            .makeText(mContext, mContext.getResources().getString(R.string.comment_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // The else branches only reassign true; they exist so that no toast appears
                    // during a reply-driven re-save.
                    isAddReply = true;
                }
                img_collect.setBackgroundResource(R.drawable.celect_uncheck);
            } else {
                ForumListDetail orders = createBean();
                // The insert count stays 0 when create throws, so a failed insert falls through to
                // the failure branch.
                int isInsert = 0;
                try {
                    isInsert = ForumDetailCommentDao.create(orders);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (isInsert > 0) {
                    if (!isAddReply) {
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.micro_mall_collect_success), Toast.LENGTH_SHORT).show();
                    } else {
                        isAddReply = true;
                    }
                    img_collect.setBackgroundResource(R.drawable.celect_check);
                } else {
                    if (!isAddReply) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_collect_failure), Toast.LENGTH_SHORT).show();
                    } else {
                        isAddReply = true;
                    }
                }
            }
        }
    }

    /**
     * 取消加载框
     */
    @Override
    public void onCancelLoadingDialog() {
        // Runs both when the user cancels the dialog and at the start of every response or
        // failure.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

        // Position 0 is the topic header and cannot be replied to.
        if (position == 0) {
            return;
        }
        if (MainTools.isLogin(mContext)) {
            // Maps the list position past the header, so position 3 selects list_comment[2], and
            // makes that reply the parent of the next comment.
            parentId = list_comment.get(position - 1).getId();
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                pop.showAtLocation(navigationBarLayout, Gravity.BOTTOM, 0, 0);
            }
        } else {
            MainTools.LoginMember(mContext);
        }
    }

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {
    }


    /**
     * Requests the page held in current; that page's response appends to the list, because only
     * page "1" clears it.
     */
    @Override
    public void onLoadMore() {
        initCommentData();
    }
}
