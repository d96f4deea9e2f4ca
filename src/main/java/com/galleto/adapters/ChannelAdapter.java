package com.galleto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleto.R;
import com.galleto.database.DBHelper;
import com.galleto.model.PlayList;

import java.util.List;

/**
 * One row a video: its title and a box that keeps it as a favourite in DBHelper.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private final Context context;
    private final List<PlayList> playLists;
    private final DBHelper dbHelper;

    public ChannelAdapter(Context context, List<PlayList> playLists) {
        this.context = context;
        this.playLists = playLists;
        this.dbHelper = new DBHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PlayList playList = playLists.get(position);
        holder.title.setText(playList.getTitle());
        holder.favorite.setOnCheckedChangeListener(null);
        holder.favorite.setChecked(playList.isVideoStatus());
        holder.favorite.setOnCheckedChangeListener((button, checked) -> {
            playList.setVideoStatus(checked);
            if (checked) {
                dbHelper.insertFavoriteVideo(playList);
            } else {
                dbHelper.deleteFavoriteVideo(playList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final CheckBox favorite;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            favorite = itemView.findViewById(R.id.favorite_check_box);
        }
    }
}
