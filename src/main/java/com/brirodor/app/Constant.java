/*
 * Holds the app's shared constants: the server root and every API address derived from it, key
 * strings, a date pattern, a page size and one mutable flag. Each address is built by joining
 * HOST, the relative segment "stateGuest/" and an endpoint path. HOST is read from a system
 * property, so none of these joined strings is a compile-time constant; they are computed once
 * when the class initializes instead of being copied into callers. Setting "app.host" therefore
 * only takes effect if it is set before the first access to any field here.
 */
package com.brirodor.app;

/**
 * 接口地址
 */

public class Constant {
    /**
     * Every endpoint and asset address below is built from this root. Switching servers means
     * editing only this line, or setting the system property "app.host" (runs point it at a server
     * on this machine). It must end with a slash because every suffix appended to it is relative.
     */
    private static final String HOST = System.getProperty("app.host", "https://app.housekeeping.example/");
    /**
     * Every endpoint below appends a path with no leading slash to this value, which already ends
     * in a slash. For example, "api/basic/login" becomes HOST, then "stateGuest/", then
     * "api/basic/login".
     */
    public static final String BASE_HOST = HOST + "stateGuest/";
    /**
     * Holds exactly the same string as BASE_HOST. Code that builds image addresses from this field
     * would follow it alone if the two were ever given different values.
     */
    public static final String IMG_HOST = HOST + "stateGuest/";
    /**
     * Built from HOST directly rather than BASE_HOST, so this JSON file sits beside the
     * "stateGuest/" tree, not inside it.
     */
    public static final String ID_JSON = HOST + "paperwork/jss.json";

    /**
     * Key name whose value is its own name; code that stores and reads the value must both use
     * this constant so the two sides match.
     */
    public static final String latitude = "latitude";
    /**
     * The stored key is the exact string "longititude" as spelled here. Data already saved under
     * this key is only found again if the spelling stays the same.
     */
    public static final String longititude = "longititude";
    /**
     * 设置token
     */
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    /**
     * Key under which the login token is kept, per the note above FIRST_LOGIN.
     */
    public static final String TOKEN_MEG = "TOKEN_MEG";

    public static final String USER_INFO_TAG = "USER_INFO";//存储当前用户信息

    /**
     * Another key string, like the ones above, whose value equals its name.
     */
    public static final String ADD_SERVICE = "ADD_SERVICE";

    /**
     * Same convention as ADD_SERVICE: the value equals the constant name.
     */
    public static final String EDIT_STAFF = "EDIT_STAFF";

    /**
     * Pattern in the date-format letter convention: uppercase MM is the month and lowercase dd is
     * the day of month. Lowercase mm would mean minutes, so keep the case when editing.
     */
    public static final String DATAType = "yyyy-MM-dd";
    //判断是否有红点
    public static final String MSG_NO_RED = BASE_HOST + "api/index/getUnreadMessage";
    //首次登陆
    public static final String LOGIN = BASE_HOST + "api/basic/login";
    //版本更新
    public static final String VERSION = BASE_HOST + "api/basic/version";
    //微信登录
    public static final String WECHAT_LOGIN = BASE_HOST + "api/basic/wxLogin";
    //发送验证码
    public static final String SEND_MSG = BASE_HOST + "api/basic/getVerify";
    //猜你喜欢
    public static final String RECOMOM = BASE_HOST + "api/hourWorker/randomRecommend";
    //APP轮播图
    public static final String BANNER = BASE_HOST + "api/index/getBanner";
    //加盟广告
    public static final String ADD_HOT_LINE = BASE_HOST + "api/index/getAffiliateAdvertising";
    //优秀助手列表
    public static final String YOUXIU_LIST = BASE_HOST + "api/index/getExcellentAssistants";
    //消息列表
    public static final String MEG_LIST = BASE_HOST + "api/index/getMessages";
    //APP滚动信息
    public static final String SCROLL_INFO = BASE_HOST + "api/index/getScrollInfo";
    //查询服务
    public static final String SEARCH = BASE_HOST + "api/index/search";
    /**
     * Same "api/index" group as SEARCH, under a different path ending; both share the BASE_HOST
     * root.
     */
    public static final String SEARCH_MORE = BASE_HOST + "api/index/searchMore";
    //上传图片文件
    public static final String UPLOAD_FILE = BASE_HOST + "api/basic/uploadFile";
    //商品分类
    public static final String GOODS_CLASSIFY_LIST = BASE_HOST + "api/malls/mallsClass";
    //商品详情
    public static final String GOODS_INFO = BASE_HOST + "api/malls/commodityDet";
    //收藏
    public static final String COLLECT = BASE_HOST + "api/basic/addOrDelCollection";
    //退出登录
    public static final String EXIT_LOGIN = BASE_HOST + "api/basic/logout";
    //支付
    public static final String PAY = BASE_HOST + "api/basic/payment";
    //评论列表
    public static final String EVALUATE_LIST = BASE_HOST + "api/basic/commetList";
    //我的收藏
    public static final String COLLECTION_LIST = BASE_HOST + "api/info/getCollections";
    //常见问题
    public static final String HELP_CENTER = BASE_HOST + "api/info/helpCenter";
    /**
     * Sits beside HELP_CENTER in the "api/info" group and ends in "Det" where that one has no
     * suffix.
     */
    public static final String HELP_CENTER_INFO = BASE_HOST + "api/info/helpCenterDet";
    //意见反馈
    public static final String FEEDBACK = BASE_HOST + "api/info/feedback";
    //账号安全
    public static final String UPDATE_PHONE = BASE_HOST + "api/info/updatePhone";
    /**
     * Sits in the same "api/info" group as UPDATE_PHONE, under the account-security note above
     * that one.
     */
    public static final String UPDATE_USER_INFO = BASE_HOST + "api/info/updateUserInfo";
    //用户信息
    public static final String USER_MSG = BASE_HOST + "api/info/getUserInfo";
    //消费明细
    public static final String CONSUMPTION_LIST = BASE_HOST + "api/info/consumptionDetail";
    //富文本内容
    public static final String CONTEXT_YUEDING = BASE_HOST + "api/other/getRichText";

    /*支付生成订单*/
    public static final String ORDER_PAY = BASE_HOST + "api/order/paymoney";
    //查看合同
    public static final String LOOK_HETONG = BASE_HOST + "api/order/getWordLook";
    /**
     * The fields from here to DEL_ADDRESS have no notes of their own; most point into the
     * "api/house" group, and the last three point into "api/info".
     */
    public static final String GET_ORDER_DETAILS = BASE_HOST + "api/house/cancelOrderDet";
    public static final String RESET_ORDER = BASE_HOST + "api/house/refHouseOrder";
    public static final String GET_SERVICE_ORDER = BASE_HOST + "api/house/serviceOrders";
    public static final String GET_TAG_SERVICE = BASE_HOST + "api/basic/makeHelpServiceContent";
    public static final String GET_PUSH_ORDER = BASE_HOST + "api/house/publishedOrders";
    public static final String ADD_SERVICE_PEOPLE = BASE_HOST + "api/house/arrangementPersonnel";
    public static final String GET_USER_INFO = BASE_HOST + "api/house/getApplicationUserInfo";
    public static final String GET_USER_LIST = BASE_HOST + "api/house/getUserInfoList";
    public static final String GET_SERVICE_PEOPLE = BASE_HOST + "api/house/getServicePersonnel";
    public static final String SHOP_LOGIN = BASE_HOST + "api/house/login";
    public static final String SHOP_UPDATE_MSG = BASE_HOST + "api/house/updateApplication";
    public static final String RESET_PSW = BASE_HOST + "api/info/resetTransactionPwd";
    public static final String VERIFICATION_OLD = BASE_HOST + "api/info/verificationCode";
    public static final String DEL_ADDRESS = BASE_HOST + "api/info/delMyAdress";
    //客服
    public static final String GET_CUSTOMER_SERVICE = BASE_HOST + "api/info/getCustomerService";
    //增值服务金额
    public static final String GET_YZ_MONEY = BASE_HOST + "api/other/getPremiumAmount";
    //预约对应编号
    public static final String GET_NUM_TAG = BASE_HOST + "api/other/getAppointmentSpecification";
    /**
     * Lives under "api/hourWorker", not the "api/other" group of the entries just above it.
     */
    public static final String ZDG_PAY = BASE_HOST + "api/hourWorker/payEYHW";
    //编辑订单
    public static final String EDIT_ORDER = BASE_HOST + "api/house/updateOrder";
    /**
     * Not the same address as CANCLE_ORDER further down. This one ends in
     * "api/house/cancelOrders", that one in "api/order/cancelHouseOrder", so pick by path, not by
     * the similar names.
     */
    public static final String CANCEL_ORDER = BASE_HOST + "api/house/cancelOrders";
    //充值预约次数
    public static final String RECHARGE_NUM = BASE_HOST + "api/house/rechargeReserveFrequency";
    /**
     * Companion to RECHARGE_NUM in the same "api/house" group; its path ends in
     * "reserveFrequencyList".
     */
    public static final String RECHARGE_NUM_RECODE = BASE_HOST + "api/house/reserveFrequencyList";
    //推荐APP
    public static final String RECOMMEND = BASE_HOST + "api/other/recommend";
    /**
     * This field and the next one join RECOMMEND in the "api/other" group.
     */
    public static final String RECOMMEND_LIST = BASE_HOST + "api/other/getRecommendedRecord";
    public static final String RECOMMEND_DETAILS = BASE_HOST + "api/other/getRecommendedDetails";
    /**
     * Holds the same path as SHARE_INFO further down, so the two fields yield identical strings.
     */
    public static final String GET_SHARE = BASE_HOST + "api/other/getShareItInfo";
    //添加地址
    public static final String ADD_ADDRESS = BASE_HOST + "api/info/addMyAdress";
    public static final String ADDRESS_LIST = BASE_HOST + "api/info/myAdress";
    /**
     * With ADD_ADDRESS and ADDRESS_LIST, this makes three address endpoints in "api/info";
     * DEL_ADDRESS, declared higher up, is a fourth.
     */
    public static final String DEFAULT_ADDRESS = BASE_HOST + "api/info/upDefault";
    //取消发布
    public static final String CANCEL_PUSH = BASE_HOST + "api/house/releaseUnpublishOrder";
    /**
     * The entries from here to GET_RED_ENVELOPE mix the "api/house", "api/other" and "api/info"
     * groups; only the path segment after BASE_HOST tells them apart.
     */
    public static final String HOUSE_QRCODE = BASE_HOST + "api/house/getQRCode";
    public static final String PERSON_QUERY = BASE_HOST + "api/other/identityCertification";
    public static final String PERSON_AUTH_LIST = BASE_HOST + "api/other/certificationRecord";
    public static final String PERSON_AUTH_INFO = BASE_HOST + "api/other/certificationDetails";
    public static final String PAY_SF_QUERY = BASE_HOST + "api/other/identityPaymoney";
    public static final String GET_RED_ENVELOPE = BASE_HOST + "api/info/getRedEnvelope";
    //红包领取
    public static final String GET_RED_ENVELOPE_REED = BASE_HOST + "api/basic/receivingRedEnvelope";
    //我的红包
    public static final String GET_RED_ENVELOPE_LIST = BASE_HOST + "api/info/unaccalimedRedEnvelope";
    /**
     * Shares the "api/info" group with GET_RED_ENVELOPE_LIST above, under a different path ending.
     */
    public static final String GET_RED_ENVELOPE_DETAIL = BASE_HOST + "api/info/getRedEnvelopeDetail";
    //提现到微信
    public static final String WITHDRAW_WX = BASE_HOST + "api/info/withdrawToWx";
    //商城退款详情
    public static final String REFUND_MALL_DETAILS = BASE_HOST + "api/malls/refundMallDetails";
    //充值余额
    public static final String RECHARGE_BALANCE = BASE_HOST + "api/info/rechargeBalance";
    //绑定邀请码
    public static final String BIND_CODE = BASE_HOST + "api/info/bindInvitationCode";
    /**
     * The six fields starting here use the "api/excellent" group; YOUZHU_OWN_INFO after them goes
     * back to "api/info".
     */
    public static final String ASSISTAST_YUYUE = BASE_HOST + "api/excellent/makeHelp";
    public static final String YUYUE_AUTO = BASE_HOST + "api/excellent/fristMake";
    public static final String HELP_LIST = BASE_HOST + "api/excellent/helpList";
    public static final String CUSTOMER_LIST = BASE_HOST + "api/excellent/customerList";
    public static final String KEHU_INFO = BASE_HOST + "api/excellent/customerDet";
    public static final String ASSISTAN_INFO = BASE_HOST + "api/excellent/helpDet";
    public static final String YOUZHU_OWN_INFO = BASE_HOST + "api/info/getExcellent";
    public static final String DELET_GUZHU = BASE_HOST + "api/hourWorker/delDemand";
    public static final String EMPLOYYE_INFO = BASE_HOST + "api/info/employeeInfo";
    /**
     * The path for GET_MALL_ORDER carries "Android" in its name, so it differs from the other mall
     * order paths such as "getMallOrderDet".
     */
    public static final String GET_MALL_ORDER = BASE_HOST + "api/malls/getAndroidMallOrder";
    public static final String MALL_CANCEL_ORDER = BASE_HOST + "api/malls/cancelOrder";
    /**
     * EMPLOYER_LIST points to "api/business/employer", while HOUR_WORK_GZ_LIST further down points
     * to "api/hourWorker/employerList"; the two are separate endpoints.
     */
    public static final String EMPLOYER_LIST = BASE_HOST + "api/business/employer";
    public static final String HOT_RECOMMON = BASE_HOST + "api/malls/hotCommodityList";
    //服务人员详情
    public static final String SERVICE_PERSON_INFO = BASE_HOST + "api/business/businessStaffDet";
    //推荐家政
    public static final String RECOMMEND_JIAZHENG = BASE_HOST + "api/optimal/getRecommendHousekeeping";
    /**
     * Shares the "api/optimal" group with RECOMMEND_JIAZHENG and, further down, RECOMMEND_GOOGS.
     */
    public static final String RECOMMEND_JIAZHENG_INDEX = BASE_HOST + "api/optimal/getOptimalIndex";
    public static final String BUSINESS_INFO = BASE_HOST + "api/business/businessDet";
    public static final String BUSINESS_LIST = BASE_HOST + "api/business/businessList";
    public static final String STAFF_LIST = BASE_HOST + "api/business/businessStaff";
    //购物车列表
    public static final String BUY_CART_LIST = BASE_HOST + "api/malls/buyCartList";
    /**
     * Sits in the same "api/malls" cart group as BUY_CART_LIST and, further down, DEL_BUYCART and
     * SHOP_CAR_NUM.
     */
    public static final String ADD_SHOP_CAR = BASE_HOST + "api/malls/joinBuyCart";
    public static final String GET_JZ_ORDER = BASE_HOST + "api/order/getHouseOrder";
    /**
     * Distinct from CANCEL_ORDER above. The paths differ as noted there, so callers must choose by
     * the target path.
     */
    public static final String CANCLE_ORDER = BASE_HOST + "api/order/cancelHouseOrder";
    public static final String RECEIVING_RED_ENVELOPE = BASE_HOST + "/api/basic/receivingRedEnvelope";
    /**
     * Reads an invoice; ADD_FAPIAO on the next line submits one, both in the "api/order" group.
     */
    public static final String LOOK_FAPIAO = BASE_HOST + "api/order/getInvoice";
    public static final String ADD_FAPIAO = BASE_HOST + "api/order/addInvoice";
    public static final String GZ_INFO = BASE_HOST + "api/business/employerDet";
    public static final String GOODS_CLASSFIE = BASE_HOST + "api/malls/getMallCommodity";
    public static final String DEL_BUYCART = BASE_HOST + "api/malls/delBuyCart";
    //预约商家服务
    public static final String YUYUE_SERVICE = BASE_HOST + "api/business/applyBusinessService";
    //允许退款
    public static final String AFTER_SALE_TUI_JU = BASE_HOST + "api/housManage/allowRefund";
    //售后订单
    public static final String AFTER_SALE = BASE_HOST + "api/housManage/getAfterSaleOrder";
    /**
     * The four fields from here share the "api/order" group; TUIKUAN and TUIKUAN_INFO form a
     * request-and-detail pair.
     */
    public static final String ORDER_INFO = BASE_HOST + "api/order/getDetails";
    public static final String TUIKUAN = BASE_HOST + "api/order/applyRefundHouse";
    public static final String TUIKUAN_INFO = BASE_HOST + "api/order/getRefundHouseDetails";
    public static final String PINGJIA_ORDER = BASE_HOST + "api/order/houseEvaluation";
    // 店铺banner
    public static final String SHOP_INFO_BANNER = BASE_HOST + "api/malls/getStoreBanner";
    //确认收货
    public static final String CONFIRM_RECEIPT = BASE_HOST + "api/malls/confirmReceipt";
    /**
     * Differs from APPLY_SHOP below: this one is "api/info/applyShop", that one
     * "api/business/apply".
     */
    public static final String SHANGJIA_RUZHU = BASE_HOST + "api/info/applyShop";
    //申请优秀助手
    public static final String APPLY_YOUZHU = BASE_HOST + "api/info/excellentApplication";
    //商城订单详情
    public static final String SHOP_ORDER_INFO = BASE_HOST + "/api/malls/getMallOrderDet";
    //申请服务
    public static final String APPLY_SERVICE = BASE_HOST + "api/business/applyService";
    //商家入驻申请
    public static final String APPLY_SHOP = BASE_HOST + "api/business/apply";

    /*商城项目地址*/
    //提交订单
    public static final String SHOP_ORDER_COMMIT = BASE_HOST + "api/malls/submitOrder";
    // 店铺商品列表
    public static final String STORE_GOODS_LIST = BASE_HOST + "api/malls/shopCommodityList";
    // 店铺商品详情
    public static final String STORE_GOODS_INFO = BASE_HOST + "api/malls/shopDet";
    //提交支付
    public static final String SHOP_ORDER_PAY = BASE_HOST + "api/malls/shopAppPay";
    /**
     * Holds the same path as DIANPU_YG_PAIXU in the shop-management block, so both fields produce
     * the same address.
     */
    public static final String YUANGONG_PAIXU = BASE_HOST + "api/housManage/setSort";
    /**
     * A further "api/malls" cart endpoint, alongside ADD_SHOP_CAR and BUY_CART_LIST.
     */
    public static final String SHOP_CAR_NUM = BASE_HOST + "api/malls/getShoppingCartNum";
    // 热门推荐商品
    public static final String RECOMMEND_GOOGS = BASE_HOST + "api/optimal/getFeaturedGoods";
    //运费
    public static final String FLY_MONEY = BASE_HOST + "api/malls/getFare";

    /**
     * 商圈接口
     */
    //申请退款
    public static final String APPLICATION_REFUND = BASE_HOST + "api/malls/applicationRefund";
    /**
     * Same string as GET_SHARE; either field reaches the same endpoint.
     */
    public static final String SHARE_INFO = BASE_HOST + "api/other/getShareItInfo";
    /**
     * JOIN_WE is in the "api/info" group, unlike APPLICATION_REFUND and SHARE_INFO just above.
     */
    public static final String JOIN_WE = BASE_HOST + "api/info/joinWe";

    /*钟点工*/
    public static final String HOUR_WORK_LIST = BASE_HOST + "api/hourWorker/hourWorkerList";
    /**
     * The fields in this block all use the "api/hourWorker" group; several others in that group,
     * such as ZDG_PAY and DELET_GUZHU, are declared elsewhere in the class.
     */
    public static final String HOUR_WORK_GZ_LIST = BASE_HOST + "api/hourWorker/employerList";
    public static final String OWN_ZDG = BASE_HOST + "api/hourWorker/hourlyWorkerDetails";
    public static final String ZDG_EDIT = BASE_HOST + "api/hourWorker/editHourWorker";
    /**
     * ZDG_INFO ends in "hourWorkerDet", while OWN_ZDG two lines up ends in "hourlyWorkerDetails";
     * they are different paths.
     */
    public static final String ZDG_INFO = BASE_HOST + "api/hourWorker/hourWorkerDet";
    public static final String ZDG_SUBMIT = BASE_HOST + "api/hourWorker/applyHourWorker";
    public static final String ZDG_XQ_FABU = BASE_HOST + "api/hourWorker/applyEmployer";
    public static final String ZDG_XQ_INFO = BASE_HOST + "api/hourWorker/employerDet";
    /**
     * Differs from GUZHU_EDIT on the next line only in the path ending, "editEmployerDet" versus
     * "editEmployer".
     */
    public static final String ZDG_XQ_INFO_EDIT = BASE_HOST + "api/hourWorker/editEmployerDet";
    public static final String GUZHU_EDIT = BASE_HOST + "api/hourWorker/editEmployer";
    public static final String FABU_LIST = BASE_HOST + "api/hourWorker/demandList";
    public static final String FABU_SHOW = BASE_HOST + "api/hourWorker/showOrhideDemand";

    /*店铺管理*/
    public static final String DIANPU_ADD_AUTH = BASE_HOST + "api/housManage/addHousAdmin";
    /**
     * All fields in this block use "api/housManage", except DIANPU_APPLY_PEOPLE_OPTION, which
     * points to "api/house".
     */
    public static final String DIANPU_ADD_REMARKS = BASE_HOST + "api/housManage/setRemarks";
    public static final String DIANPU_ADD_SERVICE = BASE_HOST + "api/housManage/addServiceOrder";
    public static final String DIANPU_ADMIN = BASE_HOST + "api/housManage/housAdminList";
    /**
     * Same path ending as GET_USER_LIST, but under "api/housManage" instead of "api/house", so the
     * two addresses differ.
     */
    public static final String DIANPU_APPLY_PEOPLE = BASE_HOST + "api/housManage/getUserInfoList";
    public static final String DIANPU_APPLY_PEOPLE_OPTION = BASE_HOST + "api/house/byOrRefuseApplication";
    public static final String DIANPU_BANK_INFO = BASE_HOST + "api/housManage/accountInfo";
    public static final String DIANPU_EDIT = BASE_HOST + "api/housManage/editHousDetails";
    /**
     * Holds the same path as DIANPU_YG_EDIT below; both fields give one address.
     */
    public static final String DIANPU_EDIT_YUANGONG = BASE_HOST + "api/housManage/editStaffInfo";
    public static final String DIANPU_INDEX = BASE_HOST + "api/housManage/getHousHomePage";
    public static final String DIANPU_INFO = BASE_HOST + "api/housManage/housDetails";
    public static final String DIANPU_LIST = BASE_HOST + "api/housManage/getManageHousList";
    public static final String DIANPU_ORDER_REMARKS_LIST = BASE_HOST + "api/housManage/getRemarks";
    public static final String DIANPU_PINGLUN = BASE_HOST + "api/housManage/housCommentManage";
    public static final String DIANPU_PL_DEL = BASE_HOST + "api/housManage/delComment";
    public static final String DIANPU_QUXIAO_AUTH = BASE_HOST + "api/housManage/adminDeauthorization";
    public static final String DIANPU_SEARCH = BASE_HOST + "api/housManage/searchUser";
    public static final String DIANPU_SERVICE = BASE_HOST + "api/housManage/housCommentPersonnelInfo";
    public static final String DIANPU_TJ_ALL = BASE_HOST + "api/housManage/housStatisticsOverview";
    public static final String DIANPU_TJ_CODE = BASE_HOST + "api/housManage/housStatisticsRecord";
    public static final String DIANPU_TOXIAN_APPLY = BASE_HOST + "api/housManage/housWithdraw";
    public static final String DIANPU_TOXIAN_INFO = BASE_HOST + "api/housManage/getWithdrawalDetails";
    public static final String DIANPU_TOXIAN_RECODE = BASE_HOST + "api/housManage/withdrawRecord";
    /**
     * Identical string to DIANPU_EDIT_YUANGONG.
     */
    public static final String DIANPU_YG_EDIT = BASE_HOST + "api/housManage/editStaffInfo";
    public static final String DIANPU_YG_MAG = BASE_HOST + "api/housManage/staffList";
    /**
     * Identical string to YUANGONG_PAIXU.
     */
    public static final String DIANPU_YG_PAIXU = BASE_HOST + "api/housManage/setSort";
    public static final String DIANPU_YUANGONG_INFO = BASE_HOST + "api/housManage/getStaffInfo";
    public static final String XIUGAI_YUANGONG = BASE_HOST + "api/housManage/modifyStatus";
    /**
     * Last shop-management endpoint, still under "api/housManage".
     */
    public static final String GET_GONGZI_YUQI = BASE_HOST + "api/housManage/getWage";

    /**
     * The one non-final field here. It starts false, and since it is static, every part of the app
     * reads and writes this single shared value.
     */
    public static boolean isPlayVideo = false;
    /**
     * Page size of 20, kept as a String so it can go straight into request parameters. Code that
     * needs to do arithmetic with it has to parse it first.
     */
    public static final String PAGE_NUM = "20";
}
