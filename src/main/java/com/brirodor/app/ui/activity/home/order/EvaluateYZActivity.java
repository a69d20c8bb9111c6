/*
 * Lists the people on one order who still await a review, with each row rendered by a
 * YZEvaluateHolder. initView gives the holder the order id from the intent's "id" extra. getData
 * fetches that same order, keeps only the people whose evaluation flag is "0", and hands that list
 * to the adapter.
 */
package com.brirodor.app.ui.activity.home.order;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.OrderInfoEntity;
import com.brirodor.app.ui.holder.YZEvaluateHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class EvaluateYZActivity extends BaseActivity {

    protected View viewLine;
    protected TextView btnRight;
    protected XRecyclerView mXRecyclerView;
    /**
     * Rebuilt on each successful fetch and holds only the entries not yet evaluated.
     */
    private List<OrderInfoEntity.PeopleInfoBean> list;

    @Override
    public void initView() {
        viewLine = (View) findViewById(R.id.view_line);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        YZEvaluateHolder holder = new YZEvaluateHolder();
        // The holder receives the same order id that getData queries below.
        holder.setOrderId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(holder);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.ORDER_INFO);
        params.addBodyParameter("orderId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<OrderInfoEntity> model = new Gson().fromJson(result, new TypeToken<ResultData<OrderInfoEntity>>() {
                }.getType());
                // Does nothing on a non-zero status or missing data, so the list keeps whatever it
                // already showed.
                if (model.getStatus() == 0 && model.getData() != null) {
                    if (model.getData().getPeopleInfo() != null && model.getData().getPeopleInfo().size() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < model.getData().getPeopleInfo().size(); i++) {
                            // Compares against the literal "0"; e.g. for three people flagged "0",
                            // "1" and "0", two rows are shown.
                            if (model.getData().getPeopleInfo().get(i).getIsEvaluation().equals("0")){
                                list.add(model.getData().getPeopleInfo().get(i));
                            }
                        }
                        // Called even when the filter keeps nobody, so an empty list then replaces
                        // the earlier rows.
                        mXRecyclerView.getAdapter().setData(0, list);
                    }
                }
            }

            @Override
            public void onFailed(String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
