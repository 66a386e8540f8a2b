/*
 * Shows inspection reports as snapshot thumbnail rows backed by a HistoryStorage. Row count and
 * content come from the storage plus one trailing empty row, and null storage entries show as
 * loading rows. setStorage subscribes to storage change events and turns each one into a
 * RecyclerView notification. A single selected position is highlighted and reported to the click
 * listener each time that row is bound.
 */
package com.telrorio.bca.list.history;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.collect.Lists;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class HistoryImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType picks one per row and onCreateViewHolder maps each to its
     * layout.
     */
    private static int imageType = 1;
    private static int emptyType = 2;
    private static int loadingType = 0;
    private HistoryStorage storage;
    private RecyclerView recyclerView;
    /**
     * Width in pixels from the most recently bound image row's layout params; stays 0 until an
     * image row is bound, and is used to size the trailing empty row.
     */
    private int contentWidth = 0;
    private int selectedPosition = 0;
    public Context context;
    private ImageItemClickListener listener = null;
    public List<InspectionReport> items = new ArrayList<>();

    /**
     * Notifies both the old and the new position so the old row loses its highlight and the new
     * one gains it; passing the current position does nothing.
     */
    public synchronized void setSelectedPosition(int position) {
        int tempPosition = selectedPosition;
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyItemChanged(tempPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public void setListener(ImageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the public items list and asks the view to rebind every row.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Builds one holder per view type from getItemViewType; the loading row reuses the
        // listitem_history_main_loading layout.
        if (i == loadingType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_main_loading, parent, false);
            return new ImageLoadingViewHolder(view);
        } else if (i == imageType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_image, parent, false);
            return new ImageItemViewHolder(view);
        } else if (i == emptyType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_empty, parent, false);
            return new ImageEmptyViewHolder(view);
        }
        return null;
    }

    public HistoryImageAdapter(Context context) {
        this.context = context;
    }

    public void setStorage(HistoryStorage storage) {
        // Storage must not be null, since its toString is logged first. Each call registers
        // another listener on the given storage, then rebinds everything because the whole data
        // source changed.
        Timber.v("[setDataSetStorage]" + storage.toString());
        this.storage = storage;
        this.storage.addListener(new HistoryStorage.StorageListener() {
            @Override
            public synchronized void onItemChanged(int position) {
                Timber.d("onResult");
                notifyItemChanged(position);
            }

            @Override
            public synchronized void onItemsDeleted(List<Integer> positions) {
                Timber.d("onDeleted");
                if (positions.size() == 0) {
                    return;
                }

                // Positions are sorted and announced from highest to lowest so each removal notice
                // leaves the indices of the remaining notices unchanged, e.g. [4, 1] becomes 4
                // then 1; the sort reorders the caller's list.
                Collections.sort(positions);
                for (int position : Lists.reverse(positions)) {
                    notifyItemRemoved(position);
                }
                // Rebinds from the lowest deleted position on, so rows that shifted up recompute
                // values that depend on the row above, such as the shown year.
                notifyItemRangeChanged(positions.get(0), getItemCount());
            }

            @Override
            public synchronized void onItemsAdded(List<Integer> positions) {
                Timber.d("onAdded");
                for (int position : positions) {
                    notifyItemInserted(position);
                }
            }

            @Override
            public void onRangeChanged(int start, int count) {
                // Covers one row past the range: with 5 existing items and 3 added, start 5 and
                // count 3 refresh rows 5 to 8, the last being the trailing empty row.
                notifyItemRangeChanged(start, count + 1);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row just after the last storage item is the trailing empty row; with no storage, the
        // single row counted by getItemCount is that empty row.
        if (storage == null || position == storage.getItemCount()) {
            return emptyType;
        } else if (storage.getItem(position) == null) {
            return loadingType;
        } else {
            return imageType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ImageItemViewHolder) {
            ImageItemViewHolder holder = (ImageItemViewHolder) viewHolder;
            InspectionReport item = storage.getItem(position);
            // If the entry is null, only the highlight is hidden and the holder keeps whatever it
            // showed from its previous bind.
            if (item == null) {
                holder.backgroundImage.setVisibility(View.GONE);
                return;
            }

            // 이미지 및 텍스트 bind
            String snapImageUri = item.getMemo();
            // The report's memo is used as the image source; Glide caches it on disk and shows the
            // placeholder until it loads.
            Glide.with(context).load(snapImageUri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_bodysnap).centerCrop().dontAnimate().into(holder.snapshotImage);

            // Month and day are joined by a dot without padding, e.g. month 3 and day 7 give
            // "3.7".
            String monthDay = item.getDate().getMonthOfYear() + "." + item.getDate().getDayOfMonth();
            holder.monthDayText.setText(monthDay);

            int year = item.getDate().getYear();
            int prevPosition = position - 1;
            // The year is shown on the first row, on any row below a loading row, and on any row
            // whose year is greater than the year of the row above it.
            if (prevPosition >= 0) {
                InspectionReport prevItem = storage.getItem(prevPosition);
                if (prevItem == null || year > prevItem.getDate().getYear()) {
                    holder.yearText.setText(String.valueOf(year));
                } else {
                    holder.yearText.setText("");
                }
            } else {
                holder.yearText.setText(String.valueOf(year));
            }

            int selectPosition;
            // Read under the adapter lock so it pairs with the synchronized setSelectedPosition.
            synchronized (this) {
                selectPosition = selectedPosition;
            }
            // Listener 반응
            if (position == selectPosition) {
                listener.onItemSelected(position);
                // The selected row shows its background image and white date text; other rows hide
                // it and use grey.
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.monthDayText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.backgroundImage.setVisibility(View.GONE);
                holder.monthDayText.setTextColor(Color.parseColor("#666666"));
            }
            // The lambda captures the position of this bind and passes the storage's live list,
            // not a copy.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClicked(storage.getItems(), position);
                }
            });
            // Recorded on every image bind and used later to compute the trailing empty row's
            // width.
            contentWidth = holder.snapshotImage.getLayoutParams().width;

        } else if (viewHolder instanceof ImageEmptyViewHolder) {
            Timber.d("screen Width : " + recyclerView.getWidth());
            Timber.d("mContentWidth : " + contentWidth);
            // The empty row's width is the RecyclerView width minus one image width minus 22dp:
            // width 1080, contentWidth 300 and density 3 give 1080 - 300 - 66 = 714 pixels.
            // recyclerView is only set once onAttachedToRecyclerView has run.
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(recyclerView.getWidth() - contentWidth - dpToPx(22), RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (storage != null) {
            itemCount = storage.getItemCount();
        }
        itemCount++; // extra row for the trailing empty view
        return itemCount;
    }

    @SuppressWarnings("unused")
    public static class ImageItemViewHolder extends RecyclerView.ViewHolder {
        private TextView monthDayText;
        private TextView yearText;
        private ImageView snapshotImage;
        private ImageView backgroundImage;

        public ImageItemViewHolder(View itemView) {
            super(itemView);
            monthDayText = (TextView) itemView.findViewById(R.id.tv_history_image_listitem_month_day);
            yearText = (TextView) itemView.findViewById(R.id.tv_history_image_listitem_year);
            backgroundImage = (ImageView) itemView.findViewById(R.id.tv_history_image_listitem_bg);
            snapshotImage = (ImageView) itemView.findViewById(R.id.imageview_snapshot);
        }
    }

    public static class ImageLoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImageEmptyViewHolder extends RecyclerView.ViewHolder {
        public ImageEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 22dp at density 2.75 is 60.5, plus 0.5 is 61.0, truncated
        // to 61.
        int px = (int) (dp * displayMetrics.density + 0.5F);
        return px;
    }

    /**
     * onItemSelected fires whenever the selected row is bound; onItemClicked fires on a tap and
     * receives the storage's full list.
     */
    public interface ImageItemClickListener {
        void onItemSelected(int itemPosition); //아이템 바인딩 Listener

        void onItemClicked(List<InspectionReport> reports, int position); //아이템 클릭 Listener
    }
}
