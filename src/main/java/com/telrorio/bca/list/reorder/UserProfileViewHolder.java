/*
 * Holds the views of one user profile row, whose shared layout has a header section and an info
 * section, and remembers the RowType it was created for. The adapter reads that type to decide how
 * to bind and calls the setters to fill the name, header text and avatar.
 */
package com.telrorio.bca.list.reorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.util.ImageLoader;

class UserProfileViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once from the view type; holders are reused only within that type.
     */
    RowType type;

    TextView headerView;
    ImageView avatar;
    RelativeLayout headerLayout;
    RelativeLayout infoLayout;
    TextView nameView;

    public UserProfileViewHolder(View itemView, RowType type) {
        super(itemView);
        this.type = type;

        headerView = (TextView) itemView.findViewById(R.id.tv_settings_user_profile_list_item_header);
        avatar = (ImageView) itemView.findViewById(R.id.image_list_item_settings_user_profile);
        headerLayout = (RelativeLayout) itemView.findViewById(R.id.list_item_user_profile_header);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.list_item_user_profile_info);
        nameView = (TextView) itemView.findViewById(R.id.tv_settings_userprofile_listitem_name);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setHeader(String header) {
        headerView.setText(header);
    }

    public void setAvatar(byte[] mediaImage, String tag) {
        // Hands the image bytes, the target view and the tag to ImageLoader.
        ImageLoader.loadImage(avatar.getContext(), mediaImage, avatar, tag);
    }

    public RowType getType() {
        return type;
    }
}
