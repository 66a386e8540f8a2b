/*
 * RecyclerView adapter that renders GuideItem rows in one of two styles chosen at construction.
 * onCreateViewHolder inflates the same row layout for every position and, in WhyGuide style,
 * records the content block's original margins once. onBindViewHolder then sets icons, text
 * styles, margins and the trailing more text per style and position. It uses the saved margins to
 * undo the last-row adjustment when a holder is reused.
 */
package com.telrorio.bca.list.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrorio.bca.R;
import com.telrorio.bca.model.guide.GuideItem;

import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideViewHolder> {
  private List<GuideItem> guides;
  private Context context;
  /**
   * The initial true is always replaced by the constructor argument; it only matters in HowGuide
   * style, where it picks the title text style.
   */
  private boolean useOrangeTheme = true;
  private GuideStyle guideStyle;
  /**
   * Left, top, right and bottom margins of contentLayout as first inflated; null until the first
   * WhyGuide holder is created.
   */
  private int[] contentDefaultMargins;

  public enum GuideStyle {WhyGuide, HowGuide}

  public GuideAdapter(List<GuideItem> data, Context context, final GuideStyle guideStyle,
                      boolean useOrangeTheme) {
    this.guides = data;
    this.context = context;
    this.guideStyle = guideStyle;
    this.useOrangeTheme = useOrangeTheme;
  }

  @Override
  public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.listitem_ridm, parent, false);
    GuideViewHolder holder = new GuideViewHolder(itemView);
    // Captured only once and before any bind, so these are the layout's own margins rather than
    // ones set by onBindViewHolder. The cast requires contentLayout's parent to be a
    // RelativeLayout.
    if (this.guideStyle == GuideStyle.WhyGuide && contentDefaultMargins == null) {
      RelativeLayout.LayoutParams params =
              (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
      contentDefaultMargins = new int[] {
              params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(GuideViewHolder holder, int position) {
    GuideItem guide = guides.get(position);

    if (this.guideStyle == GuideStyle.WhyGuide) {
      holder.titleIcon.setVisibility(View.VISIBLE);
      holder.titleIcon.setBackgroundColor(guide.getTitleColor());
      holder.titleText.setTextAppearance(context, R.style.roboto_262626_20);

      // Holders are recycled, so both branches must set margins. For example, with 3 items
      // position 2 gets a 5dp top and 20dp bottom margin, and a holder that showed position 2 and
      // is rebound to position 0 gets the captured defaults back.
      if (position == getItemCount() - 1) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // getDimension returns pixels as a float; the int cast drops the fraction.
        layoutParams.setMargins(
                0,
                (int) context.getResources().getDimension(R.dimen.padding_margin_5dp),
                0,
                (int) context.getResources().getDimension(R.dimen.padding_margin_20dp));
        holder.contentLayout.setLayoutParams(layoutParams);
      } else {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        layoutParams.setMargins(
                contentDefaultMargins[0],
                contentDefaultMargins[1],
                contentDefaultMargins[2],
                contentDefaultMargins[3]);
        holder.contentLayout.setLayoutParams(layoutParams);
      }

      holder.contentIcon.setVisibility(View.GONE);
      holder.contentText.setTextAppearance(context, R.style.roboto_4d4d4d_14);

      holder.moreText.setVisibility(View.GONE);
    } else {
      holder.titleIcon.setVisibility(View.GONE);
      if (this.useOrangeTheme) {
        holder.titleText.setTextAppearance(context, R.style.roboto_ff7f03_20);
      } else {
        holder.titleText.setTextAppearance(context, R.style.roboto_77aff5_20);
      }

      // The 20dp top margin is applied only to rows with a title; untitled rows hide the whole
      // title block further down.
      if (guide.getTitle() != null && !guide.getTitle().isEmpty()) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) holder.titleLayout.getLayoutParams();
        layoutParams.setMargins(
                0,
                (int) context.getResources().getDimension(R.dimen.padding_margin_20dp),
                0,
                0);
        holder.titleLayout.setLayoutParams(layoutParams);
      }
      holder.contentIcon.setVisibility(View.VISIBLE);
      holder.contentText.setTextAppearance(context, R.style.roboto_4d4d4d_16);

      // In HowGuide style only the final row shows the more text, and every other row hides it
      // again after reuse.
      if (position == getItemCount() - 1) {
        holder.moreText.setVisibility(View.VISIBLE);
      } else {
        holder.moreText.setVisibility(View.GONE);
      }
    }

    // Applies to both styles: a null or empty title hides the title row, while setText below still
    // runs with that value.
    if (guide.getTitle() != null && !guide.getTitle().isEmpty()) {
      holder.titleLayout.setVisibility(View.VISIBLE);
    } else {
      holder.titleLayout.setVisibility(View.GONE);
    }

    holder.titleText.setText(guide.getTitle());
    holder.contentIcon.setImageResource(guide.getImageResId());
    holder.contentText.setText(guide.getContent());
    holder.moreText.setText(guide.getMoreText());
  }

  @Override
  public int getItemCount() {
    return guides.size();
  }
}
