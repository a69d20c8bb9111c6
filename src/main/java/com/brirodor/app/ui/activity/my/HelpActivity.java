/*
 * Lists help-center entries. initView gives the XRecyclerView a linear layout and binds HelpHolder
 * to its adapter. getData then posts to Constant.HELP_CENTER and hands the returned help list to
 * that adapter.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;

import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.HelpListEntity;
import com.brirodor.app.ui.holder.HelpHolder;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseActivity {


    protected XRecyclerView mXRecyclerView;

    @Override
    public void initView() {
        mXRecyclerView = findViewById(R.id.mXRecyclerView);

        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Holder binding happens once here; getData only supplies the items.
        mXRecyclerView.getAdapter().bindHolder(new HelpHolder());
    }

    @Override
    public void getData() {
        String url = Constant.HELP_CENTER;


        HttpRequestParams params = new HttpRequestParams(url);

        // No loading dialog is passed to this post, and onFailed does nothing, so a failed request
        // leaves the list empty with no message.
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<HelpListEntity> data = new Gson().fromJson(result, new TypeToken<ResultData<HelpListEntity>>() {
                }.getType());
                if (data.getStatus() == 0) {
                    if (data.getData() != null) {
                        if (data.getData().getHelpCenter() != null) {

                            // Items reach the adapter only when the status is 0 and both the data
                            // and its help list are non-null; setData is called with 0 as its
                            // first argument.
                            mXRecyclerView.getAdapter().setData(0, data.getData().getHelpCenter());
                        }
                    }
                }
            }

            @Override
            public void onFailed(String ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
