/*
 * Lists the owner and, optionally, a guest as header rows and user rows. setUserData fills the row
 * position fields; getItemViewType turns a position into a RowType code, onCreateViewHolder builds
 * a holder of that type and onBindViewHolder fills it by type. Clicking the owner or guest row
 * reports a UserInformation and UserRole to the UserClickListener.
 */
package com.telrorio.bca.list.reorder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;

import java.util.ArrayList;
import java.util.List;

public class UserProfileAdapter extends RecyclerView.Adapter<UserProfileViewHolder> {

    /**
     * Sent with the clicked user to tell which kind of row was tapped.
     */
    public enum UserRole {
        MASTER, CHILDREN, NEW, GUEST
    }

    private static final String TAG = "g";

    private UserClickListener listener;

    private boolean hasGuest = false;

    private UserInformation master;
    private ArrayList<UserInformation> users;

    /**
     * Stay -1 until setUserData assigns them, so before that no position matches a header or guest
     * row.
     */
    private int masterHeaderPos = -1, masterRowPos = -1, reservedA = -1, reservedB = -1, guestHeaderPos = -1, guestRowPos = -1;

    /**
     * hasGuest decides in getItemCount whether the guest header and guest row are counted.
     */
    public UserProfileAdapter(UserClickListener listener, boolean hasGuest) {
        this.listener = listener;
        this.hasGuest = hasGuest;
    }

    @Override
    public UserProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_settings_userprofile_name, parent, false);
        // View types are RowType codes, so fromCode maps the type back to a RowType fixed on the
        // holder; header types show the header section of the shared layout.
        UserProfileViewHolder holder = new UserProfileViewHolder(view, RowType.fromCode(viewType));
        if(viewType == RowType.HEADER_MASTER.getCode() || viewType == RowType.HEADER_GUEST.getCode()) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(UserProfileViewHolder holder, int position) {
        String headerString = "";
        boolean isHeader = false;
        String nameString = "";

        if (holder.getType() == RowType.HEADER_MASTER) {
            headerString = holder.nameView.getContext().getResources().getString(R.string.minibca_owner);
            isHeader = true;
        } else if (holder.getType() == RowType.HEADER_GUEST) {
            headerString = holder.nameView.getContext().getResources().getString(R.string.minibca_guest);
            isHeader = true;
        } else if (holder.getType() == RowType.USER) {
            // A USER row gets a name, avatar and click handler only at the owner's row position.
            if (position == masterRowPos) {
                nameString = master.getName().or("");
                // A missing name becomes an empty string and a missing image null; the avatar tag
                // is the image update time as text, or empty.
                holder.setAvatar(master.getImageBase64().orNull(), master.getImageUpdatedAt().isPresent()? master.getImageUpdatedAt().get().toString() : "");
                holder.itemView.setOnClickListener((view) -> {
                    // The listener is checked at click time, so clicks without a listener do
                    // nothing.
                    if (listener != null) {
                        listener.onUserClick(master, UserRole.MASTER);
                    }
                });
            }
        } else if (holder.getType() == RowType.GUEST) {
            nameString = "Guest Test";
            UserInformation user = new UserInformation.Builder().build();
            holder.itemView.setOnClickListener((view) -> {
                if (listener != null) {
                    listener.onUserClick(user, UserRole.GUEST);
                }
            });
        }

        // Holders are reused only for the same view type, so a header holder keeps its info
        // section hidden.
        if (isHeader) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.setHeader(headerString);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.setName(nameString);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order; every position that matches none of these, the owner row
        // included, is a USER row.
        if (position == masterHeaderPos) {
            return RowType.HEADER_MASTER.getCode();
        } else if (position == guestHeaderPos) {
            return RowType.HEADER_GUEST.getCode();
        } else if (position == guestRowPos) {
            return RowType.GUEST.getCode();
        } else {
            return RowType.USER.getCode();
        }
    }

    public void setUserData(UserInformation master, List<UserInformation> users, int minibcaId) {
        this.master = master;
        this.users = null;

        // Fixed layout: owner header 0, owner row 1, guest header 2, guest row 3.
        masterHeaderPos = 0;
        masterRowPos = masterHeaderPos + 1;
        guestHeaderPos = masterRowPos + 1;
        guestRowPos = guestHeaderPos + 1;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: after setUserData guestHeaderPos is 2, so two rows without a guest; with
        // hasGuest it is guestRowPos 3 plus 1, so four.
        int numItems = guestHeaderPos;
        if (hasGuest) {
            numItems = guestRowPos + 1;
        }
        return numItems;
    }

    public interface UserClickListener {
        public void onUserClick(UserInformation user, UserRole role);
    }
}
