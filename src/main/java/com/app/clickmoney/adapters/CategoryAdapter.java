/*
 * Lists tasks as single-text rows labelled "Task " plus the item's category id. A check icon is
 * shown for a COMPLETE status and hidden for a PENDING one. Null entries have a view type but are
 * skipped when binding, and every view type inflates the same layout.
 */
package com.app.clickmoney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.clickmoney.R;
import com.app.clickmoney.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor, so the caller's changes to the list show after a
     * notify call.
     */
    ArrayList<CategoryItem> items;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    private static final int DEFAULT_VIEW_TYPE = 1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView imgCheck;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgCheck = view.findViewById(R.id.imgCheck);
        }
    }


    public CategoryAdapter(ArrayList<CategoryItem> arrayList, Context context) {
        items = arrayList;
    }

    @Override
    public int getItemCount() {
        // Null entries are counted and take a row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null maps to INVITE_VIEW_TYPE, and any non-null entry reaches DEFAULT_VIEW_TYPE.
        if (items.get(position) == null) {
            return INVITE_VIEW_TYPE;
        }
        if (items.get(position) == null) {
            return NATIVE_AD_VIEW_TYPE;
        }
        return DEFAULT_VIEW_TYPE;
    }

    public void setFont(TextView mTextViewName) {
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null row is left as inflated or last bound.
        if (items.get(position) == null) {
            return;
        }

        // For example, a category id of 3 gives the label "Task 3".
        holder.tvTitle.setText("Task " + items.get(position).getCategoryId());
        String status = items.get(position).getStatus();
        // Status must be non-null here, since equals is called on it. Only "COMPLETE" and
        // "PENDING" change the icon, so any other value leaves the visibility a recycled view last
        // had.
        if (status.equals("COMPLETE")) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else if (status.equals("PENDING")) {
            holder.imgCheck.setVisibility(View.GONE);
        }
        setFont(holder.tvTitle);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every view type falls through to the single-text layout.
        switch (viewType) {
            case DEFAULT_VIEW_TYPE:
            case INVITE_VIEW_TYPE:
            default:
                View view = inflater.inflate(R.layout.item_single_text, parent, false);
                return new MyViewHolder(view);
        }
    }
}
