/*
 * Loads the signed-in user's own assistant profile and renders it. getData posts to
 * YOUZHU_OWN_INFO with no body parameters and passes a non-null data object to showData. showData
 * fills the header texts and sex icon, then refills the service-picture grid. For the document
 * list it builds a new horizontal RecyclerView adapter, but only when there are documents. The
 * grid adapter is created once in initView and reused, while the card adapter is rebuilt on every
 * response that carries documents.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.weigt.XGridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.AssistantOwnEntity;
import com.brirodor.app.ui.entity.IdCardEntity;
import com.brirodor.app.ui.holder.adapter.PicListAdapter;
import com.brirodor.app.ui.holder.adapter.RecycleCardInfoAdapter;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.XImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_assistant_own_info)
public class AssistantOwnInfoActivity extends BaseActivity {

    protected ImageView imgHead;
    protected TextView tvName;
    protected TextView tvBh;
    protected ImageView ivSex;
    protected TextView tvInfo;
    protected TextView tvMoney;
    protected RecyclerView mRecycle;
    protected TextView tvJs;
    protected XGridViewForScrollView mXGridview;
    private PicListAdapter adapter;
    /**
     * Created in showData only; it stays null if no response has carried documents.
     */
    private RecycleCardInfoAdapter cardInfoAdapter;
    @Override
    public void initView() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBh = (TextView) findViewById(R.id.tv_bh);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        mRecycle = (RecyclerView) findViewById(R.id.mListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the document cards out in one row that scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycle.setLayoutManager(layoutManager);
        tvJs = (TextView) findViewById(R.id.tv_js);
        mXGridview = (XGridViewForScrollView) findViewById(R.id.mXGridview);
        adapter = new PicListAdapter(this);
        mXGridview.setAdapter(adapter);
    }

    @Override
    public void getData() {
        HttpRequestParams httpRequestParams = new HttpRequestParams(Constant.YOUZHU_OWN_INFO);
        HttpUtils.post(this, httpRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ResultData<AssistantOwnEntity> resultData = gson.fromJson(result, new TypeToken<ResultData<AssistantOwnEntity>>() {}.getType());
                // Only status 0 with non-null data reaches showData. Failures and other statuses
                // leave the layout untouched, since both callbacks below are empty.
                if (resultData.getStatus() == 0) {
                    if (resultData.getData() != null) {
                        showData(resultData.getData());
                    }
                }
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showData(AssistantOwnEntity assistantOwnEntity) {
        // The stored picUrl is converted to an absolute URL before loading, with
        // img_touxiang_moren passed as the default.
        XImageUtils.loadCircle(this, UrlConversionUtils.getAbsoluteImgUrl(assistantOwnEntity.getPicUrl()),imgHead,R.mipmap.img_touxiang_moren);
        tvName.setText(assistantOwnEntity.getName());
        tvBh.setText("编号："+assistantOwnEntity.getHNo());
        // "1" selects icon_xb_nv, and any other non-empty value selects icon_xb_nan. An empty or
        // null value leaves the icon from the layout.
        if (!TextUtils.isEmpty(assistantOwnEntity.getSex())) {
            if (assistantOwnEntity.getSex().equals("1")) {
                ivSex.setImageResource(R.mipmap.icon_xb_nv);
            } else {
                ivSex.setImageResource(R.mipmap.icon_xb_nan);
            }
        }
        // Joins the two values with " | ". For example, age 30 and education 本科 give "30 | 本科"; a
        // null part is written as the text "null".
        tvInfo.setText(assistantOwnEntity.getAge()+" | "+assistantOwnEntity.getEducation());
        tvMoney.setText(assistantOwnEntity.getMoney());
        tvJs.setText(assistantOwnEntity.getProfile());
        // Replaces the grid's list on each response rather than appending to it.
        adapter.setList(assistantOwnEntity.getServicePic());

        // With null or empty document info, mRecycle keeps whatever adapter it had before, or none
        // on first load.
        if (assistantOwnEntity.getDocumentInfo() != null && assistantOwnEntity.getDocumentInfo().size()  > 0) {
            List<IdCardEntity> cardEntityList = new ArrayList<>();
            // Only each document's name is copied into the card list, one card per document, in
            // server order.
            for (int i = 0; i < assistantOwnEntity.getDocumentInfo().size(); i++) {
                IdCardEntity cardEntity = new IdCardEntity();
                cardEntity.setImgUrl("");
                cardEntity.setName(assistantOwnEntity.getDocumentInfo().get(i).getName());
                cardEntityList.add(cardEntity);
            }

            cardInfoAdapter = new RecycleCardInfoAdapter(this,cardEntityList);
            mRecycle.setAdapter(cardInfoAdapter);
        }

    }
}
