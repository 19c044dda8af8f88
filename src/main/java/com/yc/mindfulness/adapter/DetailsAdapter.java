/*
 * Shows a detail list of tracks for DetailsActivity and marks the track that is playing now. A row
 * is the playing one when the static PlayService.url equals the entity's url; that row swaps its
 * number for an animated image. A click on an item with status 1 first requires login and then
 * VIP. If the item is a different track, the activity plays it by index. If it is the same track
 * and PlayService.state is not 1, a play event is posted on the default EventBus.
 */
package com.yc.mindfulness.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.mindfulness.R;
import com.yc.mindfulness.dialog.LoginDialog;
import com.yc.mindfulness.entity.DetailsEntity;
import com.yc.mindfulness.service.PlayEvent;
import com.yc.mindfulness.service.PlayService;
import com.yc.mindfulness.ui.DetailsActivity;
import com.yc.mindfulness.ui.VipActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<DetailsEntity> mData;
    private DetailsActivity context;
    /**
     * Built once in the constructor and reused for every VIP-locked click. Its ok action opens
     * VipActivity.
     */
    private CommonDialog commonDialog;

    public DetailsAdapter(DetailsActivity context, List<DetailsEntity> mData) {
        this.context = context;
        this.mData = mData;

        commonDialog = new CommonDialog(context);
        commonDialog.setDesc(context.getString(R.string.vip_desc));
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                context.startActivity(new Intent(context, VipActivity.class));
            }
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_data_details_item, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        DetailsEntity entity = mData.get(position);
        ListHolder listHolder = (ListHolder) holder;

        listHolder.name.setText(entity.name);
        GlideUtil.filletPhoto(entity.photo, R.drawable.moren_image, listHolder.photo, 6);
        listHolder.time.setText(entity.time);
        // Numbers are 1-based, so position 0 shows "1".
        listHolder.count.setText((position + 1) + "");
        // Status 1 marks a VIP-only item, which shows the badge and is gated on click.
        if (entity.status == 1) {
            listHolder.vip.setVisibility(View.VISIBLE);
        } else {
            listHolder.vip.setVisibility(View.GONE);
        }

        // The empty check comes first, so a null or empty static url never matches any row.
        if (!DataUtils.isEmpty(PlayService.url) && PlayService.url.equals(entity.url)) {
            listHolder.state.setVisibility(View.VISIBLE);
            listHolder.count.setVisibility(View.GONE);
            GlideUtil.loadImageGif(R.drawable.play_gif, listHolder.state);
        } else {
            listHolder.state.setVisibility(View.GONE);
            listHolder.count.setVisibility(View.VISIBLE);
        }

        listHolder.itemView.setOnClickListener(v -> {
            // Login is checked before VIP, and items whose status is not 1 skip both checks.
            if (entity.status == 1 && !SPUtils.isLogin()) {
                new LoginDialog(context).myShow();
                return;
            } else if (entity.status == 1 && !SPUtils.isVip()) {
                commonDialog.myShow();
                return;
            }
            // A click on the current track when PlayService.state is 1 does nothing.
            if (!mData.get(position).url.equals(PlayService.url)) {
                context.playIndex(entity, position);
            } else if (PlayService.state != 1) {
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the six row views once for each holder so that binding only fills them in.
     */
    class ListHolder extends RecyclerViewHolder {

        TextView time, name, count;
        ImageView photo, vip, state;

        public ListHolder(View itemView) {
            super(itemView);
            count = (TextView) getView(R.id.tv_data_details_item_number);
            name = (TextView) getView(R.id.tv_data_details_item_name);
            time = (TextView) getView(R.id.tv_one_data_item_desc);
            photo = (ImageView) getView(R.id.iv_data_details_item_icon);
            state = (ImageView) getView(R.id.iv_data_details_item_bf);
            vip = (ImageView) getView(R.id.iv_data_details_item_vip);
        }
    }
}
