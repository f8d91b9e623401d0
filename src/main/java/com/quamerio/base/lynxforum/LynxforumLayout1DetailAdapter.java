/*
 * Binds forum comments into list rows, each showing the author's avatar and surname, a shortened
 * creation time, the text and a nested block of replies. getView builds one row view per position,
 * keeps it in lmap and returns that same view on later calls, so positions never share a row.
 * initView fills the reply block. When a comment has more than two replies, only two are shown
 * beside a "more" bar, and tapping the bar marks the comment as expanded and shows them all. The
 * expanded flag lives on the ForumDetailCommentItem, so it survives rebinding.
 */
package com.quamerio.base.lynxforum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.vo.ForumDetailCommentItem;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

public class LynxforumLayout1DetailAdapter extends
		AppsMyBaseAdapter<ForumDetailCommentItem> {
	/**
	 * Shared layout params, match_parent in both directions, passed to every reply view that
	 * initView adds.
	 */
	private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);

	public LynxforumLayout1DetailAdapter(List<ForumDetailCommentItem> listObject,
			Context mContext) {
		super(listObject, mContext);
	}
	/**
	 * Cache of inflated row views by position; the convertView passed in is ignored in favour of
	 * this map, which grows to one view per position shown.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ForumDetailCommentItem bean = listObject.get(position);
		ViewHolder mViewHolder;
		if (lmap.get(position) == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_forum_detail_view, null);
			mViewHolder.img = (ImageView) convertView
					.findViewById(R.id.lynxform_detail_item_img);
			mViewHolder.tv_member_name = (TextView) convertView
					.findViewById(R.id.lynxform_detail_item_tv_member_name);
			mViewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.lynxform_detail_item_tv_date);
			mViewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.lynxform_detail_item_tv_content);
			mViewHolder.liner_conter = (LinearLayout) convertView
					.findViewById(R.id.lynxform_detail_item_liner_conter);
			mViewHolder.liner_more = (LinearLayout) convertView
					.findViewById(R.id.lynxform_detail_item_liner_more);
			mViewHolder.tv_more = (TextView) convertView
					.findViewById(R.id.lynxform_detail_item_tv_more);
			lmap.put(position, convertView);
			convertView.setTag(mViewHolder);
		} else {
			convertView = lmap.get(position);
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is cleared first; when there is no member or no head portrait, the default
		// drawable is set instead.
		mViewHolder.img.setImageDrawable(null);
		if (bean.getMember() != null
				&& !TextUtils.isEmpty(bean.getMember().getHeadPortrait()))
			PhotoUtils.imageload(mContext, mViewHolder.img, bean.getMember()
					.getHeadPortrait());
		else 
			mViewHolder.img.setImageResource(R.drawable.info_default);
		// The name is only set when a surname exists; otherwise the row keeps the text it already
		// had.
		if (bean.getMember() != null
				&& !TextUtils.isEmpty(bean.getMember().getSurname()))
			mViewHolder.tv_member_name.setText(bean.getMember().getSurname());
		// Keeps the first 16 characters, e.g. a "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd
		// HH:mm"; a shorter string throws StringIndexOutOfBoundsException.
		String dateDetail=bean.getCreateDate().substring(0, 16);
		mViewHolder.tv_date.setText(dateDetail);
		mViewHolder.tv_content.setText(bean.getContent());
		// Final copies let the anonymous click listener capture the holder and the reply count.
		final ViewHolder  mViewHolder_=mViewHolder;
		final int count_ ;
		int count = 0;
		if(bean.getSubList()!=null)
		{
			count = bean.getSubList().size();
		}
		count_=count;
		mViewHolder.liner_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The flag is stored on the item, so later getView calls take the expanded branch
				// for this comment too.
				bean.setIschecked(true);
				mViewHolder_.liner_more.setVisibility(View.GONE);
				initView(mViewHolder_, bean, count_);
			}
		});

		// With 5 replies not yet expanded, the bar reads 还有3条回复... and only the first two are
		// drawn; with 2 or fewer replies, all are drawn and the bar is hidden.
		if (count > 2) {
			if (bean.getIschecked()) {
				mViewHolder.liner_more.setVisibility(View.GONE);
				initView(mViewHolder, bean, count);
			} else {
				mViewHolder.liner_more.setVisibility(View.VISIBLE);
				mViewHolder.tv_more.setText("还有"+(count-2)+"条回复...");
				initView(mViewHolder, bean, 2);
			}
		} else {
			mViewHolder.liner_more.setVisibility(View.GONE);
			initView(mViewHolder, bean, count);
		}
		return convertView;
	}

	private void initView(ViewHolder mViewHolder, ForumDetailCommentItem bean,
			int count) {
		// Old reply views are removed first, since the same row is filled again on every getView
		// and on expand.
		mViewHolder.liner_conter.removeAllViews();
		if (bean.getSubList() != null && bean.getSubList().size() > 0) {
			int len = count;
			// count must not exceed the sub-list size; callers pass either the full size or 2 when
			// the size is above 2.
			for (int i = 0; i < len; i++) {
				View view_item = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_base_forum_detail_view_child, null);
				mViewHolder.liner_conter.addView(view_item, lp);
				TextView tv_child_member_name = (TextView) view_item
						.findViewById(R.id.lynxform_detail_item_tv_child_member_name);
				TextView tv_item_date = (TextView) view_item
						.findViewById(R.id.lynxform_detail_item_tv_item_date);
				TextView tv_item_content = (TextView) view_item
						.findViewById(R.id.lynxform_detail_item_tv_item_content);

				// A reply view is still added for a null item or an item without a member, but
				// keeps the layout's default text; a reply's date also needs at least 16
				// characters.
				if (bean.getSubList().get(i) != null
						&& bean.getSubList().get(i).getMember() != null) {
					tv_child_member_name.setText(bean.getSubList().get(i)
							.getMember().getSurname());
					String dateDetail=bean.getSubList().get(i).getCreateDate().substring(0, 16);
					tv_item_date.setText(dateDetail);
					tv_item_content.setText(bean
							.getSubList().get(i).getContent());
				}

			}

		}
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so cached rows skip findViewById.
	 */
	class ViewHolder {
		ImageView img;
		TextView tv_member_name, tv_date, tv_content, tv_more;
		LinearLayout liner_conter, liner_more;
	}

}
