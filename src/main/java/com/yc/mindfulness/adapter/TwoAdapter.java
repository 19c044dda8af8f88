/*
 * Shows a sectioned list of TypeEntity rows and mixes the sounds of the selected ones. Rows are
 * group headers, selectable son items or blank kong spacers. Selecting a son adds its audio to
 * PlayUtil and to the play map, both keyed by entity name. When the entity has no ypUrl yet, the
 * address is fetched first through HttpVideo. Each sound plays at allYl × its own yl. After most
 * changes twoFragment.upDate() is called, so twoFragment must be assigned before any row is
 * clicked.
 */
package com.yc.mindfulness.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseClickListener;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.mindfulness.R;
import com.yc.mindfulness.dialog.LoginDialog;
import com.yc.mindfulness.entity.TypeEntity;
import com.yc.mindfulness.http.HttpVideo;
import com.yc.mindfulness.ui.VipActivity;
import com.yc.mindfulness.ui.fragment.TwoFragment;
import com.yc.mindfulness.utils.PlayUtil;
import com.yc.mindfulness.utils.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<TypeEntity> mData;
    private VideoUtils utils;
    private PlayUtil playUtil;
    public TwoFragment twoFragment;

    /**
     * View-type constants, compared with TypeEntity.typeItem.
     */
    private final int group = 1, son = 2, kong = 3;
    /**
     * Keys are entity names, the same keys PlayUtil uses. Two entities with the same name share
     * one slot.
     */
    private Map<String, TypeEntity> play = new HashMap<>();//存选中的数据
    /**
     * Master volume from 0 to 1, multiplied into every selected sound's own volume.
     */
    public float allYl = 0.5f;

    public TwoAdapter(Context context, List<TypeEntity> mData) {
        this.context = context;
        this.mData = mData;
        utils = new VideoUtils();
        playUtil = new PlayUtil();
    }

    public void upDateYl(TypeEntity entity) {
        // The volume passed to PlayUtil is allYl × yl, both 0–1. For example, allYl 0.5 with yl 0.8
        // gives 0.4. Every row is rebound afterwards.
        playUtil.setVolume(entity.name, allYl * entity.yl);
        notifyDataSetChanged();
    }

    /**
     * Reapplies the volume of each selected sound. Every entry also triggers a full rebind, so
     * three selected sounds mean three rebinds.
     */
    public void setAllYl(float yl) {
        allYl = yl;
        for (String key : play.keySet()) {
            TypeEntity entity = play.get(key);
            upDateYl(entity);
        }
    }


    /**
     * Clears the selection in all three places: the entity flag, the play map and the PlayUtil
     * player.
     */
    public void delete(TypeEntity entity) {
        entity.isSelect = false;
        play.remove(entity.name);
        playUtil.remove(entity.name);
        notifyDataSetChanged();
    }

    /**
     * Entries are released before the map is cleared. twoFragment must already be assigned, or the
     * final call fails.
     */
    public void deleteAll() {
        for (String key : play.keySet()) {
            TypeEntity entity = play.get(key);
            entity.isSelect = false;
            playUtil.remove(entity.name);
        }
        play.clear();
        notifyDataSetChanged();
        twoFragment.upDate();
    }


    /**
     * Only selected sounds, the keys of the play map, are started or stopped.
     */
    public void startAll() {
        for (String key : play.keySet()) {
            playUtil.start(key);
        }
    }

    public void stopAll() {
        for (String key : play.keySet()) {
            playUtil.stop(key);
        }
    }

    /**
     * Closes every player that PlayUtil holds.
     */
    public void release() {
        playUtil.close();
    }

    /**
     * An empty list or a null entry counts as a group header. An unknown typeItem falls back to
     * the default type 0, which onCreateViewHolder treats as a son row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            return group;
        }
        if (mData.get(position) == null) {
            return group;
        }
        if (mData.get(position).typeItem == group) {
            return group;
        }
        if (mData.get(position).typeItem == son) {
            return son;
        }
        if (mData.get(position).typeItem == kong) {
            return kong;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == group) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_one_group_item, null, false);
            return new GroupHolder(view);
        } else if (viewType == kong) {
            // A kong row is a blank view 1px wide and 110dp tall, used only as spacing.
            View itemView = new View(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(1, DeviceUtils.dip2px(110)));
            return new KongHolder(itemView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_one_son_itm, null, false);
        return new SonHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        TypeEntity entity = mData.get(position);
        if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.name.setText(entity.name);
        } else if (holder instanceof SonHolder) {
            SonHolder sonHolder = (SonHolder) holder;

            sonHolder.name.setText(entity.name);
            GlideUtil.loadImage(entity.icon, sonHolder.photo);

            // A selected row shows the selected background and its volume seek bar.
            sonHolder.layout.setSelected(entity.isSelect);
            sonHolder.bar.setVisibility(entity.isSelect ? View.VISIBLE : View.GONE);
            sonHolder.vip.setVisibility(entity.isVip ? View.VISIBLE : View.GONE);

            sonHolder.layout.setOnClickListener((BaseClickListener) v -> {
                // Login is required for every click. Deselecting needs no VIP check, but selecting
                // needs VIP and room under the limit.
                if (!SPUtils.isLogin()) {
                    new LoginDialog(context).myShow();
                    return;
                }
                if (entity.isSelect) {//选中状态
                    entity.isSelect = false;
                    delete(entity);
                } else {
                    if (!SPUtils.isVip()) {
                        showDialog();
                        return;
                    }
                    // At most 5 sounds at once. With 5 playing, a sixth tap only shows a toast and
                    // changes nothing.
                    if (play.size() >= 5) {
                        Toaster.toast(R.string.toast_1);
                        return;
                    }

                    // The flag is set before the load starts, because load's success callback only
                    // applies the result while the entity is still selected.
                    entity.isSelect = true;
                    if (DataUtils.isEmpty(entity.ypUrl)) {
                        load(entity);
                    } else {
                        playUtil.add(entity.name, entity.ypUrl);
                        upDateYl(entity);
                        play.put(entity.name, entity);
                    }
                    notifyDataSetChanged();
                }
                // Runs after every click that gets past the login check, whether it selected or
                // deselected the row.
                twoFragment.upDate();
            });


            // The seek bar uses 0–100 for yl 0–1, so yl 0.35 shows as 35.
            sonHolder.bar.setProgress((int) (entity.yl * 100));
            sonHolder.bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Volume is applied only when the drag ends. Progress 70 gives yl 0.7, so the
                    // sound plays at allYl × 0.7.
                    entity.yl = (seekBar.getProgress() / 100f);
                    upDateYl(entity);
                }
            });
        }
    }

    private CommonDialog commonDialog;

    /**
     * The dialog is created on first use and reused after that. Its ok listener is set again on
     * every show and opens VipActivity.
     */
    private void showDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context);
            commonDialog.myShow();
            commonDialog.setTitle("会员专享");
            commonDialog.setDesc(context.getString(R.string.vip_desc));
            commonDialog.setOk("开通VIP");
        } else {
            commonDialog.myShow();
        }
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object object) {
                context.startActivity(new Intent(context, VipActivity.class));
            }
        });
    }


    /**
     * context must be a BasisBaseActivity. The loading layout is shown here and removed in both
     * callbacks.
     */
    private void load(TypeEntity entity) {
        ((BasisBaseActivity) context).showLoadLayout();
        HttpVideo.loadOne(utils.getUrl(entity.name), new BaseHttpListener() {
            @Override
            public void success(Object object) {

                // If the user deselected the row while the request was running, the fetched url is
                // discarded and nothing is added.
                if (entity.isSelect) {
                    entity.ypUrl = (String) object;
                    playUtil.add(entity.name, entity.ypUrl);
                    upDateYl(entity);
                    play.put(entity.name, entity);

                    twoFragment.upDate();
                }
                ((BasisBaseActivity) context).removeLoadLayout();
            }

            @Override
            public void error(String error) {
                // A failed fetch undoes the selection that was made before the request started.
                delete(entity);
                Toaster.toast(error);
                ((BasisBaseActivity) context).removeLoadLayout();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class GroupHolder extends RecyclerViewHolder {

        TextView name;

        public GroupHolder(View itemView) {
            super(itemView);
            name = (TextView) getView(R.id.tv_group);
        }
    }

    class KongHolder extends RecyclerViewHolder {
        public KongHolder(View itemView) {
            super(itemView);
        }
    }

    class SonHolder extends RecyclerViewHolder {
        TextView name;
        ImageView photo, vip;
        SeekBar bar;
        View layout;

        public SonHolder(View itemView) {
            super(itemView);
            name = (TextView) getView(R.id.tv_one_son_name);
            photo = (ImageView) getView(R.id.iv_one_son_photo);
            bar = (SeekBar) getView(R.id.sb_one_son);
            layout = getView(R.id.ll_one_son);
            vip = (ImageView) getView(R.id.iv_son_vip);
        }
    }

    /**
     * Returns a new list of the selected entities in the map's iteration order, which the HashMap
     * does not define.
     */
    public List<TypeEntity> getPlays() {
        List<TypeEntity> list = new ArrayList<>();
        for (String key : play.keySet()) {
            TypeEntity entity = play.get(key);
            list.add(entity);
        }
        return list;
    }

    /**
     * Number of sounds selected now. This is the same count that the limit of 5 checks.
     */
    public int getSize() {
        return play.size();
    }


}
