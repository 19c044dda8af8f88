/*
 * Rebuilds one row per sound from the list passed to each myShow and reports changes to a single
 * onProgressListener. The master bar reports its raw 0-100 value through allProgress. Each row's
 * bar is scaled to the entity's 0-1 yl, which is written back into the entity before progress is
 * called. Apart from the row views, the dialog keeps no list of its own.
 */
package com.yc.mindfulness.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yc.mindfulness.R;
import com.yc.mindfulness.entity.TypeEntity;

import java.util.List;

/**
 * The mix's volumes: a master bar 0-100, and one bar (entity.yl, 0-1) and delete per sound.
 */
public class PlayDialog extends Dialog {
    private final LinearLayout list;
    /**
     * setProgressListener must be called before the dialog is used, because every bar and delete
     * callback calls this field directly.
     */
    private onProgressListener listener;

    public interface onProgressListener {
        void progress(TypeEntity entity, float v);

        void allProgress(int p);

        void delete(TypeEntity entity);
    }

    public PlayDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_play);
        list = findViewById(R.id.ll_play_list);
        ((SeekBar) findViewById(R.id.sb_play_all)).setOnSeekBarChangeListener(new StopListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.allProgress(seekBar.getProgress());
            }
        });
    }

    public void setProgressListener(onProgressListener listener) {
        this.listener = listener;
    }

    public void myShow(List<TypeEntity> plays) {
        // Clears the rows of any earlier showing, so a sound is listed once per showing.
        list.removeAllViews();
        for (TypeEntity entity : plays) {
            View row = getLayoutInflater().inflate(R.layout.dialog_play_item, list, false);
            ((TextView) row.findViewById(R.id.tv_play_item_name)).setText(entity.name);
            SeekBar bar = row.findViewById(R.id.sb_play_item);
            // yl 0.35 becomes progress 35. The cast truncates, so 0.357 also shows as 35.
            bar.setProgress((int) (entity.yl * 100));
            bar.setOnSeekBarChangeListener(new StopListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress 35 is stored back as 0.35f, so the entity keeps the same 0-1 scale
                    // that was read in.
                    entity.yl = seekBar.getProgress() / 100f;
                    listener.progress(entity, entity.yl);
                }
            });
            row.findViewById(R.id.tv_play_item_delete).setOnClickListener(v -> {
                // Removes only this row's view. Updating the list that was passed to myShow is
                // left to the listener's delete.
                list.removeView(row);
                listener.delete(entity);
            });
            list.addView(row);
        }
        show();
    }

    /**
     * Volumes change when a drag ends, as in the list's own bars.
     */
    private abstract static class StopListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
