/*
 * Lets the user rate the unrated goods of one order, each with text, a score and optional photos.
 * getData loads the order, keeps the goods whose isEvaluation is "0" and shows them. The list rows
 * talk back through EventEvaluate bus events to open the photo picker, delete a photo or submit. A
 * submit uploads the chosen photos to OSS one at a time in order, collecting their object keys,
 * and posts the review with those keys only after the last upload. evaluateDataListIndex links a
 * picker launch to its result, and mDestroyed stops the upload chain after onDestroy.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.EvaluateGoodsBean;
import com.brirodor.app.ui.entity.EventEvaluate;
import com.brirodor.app.ui.entity.ShopOrderInfoEntity;
import com.brirodor.app.ui.holder.ShopEvaluateHolder;
import com.brirodor.app.utils.XFileUtil;
import com.brirodor.app.utils.alioss.OssService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

/**
 * 商品评价
 */
@ContentView(R.layout.activity_base_list)
public class ShopEvaluateActivity extends BaseActivity {

    protected XRecyclerView mXRecyclerView;
    protected String orderId;
    /**
     * Holds the order id and the goods shown in the list; photo paths are added to and removed
     * from its items in place, and the adapter is redrawn from it.
     */
    EvaluateGoodsBean evaluateGoodsBean = new EvaluateGoodsBean();
    boolean canEvaluate = false;
    /**
     * Index of the goods item the latest event came from; onActivityResult uses it to pick the
     * item the new photos belong to, so it must not change between opening the picker and getting
     * the result.
     */
    private int       evaluateDataListIndex;
    /**
     * Holds only the latest upload-callback subscription, which onDestroy disposes.
     */
    private Disposable mDisposable = null;
    /**
     * Set in onDestroy and checked in the upload callback so no further upload or submit starts
     * after the screen is gone.
     */
    private boolean mDestroyed = false;
    private ShopOrderInfoEntity mShopOrderInfoEntity;

    @Override
    public void initView() {
        // Registered before any row can post an EventEvaluate; onDestroy unregisters.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new ShopEvaluateHolder());


    }

    @Override
    public void getData() {
        OrderFactory.getStopOrderInfo(this, orderId, new OrderFactory.OnStopOrderInfoCallback() {
            @Override
            public void onShopOrderInfo(ShopOrderInfoEntity bean) {
                mShopOrderInfoEntity = bean;
                evaluateGoodsBean.setOrderId(orderId);
                List<EvaluateGoodsBean.GoodsBean> list = new ArrayList<>();
                // Only the goods of the first order entry are read.
                for (int i = 0; i < mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().size(); i++) {
                    // Goods with isEvaluation "0" are kept; for example, three goods marked "1",
                    // "0", "0" give a list of two rows.
                    if ("0".equals(mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().get(i).getIsEvaluation())) {
                        canEvaluate = true;
                        EvaluateGoodsBean.GoodsBean goodsBean = new EvaluateGoodsBean.GoodsBean();
                        goodsBean.setCommodityId(mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().get(i).getCommodityId());
                        goodsBean.setTitle(mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().get(i).getSpecName());
                        goodsBean.setCommodityPic(mShopOrderInfoEntity.getOrderInfo().get(0).getShopIndfo().get(i).getCommodityPic());
                        list.add(goodsBean);
                    }
                }
                evaluateGoodsBean.setGoods(list);
                mXRecyclerView.getAdapter().setData(0, evaluateGoodsBean.getGoods());

                // With nothing left to rate, the screen shows a toast and closes.
                if (list.size() == 0) {
                    XToastUtil.showToast(ShopEvaluateActivity.this, "所有商品已评价");
                    finish();
                }
            }
        });


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventEvaluate event) {
        evaluateDataListIndex = event.getEvaluateDataListIndex();
        final int evaluateItemImgIndex = event.getEvaluateItemImgIndex();
        int evaluateItemImgNums = event.getEvaluateItemImgNums();
        if (event.getEvent() == EventEvaluate.Event.EVENT_ADD_IMG) {
            // Opens the gallery with the camera allowed, at least one and at most
            // evaluateItemImgNums photos as sent by the row; request code 188 must match the case
            // in onActivityResult, where the paths are added to the item at evaluateDataListIndex.
            PictureSelector.create(ShopEvaluateActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .isCamera(true)
                    .maxSelectNum(evaluateItemImgNums)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .previewImage(false)
                    .enableCrop(false)
                    .compress(true)
                    .cropWH(300, 300)
                    .circleDimmedLayer(true)
                    .showCropFrame(false)// 是否显示剪切边框
                    .showCropGrid(false)// 是否显示剪切边框网格线。是否显示裁剪矩形网格
                    .withAspectRatio(5, 5)
                    .minimumCompressSize(100)
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .forResult(188);
        } else if (event.getEvent() == EventEvaluate.Event.EVENT_DEL_IMG) {
            // Removes the photo at the event's position from the item the event came from, then
            // redraws the whole list.
            evaluateGoodsBean.getGoods().get(evaluateDataListIndex).getEvaluateImg().remove(evaluateItemImgIndex);
            mXRecyclerView.getAdapter().setData(0, evaluateGoodsBean.getGoods());
        } else if (event.getEvent() == EventEvaluate.Event.EVENT_SUBMIT) {
            // Each submit collects its keys in a new list of its own, so keys from an earlier
            // item or an unfinished earlier submit are not sent again.
            pathsOss = new ArrayList<>();
            LogUtil.e("score = " + event.getScore() + ",content = " + event.getContent() + ",img = " + evaluateGoodsBean.getGoods().get(evaluateDataListIndex).getEvaluateImg());
            // Starts the chain at photo index 0 with the new, empty key list.
            upLoad(0, evaluateGoodsBean.getGoods().get(evaluateDataListIndex).getEvaluateImg(), event.getContent(), event.getScore(), evaluateGoodsBean.getGoods().get(evaluateDataListIndex).getCommodityId(), evaluateGoodsBean.getOrderId(), pathsOss);
        }
    }

    /**
     * Replaced by a new list at each submit; the upload chain fills the list it was handed, not
     * this field.
     */
    List<String> pathsOss = new ArrayList<>();

    /**
     * One recursive upload step: index is the photo being sent, and keys collects each finished
     * object key in upload order. Text and score are checked again at each step, so empty content
     * or a score of 0 or less shows a toast and stops before any upload.
     */
    private void upLoad(final int index, List<String> evaluateImg, String content, int score, String commodityId, String orderId, final List<String> keys) {
        if (TextUtils.isEmpty(content)) {
            XToastUtil.showToast(ShopEvaluateActivity.this, "说出你的心得,分享给想买的他们吧~");
            return;
        }
        if (score <= 0) {
            XToastUtil.showToast(ShopEvaluateActivity.this, "请评分");
            return;
        }

        if (evaluateImg.size() > 0) {
            OssService ossService = new OssService(this);
            // The object name comes from XFileUtil.setFileName() and the local file is the path at
            // index.
            ossService.beginUpload(this, XFileUtil.setFileName(), evaluateImg.get(index));
            ossService.setPutObjectResultCallback(new OssService.PutObjectResultCallback() {
                @Override
                public void onCallback(PutObjectRequest request) {
                    // A null request ends the chain with nothing submitted.
                    if (request != null) {
                        // Moves the result to the main thread before keys is touched or the next
                        // upload starts.
                        mDisposable = Observable.just(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<PutObjectRequest>() {
                                    @Override
                                    public void accept(PutObjectRequest registerVo) {
                                        if (mDestroyed) {
                                            return;
                                        }
                                        keys.add(registerVo.getObjectKey());
                                        // With two photos, index 0 adds its key and calls upLoad
                                        // with 1; index 1 adds its key, equals size minus 1, and
                                        // submits both keys.
                                        if (index == evaluateImg.size() - 1) {
                                            submitEvaluate(orderId, commodityId, content, score, keys);
                                        } else {
                                            upLoad(index + 1, evaluateImg, content, score, commodityId, orderId, keys);
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            // With no photos, the review is submitted at once with the empty key list.
            submitEvaluate(orderId, commodityId, content, score, keys);
        }
    }

    /**
     * 提交评价
     *
     * @param orderId       ID
     * @param commodityId   CID
     * @param content       内容
     * @param score         星
     * @param pathsOssImage oss文件名
     */
    private void submitEvaluate(String orderId, String commodityId, String content, int score, List<String> pathsOssImage) {
        HttpRequestParams requestParams = new HttpRequestParams(Constant.PINGJIA_ORDER);
        requestParams.addBodyParameter("targetId", commodityId);
        requestParams.addBodyParameter("type", "4");
        requestParams.addBodyParameter("content", content);
        requestParams.addBodyParameter("score", String.valueOf(score));
        requestParams.addBodyParameter("orderId", orderId);
        // The keys go as one JSON array of strings; with no photos this is an empty array.
        requestParams.addBodyParameter("image", new Gson().toJson(pathsOssImage));
        HttpUtils.post(this, requestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData listResultData = new Gson().fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                // The server message is shown whatever the result; the list is not reloaded here.
                XToastUtil.showToast(ShopEvaluateActivity.this, listResultData.getMsg());
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 188 is the request code given to the picker in event.
            case 188:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        for (LocalMedia localMedia : selectList) {
                            // Paths are appended, so photos picked earlier for the same item stay.
                            evaluateGoodsBean.getGoods().get(evaluateDataListIndex).getEvaluateImg().add(localMedia.getPath());
                        }
                        mXRecyclerView.getAdapter().setData(0, evaluateGoodsBean.getGoods());
                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before disposing so a callback already queued on the main thread returns without
        // acting.
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


}
