/*
 * Shows a vertical list of assistant profiles. Each row has a round avatar, a name, a rating, a
 * sex icon, an age/area/education line, a horizontal strip of tags and a badge set by the train
 * flag. onCreateViewHolder inflates a row, and BaseHolder looks up its views and sets up the tag
 * strip once. onBindViewHolder then fills those views from the list entry at that position and
 * wires a click that opens the assistant detail screen with the entry's help id. Each branch in
 * binding resets the view it touches, so a recycled row keeps no sex icon, tags or badge from its
 * previous entry.
 */
package com.brirodor.app.ui.holder.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.ui.activity.home.service.AssistantInfoActivity;
import com.brirodor.app.ui.entity.ExcellentAssistantsBean;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.BaseHolder> {
    private Context mContext;
    /**
     * Stored by reference, not copied. A null list gives zero rows through getItemCount, and
     * changes the caller makes later only appear after a notify call.
     */
    private List<ExcellentAssistantsBean> list;

    public HomeListAdapter(Context mContext, List<ExcellentAssistantsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call builds a new row from item_home_yz; the holder created here caches the row's
        // views, so binding does no view lookups.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_yz, null));
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        final ExcellentAssistantsBean excellentAssistantsBean = list.get(position);
        // Passes the entry's picture URL together with the default avatar mipmap to the circular
        // image loader.
        XImageUtils.loadCircle(mContext, excellentAssistantsBean.getHelpPic(), holder.ivHead, R.mipmap.img_touxiang_moren);
        holder.tvName.setText(excellentAssistantsBean.getHelpName());
        holder.mRatingBar.setRating(excellentAssistantsBean.getScore());
        // Sex "0" selects the male icon and any other non-empty value the female icon. A null or
        // empty value clears the image so a recycled row shows no stale icon.
        if (!TextUtils.isEmpty(excellentAssistantsBean.getSex())) {
            if (excellentAssistantsBean.getSex().equals("0")) {
                //男
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nan);
            } else {
                //女
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nv);
            }
        } else {
            holder.ivSex.setImageDrawable(null);
        }
        holder.tvAge.setText("　|　" + excellentAssistantsBean.getAge() + "岁　|　" + excellentAssistantsBean.getArea() + "　|　" + excellentAssistantsBean.getEducation());
        // Tags are copied into an array sized to the list and handed to a new HomeGridTagAdapter
        // on every bind. A missing or empty tag list detaches the adapter so old tags disappear.
        if (excellentAssistantsBean.getTag() != null&&excellentAssistantsBean.getTag().size()>0){
            String[] tag = new String[excellentAssistantsBean.getTag().size()];
            tag = excellentAssistantsBean.getTag().toArray(tag);
            HomeGridTagAdapter tagAdapter = new HomeGridTagAdapter(mContext,tag);
            holder.mGrid.setAdapter(tagAdapter);
        } else {
            holder.mGrid.setAdapter(null);
        }
        // isTrain "0" hides the badge and any other non-empty value shows it. INVISIBLE keeps the
        // badge's space, so the rest of the row does not shift between entries.
        if (!TextUtils.isEmpty(excellentAssistantsBean.getIsTrain())){
            if (excellentAssistantsBean.getIsTrain().equals("0")){
                //没做过
                holder.tvTag.setVisibility(View.INVISIBLE);
            }else{
                //做过
                holder.tvTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvTag.setVisibility(View.INVISIBLE);
        }
        //跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is final and captured by the listener, so each row opens
                // AssistantInfoActivity with its own help id under the key "id".
                Bundle bundle = new Bundle();
                bundle.putString("id", excellentAssistantsBean.getHelpId());
                IntentUtil.redirectToNextActivity(mContext, AssistantInfoActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        protected ImageView ivHead;
        protected TextView tvTag;
        protected TextView tvName;
        protected RatingBar mRatingBar;
        protected ImageView ivSex;
        protected LinearLayout linSexBg;
        protected TextView tvAge;
        protected RecyclerView mGrid;

        public BaseHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvTag = view.findViewById(R.id.tv_tag);
            tvName = view.findViewById(R.id.tv_name);
            mRatingBar = view.findViewById(R.id.mRatingBar);
            ivSex = view.findViewById(R.id.iv_sex);
            tvAge = view.findViewById(R.id.tv_age);
            linSexBg = view.findViewById(R.id.lin_sex_bg);
            mGrid = view.findViewById(R.id.mGrid);
            // The tag strip gets its horizontal LinearLayoutManager once per holder instead of on
            // each bind. Nested scrolling is turned off for this inner list.
            LinearLayoutManager gridLayout = new LinearLayoutManager(mContext);
            gridLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(gridLayout);
            mGrid.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow an entry across inserts or removals.
        return position;
    }


}
