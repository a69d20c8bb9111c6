/*
 * Shows one product's detail page: initView finds the views, sets click listeners and reads the
 * "id" and "image" intent extras. getData then sends three separate requests: the product detail,
 * its reviews and the cart count. showData spreads the detail over the banner, prices, title
 * badge, tags, collect state, shop block, rich-text description and recommended list. onClick
 * handles every tappable view by id, and most actions first go through the login check. The fields
 * shared across these steps are goodsInfoEntity, shopId and isCollect, all filled from the detail
 * response, and specName/sepcNum, filled by the spec dialog. The banner's video loader is told
 * about page changes, pauses and destruction through the lifecycle methods.
 */
package com.brirodor.app.ui.activity.home.shop;

import com.brirodor.app.Constant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.base.frame.utils.IntentUtil;
import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.recycle.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.login.WXUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;
import com.brirodor.app.factory.AssestFactory;
import com.brirodor.app.factory.IndexFactory;
import com.brirodor.app.factory.OrderFactory;
import com.brirodor.app.factory.UserFactory;
import com.brirodor.app.http.HttpRequestParams;
import com.brirodor.app.http.HttpResponseCallBack;
import com.brirodor.app.http.HttpUtils;
import com.brirodor.app.http.ResultData;
import com.brirodor.app.ui.activity.home.service.EvaluateListActivity;
import com.brirodor.app.ui.entity.EvaluateListEntity;
import com.brirodor.app.ui.entity.GoodsInfoEntity;
import com.brirodor.app.ui.entity.PlayState;
import com.brirodor.app.ui.entity.ShareInfoEntity;
import com.brirodor.app.ui.holder.EvaluateListHolder;
import com.brirodor.app.ui.holder.GoodsLikeHolder;
import com.brirodor.app.ui.holder.adapter.HomeGridTagAdapter;
import com.brirodor.app.utils.DialogUtils;
import com.brirodor.app.utils.MyVideoLoader;
import com.brirodor.app.utils.UrlConversionUtils;
import com.brirodor.app.utils.Util;
import com.brirodor.app.utils.XImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情
 */
@ContentView(R.layout.activity_shop_goods_info)
public class GoodsInfoActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout llShop;
    protected LinearLayout llShopcar;
    protected LinearLayout llKefu;
    protected TextView tvAddcar;
    protected TextView tvBuy;
    /**
     * Server collection flag kept as a string, "1" for not collected and "2" for collected; it
     * starts at "1", so a tap before the detail arrives sends an add request.
     */
    private String isCollect = "1";
    protected TextView btGoDp;
    protected WebView mWebView;
    protected XRecyclerView recyclerLike;
    protected TextView btAllLook;
    /**
     * Set in showData; it stays null until the detail loads, which the customer-service branch
     * checks before opening a chat.
     */
    private String shopId;
    protected TextView tvPrice;
    protected TextView tvOldPrice;
    protected TextView tvSc;
    protected TextView tvType;
    protected TextView btShowCar;
    protected XRecyclerView xRecyclerView;
    protected TextView tvDpNum;
    protected TextView tvKfPingfen;
    protected LinearLayout btJzMore;
    protected ImageView ivPic;
    protected TextView tvDianName;
    protected RatingBar mRatingNum;
    protected TextView tvGbzy;
    /**
     * Spec text last reported by the spec dialog; it is only used to build the summary on
     * btShowCar.
     */
    private String specName;
    /**
     * Quantity last reported by the dialog; it is also passed back into each later dialog call.
     */
    private String sepcNum;
    /**
     * Stays null until a successful detail response; the add-to-cart, buy and spec handlers do
     * nothing while it is null.
     */
    private GoodsInfoEntity goodsInfoEntity;
    private IWXAPI mIWXAPI;
    protected ImageView ivCollect;
    @ViewInject(R.id.bt_collect)
    private LinearLayout btCollect;
    @ViewInject(R.id.tv_totla_num)
    private TextView tvTotlaNum;
    /**
     * Product id from the "id" extra; it is reused as the detail commodityId, the review target,
     * the collect target and the id in the shared mini-program path.
     */
    private String goodsId;
    protected ImageView imgBack;
    protected TextView imgShare;
    @ViewInject(R.id.mRecyclerView_tag)
    private RecyclerView mRecyclerViewTag;

    protected Banner mXSlidingPlayView;
    /**
     * Cover picture from the "image" extra; addImage appends it to each video URL.
     */
    private String imagePath;
    /**
     * Created in addImage, so it is null until pictures arrive; that is why onPause and onDestroy
     * check it.
     */
    private MyVideoLoader myVideoLoader;
    boolean isPause = false;
    /**
     * Mirrors the latest PlayState event posted on EventBus.
     */
    private boolean isPlay = false;


    @Override
    public void initView() {
        // The guard avoids a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        llShop = findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);
        llShopcar = findViewById(R.id.ll_shopcar);
        llShopcar.setOnClickListener(this);
        llKefu = findViewById(R.id.ll_kefu);
        llKefu.setOnClickListener(this);
        tvAddcar = findViewById(R.id.tv_addcar);
        tvAddcar.setOnClickListener(this);
        tvBuy = findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        // Both extras may be absent, in which case the fields are null.
        goodsId = getIntent().getStringExtra("id");
        imagePath = getIntent().getStringExtra("image");
        mXSlidingPlayView = (Banner) findViewById(R.id.mXSlidingPlayView);
        imgBack = findViewById(R.id.img_back);
        imgShare = findViewById(R.id.img_share);
        tvPrice = findViewById(R.id.tv_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        tvSc = findViewById(R.id.tv_sc);
        ivCollect = findViewById(R.id.iv_collect);
        tvType = findViewById(R.id.tv_type);
        btShowCar = findViewById(R.id.bt_show_car);
        tvDpNum = findViewById(R.id.tv_dp_num);
        tvKfPingfen = findViewById(R.id.tv_kf_pingfen);
        btJzMore = findViewById(R.id.bt_jz_more);
        xRecyclerView = findViewById(R.id.mListView_kh);
        btAllLook = findViewById(R.id.bt_all_look);
        btAllLook.setOnClickListener(this);
        ivPic = findViewById(R.id.iv_pic);
        tvDianName = findViewById(R.id.tv_dian_name);
        tvGbzy = findViewById(R.id.tv_gbzy);
        mRatingNum = findViewById(R.id.mRating_num);
        btGoDp = findViewById(R.id.bt_go_dp);
        mWebView = findViewById(R.id.mWebView);
        recyclerLike = findViewById(R.id.recycler_like);
        //设置指示器的位置
        mXSlidingPlayView.setIndicatorGravity(6);
        mXSlidingPlayView.setBannerStyle(1);

        // Horizontal tag strip; nested scrolling is turned off so scrolling gestures pass to the
        // enclosing page.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewTag.setLayoutManager(mLinearLayoutManager);
        mRecyclerViewTag.setNestedScrollingEnabled(false);

        // Two-column grid for recommended goods; showData fills it later.
        recyclerLike.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        recyclerLike.getAdapter().bindHolder(new GoodsLikeHolder());

        // Vertical review list; the getEvaluate callback fills it.
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.getAdapter().bindHolder(new EvaluateListHolder());
        btGoDp.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btShowCar.setOnClickListener(this);
        btCollect.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        // Kept for the share action, which sends its request through this API object.
        mIWXAPI = WXUtil.initWXAPI(this);

    }

    @Override
    public void getData() {
        //商品详情接口
        HttpRequestParams mRequestParams = new HttpRequestParams(Constant.GOODS_INFO);
        mRequestParams.addBodyParameter("commodityId", goodsId);
        HttpUtils.post(this, mRequestParams, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic GoodsInfoEntity type that erasure would
                // otherwise drop, so Gson can build the nested data object.
                ResultData<GoodsInfoEntity> resultDatas = gson.fromJson(result, new TypeToken<ResultData<GoodsInfoEntity>>() {
                }.getType());
                // Only status 0 is handled; another status or a failed request leaves the page
                // unfilled and shows nothing.
                if (resultDatas.getStatus() == 0) {
                    if (resultDatas.getData() != null) {
                        // showData reads only its argument, so the field can be assigned after it.
                        showData(resultDatas.getData());
                        goodsInfoEntity = resultDatas.getData();
                    } else {
                        XToastUtil.showToast(GoodsInfoActivity.this, resultDatas.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(String errMsg) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Uses the same type "3" that the full-review page receives in onClick; the list goes in
        // at position 0.
        AssestFactory.getEvaluate(this, "3", goodsId, 1, "3", new AssestFactory.OnResultEvaluateCallback() {
            @Override
            public void onSuccess(List<EvaluateListEntity.CommListBean> entity) {
                xRecyclerView.getAdapter().setData(0, entity);
            }

            @Override
            public void onStringCallback(String countr, String businessCount) {
                //赋值商家评分与评价数量
                tvKfPingfen.setText(countr);
                // The review count is wrapped in parentheses, for example "12" becomes "(12)".
                tvDpNum.setText("(" + businessCount + ")");
            }
        });
        OrderFactory.getNum(this, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The badge is only made visible here; an empty result leaves it as it was.
                if (!TextUtils.isEmpty(result)) {
                    tvTotlaNum.setText(result);
                    tvTotlaNum.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void showData(GoodsInfoEntity entity) {
        //图片数据
        if (entity.getCommodityPics() != null) {
            // Copies the picture URLs into a fresh list before handing it to addImage.
            List<String> mPics = new ArrayList<>();
            for (int i = 0; i < entity.getCommodityPics().size(); i++) {
                mPics.add(entity.getCommodityPics().get(i));
            }
            addImage(mPics);
        }
        //现价
        if (!TextUtils.isEmpty(entity.getNewMoney()) ) {
            if(!(TextUtils.isEmpty(entity.getNewMoney()) || entity.getNewMoney().equals("0"))){
                if(!(TextUtils.isEmpty(entity.getNewMoney())||TextUtils.equals("0.00",entity.getNewMoney()))) {
                    tvPrice.setText("￥" + entity.getNewMoney());
                }
            }
        }
        //原价
        if (!TextUtils.isEmpty(entity.getOldMoney()) ) {
            if(!(TextUtils.equals("0",entity.getOldMoney()))) {
                if(!(TextUtils.equals("0.00",entity.getOldMoney()))) {
                    tvOldPrice.setText("￥" + entity.getOldMoney());
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                }
            }
        }
        //标题（前面标图标）
        if (!TextUtils.isEmpty(entity.getCommodityType())) {
            if (TextUtils.equals("1", entity.getCommodityType())) {//1,自营2，入驻
                // The img src holds the drawable resource id as text; the ImageGetter parses it
                // back with Integer.parseInt and loads that drawable.
                String beforeURL = "<img src='" + R.mipmap.ic_goods_type + "'> " + entity.getCommodityName();//传入后台返回的标题
                tvType.setText(Html.fromHtml(beforeURL, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                            /*根据id从资源文件中获取图片对象*/
                        Drawable d = getResources().getDrawable(id, null);
                        // Bounds must be set to the intrinsic size, or the image span would have
                        // no size and nothing would be drawn.
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }
                }, null));
                tvGbzy.setVisibility(View.VISIBLE);
                tvGbzy.setText("平台自营");
            } else {
                if (!TextUtils.isEmpty(entity.getIsFeatured())) {
                    if (TextUtils.equals(entity.getIsFeatured(), "1")) {
                        // Same inline-icon technique as above, with the featured icon.
                        String beforeURL = "<img src='" + R.mipmap.icon_youxuan + "'> " + entity.getCommodityName();//传入后台返回的标题
                        tvType.setText(Html.fromHtml(beforeURL, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                int id = Integer.parseInt(source);
                            /*根据id从资源文件中获取图片对象*/
                                Drawable d = getResources().getDrawable(id, null);
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                return d;
                            }
                        }, null));
                        tvGbzy.setVisibility(View.VISIBLE);
                        tvGbzy.setBackgroundResource(R.drawable.bg_blue);
                        tvGbzy.setText("优选商家");
                    } else {
                        // Same technique, with the settled-merchant icon.
                        String beforeURL = "<img src='" + R.mipmap.ic_ru_tou + "'> " + entity.getCommodityName();//传入后台返回的标题
                        tvType.setText(Html.fromHtml(beforeURL, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                int id = Integer.parseInt(source);
                            /*根据id从资源文件中获取图片对象*/
                                Drawable d = getResources().getDrawable(id, null);
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                return d;
                            }
                        }, null));
                        tvGbzy.setVisibility(View.GONE);
                        tvGbzy.setText("入驻商家");
                    }
                } else {
                    // A missing isFeatured value is treated the same as a non-"1" value.
                    String beforeURL = "<img src='" + R.mipmap.ic_ru_tou + "'> " + entity.getCommodityName();//传入后台返回的标题
                    tvType.setText(Html.fromHtml(beforeURL, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                        /*根据id从资源文件中获取图片对象*/
                            Drawable d = getResources().getDrawable(id, null);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            return d;
                        }
                    }, null));
                    tvGbzy.setVisibility(View.GONE);
                    tvGbzy.setText("入驻商家");
                }
            }
        }
        //标签
        if (!TextUtils.isEmpty(entity.getTag())) {
            // Tags come as one comma-separated string, so "a,b" gives two chips; the adapter is
            // only replaced when tags exist.
            String[] tags = entity.getTag().split(",");
            HomeGridTagAdapter mAdapter = new HomeGridTagAdapter(GoodsInfoActivity.this, tags);
            mRecyclerViewTag.setAdapter(mAdapter);
        }
        //收藏
        if (!TextUtils.isEmpty(entity.getIsCollection())) {
            // Copied so that the toggle in onClick knows which request to send next.
            isCollect = entity.getIsCollection();
            if (TextUtils.equals("2", entity.getIsCollection())) {// 1：未收藏  2：收藏
                ivCollect.setImageResource(R.mipmap.icon_shoucang_dianji);
                tvSc.setText("已收藏");
            } else {
                ivCollect.setImageResource(R.mipmap.icon_shoucang_moren);
                tvSc.setText("收藏");
            }
        }
        //商店展示
        XImageUtils.loadFitImage(this, UrlConversionUtils.getAbsoluteImgUrl(entity.getShopLogo()), ivPic);
        // Shop name, rating and id come from the same entity; shopId is reused for shop navigation
        // and chat.
        tvDianName.setText(entity.getShopName());
        mRatingNum.setRating(entity.getScore());
        shopId = entity.getShopId();
        //富文本加载
        setWeb(entity.getCommodityBriefs());
        //猜你喜欢
        if (entity.getCommodityPush() != null && entity.getCommodityPush().size() > 0) {
            recyclerLike.getAdapter().setData(0, entity.getCommodityPush());
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that open another screen with extras.
        Bundle mBundle = new Bundle();
        if (v.getId() == R.id.img_back) {
            finish();
        }
        if (v.getId() == R.id.ll_shop) {//店铺
            mBundle.putString("shopId", shopId);
            IntentUtil.redirectToNextActivity(this, StoreInfoActivity.class, mBundle);
        } else if (v.getId() == R.id.ll_shopcar) {//购物车
            // When UserFactory.isLoginActiviry returns true, the click is dropped; the same check
            // guards every action that needs a user.
            if (UserFactory.isLoginActiviry(this))
                return;
            IntentUtil.redirectToNextActivity(this, ShopCarActivity.class);
        } else if (v.getId() == R.id.ll_kefu) {//客服
            if (UserFactory.isLoginActiviry(this))
                return;
            // shopId doubles as the chat target id, so without it there is no one to chat with.
            if (StringUtils.isNullOrEmpty(shopId)) {
                XToastUtil.showToast(this, "客服信息获取失败，退出重试");
                return;
            }
            // The chat screen receives the shop id as targetId and the shop name as conv_title.
            Intent intent = new Intent();
            intent.putExtra("targetId", shopId);
            intent.putExtra("conv_title", goodsInfoEntity.getShopName());
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_addcar) { //加入购物车
            if (UserFactory.isLoginActiviry(this))
                return;
            // Add-to-cart, buy and spec selection open the same dialog, each with its own mode
            // string ("1", "3" or "2"). They update the summary the same way: spec "Red" with
            // quantity "2" gives "已选：  商品规格Red 数量：2".
            if (goodsInfoEntity != null)
                DialogUtils.addShopCar(this, "1", sepcNum, goodsInfoEntity, new DialogUtils.OnShopDataCallack() {
                    @Override
                    public void onShopData(String data) {
                        // Each callback changes one value and rebuilds the whole summary from both
                        // fields.
                        specName = data;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }

                    @Override
                    public void onShopNum(String num) {
                        sepcNum = num;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }
                });
        } else if (v.getId() == R.id.tv_buy) {//购买
            if (UserFactory.isLoginActiviry(this))
                return;
            // Same dialog in buy mode; the callbacks are the same as for add-to-cart.
            if (goodsInfoEntity != null)
                DialogUtils.addShopCar(this, "3", sepcNum, goodsInfoEntity, new DialogUtils.OnShopDataCallack() {
                    @Override
                    public void onShopData(String data) {
                        specName = data;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }

                    @Override
                    public void onShopNum(String num) {
                        sepcNum = num;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }
                });
        } else if (v.getId() == R.id.img_back) {//返回
            finish();
        } else if (v.getId() == R.id.bt_collect) {//收藏操作
            if (UserFactory.isLoginActiviry(this))
                return;
            // When the flag is "1" the last argument sent is "0", otherwise "1". The icon, label
            // and flag change only in onSuccess, so a failed request leaves all three as they
            // were.
            if (isCollect.equals("1")) {
                IndexFactory.addCancleCollect(this, "1", goodsId, "0", new IndexFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ivCollect.setImageResource(R.mipmap.icon_shoucang_dianji);
                        isCollect = "2";
                        tvSc.setText("已收藏");
                    }
                });
            } else {
                IndexFactory.addCancleCollect(this, "1", goodsId, "1", new IndexFactory.OnResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ivCollect.setImageResource(R.mipmap.icon_shoucang_moren);
                        isCollect = "1";
                        tvSc.setText("收藏");
                    }
                });
            }
        } else if (v.getId() == R.id.bt_show_car) {//商品选择规格
            if (UserFactory.isLoginActiviry(this))
                return;
            // Same dialog in spec-selection mode.
            if (goodsInfoEntity != null)
                DialogUtils.addShopCar(this, "2", sepcNum, goodsInfoEntity, new DialogUtils.OnShopDataCallack() {
                    @Override
                    public void onShopData(String data) {
                        specName = data;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }

                    @Override
                    public void onShopNum(String num) {
                        sepcNum = num;
                        btShowCar.setText("已选：  商品规格" + specName + " 数量：" + sepcNum);
                    }
                });
        } else if (v.getId() == R.id.bt_go_dp) {//进店铺
            // Same navigation as the shop entry at the bottom bar.
            mBundle.putString("shopId", shopId);
            IntentUtil.redirectToNextActivity(this, StoreInfoActivity.class, mBundle);
        } else if (v.getId() == R.id.img_share) {//分享
            // Share info is fetched first; only after it arrives does the WeChat dialog open, and
            // picking an option builds the mini-program message.
            UserFactory.getShareInfo(this, new UserFactory.OnShareCallback() {
                @Override
                public void onSuccess(ShareInfoEntity shareInfoEntity) {
                    DialogUtils.showShareWechatDialog(GoodsInfoActivity.this, new DialogUtils.onShareChoiceListener() {
                        @Override
                        public void onShareChoice(int type) {
                            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                            miniProgramObj.webpageUrl = shareInfoEntity.getPath(); //低版本网页地址
                            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始id
                            // The mini-program path carries the goods id, so id 57 gives
                            // "pages/store/goodsDetail/goodsDetail?id=57".
                            miniProgramObj.path = "pages/store/goodsDetail/goodsDetail?id=" + goodsId; //路径

                            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                            msg.title = getString(R.string.app_name);// 小程序消息title
                            msg.description = "商品详情";// 小程序消息desc

                            // The cover is a capture of the current activity, scaled to 300×240
                            // and turned into bytes for thumbData.
                            Bitmap bmp = Util.getActivityBitmap(GoodsInfoActivity.this);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 240, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Adds the current time in milliseconds to "miniProgram" so that each
                            // request gets its own transaction string.
                            req.transaction = buildTransaction("miniProgram");// 唯一标识
                            req.message = msg;
                            req.scene = 0;
                            mIWXAPI.sendReq(req);
                        }
                    });
                }
            });

        } else if (v.getId() == R.id.bt_all_look) {// 全部评论
            // Opens the full review list with the same type "3" used for the preview request.
            mBundle.putString("id", goodsId);
            mBundle.putString("type", "3");
            IntentUtil.redirectToNextActivity(this, EvaluateListActivity.class, mBundle);
        }
    }


    /**
     * Only URLs ending in ".mp4" or ".MP4" count as video; any other ending, including a
     * mixed-case ".Mp4", is treated as an image.
     */
    private Boolean isImage(String url) {
        if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
            Log.e("TAG", "is video==========" + url);
            return false;
        }
            return true;
    }

    /**
     * Each call makes a new loader and sets it on the banner. A video entry gets "|" plus the
     * cover path appended, so "a.mp4" with imagePath "c.jpg" becomes "a.mp4|c.jpg", while image
     * entries pass through unchanged.
     */
    private void addImage(List<String> mPics) {
        List<String> list = new ArrayList<>();
        myVideoLoader = new MyVideoLoader();
        mXSlidingPlayView.setImageLoader(myVideoLoader);
        Log.e("TAG",   "图片集合：" + new Gson().toJson(mPics));
        for (String item: mPics) {
            if(isImage(item)) {
                list.add(item);
            }else{
                // 视频地址后拼接封面图
                list.add(item+ "|" + imagePath);
                Log.e("TAG","视频：：" + item+ "|" + imagePath);
            }
        }
        mXSlidingPlayView.setImages(list);
        // Auto-play is off, so the banner moves only when the user swipes.
        mXSlidingPlayView.isAutoPlay(false);
        mXSlidingPlayView.start();
        mXSlidingPlayView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("TAG", "onPageSelected=====" + position);
                // Selecting any page other than the first calls the loader's onClickStarButton,
                // the same call onPause makes.
                if (position != 0)
                    myVideoLoader.onClickStarButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Runs on the main thread, so it may safely be combined with UI work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayState playState) {
        isPlay = playState.isPlay();
    }

    /**
     * Unregisters from EventBus so that events are no longer delivered to this destroyed activity,
     * then tells the loader to pause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (myVideoLoader != null) {
            myVideoLoader.onPause();
            Log.e("TAG", "onDestroy=====");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAG", "onPause");
        if (myVideoLoader != null) {
            myVideoLoader.onClickStarButton();
        }
    }

    /**
     * Renders the description HTML in the WebView with JavaScript on, single-column layout and the
     * page fitted to the screen width.
     */
    private void setWeb(String message) {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列排版
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //允许加载混合内容
        }
        // Returning true after loadUrl keeps every clicked link inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
        // Relative image paths in the HTML are resolved against IMG_HOST.
        String baseUrl = Constant.IMG_HOST;
        mWebView.loadDataWithBaseURL(baseUrl, message, "text/html", "utf-8", null);
    }

    /**
     * Refreshes the cart badge each time the screen returns to the foreground, for example after
     * leaving the cart page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        OrderFactory.getNum(this, new OrderFactory.OnResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    tvTotlaNum.setText(result);
                    tvTotlaNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null type gives only the millisecond count; otherwise the type is prefixed, as in
     * "miniProgram" followed by the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
