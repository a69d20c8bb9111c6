/*
 * Static helpers that each post one form request to a server endpoint through HttpUtils and hand
 * the parsed reply to a caller-supplied listener. Each reply body is parsed with Gson into a
 * ResultData wrapper, and status 0 is the only success path. Network failures land in empty
 * onFailed bodies, so the listener is simply never called in that case. The collect, code-check,
 * version and red-envelope methods also show the server message as a toast. jumpData makes no
 * request: it turns an item's type code into an activity launch with a Bundle of extras.
 */
package com.brirodor.app.factory;

import com.brirodor.app.Constant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.WebOutSideActivity;
import com.brirodor.app.ui.activity.home.service.HelpInfoActivity;
import com.brirodor.app.ui.activity.home.shop.GoodsInfoActivity;
import com.brirodor.app.ui.activity.home.shop.StoreInfoActivity;
import com.brirodor.app.ui.entity.BannerEntity;
import com.brirodor.app.ui.entity.ContentEntity;
import com.brirodor.app.ui.entity.ExcellentAssistantEntity;
import com.brirodor.app.ui.entity.ExcellentAssistantsBean;
import com.brirodor.app.ui.entity.HotLineEntity;
import com.brirodor.app.ui.entity.JiaZhengIndexEntity;
import com.brirodor.app.ui.entity.MsgNumEntity;
import com.brirodor.app.ui.entity.ScrollEntity;
import com.brirodor.app.ui.entity.VersionRedEntity;
import com.brirodor.app.utils.SharedCacheUtils;

import java.util.List;

/**
 * Every member is a static method or a nested listener interface and no fields exist, so nothing
 * is kept between calls and each request is independent of the others.
 */
public class IndexFactory {
    /**
     * Posts the position and the three location fields to the scroll endpoint. The listener fires
     * only when status is 0 and the list is non-null with at least one item, so an empty list or
     * an error status produces no call at all.
     */
    public static void getScrollInfo(Context context, String position, String province, String city, String area, final OnResultScrollCallback onResultScrollCallback) {
        //获取滚动数据
        HttpRequestParams params = new HttpRequestParams(Constant.SCROLL_INFO);
        params.addBodyParameter("position", position);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // A new Gson per reply; the anonymous TypeToken subclass keeps the full generic
                // type ResultData<ScrollEntity>, so Gson builds the nested entity rather than a
                // plain map.
                Gson gson = new Gson();
                ResultData<ScrollEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ScrollEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null && resultData.getData().getScrollInfo() != null && resultData.getData().getScrollInfo().size() > 0) {
                        onResultScrollCallback.onSuccess(resultData.getData().getScrollInfo());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Same flow as getScrollInfo but keyed only by bannerType. An empty banner list is treated
     * like a failure and the listener is not called.
     */
    public static void getBannerList(Context context, String bannerType, final OnResultBannerCallback onResultBannerCallback) {
        //获取轮播图
        HttpRequestParams params = new HttpRequestParams(Constant.BANNER);
        params.addBodyParameter("bannerType", bannerType);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<BannerEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<BannerEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null && resultData.getData().getBanner() != null && resultData.getData().getBanner().size() > 0) {
                        onResultBannerCallback.onSuccess(resultData.getData().getBanner());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Location-filtered list request. The listener gets the assistants list only when status is 0
     * and the list has at least one element.
     */
    public static void getYouZhu(Context context, String province, String city, String area, final OnResultAssistantCallback onResultAssistantCallback) {
        //获取优秀助理数据
        HttpRequestParams params = new HttpRequestParams(Constant.YOUXIU_LIST);
        // Page and rows are fixed at "1" and "10", so only the first page of ten rows is ever
        // requested; callers have no way to ask for later pages.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("rows", "10");
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ExcellentAssistantEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ExcellentAssistantEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null && resultData.getData().getExcellentAssistants() != null && resultData.getData().getExcellentAssistants().size() > 0) {
                        onResultAssistantCallback.onSuccess(resultData.getData().getExcellentAssistants());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts with no body parameters at all. The listener receives the whole HotLineEntity whenever
     * status is 0 and data is non-null, without any check of its fields.
     */
    public static void getHotLine(Context context, final OnResultHotLineCallback onResultHotLineCallback) {
        //获取热线电话
        HttpRequestParams params = new HttpRequestParams(Constant.ADD_HOT_LINE);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<HotLineEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<HotLineEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onResultHotLineCallback.onSuccess(resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only a null data object is filtered out here, so the listener may receive a
     * JiaZhengIndexEntity whose contents are not inspected by this method.
     */
    public static void getRecommendIndex(Context context, String province, String city, String area, final OnResultJiaZhengCallback onResultJiaZhengCallback) {
        //获取推荐列表
        HttpRequestParams params = new HttpRequestParams(Constant.RECOMMEND_JIAZHENG_INDEX);
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("area", area);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<JiaZhengIndexEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<JiaZhengIndexEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onResultJiaZhengCallback.onSuccess(resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends type, id and status as given, with no local check of their values. On status 0 the
     * listener gets an empty string, and then the server message is toasted for every parsed
     * reply, success or not.
     */
    public static void addCancleCollect(Context context, String type, String id, String status, final OnResultCallback onResultCallback) {
        //添加或取消收藏
        HttpRequestParams params = new HttpRequestParams(Constant.COLLECT);
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        params.addBodyParameter("status", status);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The raw ResultData is enough because only status and msg are read; any data in
                // the reply is ignored.
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    onResultCallback.onSuccess("");
                }
                XToastUtil.showToast(context, resultData.getMsg());
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends phone, code and type for verification. Unlike addCancleCollect, the server message is
     * toasted only when status is non-zero, so success is silent apart from the listener's
     * empty-string call.
     */
    public static void sureMsgCode(Context context, String phone, String code, String type, final OnResultCallback onResultCallback) {
        HttpRequestParams params = new HttpRequestParams(Constant.VERIFICATION_OLD);
        params.addBodyParameter("type", type);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData resultData = gson.fromJson(result, new TypeToken<ResultData>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    onResultCallback.onSuccess("");

                } else {
                    XToastUtil.showToast(context, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps a type code to a screen: "1" opens HelpInfoActivity with id and the code, "2" opens
     * StoreInfoActivity with id under shopId, "3" opens GoodsInfoActivity with id and url as
     * image, and "4" opens WebOutSideActivity. Any other code does nothing. A null code throws
     * NullPointerException, because a Java switch on a String rejects null.
     */
    public static void jumpData(Context context, String bansType, String id, String url) {
        Bundle bundle = new Bundle();
        switch (bansType) {
            case "1":
                //助理
                bundle.putString("id", id);
                // The code itself is forwarded, so HelpInfoActivity always receives "1" under type
                // from this path.
                bundle.putString("type",bansType);
                IntentUtil.redirectToNextActivity(context, HelpInfoActivity.class, bundle);
                break;
            case "2":
                //商铺
                bundle.putString("shopId", id);
                IntentUtil.redirectToNextActivity(context, StoreInfoActivity.class, bundle);
                break;
            case "3":
                //商品
                bundle.putString("id", id);
                bundle.putString("image", url);
                IntentUtil.redirectToNextActivity(context, GoodsInfoActivity.class, bundle);
                break;
            case "4":
                //广告
                bundle.putString("url", id);
                IntentUtil.redirectToNextActivity(context, WebOutSideActivity.class, bundle);
                break;
        }
    }

    /**
     * Fetches content selected by type. The listener fires on status 0 with non-null data; every
     * other outcome is dropped without a toast.
     */
    public static void getContent(Context context, String type, final OnResultContentCallback onResultCallback) {
        //获取富文本内容
        HttpRequestParams params = new HttpRequestParams(Constant.CONTEXT_YUEDING);
        params.addBodyParameter("type", type);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<ContentEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<ContentEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onResultCallback.onSuccess(resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Counts are requested only when a TOKEN_MEG value is cached. Without one, no request is sent
     * and the listener is never called.
     */
    public static void getMsgNum(Context context, final OnMsgNumCallback onMsgNumCallback) {
        // TextUtils.isEmpty treats null and "" alike, so a missing key, which yields the ""
        // default, also returns here.
        if (TextUtils.isEmpty(SharedCacheUtils.get("TOKEN_MEG", ""))) {
            return;
        }
        HttpRequestParams params = new HttpRequestParams(Constant.MSG_NO_RED);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<MsgNumEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<MsgNumEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        onMsgNumCallback.onSuccess(resultData.getData());
                    }
                }

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the given version under code with type "0". On status 0 the listener gets getData()
     * without a null check, so it can receive null when the reply has no data. On any other status
     * the server message is toasted and the listener is not called.
     */
    public static void versionUdate(Context context, String version, final OnResultEntityCallback callback) {
        HttpRequestParams params = new HttpRequestParams(Constant.VERSION);
        params.addBodyParameter("code", version);
        params.addBodyParameter("type", "0");//升级
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<VersionRedEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<VersionRedEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    callback.onSuccess(resultData.getData());
                } else {
                    XToastUtil.showToast(context, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Request, parsing and toast handling are identical to versionUdate; only the listener type
     * differs. A change made to one method's request is not picked up by the other.
     */
    public static void versionUdateNew(Context context, String version, final OnResultEntityCallbackNew callback) {
        HttpRequestParams params = new HttpRequestParams(Constant.VERSION);
        params.addBodyParameter("code", version);
        params.addBodyParameter("type", "0");//升级
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<VersionRedEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<VersionRedEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    callback.onSuccess(resultData.getData());
                } else {
                    XToastUtil.showToast(context, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Posts redId and reports only through a toast of the server message, which is shown on both
     * branches. There is no listener, so callers cannot react to the outcome, and the
     * VersionRedEntity data is never read.
     */
    public static void receivingRedEnvelope(Context context, String redId) {
        HttpRequestParams params = new HttpRequestParams(Constant.GET_RED_ENVELOPE_REED);
        params.addBodyParameter("redId", redId);
        HttpUtils.post(context, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<VersionRedEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<VersionRedEntity>>() {
                }.getType());
                if (resultData.getStatus() == 0) {
                    XToastUtil.showToast(context, resultData.getMsg());
                } else {
                    XToastUtil.showToast(context, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Receives the data from versionUdate, which may be null as noted there.
     */
    public interface OnResultEntityCallback {
        void onSuccess(VersionRedEntity entity);
    }
    /**
     * Has the same method signature as OnResultEntityCallback, so a class implementing both
     * interfaces has a single onSuccess that serves both.
     */
    public interface OnResultEntityCallbackNew {
        void onSuccess(VersionRedEntity entity);
    }

    /**
     * Never handed a null or empty list, because getScrollInfo checks both before calling.
     */
    public interface OnResultScrollCallback {
        void onSuccess(List<ScrollEntity.ScrollInfoBean> dataList);
    }

    /**
     * addCancleCollect and sureMsgCode always pass an empty string, so the id parameter carries no
     * value from these methods.
     */
    public interface OnResultCallback {
        void onSuccess(String id);
    }

    /**
     * Never handed a null or empty list, because getBannerList checks both before calling.
     */
    public interface OnResultBannerCallback {
        void onSuccess(List<BannerEntity.BannerBean> dataList);
    }

    /**
     * Never handed a null or empty list, because getYouZhu checks both before calling.
     */
    public interface OnResultAssistantCallback {
        void onSuccess(List<ExcellentAssistantsBean> dataList);
    }

    public interface OnResultHotLineCallback {
        void onSuccess(HotLineEntity linEntity);
    }

    public interface OnResultJiaZhengCallback {
        void onSuccess(JiaZhengIndexEntity entity);
    }

    public interface OnResultContentCallback {
        void onSuccess(ContentEntity entity);
    }

    public interface OnMsgNumCallback {
        void onSuccess(MsgNumEntity entity);
    }
}
