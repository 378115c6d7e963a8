/*
 * Stand-in for the ChipCloud library (not served here): a row of chips. In MULTI mode a tap
 * toggles one chip, paints it in the configured colours and tells the ChipListener.
 */
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChipCloud extends LinearLayout {
    public enum Mode {
        MULTI
    }

    private ChipListener chipListener;
    private int selectedColor;
    private int selectedFontColor;
    private int deselectedColor;
    private int deselectedFontColor;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    public void addChip(String label) {
        final int index = getChildCount();
        TextView chip = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        chip.setPadding(2 * padding, padding, 2 * padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(padding / 2, 0, padding / 2, 0);
        chip.setText(label);
        paint(chip, false);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !view.isSelected();
                paint((TextView) view, selected);
                if (chipListener == null) {
                    return;
                }
                if (selected) {
                    chipListener.chipSelected(index);
                } else {
                    chipListener.chipDeselected(index);
                }
            }
        });
        addView(chip, params);
    }

    private void paint(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setBackgroundColor(selected ? selectedColor : deselectedColor);
        chip.setTextColor(selected ? selectedFontColor : deselectedFontColor);
    }

    public static class Configure {
        private ChipCloud chipCloud;
        private String[] labels = new String[0];
        private int selectedColor;
        private int selectedFontColor;
        private int deselectedColor;
        private int deselectedFontColor;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        /**
         * The mode is ignored: chips here always toggle one by one as in MULTI. The ChipCloud
         * library also has modes such as SINGLE, where selecting one chip deselects the others.
         */
        public Configure mode(Mode mode) {
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure selectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Configure selectedFontColor(int color) {
            selectedFontColor = color;
            return this;
        }

        public Configure deselectedColor(int color) {
            deselectedColor = color;
            return this;
        }

        public Configure deselectedFontColor(int color) {
            deselectedFontColor = color;
            return this;
        }

        /** Applies the colours and replaces the chips with the labels. */
        public void build() {
            chipCloud.selectedColor = selectedColor;
            chipCloud.selectedFontColor = selectedFontColor;
            chipCloud.deselectedColor = deselectedColor;
            chipCloud.deselectedFontColor = deselectedFontColor;
            chipCloud.removeAllViews();
            for (String label : labels) {
                chipCloud.addChip(label);
            }
        }
    }
}
