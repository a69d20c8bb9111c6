/*
 * Loads the shop list from the list endpoint into a pull-to-refresh recycler whose rows are drawn
 * by MagnListHolder. The apply button opens ShopInfoActivity. A pull calls getData again, and
 * loading further pages is not supported. Both the success and failure callbacks end the refresh
 * indicator.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.frame.utils.IntentUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.my.ShopInfoActivity;
import com.brirodor.app.ui.entity.MagnListEntity;
import com.brirodor.app.ui.holder.MagnListHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_merchant_home)
public class MerchantListActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener{

    protected ImageView ivRight;
    protected TextView btApply;
    protected XRecyclerView mXRecyclerView;
    /**
     * Binding MagnListHolder to the adapter sets how each row is drawn. This activity then
     * receives the pull callbacks.
     */
    @Override
    public void initView() {
        btApply = (TextView) findViewById(R.id.bt_apply);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.getAdapter().bindHolder(new MagnListHolder());
        mXRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        // The request carries no body parameters.
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_LIST);
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<MagnListEntity> data = new Gson().fromJson(result,new TypeToken<ResultData<MagnListEntity>>(){}.getType());
                if (data.getStatus()==0){
                    if (data.getData()!=null){
                        if (TextUtils.isEmpty(data.getData().getIsHouse())){

                        }
                        // Rows are replaced whenever the list is present, so an empty list clears
                        // them. A null list leaves the earlier rows on screen.
                        if (data.getData().getHousList()!=null){
                            mXRecyclerView.getAdapter().setData(0,data.getData().getHousList());

                        }
                    }
                }

                // Runs for every parsed response, whatever its status, so the refresh spinner
                // stops.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the spinner also stops, and the callback's message is toasted.
                mXRecyclerView.setPullLoadMoreCompleted();
                Toast.makeText(MerchantListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * xUtils binds this private method to bt_apply through the annotation.
     */
    @Event({R.id.bt_apply})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_apply:
                IntentUtil.redirectToNextActivity(this,ShopInfoActivity.class);
                break;
        }
    }

    /**
     * A pull reloads the whole list from scratch.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Returns false and requests nothing, so no further pages are ever fetched.
     */
    @Override
    public boolean onLoadMore() {
        return false;
    }
}
