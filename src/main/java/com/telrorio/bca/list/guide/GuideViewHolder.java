/*
 * Holds the views of one guide row, looked up once when the holder is created so that binding does
 * no view lookups.
 */
package com.telrorio.bca.list.guide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrorio.bca.R;

/**
 * View holder for a guide row with title, content and more text
 */
class GuideViewHolder extends RecyclerView.ViewHolder {

  //title
  protected LinearLayout titleLayout;
  protected ImageView titleIcon;
  protected TextView titleText;

  // guide content
  protected LinearLayout contentLayout;
  protected ImageView contentIcon;
  protected TextView contentText;

  // more
  protected TextView moreText;

  /**
   * titleLayout and contentLayout are LinearLayouts, yet the adapter casts their layout params to
   * RelativeLayout.LayoutParams. That works only while their parent in the row layout is a
   * RelativeLayout. Each lookup yields null if its id is absent from the inflated layout.
   */
  public GuideViewHolder(View itemView) {
    super(itemView);
    titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_guide_title);
    titleIcon = (ImageView) itemView.findViewById(R.id.iv_guide_title_left);
    titleText = (TextView) itemView.findViewById(R.id.tv_guide_title_center);
    contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_guide_content);
    contentIcon = (ImageView) itemView.findViewById(R.id.iv_guide_content_left);
    contentText = (TextView) itemView.findViewById(R.id.tv_guide_content_center);
    moreText = (TextView) itemView.findViewById(R.id.tv_guide_more);
  }
}
