/*
 * Shows a list of IdCardEntity certificates as cards, each labelled with the entity's name and
 * given an icon chosen from that same name. onCreateViewHolder inflates item_card, and BaseHolder
 * finds the label and image views once. onBindViewHolder then writes the name and picks the icon,
 * so a holder can be rebound to any entry. A null list yields zero items.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.IdCardEntity;

import java.util.List;

public class RecycleCardInfoAdapter extends RecyclerView.Adapter<RecycleCardInfoAdapter.BaseHolder> {
    private Context mContext;
    private List<IdCardEntity> list;

    public RecycleCardInfoAdapter(Context mContext, List<IdCardEntity> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on item_card's root are not applied
        // and the RecyclerView falls back to its layout manager's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card, null);

        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        IdCardEntity idCardEntity = list.get(position);
        // The name both labels the card and selects the icon below; a null name reaching the
        // switch on a String throws NullPointerException.
        holder.tvItem.setText(idCardEntity.getName());
        // Matching is exact on the literal label text. Any name outside these cases clears the
        // image view.
        switch (idCardEntity.getName()) {
            case "外语等级证":
                holder.imageView.setImageResource(R.mipmap.icon_wydj);
                break;
            case "营养师证":
                holder.imageView.setImageResource(R.mipmap.icon_yysz);
                break;
            case "教师资格证":
                holder.imageView.setImageResource(R.mipmap.icon_jszg);
                break;
            case "普通话等级证":
                holder.imageView.setImageResource(R.mipmap.icon_pth);
                break;
            case "保姆证":
                holder.imageView.setImageResource(R.mipmap.icon_baomu1);
                break;
            case "礼仪培训师证":
                holder.imageView.setImageResource(R.mipmap.icon_lypxs);
                break;
            case "茶艺师资格证":
                holder.imageView.setImageResource(R.mipmap.icon_cys);
                break;
            case "厨师证":
                holder.imageView.setImageResource(R.mipmap.icon_csz);
                break;
            case "驾驶证":
                holder.imageView.setImageResource(R.mipmap.icon_jsz);
                break;
            case "健康证":
                holder.imageView.setImageResource(R.mipmap.icon_jkz);
                break;
            case "体检报告":
                holder.imageView.setImageResource(R.mipmap.icon_tjbg);
                break;
            case "育婴师证":
                holder.imageView.setImageResource(R.mipmap.icon_yysz1);
                break;
            case "月嫂证":
                holder.imageView.setImageResource(R.mipmap.icon_ysz);
                break;
            case "职业技能证书":
                holder.imageView.setImageResource(R.mipmap.icon_jnzs);
                break;
            // Clearing the drawable matters for recycling: without it, a reused holder would keep
            // the icon of the entry it showed before.
            default:
                holder.imageView.setImageDrawable(null);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items ahead of it are added or
        // removed.
        return position;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; it caches the two
     * views found in the constructor, so binding does no view lookups.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        protected TextView tvItem;
        protected ImageView imageView;

        public BaseHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            tvItem = (TextView) view.findViewById(R.id.tv_yy);

        }
    }
}
