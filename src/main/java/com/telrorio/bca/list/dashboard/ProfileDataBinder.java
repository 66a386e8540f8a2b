/*
 * Binds the profile card into ProfileDataBinder.ViewHolder, filling a name and an optional age and
 * loading an image through ImageLoader; its holder never allows dragging.
 */
package com.telrorio.bca.list.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.util.ImageLoader;

public class ProfileDataBinder implements CardBinder {
    private final Context context;
    private final String name;
    private int age;
    private final byte[] imageBytes;
    private String imageKey;
    /**
     * When false, bindViewHolder hides the age number and its description label instead of filling
     * the age.
     */
    private boolean showAge = true;

    public ProfileDataBinder(Context context, String name, int age, String imageKey, byte[] imageBytes, boolean showAge) {
        this.context = context;
        this.name = name;
        this.age = age;
        this.imageBytes = imageBytes;
        this.imageKey = imageKey;
        this.showAge = showAge;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public void bindViewHolder(DashboardListAdapter.ViewHolder holder) {
        // Holders of any other type are left untouched.
        if (holder instanceof ProfileDataBinder.ViewHolder) {
            ProfileDataBinder.ViewHolder h = (ProfileDataBinder.ViewHolder) holder;

            h.tvName.setText(name);
            if (showAge) {
                // Written with %d, so the age appears as a plain integer in the default locale.
                h.tvAge.setText(String.format("%d", age));
            } else {
                // INVISIBLE keeps both views' space in the card, so the layout does not shift when
                // age is hidden.
                h.tvAge.setVisibility(View.INVISIBLE);
                h.tvBodyAge.setVisibility(View.INVISIBLE);
            }

            ImageLoader.load(context, imageBytes, h.ivImg, imageKey);
        }
    }

    @Override
    public int getViewType() {
        // ViewHolderFactory maps PROFILE's value to the profile layout and this class's
        // ViewHolder.
        return CardBinder.CardViewType.PROFILE.getValue();
    }

    public static class ViewHolder extends DashboardListAdapter.ViewHolder {
        protected TextView tvName;
        protected TextView tvAge;
        protected ImageView ivImg;
        protected TextView tvBodyAge;

        public ViewHolder(final View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_dashboard_profile_listitem_name);
            tvAge = v.findViewById(R.id.tv_dashboard_profile_listitem_age);
            ivImg = v.findViewById(R.id.iv_dashboard_profile_listitem_image);
            tvBodyAge = v.findViewById(R.id.tv_dashboard_profile_listitem_age_desc);
        }

        @Override
        public final String getTitle() {
            return "Profile";

        }

        @Override
        public final boolean isMovable() {
            // Final and false, so DashboardListAdapter.canMove never lets a profile row be
            // dragged.
            return false;
        }

    }
}
