/*
 * Renders one goods row of an order evaluation form. The row holds the goods picture, a rating
 * bar, a comment box with a live character count, and a three-column grid of attached images drawn
 * by ShopEvaluateUploadImgHolder. Adding images and submitting are not handled here. Both are
 * posted as EventEvaluate on the default EventBus, tagged with this row's adapter position so a
 * subscriber can find the row in its list. The image grid is filled from the item's getEvaluateImg
 * on each bind, so images added by a subscriber appear once the row is rebound. Score and text are
 * kept in the holder and reset only when a different item object is bound.
 */
package com.brirodor.app.ui.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.IViewHolder;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XViewHolder;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.EvaluateGoodsBean;
import com.brirodor.app.ui.entity.EventEvaluate;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopEvaluateHolder extends IViewHolder<EvaluateGoodsBean.GoodsBean> {

    @Override
    protected XViewHolder<EvaluateGoodsBean.GoodsBean> create(View convertView, RecyclerView.Adapter adapter) {
        return new ShopEvaluateHolder.ViewHolder(convertView, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_shop_order_evaluate;
    }

    public class ViewHolder extends XViewHolder<EvaluateGoodsBean.GoodsBean> {
        protected ImageView ivYuanImg;
        protected RatingBar mRatingBar;
        protected EditText etInfo;
        protected TextView tvNum;
        protected TextView tv_num_img;

        public ViewHolder(View convertView, RecyclerView.Adapter adapter) {
            super(convertView, adapter);
        }

        @Override
        protected void initView(View view) {
            ivYuanImg = (ImageView) view.findViewById(R.id.iv_yuan_img);
            mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            etInfo = (EditText) view.findViewById(R.id.et_info);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tv_num_img = (TextView) view.findViewById(R.id.tv_num_img);
            recycler_all_img = (XRecyclerView) view.findViewById(R.id.recycler_all_img);

            // Three columns match the limit of three images enforced by the add button.
            recycler_all_img.getRecyclerView()
                    .setLayoutManager(new GridLayoutManager(mContext,3));

            view.findViewById(R.id.iv_add_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit is checked against the nested adapter's current count. With 1
                    // image shown, the event asks for 3 - 1 = 2 more. With 3 shown, only a toast
                    // appears and nothing is posted.
                    if (recycler_all_img.getAdapter().getItemCount() == 3) {
                        XToastUtil.showToast(mContext, "最多上传三张图片");
                    }else {
                        EventEvaluate eventEvaluate = new EventEvaluate();
                        eventEvaluate.setEvent(EventEvaluate.Event.EVENT_ADD_IMG);
                        // The position is read at click time, so it reflects where the row is now.
                        // It is RecyclerView.NO_POSITION (-1) if the row is not laid out.
                        eventEvaluate.setEvaluateDataListIndex(getAdapterPosition());
                        eventEvaluate.setEvaluateItemImgNums(3 - recycler_all_img.getAdapter().getItemCount());
                        EventBus.getDefault().post(eventEvaluate);
                    }

                }
            });
            view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventEvaluate eventEvaluate = new EventEvaluate();
                    eventEvaluate.setEvent(EventEvaluate.Event.EVENT_SUBMIT);
                    eventEvaluate.setEvaluateDataListIndex(getAdapterPosition());
                    // The score is the last value stored by the rating listener, and the content
                    // is the raw text of the box, possibly empty.
                    eventEvaluate.setScore(score);
                    eventEvaluate.setContent(etInfo.getText().toString());
                    EventBus.getDefault().post(eventEvaluate);
                }
            });
            mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The cast drops the fraction, so 3.5 stars become 3. fromUser is ignored, so
                    // the programmatic reset to 0 in onBindData also resets the score to 0.
                    score = (int) rating;
                }
            });
            etInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // This runs after every edit, including the setText("") in onBindData, which
                    // shows "0". It counts characters of the whole text.
                    tvNum.setText(String.valueOf(etInfo.getText().toString().length()));
                }
            });
        }

        /**
         * The nested grid of attached images, found in initView and refilled in onBindData.
         */
        private XRecyclerView recycler_all_img;

        @Override
        protected void onBindData(final EvaluateGoodsBean.GoodsBean itemData) {
            // The picture path is passed to the loader as is, without URL conversion.
            XImageUtils.load(mContext, itemData.getCommodityPic(), ivYuanImg);
            // Rebinding the same item, as after its images change, keeps what was typed and rated.
            if (itemData != boundItem) {
                boundItem = itemData;
                mRatingBar.setRating(0f);
                etInfo.setText("");
            }
            // A new upload holder is bound on each bind. It captures this row's position at that
            // moment, and its delete events carry that position.
            recycler_all_img.getAdapter().bindHolder(new ShopEvaluateUploadImgHolder(getAdapterPosition()));
            // A copy of the item's image paths is handed to the grid, so the grid's data and the
            // item's list are separate list objects.
            List<String> list = new ArrayList<>(itemData.getEvaluateImg());

            recycler_all_img.getAdapter().setData(0,list);
            // The count label equals the number of images shown, for example "2" for two images.
            tv_num_img.setText(String.valueOf(list.size()));

        }

        private String typeName;
        private String targetId;
        /**
         * The score belongs to the view holder, not the item, so the bar is reset whenever the
         * holder is bound to another item.
         */
        private int score;
        /**
         * This field is null until the first bind, so the first bind always clears the rating and
         * the text.
         */
        private EvaluateGoodsBean.GoodsBean boundItem;
    }
}
