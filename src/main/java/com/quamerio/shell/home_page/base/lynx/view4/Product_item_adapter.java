/*
 * Binds a list of products into RecyclerView rows that show a thumbnail, a name and a price line,
 * and reports taps and long taps on the thumbnail to an optional listener. The caller supplies
 * data through setCount, which swaps in the new list and redraws every row. Rows are inflated in
 * onCreateViewHolder and filled in onBindViewHolder.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;

import java.util.List;

public class Product_item_adapter extends RecyclerView.Adapter<Product_item_adapter.MyViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy; null means no rows.
     */
    private List<ProductList> dataInfos;

    public Product_item_adapter(Context context) {
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return dataInfos == null ? 0 : dataInfos.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (dataInfos != null && dataInfos.size() > 0) {
            String imageUrl = dataInfos.get(position).getThumbnail();
            AppsImageLoader.imageload(context, holder.productImage, imageUrl);
            holder.productName.setText(dataInfos.get(position).getProductName());
            // Purpose 1 shows the price as "￥" + price + "元", so a price of 25 becomes "￥25元".
            // Purpose 2 shows the product's showName. Any other value leaves whatever text the
            // reused row already had.
            if (dataInfos.get(position).getPurpose() == 1) {
                holder.productPrice.setText("￥" + dataInfos.get(position).getPrice() + "元");
            } else if (dataInfos.get(position).getPurpose() == 2) {
                holder.productPrice.setText(dataInfos.get(position).getShowName());
            }

        }


        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured at bind
                // time, so the reported index follows later moves of the row.
                int pos = holder.getPosition();//通过点击获取Item的位置

                // With no listener set, taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            }
        });
        holder.productImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;

            }
        });


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_item_layout17_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {

        // There is only one view type, so every row uses the same layout.
        return super.getItemViewType(position);
    }

    public void setCount(List<ProductList> data) {
        // Clears the old list before swapping, unless the caller passes the same list instance.
        if (dataInfos != null && dataInfos != data && dataInfos.size() > 0) {
            // Because the adapter keeps the caller's own object, this clear empties the list the
            // caller passed earlier.
            dataInfos.clear();

        }
        dataInfos = data;

        this.notifyDataSetChanged();

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName, productPrice;


        public MyViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.product_imag);
            productName = (TextView) view.findViewById(R.id.product_name);
            productPrice = (TextView) view.findViewById(R.id.product_price);

        }


    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
