/*
 * Shows a shopping cart grouped by shop, loaded page by page from the server, and keeps check
 * marks, the selected-item count and the total price in step. getDataBuyCartList fills
 * dataShopList and the adapter. Checkbox changes from list rows arrive over EventBus as
 * GoodsListEntity or ShopCarEntity events and are written back into dataShopList. calCheckedGoods
 * then recomputes the totals, the shop checks and the select-all box. The bottom button deletes
 * the checked items in edit mode; otherwise it groups the checked goods by shop, posts them sticky
 * and opens ShopCarCheckOrderActivity. Positions stored on each shop and goods item index into
 * dataShopList, so they must follow its order.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.frame.utils.BigDecimalUtil;
import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.entity.FareBean;
import com.brirodor.app.ui.entity.GoodsListEntity;
import com.brirodor.app.ui.entity.ItemEvent;
import com.brirodor.app.ui.entity.ShopCarBean;
import com.brirodor.app.ui.entity.ShopCarEntity;
import com.brirodor.app.ui.holder.ShopCarHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_shop_car)
public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
    protected View v_go_look;//继续逛逛按钮
    protected View lin_no_data;//没有数据的按钮

    protected CheckBox cb_check_all;//全选的按钮
    protected TextView tvPrice;//价格
    protected TextView btn_right;//编辑按钮
    protected LinearLayout llprice;//编辑状态下隐藏价格栏

    protected TextView tvGobuy;//结算按钮
    protected RelativeLayout rlbottom;//正常状态下的结算等状态
    protected XRecyclerView recyclerView;//购物车列表


    /**
     * These are public static flags, shared by every instance. This class sets the select-all flag
     * on touch-up and clears it in the change listener, and onResume clears all three. The other
     * two are not read in the code shown here.
     */
    public static boolean isUserClickCheckAllShopAllGoods = false;//有没有点击全选全部商铺 书序来判断，因为程序内部商品选择也会调用全选按钮
    public static boolean isUserClickCheckOneShopAllGoods = false;//有没有点击一个商铺的所有商品
    public static boolean isUserClickCheckGoods = false;//有没有点击商品本身


    /**
     * This value is sent as the page parameter. Page 1 replaces the adapter data, and any other
     * page appends to it.
     */
    private int page = 1;//当前页码


    private boolean isEditGoods = false;//是否是编辑商品状态
    /**
     * Counts checked goods entries, not their quantities. For example, one item with quantity 3
     * plus one with quantity 1 gives 2. calCheckedGoods recomputes it.
     */
    private int selectSpeciesNum = 0;//选择商品的种类
    /**
     * This is the master list. A shop's index here equals the shopDataListPosition stored on the
     * shop and on each of its goods, and the event handlers and checkout grouping look items up by
     * those indices.
     */
    private List<ShopCarEntity> dataShopList = new ArrayList<>();//购物车列表商铺数据

    @Override
    public void initView() {
        v_go_look = findViewById(R.id.v_go_look);//继续逛逛按钮
        lin_no_data = findViewById(R.id.lin_no_data);//购物车没有数据

        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);//全选按钮
        tvPrice = (TextView) findViewById(R.id.tv_price);//总计的价格
        btn_right = (TextView) findViewById(R.id.btn_right);//编辑按钮
        llprice = (LinearLayout) findViewById(R.id.llprice);//编辑状态下隐藏价格栏
        tvGobuy = (TextView) findViewById(R.id.tv_gobuy);//结算按钮
        rlbottom = (RelativeLayout) findViewById(R.id.rlbottom);//底部

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);//列表数据
        recyclerView.getRecyclerView().setFocusableInTouchMode(false);
        recyclerView.getAdapter().bindHolder(new ShopCarHolder(true));//绑定商铺列表

        btn_right.setText("编辑");
        btn_right.setOnClickListener(this);//编辑
        v_go_look.setOnClickListener(this);//继续逛逛
        tvGobuy.setOnClickListener(this);//结算


        // ACTION_UP marks the next check change as user-made. Returning false lets the CheckBox
        // still handle the touch and toggle. Calls to setChecked from code never set the flag, so
        // the listener ignores them.
        cb_check_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isUserClickCheckAllShopAllGoods = true;
                }
                return false;
            }
        });
        cb_check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is cleared first so that only the one touched change is acted on. A
                // later setChecked from calCheckedGoods then finds it false and does not cascade
                // again.
                if (isUserClickCheckAllShopAllGoods) {//点击了
                    isUserClickCheckAllShopAllGoods = false;
                    for (int i = 0; i < dataShopList.size(); i++) {
                        dataShopList.get(i).setChecked(isChecked);
                        for (int j = 0; j < dataShopList.get(i).getGoods().size(); j++) {
                            dataShopList.get(i).getGoods().get(j).setChecked(isChecked);
                        }
                    }
                    // The whole list is pushed back to the adapter and the totals are recomputed.
                    recyclerView.getAdapter().setData(0, dataShopList);
                    calCheckedGoods();
                }

            }
        });

        // Registers the three onEvent subscribers. This must pair with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any flag left from a touch that never produced a change, so a later change made
        // by code is not taken as a user click.
        isUserClickCheckAllShopAllGoods = false;
        isUserClickCheckOneShopAllGoods = false;
        isUserClickCheckGoods = false;
    }

    @Override
    public void getData() {
        getDataBuyCartList();
    }


    /**
     * 获取购物车列表
     */
    protected void getDataBuyCartList() {
        // Asks for 20 shops per page. The page number comes from the page field.
        HttpRequestParams params = new HttpRequestParams(Constant.BUY_CART_LIST);
        params.addBodyParameter("rows", "20");
        params.addBodyParameter("page", page + "");
        HttpUtils.post(ShopCarActivity.this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<ShopCarBean> resultData = new Gson().fromJson(result, new TypeToken<ResultData<ShopCarBean>>() {
                }.getType());
                // Only status 0 with a non-null data body is handled. Any other response just
                // stops the loading indicator below.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    if (resultData.getData().getShopList() != null && resultData.getData().getShopList().size() > 0) {
                        List<ShopCarEntity> shopCarBeanList = resultData.getData().getShopList();
                        for (int i = 0; i < shopCarBeanList.size(); i++) {
                            for (int j = 0; j < shopCarBeanList.get(i).getGoods().size(); j++) {
                                // The offset uses dataShopList.size() before addAll, so the
                                // indices cover the whole list. For example, with 3 shops already
                                // held and 2 new ones, the new shops' goods get positions 3 and 4,
                                // and each goods item also keeps its index inside its shop.
                                shopCarBeanList.get(i).getGoods().get(j).setShopDataListPosition(i + dataShopList.size());//标记位置
                                shopCarBeanList.get(i).getGoods().get(j).setGoodsListPosition(j);//标记位置
                            }
                        }
                        dataShopList.addAll(shopCarBeanList);
                        // Renumbers every shop after the append so that shop positions match list
                        // indices.
                        for (int i = 0; i < dataShopList.size(); i++) {
                            dataShopList.get(i).setShopDataListPosition(i);
                        }
                        if (page == 1) {
                            recyclerView.getAdapter().setData(0, shopCarBeanList);
                        } else {
                            recyclerView.getAdapter().addDataAll(0, shopCarBeanList);
                        }
                    } else {
                        // An empty page shows the empty view. On page 1 it also clears the adapter
                        // and recomputes the totals, which gives a count of 0 and a price of 0.
                        lin_no_data.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            recyclerView.getAdapter().setData(0, new ArrayList<ShopCarEntity>());
                            calCheckedGoods();
                        }
                    }

                }
                // Runs on every success path so the pull or load-more indicator always stops.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onFailed(String errMsg) {
                recyclerView.setPullLoadMoreCompleted();
                XToastUtil.showToast(ShopCarActivity.this, errMsg);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles edit mode. Edit mode hides the price bar and turns the bottom button into
            // delete; done restores checkout. Either label shows the count only when it is above
            // zero.
            case R.id.btn_right://编辑或者 完成
                if (isEditGoods) {//完成
                    isEditGoods = false;
                    btn_right.setText("编辑");
                    llprice.setVisibility(View.VISIBLE);
                    if (selectSpeciesNum > 0) {
                        tvGobuy.setText(String.format("结算(%s)", String.valueOf(selectSpeciesNum)));
                    } else {
                        tvGobuy.setText("结算");
                    }
                } else {//编辑
                    isEditGoods = true;
                    btn_right.setText("完成");
                    llprice.setVisibility(View.GONE);
                    if (selectSpeciesNum > 0) {
                        tvGobuy.setText(String.format("删除(%s)", String.valueOf(selectSpeciesNum)));
                    } else {
                        tvGobuy.setText("删除");
                    }
                }

                break;
            case R.id.v_go_look://继续逛逛
                finish();
                break;
            case R.id.tv_gobuy://结算
                // In edit mode a press with nothing selected does nothing, with no toast.
                if (isEditGoods) {//删除商品
                    if (selectSpeciesNum > 0) {
                        delBuyCart();
                    }
                } else {
                    if (selectSpeciesNum == 0) {
                        XToastUtil.showToast(ShopCarActivity.this, "请选择待结算的商品");
                    } else {
                        // Builds one trimmed shop entry for each shop that has checked goods,
                        // holding only those goods, to hand to the order screen.
                        List<ShopCarEntity> sendData = new ArrayList<>();//发送到下一个结算界面的数据
                        List<GoodsListEntity> listGoods = new ArrayList<>();//需要发送的商品数据
                        List<Integer> listGoodsShopPosition = new ArrayList<>();//商品商铺所有的位置
                        for (int i = 0; i < dataShopList.size(); i++) {
                            for (int j = 0; j < dataShopList.get(i).getGoods().size(); j++) {
                                if (dataShopList.get(i).getGoods().get(j).isChecked()) {
                                    listGoods.add(dataShopList.get(i).getGoods().get(j));
                                }
                            }
                        }
                        //取出所有商铺的位置
                        for (int i2 = 0; i2 < listGoods.size(); i2++) {
                            // Collects distinct shop positions in first-seen order. Goods were
                            // gathered shop by shop, so this follows dataShopList order.
                            if (!listGoodsShopPosition.contains(listGoods.get(i2).getShopDataListPosition())) {
                                listGoodsShopPosition.add(listGoods.get(i2).getShopDataListPosition());
                            }
                        }
                        // Copies only the shop id, title and type into a new entity with an empty
                        // goods list. sendData index i3 therefore matches listGoodsShopPosition
                        // index i3.
                        for (int i3 = 0; i3 < listGoodsShopPosition.size(); i3++) {
                            ShopCarEntity shop = dataShopList.get(listGoodsShopPosition.get(i3));
                            ShopCarEntity carEntity = new ShopCarEntity();
                            carEntity.setShopId(shop.getShopId());
                            carEntity.setShopTitle(shop.getShopTitle());
                            carEntity.setShopType(shop.getShopType());
                            carEntity.setGoods(new ArrayList<GoodsListEntity>());
                            sendData.add(carEntity);
                        }
                        // Puts each checked item under its shop's entry. For example, checked
                        // goods in shops 0 and 2 give positions [0, 2]; sendData[0] receives shop
                        // 0's checked goods and sendData[1] receives shop 2's. Each item is
                        // fetched again from dataShopList by its stored shop and goods positions.
                        for (int i4 = 0; i4 < listGoodsShopPosition.size(); i4++) {
                            for (int i5 = 0; i5 < listGoods.size(); i5++) {
                                int shoppos = listGoodsShopPosition.get(i4);
                                if (listGoods.get(i5).getShopDataListPosition() == shoppos) {
                                    GoodsListEntity goodsListEntity = dataShopList.get(shoppos).getGoods().get(listGoods.get(i5).getGoodsListPosition());
                                    sendData.get(i4).getGoods().add(goodsListEntity);
                                }
                            }
                        }
                        // Posted sticky so the next activity can still receive the list after it
                        // registers.
                        EventBus.getDefault().postSticky(sendData);
                        IntentUtil.redirectToNextActivity(this, ShopCarCheckOrderActivity.class);
                    }

                }
                break;
        }
    }


    /**
     * 获取商品更新的数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoodsListEntity groupEntity) {
        // A row sends its updated goods item, for example a new quantity or check state. The
        // stored positions locate the entry in dataShopList to replace, then the totals are
        // recomputed.
        int shopPositon = groupEntity.getShopDataListPosition();
        int goodsPosition = groupEntity.getGoodsListPosition();
        dataShopList.get(shopPositon).getGoods().set(goodsPosition, groupEntity);//商品数据更新
        calCheckedGoods();//更新总计
    }

    /**
     * 计算选中的商品的数量和价格
     */
    private void calCheckedGoods() {
        // For each checked item this adds quantity × price, with getGoodsMoney parsed by
        // Double.valueOf and the math done through BigDecimalUtil. For example, 2 × 10.5 plus 1 ×
        // 3 gives 24.0.
        selectSpeciesNum = 0;
        double price = 0;
        for (int i = 0; i < dataShopList.size(); i++) {
            // A shop counts as checked only if every one of its goods is checked. A shop with no
            // goods stays checked.
            boolean isCheckedShop = true;
            for (int k = 0; k < dataShopList.get(i).getGoods().size(); k++) {
                if (dataShopList.get(i).getGoods().get(k).isChecked()) {//判断单品的选择，
                    price = BigDecimalUtil.add(price, BigDecimalUtil.multiply(dataShopList.get(i).getGoods().get(k).getGoodsNum(), Double.valueOf(dataShopList.get(i).getGoods().get(k).getGoodsMoney())));
                    selectSpeciesNum++;
                } else {//有单品未勾选
                    isCheckedShop = false;

                }
            }

            dataShopList.get(i).setChecked(isCheckedShop);//根据单品的选择情况判断商铺商品是否是勾选状态

        }
        boolean isCheckedAllShop = true;//全部商铺是否全部勾选
        for (int i = 0; i < dataShopList.size(); i++) {//判断全部商铺的情况
            if (!dataShopList.get(i).isChecked()) {
                isCheckedAllShop = false;

            }
        }
        // Refreshes the rows so the recomputed shop checks show. The select-all setChecked that
        // follows is a change made in code, so its listener skips the cascade.
        recyclerView.getAdapter().notifyDataSetChanged();
        cb_check_all.setChecked(isCheckedAllShop);//最后根据全部商铺更据是否勾选，来更改总的全选的状态
        tvPrice.setText(String.valueOf(price));
        // The label follows the current mode and always shows the count, including 0.
        if (isEditGoods) {
            tvGobuy.setText(String.format("删除(%s)", String.valueOf(selectSpeciesNum)));
        } else {
            tvGobuy.setText(String.format("结算(%s)", String.valueOf(selectSpeciesNum)));
        }

    }

    /**
     * 点击商铺上的复选的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShopCarEntity groupEntity) {
        // A shop checkbox event applies the shop's new state to the shop and to all of its goods
        // in dataShopList before the totals are recomputed.
        int shopPositon = groupEntity.getShopDataListPosition();
        dataShopList.get(shopPositon).setChecked(groupEntity.isChecked());
        for (int i = 0; i < dataShopList.get(shopPositon).getGoods().size(); i++) {
            dataShopList.get(shopPositon).getGoods().get(i).setChecked(groupEntity.isChecked());//将商铺的勾选情况同步到其商品
        }
        calCheckedGoods();//更新总计

    }

    /**
     * 删除购物车的商品数据
     */
    private void delBuyCart() {
        // Gathers the carId of every checked item. They are sent as a JSON array in the carIds
        // parameter.
        List<Integer> listGoods = new ArrayList<>();
        for (int i = 0; i < dataShopList.size(); i++) {
            for (int j = 0; j < dataShopList.get(i).getGoods().size(); j++) {
                if (dataShopList.get(i).getGoods().get(j).isChecked()) {
                    listGoods.add(dataShopList.get(i).getGoods().get(j).getCarId());
                }
            }
        }
        HttpRequestParams params = new HttpRequestParams(Constant.DEL_BUYCART);
        params.addBodyParameter("carIds", new Gson().toJson(listGoods));
        HttpUtils.post(ShopCarActivity.this, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ResultData<FareBean> resultData = new Gson().fromJson(result, new TypeToken<ResultData<FareBean>>() {
                }.getType());
                // On success the local list and totals are cleared and the cart is reloaded. The
                // label stays "删除" because edit mode is still on. A failure leaves everything as
                // it was.
                if (resultData.getStatus() == 0 && resultData.getData() != null) {
                    dataShopList.clear();
                    selectSpeciesNum = 0;
                    tvGobuy.setText("删除");
                    tvPrice.setText(String.valueOf(0));
                    getDataBuyCartList();
                }
            }

            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 全局回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemEvent event) {
        // Closes this screen on a FINISH or ACTIVITY_ORDER event. Any other event, or null, is
        // ignored.
        if (event != null && (event.getActivity() == ItemEvent.ACTIVITY.FINISH || event.getActivity() == ItemEvent.ACTIVITY.ACTIVITY_ORDER)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the onEvent handlers from receiving events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
