/*
 * Binds assistant records into RecyclerView rows. Each row shows a round avatar, a name, a star
 * rating, a sex icon, a one-line age, area and education summary separated by bars, a horizontal
 * strip of tag chips and a training badge. Each row's nested RecyclerView gets its horizontal
 * layout manager once, when the holder is created, while its tag adapter is replaced on every
 * bind. Tapping a row opens AssistantInfoActivity with the record's excellent id under the key
 * "id".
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
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.List;

/**
 * 陪护
 */
public class SearchkeepListAdapter extends RecyclerView.Adapter<SearchkeepListAdapter.BaseHolder> {


    private Context mContext;
    /**
     * The caller's list. A null list gives zero rows, but binding reads it without a null check.
     */
    private List<ExcellentAssistantsBean> list;

    public SearchkeepListAdapter(Context context, List<ExcellentAssistantsBean> datas) {
        mContext = context;
        list = datas;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        protected ImageView ivHead;
        protected TextView tvTag;
        protected TextView tvName;
        protected RatingBar mRatingBar;
        protected ImageView ivSex;
        protected TextView tvAge ;
        protected LinearLayout linSexBg;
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
            // Set up once per holder, so recycled rows keep this layout manager and only the
            // adapter changes on bind.
            LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
            manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mGrid.setLayoutManager(manager1);
            // Keeps the tag strip from passing its scrolling to an enclosing nested-scrolling
            // parent.
            mGrid.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_yz, null));
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {

        // The avatar path goes through getAbsoluteImgUrl before loading, with the default avatar
        // mipmap passed alongside it to loadCircle.
        final ExcellentAssistantsBean bean = list.get(position);

         /*图片*/
        XImageUtils.loadCircle(mContext, UrlConversionUtils.getAbsoluteImgUrl(bean.getPic()), holder.ivHead, R.mipmap.img_touxiang_moren);
        holder.tvName.setText(bean.getName());
        /*评分*/
        holder.mRatingBar.setRating(bean.getScore());
        /*性别*/
        if (!TextUtils.isEmpty(bean.getSex())) {
            // Sex "0" shows the male icon, and any other non-empty value shows the female icon. An
            // empty value clears the icon.
            if (bean.getSex().equals("0")) {
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nan);
            } else {
                holder.ivSex.setImageResource(R.mipmap.icon_xb_nv);
            }
        } else {
            holder.ivSex.setImageDrawable(null);
        }
        /*年龄*/
        holder.tvAge.setText("　|　" + bean.getAge() + "岁　|　" + bean.getArea() + "　|　" + bean.getEducation());
        /*标签*/
        if (bean.getTag() != null && bean.getTag().size() > 0) {
            // Copies the tag list into an array for HomeGridTagAdapter. For example, tags ["A",
            // "B"] become a two-element String array, because toArray fills the presized array and
            // returns it.
            String[] str = new String[bean.getTag().size()];
            String[] strings = bean.getTag().toArray(str);
            HomeGridTagAdapter homeGridTagAdapter = new HomeGridTagAdapter(mContext, strings);
            // Each bind builds a new tag adapter. Rows with a null or empty tag list clear the
            // adapter.
            holder.mGrid.setAdapter(homeGridTagAdapter);
        } else {
            holder.mGrid.setAdapter(null);
        }
        /*特训标签*/
        if (!TextUtils.isEmpty(bean.getIsTrain())) {
            // The training badge is hidden for "0" and shown for any other non-empty value. When
            // the value is null or empty, visibility is not touched, so a recycled row keeps the
            // badge state of the record it showed before.
            if (bean.getIsTrain().equals("0")) {
                holder.tvTag.setVisibility(View.GONE);
            } else {
                holder.tvTag.setVisibility(View.VISIBLE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only the excellent id travels to the detail screen. No other field of the bean
                // is put in the bundle.
                bundle.putString("id", bean.getExcellentId());
                IntentUtil.redirectToNextActivity(mContext, AssistantInfoActivity.class, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
