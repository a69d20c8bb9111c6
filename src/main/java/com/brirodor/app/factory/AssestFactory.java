/*
 * Sends POST requests to backend endpoints named by Constant through HttpUtils and turns each JSON
 * reply into entity objects for a listener interface the caller supplies. Every static method
 * fills an HttpRequestParams with body fields, posts it with an anonymous HttpResponseCallBack,
 * and parses the reply in onSuccess, either with Gson into ResultData or with org.json. A listener
 * is called only when the reply's status is 0 and the data it needs is present. The onFailed and
 * onFinished handlers here have empty bodies, so a transport failure reaches no listener, and most
 * methods also stay silent on a non-zero status. No state is shared between calls, and each parse
 * creates its own Gson instance.
 */
package com.brirodor.app.factory;

import com.brirodor.app.Constant;

import android.content.Context;
import android.util.Log;

import com.base.frame.utils.XToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.AssisastListEntity;
import com.brirodor.app.ui.entity.BuninessInfoEntity;
import com.brirodor.app.ui.entity.BusinessStaffBean;
import com.brirodor.app.ui.entity.CustomerListEntity;
import com.brirodor.app.ui.entity.EmployerEntity;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.entity.MallClassEntity;
import com.brirodor.app.ui.entity.MyAddressEntity;
import com.brirodor.app.ui.entity.QrcodeEntity;
import com.brirodor.app.ui.entity.ServiceTagBean;
import com.brirodor.app.ui.entity.ServiceTagEntity;
import com.brirodor.app.ui.entity.WageTagEntitiy;
import com.brirodor.app.ui.entity.WageTwoEntity;
import com.brirodor.app.utils.JsonMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and nested listener interfaces, with no fields, so nothing
 * carries over between calls and there is no instance to set up first.
 */
public class AssestFactory {

    /**
     * 获得商家详情
     */
    public static void getHelpInfo(final Context context, final String businessId, final AssestFactory.OnResultCallback onResultCallback)
    {
        // The businessId argument goes out as a body field of the same name to the endpoint held
        // in Constant.BUSINESS_INFO.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.BUSINESS_INFO);
        httpRequestParams.addBodyParameter("businessId", businessId);
        // The parsed entity reaches the caller only through the listener, never as a return value,
        // because it is produced inside this callback.
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data
                // as BuninessInfoEntity; passing ResultData.class alone would leave data without
                // its entity type.
                final ResultData<BuninessInfoEntity> resultData = new Gson().fromJson(str,new TypeToken<ResultData<BuninessInfoEntity>>(){}.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null)
                    onResultCallback.onSuccess(resultData.getData());
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 获得评论
     */
    public static void getEvaluate(final Context context, final String type, final String relationId, final int page, final String rows, final AssestFactory.OnResultEvaluateCallback onResultEvaluateCallback)
    {
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.EVALUATE_LIST);
        httpRequestParams.addBodyParameter("type", type);
        httpRequestParams.addBodyParameter("rows", rows);
        // The page number is turned into text by concatenation, so page 2 is sent as "2", while
        // rows is already a String and is sent unchanged.
        httpRequestParams.addBodyParameter("page", page+"");
        httpRequestParams.addBodyParameter("relationId", relationId);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData<EvaluateListEntity> resultData = new Gson().fromJson(str,new TypeToken<ResultData<EvaluateListEntity>>(){}.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null)
                {
                    // Score and count are delivered before the list and no matter what the list
                    // holds; the average score becomes text through concatenation, and the total
                    // is passed through as it is.
                    onResultEvaluateCallback.onStringCallback(resultData.getData().getAvgSco() + "",resultData.getData().getTotal());
                    // A null or empty comment list skips onSuccess, so a page past the last one
                    // updates score and count but delivers no rows.
                    if (resultData.getData().getCommList() != null && resultData.getData().getCommList().size() > 0)
                        onResultEvaluateCallback.onSuccess(resultData.getData().getCommList());
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 获得我的地址列表
     */
    public static void getDefault(final Context context, final AssestFactory.OnResultAddressCallback onResultAddressCallback)
    {
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.ADDRESS_LIST);
        // Rows and page are fixed, so only the first 20 addresses are ever requested.
        httpRequestParams.addBodyParameter("rows", "20");
        httpRequestParams.addBodyParameter("page", "1");
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData<MyAddressEntity> resultData = new Gson().fromJson(str,new TypeToken<ResultData<MyAddressEntity>>(){}.getType());
                // Only status 0 leads to a listener call; a non-zero status calls neither
                // onSuccess nor onFailed.
                if (resultData.getStatus() == 0)
                {
                    if (resultData.getData() != null)
                    {
                        // With status 0, a missing data object or a null or empty address list
                        // both lead to the listener's argument-free onFailed, so the caller can
                        // tell "no addresses" apart from a list.
                        if (resultData.getData().getAddress() != null && resultData.getData().getAddress().size() > 0)
                            onResultAddressCallback.onSuccess(resultData.getData().getAddress());
                        else
                            onResultAddressCallback.onFailed();
                    }
                    else
                        onResultAddressCallback.onFailed();
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 得到标签list
     */
    public static void getServiceTagList(final Context context, final String type, final String tagType, final AssestFactory.OnResultTagCallback onResultTagCallback)
    {
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_TAG_SERVICE);
        httpRequestParams.addBodyParameter("type", type);
        httpRequestParams.addBodyParameter("tagType", tagType);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                // The local name rsultData is only a variable; the parse works the same way as in
                // the other methods.
                final ResultData<ServiceTagEntity> rsultData = new Gson().fromJson(str,new TypeToken<ResultData<ServiceTagEntity>>(){}.getType());
                if (rsultData.getStatus() == 0 && rsultData.getData() != null)
                {
                    // An empty or null tag list is swapped for a new empty ArrayList, so with
                    // status 0 and data present the listener always gets a non-null list.
                    if (rsultData.getData().getServiceTag() != null && rsultData.getData().getServiceTag().size() > 0)
                        onResultTagCallback.onSuccess(rsultData.getData().getServiceTag());
                    else
                        onResultTagCallback.onSuccess(new ArrayList<ServiceTagBean>());
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 得到标签list
     */
    public static void getServiceTagWeag(final Context context, final String type, final String tagType, final AssestFactory.OnResultWageCallback onResultWageCallback)
    {
        // Uses the same endpoint and the same two fields as getServiceTagList; the two differ only
        // in how the reply is parsed and what the listener receives.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_TAG_SERVICE);
        httpRequestParams.addBodyParameter("type", type);
        httpRequestParams.addBodyParameter("tagType", tagType);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData<WageTagEntitiy> rsultData = new Gson().fromJson(str,new TypeToken<ResultData<WageTagEntitiy>>(){}.getType());
                if (rsultData.getStatus() == 0 && rsultData.getData() != null)
                {
                    // The whole WageTagEntitiy is handed over once its serviceTag is non-null,
                    // with no check for emptiness, unlike the tag-list method above.
                    if (rsultData.getData().getServiceTag() != null)
                        onResultWageCallback.onSuccess(rsultData.getData());
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }


    /**
     * 得到工资标签
     */
    public static void getServiceWeag(final Context context, final String type, final AssestFactory.OnResultWageTCallback onResultWageCallback)
    {
        // Only the type field is sent to the endpoint held in Constant.GET_GONGZI_YUQI.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_GONGZI_YUQI);
        httpRequestParams.addBodyParameter("type", type);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                try {
                    // org.json is used here instead of Gson because the serviceTag object is
                    // re-serialised and handed to JsonMap.getWageMap to build the map.
                    final JSONObject jsonObject = new JSONObject(str);
                    // optInt yields 0 when "status" is absent or not numeric, so a reply with no
                    // status field takes the success path.
                    if (jsonObject.optInt("status") == 0)
                    {
                        // getJSONObject throws JSONException when data or serviceTag is missing or
                        // is not an object; the catch below then prints the trace and the listener
                        // is not called.
                        Map<String, List<WageTwoEntity>> map = JsonMap.getWageMap(jsonObject.getJSONObject("data").getJSONObject("serviceTag").toString());
                        // A null map from JsonMap.getWageMap also skips the listener.
                        if (map != null)
                            onResultWageCallback.onSuccess(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 得到标签list
     */
    public static void getServiceScreen(final Context context, final String type, final AssestFactory.OnResultObjectCallback onResultWageCallback)
    {
        // Posts to the same endpoint with the same field as getServiceWeag, but hands back the raw
        // serviceTag JSONObject so the caller walks it itself.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GET_GONGZI_YUQI);
        httpRequestParams.addBodyParameter("type", type);

        // Logs the requested type at error level under the tag "TAG" before every request.
        Log.e("TAG","serviceTag========="+type);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                try {
                    final JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.optInt("status") == 0)
                    {
                        // As in getServiceWeag, a missing data or serviceTag object throws
                        // JSONException, which is caught and printed without any listener call.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data").getJSONObject("serviceTag");
                        onResultWageCallback.onSuccess(jsonObject1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }


    /**
     * 是否显示
     */
    public static void setFaBuShow(final Context context, final String businessId, final String type,final AssestFactory.OnResultStringCallback onResultStringCallback)
    {
        // The businessId argument is sent under the key "demandId", together with type.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.FABU_SHOW);
        httpRequestParams.addBodyParameter("demandId", businessId);
        httpRequestParams.addBodyParameter("type", type);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                // ResultData is parsed without a type argument because only status and msg are
                // read and data is never used.
                final ResultData resultData = new Gson().fromJson(str,new TypeToken<ResultData>(){}.getType());
                if (resultData.getStatus() == 0)
                {
                    // Both strings are empty, so the listener serves only as a signal that the
                    // call succeeded, and it runs before the fixed success toast.
                    onResultStringCallback.onSuccess("","");
                    XToastUtil.showToast(context, "操作成功");
                }
                else
                {
                    // On a non-zero status the server's msg is shown as a toast and the listener
                    // is not called.
                    XToastUtil.showToast(context, resultData.getMsg());
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }


    /**
     * 删除需求
     */
    public static void setDeletGZ(final Context context, final String businessId,final AssestFactory.OnResultStringCallback onResultStringCallback)
    {
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.DELET_GUZHU);
        // As in setFaBuShow, the id is sent under the key "demandId".
        httpRequestParams.addBodyParameter("demandId", businessId);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData resultData = new Gson().fromJson(str,new TypeToken<ResultData>(){}.getType());
                // The listener fires only on status 0 and gets two empty strings.
                if (resultData.getStatus() == 0)
                    onResultStringCallback.onSuccess("","");
                // The server's msg is shown for every parsed reply, success or not, and after the
                // listener has run.
                XToastUtil.showToast(context, resultData.getMsg());
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 得到二维码
     */
    public static void getQrcode(final Context context, final String storId,final AssestFactory.OnResultStringCallback OnResultStringCallback)
    {
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.HOUSE_QRCODE);
        // The argument is sent under the key "storId".
        httpRequestParams.addBodyParameter("storId", storId);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData<QrcodeEntity> resultData = new Gson().fromJson(str,new TypeToken<ResultData<QrcodeEntity>>(){}.getType());
                // The Base64 image text is passed as the first string and the second is left
                // empty.
                if (resultData.getStatus() == 0 && resultData.getData() != null)
                    OnResultStringCallback.onSuccess(resultData.getData().getBase64Img(),"");
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * 得到商城分类
     */
    public static void getShopClass(final Context context, final AssestFactory.OnResultMallClassCallback onResultMallClassCallback)
    {
        // No body fields are added; the request carries only the endpoint held in
        // Constant.GOODS_CLASSIFY_LIST.
        final HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.GOODS_CLASSIFY_LIST);
        HttpUtils.post(context,httpRequestParams, new HttpResponseCallBack()
        {
            @Override
            public void onSuccess(String str)
            {
                final ResultData<MallClassEntity> resultData = new Gson().fromJson(str,new TypeToken<ResultData<MallClassEntity>>(){}.getType());
                if (resultData.getStatus() == 0 && resultData.getData() != null)
                {
                    // A null or empty category list means no callback, so the caller has to keep
                    // its own default view.
                    if (resultData.getData().getMallsClassList() != null && resultData.getData().getMallsClassList().size() > 0)
                        onResultMallClassCallback.onSuccess(resultData.getData().getMallsClassList());
                }
            }

            @Override
            public void onFailed(String msg)
            {
            }

            @Override
            public void onFinished()
            {

            }
        });
    }

    /**
     * Listener that takes a string-to-string map.
     */
    public interface OnResultIDcardInfoCallback
    {
        void onSuccess(Map<String,String> map);
    }

    public interface OnResultMallClassCallback
    {
        void onSuccess(List<MallClassEntity.MallsClassListBean> list);
    }

    /**
     * Shared by setFaBuShow, setDeletGZ and getQrcode; only getQrcode puts a value, the Base64
     * image, in the first string, and every one of them passes an empty second string.
     */
    public interface OnResultStringCallback
    {
        void onSuccess(String string,String string1);
    }

    /**
     * 回调
     */
    public interface OnResultCallback
    {
        void onSuccess(BuninessInfoEntity buninessInfoEntity);
    }

    /**
     * 回调
     */
    public interface OnResultServiceCallback
    {
        void onSuccess(List<BusinessStaffBean> stafflist);
    }

    /**
     * 回调
     */
    public interface OnResultCustomerCallback
    {
        void onSuccess(List<CustomerListEntity.CustomerListBean> customerlist);
    }

    /**
     * 回调
     */
    public interface OnResultEmployerCallback
    {
        void onSuccess(List<EmployerEntity.EmployerBean> employerlist, String type);
    }

    /**
     * 回调
     */
    public interface OnResultAssistantCallbackCallback
    {
        void onSuccess(AssisastListEntity assisastListEntity);
    }

    /**
     * 回调
     */
    public interface OnResultEvaluateCallback
    {
        void onSuccess(List<EvaluateListEntity.CommListBean> commListBeen);
        /**
         * getEvaluate calls this before onSuccess, with the average score as text as s_score and
         * the total as s_count.
         */
        void onStringCallback(String s_score,String s_count);
    }

    /**
     * 回调
     */
    public interface OnResultAddressCallback
    {
        void onSuccess(List<MyAddressEntity.AddressBean> addressBeen);
        /**
         * Called by getDefault only when status is 0 but the data object or its address list is
         * null or empty.
         */
        void onFailed();
    }

    /**
     * 回调
     */
    public interface OnResultTagCallback
    {
        /**
         * From getServiceTagList the list is never null, since an empty ArrayList stands in for a
         * missing one.
         */
        void onSuccess(List<ServiceTagBean> stringList);
    }

    /**
     * 回调标签
     */
    public interface OnResultWageCallback
    {
        /**
         * Receives the whole WageTagEntitiy, whose serviceTag is checked to be non-null before the
         * call.
         */
        void onSuccess(WageTagEntitiy wageTagEntitiy);
    }

    /**
     * 回调标签
     */
    public interface OnResultWageTCallback
    {
        /**
         * The map comes from JsonMap.getWageMap applied to the reply's data.serviceTag object.
         */
        void onSuccess(Map<String, List<WageTwoEntity>> map);
    }

    /**
     * 回调标签
     */
    public interface OnResultObjectCallback
    {
        /**
         * Receives the serviceTag object from data exactly as parsed, without conversion.
         */
        void onSuccess(JSONObject jsonObject);
    }
}
