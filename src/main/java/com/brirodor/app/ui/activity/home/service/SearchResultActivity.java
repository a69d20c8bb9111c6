/*
 * Full result list for one search category opened from the search screen. It reads the category
 * code ("1", "2" or "3") and the search text from the intent, titles the page, and posts a single
 * request for page 1 with 20 rows. The reply fills one list with whichever category comes back
 * non-empty first. Failure or an empty reply shows the no-data text instead.
 */
package com.brirodor.app.ui.activity.home.service;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.SearchEntity;
import com.brirodor.app.ui.holder.SearchGoodsListAdapter;
import com.brirodor.app.ui.holder.adapter.SearchkeepListAdapter;
import com.brirodor.app.ui.holder.adapter.base.HousekeepListSearchAdapter;
import com.brirodor.app.utils.LocationUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索的更多数据
 */
@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener {

    @ViewInject(R.id.tv_no_data)
    protected TextView tvNoData;
    //结果列表
    @ViewInject(R.id.mXRecyclerView)
    protected RecyclerView mXRecyclerView;
    //标题
    protected TextView tvName;
    //页数
    private int page = 1;
    //标志
    private String typeName;
    //家政适配器
    private HousekeepListSearchAdapter housekeepListAdapter;
    //优助适配器
    private SearchkeepListAdapter listAdapter;
    //商品适配器
    private SearchGoodsListAdapter goodsListAdapter;

    @Override
    public void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        typeName = getIntent().getStringExtra("type");
        // A missing or unknown code leaves the title as the layout has it.
        if (!TextUtils.isEmpty(typeName)) {
            switch (typeName) {
                case "1":
                    tvName.setText("家政");
                    break;
                case "2":
                    tvName.setText("优助");
                    break;
                case "3":
                    tvName.setText("商品");
                    break;
            }
        }

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void getData() {

        // The category code goes out as "type", so the service is asked for one category only.
        // "searchText" is the caller's text, which can be empty when the search box was empty.
        HttpRequestParams params = new HttpRequestParams(Constant.SEARCH_MORE);
        params.addBodyParameter("lng", LocationUtils.getInstance().longtude + "");
        params.addBodyParameter("lat", LocationUtils.getInstance().latitudes + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("type", typeName);
        params.addBodyParameter("city", LocationUtils.getInstance().city);
        params.addBodyParameter("province", LocationUtils.getInstance().province);
        params.addBodyParameter("area", LocationUtils.getInstance().are);
        params.addBodyParameter("searchText", getIntent().getStringExtra("info"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ResultData<SearchEntity> info = gson.fromJson(response, new TypeToken<ResultData<SearchEntity>>() {
                }.getType());
                if(info.getStatus()==0){
                    if(info.getData()!=null){
                        // One adapter is chosen, checked in the order housekeeping, goods,
                        // assistants; the first non-empty list wins. Example: a reply with only
                        // goods items shows the goods adapter.
                        if (info.getData().getHousekeeping()!=null&&info.getData().getHousekeeping().size()>0){
                            housekeepListAdapter=new HousekeepListSearchAdapter(SearchResultActivity.this,info.getData().getHousekeeping());
                            mXRecyclerView.setAdapter(housekeepListAdapter);
                            mXRecyclerView.setVisibility(View.VISIBLE);

                        }else  if (info.getData().getCommodity()!=null&&info.getData().getCommodity().size()>0){
                            goodsListAdapter=new SearchGoodsListAdapter(SearchResultActivity.this,info.getData().getCommodity());
                            mXRecyclerView.setAdapter(goodsListAdapter);
                            mXRecyclerView.setVisibility(View.VISIBLE);
                        }else  if (info.getData().getExcellentAssistants()!=null&&info.getData().getExcellentAssistants().size()>0){
                            listAdapter=new SearchkeepListAdapter(SearchResultActivity.this,info.getData().getExcellentAssistants());
                            mXRecyclerView.setAdapter(listAdapter);
                            mXRecyclerView.setVisibility(View.VISIBLE);
                        }else {
                            tvNoData.setVisibility(View.VISIBLE);
                            mXRecyclerView.setVisibility(View.GONE);
                        }

                    }else {
                        tvNoData.setVisibility(View.VISIBLE);
                        mXRecyclerView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed request is shown the same way as an empty result.
                tvNoData.setVisibility(View.VISIBLE);
                mXRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
    }

    @Override
    public boolean onLoadMore() {
        return false;
    }
}
