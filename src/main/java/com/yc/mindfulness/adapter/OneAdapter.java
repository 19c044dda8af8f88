/*
 * Fills a RecyclerView grid or list of categories through CommonRecyclerAdapter, with one
 * fragment_one_item layout per DataEntity.
 */
package com.yc.mindfulness.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.mindfulness.R;
import com.yc.mindfulness.entity.DataEntity;

import java.util.List;

/**
 * Binds DataEntity categories: a rounded cover (radius 5), the name, the audio count and the VIP
 * badge.
 */
public class OneAdapter extends CommonRecyclerAdapter<DataEntity> {

    /**
     * The base class inflates this layout for each row and calls convert to fill it in.
     */
    public OneAdapter(Context context, List<DataEntity> data) {
        super(context, data, R.layout.fragment_one_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int pos) {
        ImageView photo = (ImageView) holder.getView(R.id.iv_one_item_icon);
        ImageView vip = (ImageView) holder.getView(R.id.iv_one_item_vip);
        TextView count = (TextView) holder.getView(R.id.tv_one_item_count);
        TextView name = (TextView) holder.getView(R.id.tv_one_item_name);
        GlideUtil.filletPhoto(entity.photo, R.drawable.moren_image, photo, 5);
        name.setText(entity.name);
        vip.setVisibility(entity.isVip ? View.VISIBLE : View.GONE);
        // The count is followed by a fixed suffix, so a count of 12 shows as "12" plus that label.
        count.setText(entity.count + "个音频");
    }
}
