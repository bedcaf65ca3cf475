/*
 * Shows a list of app offers, one row per AppsItem, from a list the adapter holds by reference and
 * the caller refills. Each row shows the app name and points text and loads an icon with Glide
 * from a remote thumbnail path built from the item's image name. Null entries get their own view
 * type but are skipped when binding. Every view type inflates the same row layout.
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
import com.app.clickmoney.imageLoader.ImageLoaderNw;
import com.app.clickmoney.model.AppsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    Context context;
    /**
     * Shared with the caller, not copied: Home passes its appItems list, so rows change only after
     * it refills that list and calls notifyDataSetChanged.
     */
    ArrayList<AppsItem> items;
    private static final int NATIVE_AD_VIEW_TYPE = 2;
    private static final int INVITE_VIEW_TYPE = 3;
    private static final int DEFAULT_VIEW_TYPE = 1;

    /**
     * Replaced with a new instance each time onCreateViewHolder builds a row view.
     */
    public ImageLoaderNw imageLoader;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvPoints;
        public ImageView imgAppIcon;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvPoints = view.findViewById(R.id.tvPoints);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
        }
    }


    public AppsAdapter(ArrayList<AppsItem> arrayList, Context context) {
        items = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, which still take a row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to INVITE_VIEW_TYPE, and any non-null entry ends at DEFAULT_VIEW_TYPE.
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
        // Null rows keep whatever the inflated or recycled view already shows.
        if (items.get(position) == null) {
            return;
        }

        holder.tvTitle.setText(items.get(position).getApp_name());
        holder.tvPoints.setText(items.get(position).getPoints());
        String image = items.get(position).getImage();

        // The same drawable serves as placeholder while loading and as fallback if the load fails.
        // DiskCacheStrategy.ALL caches both the fetched and the cropped image.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_paisa_tm).error(R.drawable.ic_paisa_tm)
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        // The icon address is a fixed thumbnail prefix plus the item's image name.
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load("https://backend.example/service/uploads/thumb/" + image).apply(options).into(holder.imgAppIcon);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        imageLoader = new ImageLoaderNw(context);

        // All cases fall through to the one layout, so the view type does not change the row.
        switch (viewType) {
            case DEFAULT_VIEW_TYPE:
            case INVITE_VIEW_TYPE:
            default:
                View view = inflater.inflate(R.layout.list_item_apps, parent, false);
                return new MyViewHolder(view);
        }
    }
}
