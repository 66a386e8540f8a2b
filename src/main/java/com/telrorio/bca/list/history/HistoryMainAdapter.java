/*
 * Shows inspection reports as rows with date, time, body fat percent and skeletal muscle mass,
 * backed by a HistoryStorage. The list ends with one trailing empty row, and null entries show as
 * loading rows. Storage change events arrive through the listener registered in setStorage and
 * become RecyclerView notifications. A static selection mode, shared by every instance, swaps each
 * row's focus indicator for a checkbox whose state lives in the storage's selected positions.
 * Outside selection mode, taps go to the MainItemListener and long presses open the context menu.
 */
package com.telrorio.bca.list.history;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class HistoryMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HistoryStorage storage;
    private RecyclerView recyclerView;
    /**
     * Height from the content layout's params, captured whenever a content holder is created; 0
     * until then, and used to size the trailing empty row.
     */
    private int contentHeight = 0;
    private int selectedPosition = 0;
    /**
     * Abbreviated month and day without year for dateText; timeFlags gives the time of day for
     * timeText.
     */
    private int dateFlags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
    private int timeFlags = DateUtils.FORMAT_SHOW_TIME;
    /**
     * Static, so it is shared by every adapter of this class, and the static MainContentViewHolder
     * reads it through isSelectionMode.
     */
    private static boolean selectionMode = false;
    protected Context context;
    private AppSettings unitSettings;
    private MainItemListener listener = null;
    private static int CONTENT_TYPE = 1;
    private static int EMPTY_TYPE = 2;
    private static int LOADING_TYPE = 0;

    public HistoryMainAdapter(Context context) {
        this.context = context;
        this.unitSettings = new AppSettings(context);
    }

    /**
     * Notifies both the old and the new position so highlights move; passing the current position
     * does nothing.
     */
    public synchronized void setSelectedPosition(int position) {
        int tempPosition = selectedPosition;
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyItemChanged(tempPosition);
            notifyItemChanged(selectedPosition);
        }
    }


    private synchronized static void setSelectionMode(boolean selectionMode) {
        HistoryMainAdapter.selectionMode = selectionMode;
    }

    private synchronized static boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setListener(MainItemListener listener) {
        this.listener = listener;
    }

    public void setStorage(HistoryStorage storage) {
        // Storage must not be null. Each call adds another listener to the storage whose callbacks
        // turn storage events into notifications, and then every row is rebound.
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

                // Sorted and announced from the highest position down so earlier notices don't
                // shift later ones; the sort reorders the caller's list.
                Collections.sort(positions);
                for (int position : Lists.reverse(positions)) {
                    notifyItemRemoved(position);
                }
                // Rebinds from the lowest removed position on, so shifted rows rebind and their
                // click and checkbox lambdas capture their new positions.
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
                // Refreshes count + 1 rows from start, reaching the trailing empty row: start 5
                // and count 3 cover rows 5 to 8.
                notifyItemRangeChanged(start, count + 1);
            }

        });
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        if (i == LOADING_TYPE) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_main_loading, parent, false);
            return new MainLoadingViewHolder(view);
        } else if (i == CONTENT_TYPE) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_main_content, parent, false);

            // Taken from the inflated layout's params on every content holder creation; the empty
            // row's height depends on it.
            contentHeight = view.getLayoutParams().height;
            return new MainContentViewHolder(view);
        } else if (i == EMPTY_TYPE) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_history_empty, parent, false);
            return new MainEmptyViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The row just after the last storage item is the trailing empty row; with no storage, the
        // single counted row is that empty row.
        if (storage == null || position == storage.getItemCount()) {
            return EMPTY_TYPE;

        } else if (storage.getItem(position) == null) {
            return LOADING_TYPE;

        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MainContentViewHolder) {
            MainContentViewHolder holder = (MainContentViewHolder) viewHolder;
            InspectionReport item = storage.getItem(position);

            // 날짜 및 시간 bind
            if (context != null) {
                long timestamp = item.getDate().getMillis();
                // Both strings are formatted by DateUtils for the given context's locale.
                String dateString = DateUtils.formatDateTime(context, timestamp, dateFlags);
                String timeString = DateUtils.formatDateTime(context, timestamp, timeFlags);
                holder.dateText.setText(dateString);
                holder.timeText.setText(timeString);
            }

            // 체지방률 및 골격근량 bind
            if (context != null) {
                float fatPercent = item.getBodyFatPercent();
                float muscleMass = item.getSkeletalMuscleMass();

                // NaN displays as 0.0; the one-decimal format rounds, e.g. 23.46 gives "23.5", and
                // the decimal separator is then normalized.
                float originFatPercent = Float.isNaN(fatPercent) ? 0.0f : fatPercent;
                holder.fatText.setText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", originFatPercent)));

                String muscleUnit = holder.muscleUnitText.getContext().getString(R.string.minibca_unit_kg);
                // Stored mass is in kilograms; any other weight unit setting converts the value
                // with MassConverter and labels it with the lbs string.
                if (!unitSettings.getWeightUnit().equals(MassUnit.kilogram())) {
                    Measure<MassUnit> inputMuscleMassMeasure = new Measure<>(muscleMass, MassUnit.kilogram());
                    inputMuscleMassMeasure = Optional.of(inputMuscleMassMeasure).get();
                    Measure<MassUnit> viewMuscleMassMeasure = inputMuscleMassMeasure.convertTo(new MassConverter(), unitSettings.getWeightUnit());
                    muscleUnit = holder.muscleUnitText.getContext().getString(R.string.minibca_unit_lbs);
                    muscleMass = (float) viewMuscleMassMeasure.getValue();
                }
                float originMuscleMass = Float.isNaN(muscleMass) ? 0.0f : muscleMass;
                holder.muscleText.setText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", originMuscleMass)));
                holder.muscleUnitText.setText(muscleUnit);

            }
            holder.bookmarkIcon.setVisibility(item.isBookmarked() ? ImageView.VISIBLE : ImageView.INVISIBLE);
            // The recycled holder's old listener is cleared first so that setChecked below doesn't
            // write this row's state into the storage through another row's lambda.
            holder.selectCheckBox.setOnCheckedChangeListener(null);

            // Selection Mode 가 아닌 경우 select checkBox 가 보여선 안되므로 Visibility 를 조정함.
            if (isSelectionMode()) {
                holder.focusIndicator.setVisibility(View.GONE);
                holder.focusDivider.setVisibility(View.GONE);
                holder.selectCheckBox.setVisibility(ImageView.VISIBLE);
                holder.selectCheckBox.setChecked(storage.isSelected(position));
                // Checking calls storage.setSelected, which notifies the storage listeners and so
                // rebinds this row.
                holder.selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    storage.setSelected(position, isChecked);
                });
            } else {
                holder.selectCheckBox.setVisibility(ImageView.GONE);
                holder.focusIndicator.setVisibility(View.VISIBLE);
                holder.focusDivider.setVisibility(View.VISIBLE);
            }

            holder.itemView.setLongClickable(true);
            // Taps reach the listener only outside selection mode; the lambda captures the item
            // and position of this bind.
            holder.itemView.setOnClickListener(view -> {
                if (listener != null && !isSelectionMode()) {
                    listener.onItemClicked(item, position);
                }
            });
            // The selected row gets the first timeline image and darker date and time text, and
            // onItemSelected fires every time that row is bound.
            holder.focusIndicator.setBackgroundResource(position == selectedPosition ? R.drawable.img_timeline_01 : R.drawable.img_timeline_02);
            holder.dateText.setTextColor(Color.parseColor(position == selectedPosition ? "#666666" : "#999999"));
            holder.timeText.setTextColor(Color.parseColor(position == selectedPosition ? "#666666" : "#999999"));
            if (position == selectedPosition && listener != null)
                listener.onItemSelected(position);

        } else if (viewHolder instanceof MainEmptyViewHolder) {
            Timber.d("RV Height:" + recyclerView.getHeight());
            // The empty row's minimum height is the RecyclerView height minus one content row and
            // 2 pixels: height 1200 and contentHeight 150 give 1048. recyclerView is set in
            // onAttachedToRecyclerView.
            viewHolder.itemView.setMinimumHeight(recyclerView.getHeight() - contentHeight - 2);
        }
    }

    /**
     * Change Selection Mode
     *
     * @param selectionMode selection mode
     */
    public synchronized void setSelectionEnabled(boolean selectionMode) {
        HistoryMainAdapter.setSelectionMode(selectionMode);
        // Leaving selection mode drops every selected position in storage; the full rebind then
        // shows or hides the checkbox on each row.
        if (!selectionMode && storage != null) {
            storage.clearSelection();
        }
        notifyDataSetChanged();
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
    public static class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView dateText;
        private TextView timeText;
        private ImageView focusIndicator;
        private ImageView focusDivider;
        private TextView fatText;
        private TextView muscleText;
        private TextView muscleUnitText;
        private CheckBox selectCheckBox;
        private ImageView bookmarkIcon;

        public MainContentViewHolder(View itemView) {
            super(itemView);
            focusIndicator = (ImageView) itemView.findViewById(R.id.iv_history_main_listitem_focus_indicator);
            focusDivider = (ImageView) itemView.findViewById(R.id.iv_history_main_listitem_focus_indicator_divider);
            dateText = (TextView) itemView.findViewById(R.id.tv_history_main_listitem_date);
            timeText = (TextView) itemView.findViewById(R.id.tv_history_main_listitem_time);
            fatText = (TextView) itemView.findViewById(R.id.tv_history_main_listitem_fat);
            muscleText = (TextView) itemView.findViewById(R.id.tv_history_main_listitem_muscle);
            muscleUnitText = (TextView) itemView.findViewById(R.id.tv_history_main_listitem_muscle_unit);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox_history_main_listitem_select);
            bookmarkIcon = (ImageView) itemView.findViewById(R.id.checkbox_history_main_listitem_bookmark);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            if (!isSelectionMode()) {
                view.showContextMenu();
            }
            // Even when selection mode is on, don't propagate long click event
            return true;
        }
    }

    public static class MainLoadingViewHolder extends RecyclerView.ViewHolder {
        public MainLoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MainEmptyViewHolder extends RecyclerView.ViewHolder {
        public MainEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onItemSelected fires when the selected row is bound; onItemClicked receives the bound report
     * and its position.
     */
    public interface MainItemListener {
        void onItemSelected(int itemPosition); //아이템 바인딩 Listener

        void onItemClicked(InspectionReport report, int position); //아이템 클릭 Listener
    }
}
