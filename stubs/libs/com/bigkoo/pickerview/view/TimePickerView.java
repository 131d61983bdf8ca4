// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView), written from the app's
// callers: a dialog with one NumberPicker per shown field (starting at now), 取消 and 确定;
// 确定 hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final Dialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type, String[] labels, int gravity) {
        // This stub always shows the picker in a Dialog; Android-PickerView by default attaches it
        // as an overlay at the bottom of the activity's decor view and uses a dialog only when
        // asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        final Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(confirm, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(gravity);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(RANGES[i][0]);
            p.setMaxValue(RANGES[i][1]);
            p.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fitDays();
                }
            });
            pickers[i] = p;
            wheels.addView(p);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setTextColor(0xFF333333);
            wheels.addView(label);
        }
        fitDays();
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = (Calendar) now.clone();
                c.set(Calendar.MILLISECOND, 0);
                if (pickers[2] != null) c.set(Calendar.DAY_OF_MONTH, 1); // so a shorter month is not overflowed
                for (int i = 0; i < 6; i++) {
                    if (pickers[i] == null) continue;
                    c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
                }
                dialog.dismiss();
                // This stub hands over the confirm button as the view; Android-PickerView passes
                // the view given to show(View), which this stub has no overload for.
                listener.onTimeSelect(c.getTime(), confirm);
            }
        });
    }

    /** Keeps the day wheel within the chosen month. */
    private void fitDays() {
        if (pickers[2] == null) return;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) c.set(Calendar.YEAR, pickers[0].getValue());
        if (pickers[1] != null) c.set(Calendar.MONTH, pickers[1].getValue() - 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }
}
