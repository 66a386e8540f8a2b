/*
 * Lists the owner profile as a header row followed by one row holding that profile's name, picture
 * and a check mark. setData fixes which position each row type occupies and triggers a full
 * refresh. getItemViewType turns a position into a row type, and onCreateViewHolder stores that
 * type in the holder. bindProfileViewHolder then fills the row from the stored master and user.
 * setUser can later swap the selected user, which moves the check mark. Taps on the data row
 * report the master profile to the listener.
 */
package com.telrorio.bca.list.history;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter {
    private UserInformation master;
    private UserInformation user;
    private ArrayList<UserInformation> children;
    private ItemClickListener listener;
    /**
     * Row positions are set by setData and stay -1 until then. guestIndex is both the guest header
     * position and the value getItemCount returns.
     */
    private int masterIndex = -1;
    private int userIndex = -1;
    private int placeholderIndex = -1;
    private int guestIndex = -1;

    public UserListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProfileViewHolder((UserListAdapter.ProfileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProfileViewHolder(parent, viewType);
    }

    /**
     * Resets all positions from scratch on every call, so calling it again fully replaces the
     * earlier layout.
     */
    public void setData(UserInformation master, List<UserInformation> children, int randomNumber, UserInformation user) {
        this.master = master;
        this.user = user;
        // The given children are not kept; only the master row is listed.
        this.children = null;

        this.masterIndex = 0;
        this.userIndex = 1;
        // children is null at this point, so the ternary adds 0 and guestIndex = 1 + 0 + 1 = 2.
        // The list therefore has rows 0 and 1, and the guest header position is never reached.
        this.guestIndex = this.userIndex + (this.children != null ? this.children.size() + 1 : 0) + 1;
        // Every position's type may have changed, so the whole list is rebound.
        this.notifyDataSetChanged();
    }

    /**
     * Every row type inflates the same layout. The view type code is turned back into a RowType
     * and kept in the holder, so binding can tell a header from a data row without recomputing it
     * from the position.
     */
    public UserListAdapter.ProfileViewHolder createProfileViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_settings_userprofile_name, parent, false);
        UserListAdapter.ProfileViewHolder viewHolder = new UserListAdapter.ProfileViewHolder(view, RowType.fromCode(viewType));
        // Header rows start with the header strip shown. Binding sets it again anyway.
        if (viewType == RowType.HEADER_MASTER.getCode() || viewType == RowType.HEADER_GUEST.getCode()){
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
        }
        return viewHolder;
    }

    public void bindProfileViewHolder(UserListAdapter.ProfileViewHolder viewHolder, int position) {
        boolean isHeader = false;
        // For header rows this holds the title text; for the user row it holds the displayed name.
        String header = "";

        if (viewHolder.getType() == RowType.HEADER_MASTER) {
            isHeader = true;
            header = viewHolder.nameText.getContext().getResources().getString(R.string.minibca_owner);
        } else if (position == userIndex) {
            // Optional equality compares the wrapped values, so the check shows when both profiles
            // carry the same user number, or both have none. master and user must both be set, so
            // setData has to run first.
            if (master.getUserNumber().equals(user.getUserNumber())) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            // A profile with no name shows an empty label.
            header = master.getName().or("");
            // The image bytes are null when no image is stored, and the update time is "" when
            // unknown. Both go to ImageLoader together.
            viewHolder.setImage(master.getImageBase64().orNull(), master.getImageUpdatedAt().isPresent() ? master.getImageUpdatedAt().get().toString() : "" );
            // The listener is checked at tap time, not bind time. The tap always reports the
            // master profile with role MASTER, whichever user is selected.
            viewHolder.itemView.setOnClickListener(view -> {
                if (this.listener != null) {
                    this.listener.onItemClick(master, UserListAdapter.ProfileRole.MASTER);
                }
            });
        }

        // Holders are reused, so each bind sets header visibility explicitly instead of trusting
        // the state left by creation or an earlier bind.
        if (isHeader) {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.infoLayout.setVisibility(View.GONE);
            viewHolder.setHeader(header);
        } else {
            viewHolder.headerLayout.setVisibility(View.GONE);
            viewHolder.setName(header);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives HEADER_MASTER, guestIndex gives HEADER_GUEST, and every other position
        // gives USER. With two items, only positions 0 and 1 are ever asked for.
        if (position == this.masterIndex) {
            return RowType.HEADER_MASTER.getCode();
        } else if (position == this.guestIndex) {
            return RowType.HEADER_GUEST.getCode();
        }
        return RowType.USER.getCode();
    }

    /**
     * Changes which profile counts as selected. The refresh rebinds the data row so the check mark
     * follows.
     */
    public void setUser(UserInformation user) {
        this.user = user;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Rows end just before guestIndex. For example, guestIndex 2 gives rows 0 and 1.
        return this.guestIndex;
    }

    /**
     * Role passed to the click listener. The binding in this class only ever sends MASTER.
     */
    public enum ProfileRole {
        MASTER,
        CHILDREN,
        NEW,
        GUEST
    }

    public interface ItemClickListener {
        void onItemClick(UserInformation user, ProfileRole userType);
    }

    /**
     * Keeps one row's views and the RowType fixed at creation, which binding reads through
     * getType.
     */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        TextView nameText;
        ImageView profileImage;
        ImageView checkIcon;
        RelativeLayout headerLayout;
        RelativeLayout infoLayout;
        RowType type;

        public ProfileViewHolder(View itemView, RowType type) {
            super(itemView);
            this.type = type;
            this.headerText = itemView.findViewById(R.id.tv_settings_user_profile_list_item_header);
            this.profileImage = itemView.findViewById(R.id.image_list_item_settings_user_profile);
            this.checkIcon = itemView.findViewById(R.id.image_liset_item_settings_user_check);
            this.headerLayout = itemView.findViewById(R.id.list_item_user_profile_header);
            this.infoLayout = itemView.findViewById(R.id.list_item_user_profile_info);
            this.nameText = itemView.findViewById(R.id.tv_settings_userprofile_listitem_name);
        }

        public void setName(String name) {
            this.nameText.setText(name);
        }

        public void setHeader(String header) {
            this.headerText.setText(header);
        }

        /**
         * Hands the view's own context to ImageLoader along with the bytes and time text.
         */
        public void setImage(byte[] image, String updatedAt) {
            ImageLoader.loadImage(profileImage.getContext(), image, profileImage, updatedAt);
        }

        public RowType getType() {
            return this.type;
        }
    }
}
