/*
 * Searches users for one house and shows them page by page in a recycler view bound to a
 * SearchAdminHolder. The house id comes from the "id" extra. The query text, page number and house
 * id are posted to the search endpoint. A keyboard search, a pull-to-refresh and a load-more all
 * share the single page counter: the first two reset it to 1 and the last advances it before
 * calling loadData. The response callback reads that same counter to decide whether to replace or
 * append rows, and it rolls the counter back when a request fails.
 */
package com.brirodor.app.ui.activity.my.merchant;

import com.brirodor.app.Constant;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.frame.utils.XAppUtil;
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
import com.brirodor.app.ui.entity.AdminEntity;
import com.brirodor.app.ui.holder.SearchAdminHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_admin_search)
public class AdminSearchActivity extends BaseActivity implements XRefreshLayout.PullLoadMoreListener, TextView.OnEditorActionListener, TextWatcher {


    /**
     * Made visible only when page 1 returns no users, and hidden again as soon as any page returns
     * results.
     */
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;
    protected XRecyclerView mXRecyclerView;
    protected EditText etSearch;
    /**
     * The 1-based page is changed before each request goes out, so when the response arrives it
     * already names the page that was asked for.
     */
    private int page = 1;

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mXRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        SearchAdminHolder holder = new SearchAdminHolder();
        // The row holder receives the same house id that loadData sends as housId.
        holder.setHousId(getIntent().getStringExtra("id"));
        mXRecyclerView.getAdapter().bindHolder(holder);
        mXRecyclerView.setOnPullLoadMoreListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
    }

    public void loadData() {
        HttpRequestParams params = new HttpRequestParams(Constant.DIANPU_SEARCH);
        // An empty search box sends no searchText field at all, rather than an empty one.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            params.addBodyParameter("searchText", etSearch.getText().toString());
        }
        params.addBodyParameter("page", page + "");
        // Results are requested 20 rows at a time.
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("housId", getIntent().getStringExtra("id"));
        HttpUtils.post(this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                ResultData<AdminEntity> data = gson.fromJson(json, new TypeToken<ResultData<AdminEntity>>() {
                }.getType());
                // A non-zero status or null data leaves the list untouched, but the loading
                // indicator is still stopped below.
                if (data.getStatus() == 0 && data.getData() != null) {
                    // A null or empty result on page 1 replaces the list with an empty one and
                    // shows the no-data text; on later pages the list is kept as it is.
                    if (data.getData().getSearchUser() == null || data.getData().getSearchUser().size() <= 0) {
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, new ArrayList<>());
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        if (page == 1) {
                            mXRecyclerView.getAdapter().setData(0, data.getData().getSearchUser());
                        } else {
                            mXRecyclerView.getAdapter().addDataAll(0, data.getData().getSearchUser());
                        }
                    }
                }
                // This runs on every successful response, whether or not anything matched, so the
                // refresh or load-more indicator is always ended.
                mXRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onFailed(String message) {
                mXRecyclerView.setPullLoadMoreCompleted();
                // This undoes the increment from onLoadMore so the next load-more asks for the
                // same page again. For example, if page 3 fails, page goes back to 2, and the next
                // onLoadMore retries 3. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(AdminSearchActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public boolean onLoadMore() {
        page++;
        loadData();
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only the keyboard search action starts a query from page 1; other actions do
            // nothing. Returning false reports the action as not consumed.
            case EditorInfo.IME_ACTION_SEARCH:
                page = 1;
                loadData();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XAppUtil.closeSoftInput(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box closes the soft keyboard. getData has an empty body in this class, so
        // the rows shown stay until the next search.
        if (TextUtils.isEmpty(s.toString())) {
            getData();
            XAppUtil.closeSoftInput(this);
        }
    }
}
