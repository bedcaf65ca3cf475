/*
 * Lists web tasks, showing each WebModel's title and its points with a leading "+". Tapping a row
 * opens WebviewActivity with the tapped item's url, timer, points and id as extras. The inflater
 * comes from the constructor's context, and the list is held by reference.
 */
package com.app.clickmoney.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.clickmoney.R;
import com.app.clickmoney.WebviewActivity;
import com.app.clickmoney.model.WebModel;

import java.util.List;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.ViewHolder> {


    LayoutInflater inflater;
    /**
     * Shared with the caller, so later changes show after a notify call.
     */
    List<WebModel> webItems;

    public WebAdapter(Context context, List<WebModel> webItems) {
        this.inflater = LayoutInflater.from(context);
        this.webItems = webItems;
    }

    @Override
    public int getItemCount() {
        return webItems.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(webItems.get(position).getTitle());
        // The sign is added only for display. For example, a point value of 5 shows as "+5".
        holder.pointsView.setText("+"+webItems.get(position).getPoint());

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_weblist, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, pointsView;
        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            // This layout uses the ids title and point, not the tvTitle and tvPoints ids the other
            // row layouts use.
            titleView = itemView.findViewById(R.id.title);
            pointsView = itemView.findViewById(R.id.point);
            // Set once per holder, so rebinding does not stack listeners.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Resolved at click time, so the intent carries the item the holder currently
                    // shows.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(itemView.getContext(), WebviewActivity.class);
                    // The page address goes under "url", and the rest use the same keys as the
                    // video list.
                    intent.putExtra("url", webItems.get(position).getUrl());
                    intent.putExtra("timer", webItems.get(position).getTimer());
                    intent.putExtra("point", webItems.get(position).getPoint());
                    intent.putExtra("id", webItems.get(position).getId());
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
