/*
 * RecyclerView adapter for a user selection list. setData fixes a layout of up to four rows (owner
 * header, owner, guest header, guest) by writing position fields that getItemViewType turns into
 * UserItemType codes. onCreateViewHolder maps each code back to a type stored in the holder, and
 * onBindViewHolder branches on that type. A check mark flags the row whose user number matches
 * currentUser, and taps go to the listener with a UserType.
 */
package com.telrorio.bca.list.user;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserViewHolder> {

  private static final String TAG = "b";

  /**
   * Category passed to the click listener; only MASTER and GUEST are sent by this adapter.
   */
  public enum UserType {MASTER, CHILDREN, NEW, GUEST}

  private UserInformation masterUser;
  private ArrayList<UserInformation> userList;
  private UserInformation currentUser;
  private UserItemClickListener listener;
  private boolean showNewUser = false;
  /**
   * Row positions; -1 means no row, so before setData no position matches and getItemViewType
   * reports USER for every position.
   */
  private int masterHeaderPosition = -1;
  private int masterPosition = -1;
  private int childrenHeaderPosition = -1;
  private int childPosition = -1;
  private int guestHeaderPosition = -1;
  private int guestPosition = -1;

  public UserListAdapter(UserItemClickListener listener, boolean showNewUser) {
    this.listener = listener;
    this.showNewUser = showNewUser;
  }


  @Override
  public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.listitem_settings_userprofile_name, parent, false);
    UserViewHolder viewHolder = new UserViewHolder(itemView, UserItemType.fromCode(viewType));
    // Header rows are made visible at creation. RecyclerView reuses holders only within one view
    // type, so a header holder never rebinds as a user row.
    if (viewType == UserItemType.HEADER_MASTER.getCode() || viewType == UserItemType.HEADER_GUEST.getCode()) {
      viewHolder.headerLayout.setVisibility(View.VISIBLE);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(UserViewHolder holder, int position) {
    String title = "";
    boolean itemIsHeader = false;
    if (holder.getType() == UserItemType.HEADER_MASTER) {
      itemIsHeader = true;
      title = holder.nameText.getContext().getResources().getString(R.string.minibca_owner);
    } else if (holder.getType() == UserItemType.HEADER_GUEST) {
      itemIsHeader = true;
      title = holder.nameText.getContext().getResources().getString(R.string.minibca_guest_uppercase);
    } else if (holder.getType() == UserItemType.GUEST) {

      title = holder.infoLayout.getContext().getString(R.string.minibca_guest_test);
      final UserInformation guestUser =
              (new UserInformation.Builder()).setUserNumber("bcaguest").build();
      // currentUser must already be set by setData; the guest row is checked when the current
      // user's number equals the guest number built above.
      if (guestUser.getUserNumber().equals(currentUser.getUserNumber())) {
        holder.checkIcon.setVisibility(View.VISIBLE);
      } else {
        holder.checkIcon.setVisibility(View.GONE);
      }
      // The guest row has no stored image, so an empty Uri and an empty timestamp are passed to
      // the loader.
      holder.loadAvatarFromUri(Uri.EMPTY, "");
      holder.itemView.setOnClickListener(v -> {
        // The listener is read at tap time, so with a null listener a tap does nothing.
        if (listener != null) {
          listener.onUserItemClick(guestUser, UserType.GUEST);
        }
      });
    } else {
      // Main user data as owner
      if (position == masterPosition) {
        // Only the owner row is filled here; a USER-type row at any other position keeps an empty
        // title.
        if (masterUser.getUserNumber().equals(currentUser.getUserNumber())) {
          holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
          holder.checkIcon.setVisibility(View.GONE);
        }
        // Falls back to an empty name when none is present. The image bytes passed on may be null,
        // and the timestamp is empty when no update time exists.
        title = masterUser.getName().or("");
        holder.loadAvatarFromBytes(masterUser.getImageBase64().orNull(),
                masterUser.getImageUpdatedAt().isPresent() ? masterUser.getImageUpdatedAt().get().toString() : "");
        holder.itemView.setOnClickListener(v -> {
          if (listener != null) {
            listener.onUserItemClick(masterUser, UserType.MASTER);
          }
        });
      }
    }

    // Non-header rows leave infoLayout as inflated, because header holders are never reused for
    // them.
    if (itemIsHeader) {
      holder.headerLayout.setVisibility(View.VISIBLE);
      holder.infoLayout.setVisibility(View.GONE);
      holder.setHeader(title);
    } else {
      holder.headerLayout.setVisibility(View.GONE);
      holder.setName(title);
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position == masterHeaderPosition) {
      return UserItemType.HEADER_MASTER.getCode();
    } else if (position == guestHeaderPosition) {
      return UserItemType.HEADER_GUEST.getCode();
    } else if (position == guestPosition) {
      return UserItemType.GUEST.getCode();
    }
    return UserItemType.USER.getCode();
  }

  /**
   * Positions are fixed whatever the arguments: master header 0, owner 1, guest header 2, guest 3.
   */
  public void setData(UserInformation master, List<UserInformation> userList,
                      int selectedUserIndex, UserInformation currentUser) {
    this.masterUser = master;
    this.currentUser = currentUser;
    this.userList = null;

    masterHeaderPosition = 0;
    masterPosition = masterHeaderPosition + 1;
    guestHeaderPosition = masterPosition + 1;
    guestPosition = guestHeaderPosition + 1;
    notifyDataSetChanged();
  }

  /**
   * Rebinds every row so the check mark moves to the newly current user.
   */
  public void setCurrentUser(UserInformation currentUser) {
    this.currentUser = currentUser;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // With showNewUser, guestPosition + 1 = 4 rows including the guest section. Otherwise
    // guestHeaderPosition = 2, which leaves only the owner header and owner rows.
    return showNewUser ? guestPosition + 1 : guestHeaderPosition;
  }

  public interface UserItemClickListener {
    void onUserItemClick(UserInformation userInformation, UserType type);
  }
}
