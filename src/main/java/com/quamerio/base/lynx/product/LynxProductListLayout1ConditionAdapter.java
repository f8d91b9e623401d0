/*
 * Drives an expandable filter bar for a product list. Each group is one attribute category whose
 * comma-separated values appear as check boxes in a grid, which forms the group's single child.
 * Three parallel lists, indexed by group position and sized by setData, hold the chosen value, the
 * chosen grid position and the group header's name TextView. Checking a box records one value per
 * group, updates that header and collapses every open group. getList_Value hands the chosen values
 * to the caller.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.views.AppsFollowListView;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏的Adpater
 *
 */
public class LynxProductListLayout1ConditionAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * 所有属性大类
     */
    private List<ProductConditionBean> list_category;

    /**
     * 选中属性
     */
    private List<List<String>> list_checked = new ArrayList<List<String>>();
    /**
     * 为了方便更新Group里显示的选中值
     */
    private List<TextView> list_tv = new ArrayList<TextView>();

    /**
     * 每组内容的位置
     */
    private List<List<Integer>> list_checked_position = new ArrayList<List<Integer>>();

    private ExpandableListView listview;

    /**
     * The ExpandableListView passed in is the one whose groups the check listener collapses after
     * a choice.
     */
    public LynxProductListLayout1ConditionAdapter(Context context, ExpandableListView listview) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.listview = listview;
    }

    /**
     * setData must come before any group is drawn, because getGroupView and GridAdapter index the
     * per-group lists by group position. Each group starts with no value, grid position 0 and no
     * header view yet.
     */
    public void setData(List<ProductConditionBean> list_category) {
        this.list_category = list_category;
        notifyDataSetChanged();
        list_checked.clear();
        for (int i = 0; i < list_category.size(); i++) {
            list_checked.add(new ArrayList<String>());
            List<Integer> list_ = new ArrayList<Integer>();
            list_.add(0);
            list_checked_position.add(list_);
            list_tv.add(null);
        }
    }

    /**
     * 传递Value值
     */
    public List<List<String>> getList_Value() {
        // This returns the adapter's own list, not a copy, so later choices show up in it. Each
        // inner list holds at most one value because a check clears it before adding.
        return list_checked;
    }

    @Override
    public int getGroupCount() {
        // A null or empty category list gives zero groups.
        return list_category != null && list_category.size() > 0 ? list_category.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the grid holding all of that attribute's values.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh header view is inflated on every call. Its name TextView is stored in list_tv so
        // the check listener can update the header text directly.
        View view = inflater.inflate(R.layout.adapter_base_lynx_condition_group_view, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_arrow);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tv_name = (TextView) view.findViewById(R.id.name);

        title.setText(list_category.get(groupPosition).getAttributeKey());
        list_tv.set(groupPosition, tv_name);
        // The header shows the group's chosen value, or stays blank when nothing is chosen.
        if (list_checked.get(groupPosition).size() > 0) {
            tv_name.setText(list_checked.get(groupPosition).get(0));
        }

        if (isExpanded) {
            img.setImageResource(R.drawable.arraw_on);
        } else {
            img.setImageResource(R.drawable.arraw_off);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_base_lynx_contion_child_view, null);
        // The inflated child root is used as the grid. The grid adapter is bound to this group's
        // position.
        GridAdapter adapter = new GridAdapter((AppsFollowListView) view, (TextView) parent.findViewById(R.id.name));
        adapter.setPosition(groupPosition);
        ((AppsFollowListView) view).setAdapter(adapter);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private ImageView img;
        private TextView title;
        private TextView tv_name;
    }

    class ChildHolder {
        private GridAdapter adapter;
    }

    /**
     * 每组属性值的选项列表
     */
    class GridAdapter extends BaseAdapter {
        private TextView name;
        private GridView mGridView;
        /**
         * Set through setPosition before the adapter is attached; it selects which category's
         * values the grid shows.
         */
        private int groupPosition = 0;

        public GridAdapter(GridView view, TextView name) {
            this.mGridView = view;
            this.name = name;
        }

        @Override
        public int getCount() {
            // An odd number of values is rounded up to the next even count so the two-column rows
            // stay full. For example, "S,M,L" gives 3 values and 4 cells.
            return list_category != null && list_category.size() >= 0 && !TextUtils.isEmpty(list_category.get(groupPosition).getAttributeValue())
                    ?
                    list_category.get(groupPosition).getAttributeValue().split(",").length % 2 == 0 ?
                            list_category.get(groupPosition).getAttributeValue().split(",").length
                            :
                            list_category.get(groupPosition).getAttributeValue().split(",").length + 1
                    :
                    0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public void setPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The values are split again on every bind from the comma-separated attribute string.
            final String[] arr = list_category.get(groupPosition).getAttributeValue().split(",");
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_base_lynx_condition_child_item, null);
            }

            if (position < arr.length) {
                ((CheckBox)view).setText(arr[position]);
            }

            // The padding cell added by getCount, at index arr.length, has no text and is disabled
            // so it cannot be chosen. For "S,M,L" that is cell 3.
            if (position == arr.length) {
                ((CheckBox)view).setEnabled(false);
            }

            // The recorded grid position is drawn checked. Since setData seeds position 0, the
            // first value appears checked until the user changes it.
            if (list_checked_position.get(groupPosition).size() > 0 && position == list_checked_position.get(groupPosition).get(0).intValue()) {
                ((CheckBox)view).setChecked(true);
            }
            ((CheckBox)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A check replaces the group's single choice: the header shows the value, the
                    // old value and position are cleared, and the new ones are stored.
                    if (isChecked) {
                        //改变标题
                        list_tv.get(groupPosition).setText(arr[position]);
                        //把选择的结果记录下来
                        list_checked.get(groupPosition).clear();
                        list_checked_position.get(groupPosition).clear();
                        list_checked_position.get(groupPosition).add(position);
                        list_checked.get(groupPosition).add(arr[position]);
                        // Setting the adapter again rebuilds the grid cells. Only the recorded
                        // position is re-checked, so the box that was checked before appears
                        // cleared.
                        mGridView.setAdapter(GridAdapter.this);
                        GridAdapter.this.notifyDataSetChanged();

                        //选中之后把展开的group全部闭合
                        for (int i = 0; i < list_category.size(); i++) {
                            // Every expanded group is collapsed once a value is chosen, which
                            // closes the filter panel.
                            if (listview.isGroupExpanded(i)) {
                                listview.collapseGroup(i);
                            }
                        }
                    } else {
                        //改变标题
                        list_tv.get(groupPosition).setText("");
                        //清除选择的结果
                        list_checked.get(groupPosition).clear();
                        // An uncheck leaves the group with no value and no position, so no cell is
                        // drawn checked after the grid is rebuilt.
                        list_checked_position.get(groupPosition).clear();
                        mGridView.setAdapter(GridAdapter.this);
                        GridAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }

    }

}
