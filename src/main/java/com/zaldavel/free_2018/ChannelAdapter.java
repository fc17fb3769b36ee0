/*
 * Binds a list of Channel entries to RecyclerView rows. onCreateViewHolder inflates channel_row,
 * and the ViewHolder looks up the name and image views once per row. onBindViewHolder then fills
 * them for a position and makes a tap start an ACTION_VIEW intent on that channel's url. The list
 * and context are kept as given, so getItemCount follows the list's size at each call, and the
 * same context both inflates rows and starts the view intent.
 */
package com.zaldavel.free_2018;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows one row per channel, with its name and image; a tap on a row opens the channel.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private final List<Channel> channels;
    private final Context context;

    public ChannelAdapter(List<Channel> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Channel channel = channels.get(position);
        holder.name.setText(channel.getName());
        // fit() waits for the ImageView's measured size and scales the image to it.
        Picasso.with(context).load(channel.getImageUrl()).fit().into(holder.image);
        // The listener is set again on every bind because holders are reused for other positions;
        // the final channel captured here is the one the row shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(channel.getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.channel_name);
            image = itemView.findViewById(R.id.channel_image);
        }
    }
}
