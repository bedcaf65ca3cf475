/*
 * Lists videos, showing each Videomodel's title and points. Tapping a row opens YTVideoActivity
 * with the tapped item's video id, timer, points and id as extras. The inflater comes from the
 * constructor's context, and the list is held by reference.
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
import com.app.clickmoney.YTVideoActivity;
import com.app.clickmoney.model.Videomodel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {


    LayoutInflater inflater;
    /**
     * Not copied, so the caller's edits show after a notify call.
     */
    List<Videomodel> videos;

    public VideoAdapter(Context context, List<Videomodel> videos) {
        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(videos.get(position).getTitle());
        // The point value is put in the view as returned, with no prefix.
        holder.pointsView.setText(videos.get(position).getPoint());

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, pointsView;
        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            pointsView = itemView.findViewById(R.id.tvPoints);
            // The listener is attached once when the holder is created, not on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The position is read at click time rather than captured at bind time, so a
                    // recycled holder launches the item it shows now.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(itemView.getContext(), YTVideoActivity.class);
                    // Keys "video_id", "timer", "point" and "id" are the extras this adapter sends
                    // to the video screen.
                    intent.putExtra("video_id", videos.get(position).getVideo_id());
                    intent.putExtra("timer", videos.get(position).getTimer());
                    intent.putExtra("point", videos.get(position).getPoint());
                    intent.putExtra("id", videos.get(position).getId());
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
