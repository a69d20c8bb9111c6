/*
 * Shows the user's saved favourites in five lists, one per collection type, and loads them page by
 * page from the server. Selecting a radio button sets the type code in typeName, resets page to 1,
 * calls getData and makes only the matching list visible. Pull-to-refresh and load-more on any
 * list also go through getData, and its response is routed by showData to a single adapter using
 * the current typeName. typeName and page are the only state shared between requests and
 * responses.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.brirodor.app.ui.entity.CollectEntity;
import com.brirodor.app.ui.holder.AssistantListCollectHolder;
import com.brirodor.app.ui.holder.GoodHolder;
import com.brirodor.app.ui.holder.HourWorkerHolder;
import com.brirodor.app.ui.holder.JiaZhengListHolder;
import com.brirodor.app.ui.holder.ShopHolder;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_collect)
public class MyCollectActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, XRefreshLayout.PullLoadMoreListener {
    protected RadioGroup mRadioGroup;
    protected XRecyclerView mXRecyclerViewStore;    //门店

    protected XRecyclerView mXRecyclerViewShop;     //商品

    protected XRecyclerView mXRecyclerViewJz;       //家政工

    protected XRecyclerView mXRecyclerViewYz;

    protected XRecyclerView mXRecyclerViewZdg;      //钟点工

    /**
     * Kept as a string because it is sent unchanged as the "type" body parameter. showData reads
     * it again when the response arrives, so it must still name the type that was requested.
     */
    private String typeName = "0"; //访问什么类型的收藏内容（0:门店 1:商品 2:优秀助手 3:家政工 4:钟点工）

    /**
     * One-based page number for the current type. Tab switches and refresh set it to 1, load-more
     * raises it by one, and a failed request lowers it again.
     */
    private int page = 1;

    @Override
    public void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        mXRecyclerViewStore = (XRecyclerView) findViewById(R.id.mXRecyclerView_store);
        mXRecyclerViewShop = (XRecyclerView) findViewById(R.id.mXRecyclerView_shop);
        mXRecyclerViewJz = (XRecyclerView) findViewById(R.id.mXRecyclerView_jz);
        mXRecyclerViewYz = (XRecyclerView) findViewById(R.id.mXRecyclerView_yz);
        mXRecyclerViewZdg = (XRecyclerView) findViewById(R.id.mXRecyclerView_zdg);

        // Each list binds a different holder because each type comes back as a different entity
        // list. showData fills each adapter only with the list that matches its holder.
        mXRecyclerViewStore.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewStore.getAdapter().bindHolder(new ShopHolder());

        mXRecyclerViewShop.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewShop.getAdapter().bindHolder(new GoodHolder());

        mXRecyclerViewYz.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewYz.getAdapter().bindHolder(new AssistantListCollectHolder());

        mXRecyclerViewJz.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewJz.getAdapter().bindHolder(new JiaZhengListHolder());

        mXRecyclerViewZdg.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mXRecyclerViewZdg.getAdapter().bindHolder(new HourWorkerHolder());

        // All five lists share this one listener, so onRefresh and onLoadMore cannot tell which
        // list fired. They rely on typeName to decide what to fetch.
        mXRecyclerViewStore.setOnPullLoadMoreListener(this);
        mXRecyclerViewShop.setOnPullLoadMoreListener(this);
        mXRecyclerViewJz.setOnPullLoadMoreListener(this);
        mXRecyclerViewYz.setOnPullLoadMoreListener(this);
        mXRecyclerViewZdg.setOnPullLoadMoreListener(this);
    }

    @Override
    public void getData() {
        HttpRequestParams params = new HttpRequestParams(Constant.COLLECTION_LIST);
        params.addBodyParameter("type", typeName);
        params.addBodyParameter("rows", "20");
        // Sent with rows fixed at 20, so the server is asked for twenty entries at the current
        // page number.
        params.addBodyParameter("page", page + "");
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                ResultData<CollectEntity> resultData = gson.fromJson(data, new TypeToken<ResultData<CollectEntity>>() {
                }.getType());
                // Only status 0 reaches showData, and a null data object is skipped. Any other
                // status still falls through to end the loading indicators below.
                if (0 == resultData.getStatus()) {
                    // 成功
                    if (resultData.getData() != null) {
                        showData(resultData.getData());
                    }
                }
                // The request does not record which list started it, so every list's loading state
                // is ended. This way the visible one always stops spinning.
                mXRecyclerViewStore.setPullLoadMoreCompleted();
                mXRecyclerViewShop.setPullLoadMoreCompleted();
                mXRecyclerViewJz.setPullLoadMoreCompleted();
                mXRecyclerViewYz.setPullLoadMoreCompleted();
                mXRecyclerViewZdg.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String data) {
                // Step back so the page that failed is requested again on the next load-more.
                if (page > 1) {
                    page--;
                }
                // An empty failure message shows no toast, but the indicators are still reset.
                if (!TextUtils.isEmpty(data)) {
                    Toast.makeText(MyCollectActivity.this, data, Toast.LENGTH_SHORT).show();
                }
                mXRecyclerViewStore.setPullLoadMoreCompleted();
                mXRecyclerViewShop.setPullLoadMoreCompleted();
                mXRecyclerViewJz.setPullLoadMoreCompleted();
                mXRecyclerViewYz.setPullLoadMoreCompleted();
                mXRecyclerViewZdg.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The radio order does not follow the numeric type codes. For example, rb_yxzl sends type
        // "2" and shows the Yz list, while rb_jiazheng sends "3". getData is called before the
        // visibility change, but the response arrives asynchronously, so the list is already
        // visible when it is filled.
        switch (id) {
            case R.id.rb_store:
                page = 1;
                typeName = "0";
                getData();

                mXRecyclerViewStore.setVisibility(View.VISIBLE);
                mXRecyclerViewShop.setVisibility(View.GONE);
                mXRecyclerViewJz.setVisibility(View.GONE);
                mXRecyclerViewYz.setVisibility(View.GONE);
                mXRecyclerViewZdg.setVisibility(View.GONE);
                break;
            case R.id.rb_shop:
                page = 1;
                typeName = "1";
                getData();

                mXRecyclerViewStore.setVisibility(View.GONE);
                mXRecyclerViewShop.setVisibility(View.VISIBLE);
                mXRecyclerViewJz.setVisibility(View.GONE);
                mXRecyclerViewYz.setVisibility(View.GONE);
                mXRecyclerViewZdg.setVisibility(View.GONE);
                break;
            case R.id.rb_jiazheng:
                page = 1;
                typeName = "3";
                getData();

                mXRecyclerViewStore.setVisibility(View.GONE);
                mXRecyclerViewShop.setVisibility(View.GONE);
                mXRecyclerViewJz.setVisibility(View.VISIBLE);
                mXRecyclerViewYz.setVisibility(View.GONE);
                mXRecyclerViewZdg.setVisibility(View.GONE);
                break;
            case R.id.rb_zdg:
                page = 1;
                typeName = "4";
                getData();

                mXRecyclerViewStore.setVisibility(View.GONE);
                mXRecyclerViewShop.setVisibility(View.GONE);
                mXRecyclerViewJz.setVisibility(View.GONE);
                mXRecyclerViewYz.setVisibility(View.GONE);
                mXRecyclerViewZdg.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_yxzl:
                page = 1;
                typeName = "2";
                getData();

                mXRecyclerViewStore.setVisibility(View.GONE);
                mXRecyclerViewShop.setVisibility(View.GONE);
                mXRecyclerViewJz.setVisibility(View.GONE);
                mXRecyclerViewYz.setVisibility(View.VISIBLE);
                mXRecyclerViewZdg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * On page 1 the adapter's data is replaced through setData, and on later pages it is appended
     * through addDataAll. A null or empty list leaves the adapter untouched. For example, type "1"
     * on page 2 with 20 commodities adds them after the existing rows in the shop list.
     */
    private void showData(CollectEntity entity) {
        switch (typeName) {
            case "0": //门店
                if (entity.getShop() != null && entity.getShop().size() > 0) {
                    if (page == 1) {
                        mXRecyclerViewStore.getAdapter().setData(0, entity.getShop());
                    } else {
                        mXRecyclerViewStore.getAdapter().addDataAll(0, entity.getShop());
                    }
                }
                break;
            case "1": //"商品"
                if (entity.getCommodity() != null && entity.getCommodity().size() > 0) {
                    if (page == 1) {
                        mXRecyclerViewShop.getAdapter().setData(0, entity.getCommodity());
                    } else {
                        mXRecyclerViewShop.getAdapter().addDataAll(0, entity.getCommodity());
                    }
                }
                break;
            case "2":
                if (entity.getExcellentHelp() != null && entity.getExcellentHelp().size() > 0) {
                    if (page == 1) {
                        mXRecyclerViewYz.getAdapter().setData(0, entity.getExcellentHelp());
                    } else {
                        mXRecyclerViewYz.getAdapter().addDataAll(0, entity.getExcellentHelp());
                    }
                }
                break;
            case "3": //"家政工"
                if (entity.getHkEmployee() != null && entity.getHkEmployee().size() > 0) {
                    if (page == 1) {
                        mXRecyclerViewJz.getAdapter().setData(0, entity.getHkEmployee());
                    } else {
                        mXRecyclerViewJz.getAdapter().addDataAll(0, entity.getHkEmployee());
                    }
                }
                break;
            case "4": //"钟点工"
                if (entity.getHourWorker() != null && entity.getHourWorker().size() > 0) {
                    if (page == 1) {
                        mXRecyclerViewZdg.getAdapter().setData(0, entity.getHourWorker());
                    } else {
                        mXRecyclerViewZdg.getAdapter().addDataAll(0, entity.getHourWorker());
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes showData replace, rather than append to, the current list.
        page = 1;
        getData();
    }

    @Override
    public boolean onLoadMore() {
        // The page is raised before the request so that showData sees page > 1 and appends. For
        // example, going from page 2 to 3 and failing returns page to 2, so the next load-more
        // asks for 3 again.
        page++;
        getData();
        return true;
    }
}
