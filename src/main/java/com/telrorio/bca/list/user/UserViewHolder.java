/*
 * Holds the views for one row of the user list, which acts as either a section header or a user
 * entry depending on the type fixed at construction. The adapter reads getType() to choose how to
 * bind. The avatar loaders pass image data, the avatar view and a timestamp string to ImageLoader,
 * using the avatar's own context.
 */
package com.telrorio.bca.list.user;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.util.ImageLoader;

/**
 * View holder for user rows and section headers
 */
class UserViewHolder extends RecyclerView.ViewHolder {
  /**
   * Set once from the view type; null if UserItemType.fromCode did not recognise the code.
   */
  UserItemType type;
  ImageView avatar;
  ImageView checkIcon;
  RelativeLayout infoLayout;
  TextView nameText;
  RelativeLayout headerLayout;
  TextView headerText;

  /**
   * Every row type uses the same layout, and the adapter toggles the header and info blocks rather
   * than inflating separate layouts.
   */
  public UserViewHolder(View itemView, UserItemType type) {
    super(itemView);
    this.type = type;
    headerText = (TextView) itemView.findViewById(R.id.tv_settings_user_profile_list_item_header);
    avatar = (ImageView) itemView.findViewById(R.id.image_list_item_settings_user_profile);
    checkIcon = (ImageView) itemView.findViewById(R.id.image_liset_item_settings_user_check);
    headerLayout = (RelativeLayout) itemView.findViewById(R.id.list_item_user_profile_header);
    infoLayout = (RelativeLayout) itemView.findViewById(R.id.list_item_user_profile_info);
    nameText = (TextView) itemView.findViewById(R.id.tv_settings_userprofile_listitem_name);
  }

  public void setName(String name) {
    nameText.setText(name);
  }

  public void setHeader(String header) {
    headerText.setText(header);
  }

  public void loadAvatarFromUri(Uri imageUri, String timestamp) {
    ImageLoader.loadFromUri(avatar.getContext(), imageUri, avatar, timestamp);
  }

  public void loadAvatarFromBytes(byte[] imageBytes, String timestamp) {
    ImageLoader.loadFromBytes(avatar.getContext(), imageBytes, avatar, timestamp);
  }

  public UserItemType getType() {
    return type;
  }
}
