/*
 * Collects the server addresses the app calls as string constants. Most are built by joining
 * SERVER, the APP prefix, the V1_0 segment and an endpoint path, so each value is fixed once the
 * class is initialised and cannot be changed through these final fields at run time. Some
 * constants leave out V1_0 or APP. SHARE_URL, TIRE_DESC_IMAGE and SERVICE_IMAGE are full literals
 * that do not follow SERVER. resolve is the one runtime step: it takes one of these finished
 * strings and swaps its scheme, host and port for a system-property value, keeping the path and
 * any query.
 */
package com.welratia.cardiy.net;

public class ServerUrl {

    /**
     * Holds the scheme and host with no trailing slash, and every constant built from it appends a
     * piece that starts with '/'. For example, LOGIN is SERVER + "/api2" + V1_0 + "/user/login",
     * and UPLOAD_IMAGE is SERVER + "/upload/upload2" with no API prefix. Editing this value moves
     * every SERVER-based address together. The three full literal addresses keep their own hosts
     * and must be edited separately. resolve can redirect requests to another host at run time
     * without touching this value.
     */
    public static final String SERVER ="http://api.carservice.example";

	/**
	 * Path prefix placed right after SERVER in almost every endpoint constant; only UPLOAD_IMAGE
	 * and DISCOUNT_INTRODUCE skip it and hang directly off SERVER. Because it is private, other
	 * classes never see the prefix on its own, only the finished addresses built from it.
	 */
	private static final String APP = "/api2";

	/**
	 * Version segment placed between APP and the endpoint path in most constants. The APP-based
	 * constants from ALL_DAILY_SPECIAL onward leave it out, as do UPLOAD_IMAGE and
	 * DISCOUNT_INTRODUCE. A change to this value therefore shifts only the constants that include
	 * it, and the endpoints would then follow two different path layouts.
	 */
	private static final String V1_0 = "";

	/**
	 * Public, unlike APP and V1_0, so code outside this class can append it when building an
	 * address of its own. It starts with '/' like every other segment here.
	 */
	public static final String V2_0 = "/v2.0";

	/** 用户登录 */
	public static final String LOGIN = SERVER + APP + V1_0 +  "/user/login";

	/** 发送短信验证码 */
	public static final String SEND_VERIFY = SERVER + APP + V1_0 + "/verify/send";

	/** 验证短信验证码 */
	public static final String CHECK_VERIFY = SERVER + APP + V1_0 + "/verify/check";

	/** 获取用户信息 */
	public static final String GET_USER_INFO = SERVER + APP + V1_0 + "/user/getinfo";

	/** 更新用户信息 */
	public static final String UPDATE_USER_INFO = SERVER + APP + V1_0 + "/user/update";

	/** 获取用户信息详情 */
	public static final String GET_USER_INFO_DETAIL = SERVER + APP + V1_0 + "/user/getinfoDetail";

	/** 更新用户电话 */
	public static final String UPDATE_USER_PHONE = SERVER + APP + V1_0 + "/user/updatePhone";

    /** 获取年列表 */
	public static final String CARTYPE_GET_YEAR = SERVER + APP + V1_0 + "/store/cartype/getYear";

	/** 获取某年的车型列表 */
	public static final String CARTYPE_GET_LIST_BY_YEAR = SERVER + APP + V1_0 + "/store/cartype/getListByYear";

	/** 查询车型 */
	public static final String CARTYPE_GET_CAR_TYPE = SERVER + APP + V1_0 + "/store/cartype/getCarType";

    /** 获取分页车型 */
	public static final String CARTYPE_GET_FIRST_PAGE_CART_TYPE = SERVER + APP + V1_0 + "/store/cartype/getFirstPageCartype";

	/** 车型列表 */
	public static final String CARTYPE_GETLIST = SERVER + APP + V1_0 + "/store/cartype/getlist";

	/** 优惠券列表 */
	public static final String GET_COUPON_LIST = SERVER + APP + V1_0 + "/coupon/getlist";

	/** 获取通知列表 */
	public static final String GET_NOTIFY_LIST = SERVER + APP + V1_0 + "/notify/getlist";

	/** 获取通知详情 */
	public static final String GET_NOTIFY_INFO = SERVER + APP + V1_0 + "/notify/getinfo";

	/** 验证后预留号码 */
	public static final String UPDATE_PHONE_BY_QUESTION = SERVER + APP + V1_0 + "/user/updatePhoneByQuestion";

	/** 获取门店列表 */
	public static final String GET_STORE_LIST = SERVER + APP + V1_0 + "/store/getlist";

	/** 获取门店图片列表 */
	public static final String GET_STORE_PIC_LIST = SERVER + APP + V1_0 + "/store/pic/getlist";

	/** 获取门店图片 */
	public static final String GET_STORE_PIC_LIST2 = SERVER + APP + V1_0 + "/store/pic/getStorePic";

	/** 获取通知未读数 */
	public static final String GET_NOTIFY_UNREAD_COUNT = SERVER + APP + V1_0 + "/notify/getUnReadCount";

	/** 获取服务项目列表 */
	public static final String GET_STORE_SERVICE_LIST = SERVER + APP + V1_0 + "/store/service/getlist";

	/** 获取会员优惠列表 */
	public static final String GET_DISCOUNT_INTRODUCE_LIST = SERVER + APP + V1_0 + "/discount/introduce/getlist";

	/** 获取门店活动信息 */
	public static final String GET_ACTIVITY_INFO = SERVER + APP + V1_0 + "/store/activity/getinfo";

	/** 获取门店活动列表 */
	public static final String GET_ACTIVITY_LIST = SERVER + APP + V1_0 + "/store/activity/getlist";

	/** 获取电瓶信息 */
	public static final String GET_BATTERY_INFO = SERVER + APP + V1_0 + "/store/battery/getinfo";

	/** 获取电瓶列表 */
	public static final String GET_BATTERY_LIST = SERVER + APP + V1_0 + "/store/battery/getList";

    /** 添加用户车辆信息 */
    public static final String ADD_USER_CAR = SERVER + APP + V1_0 + "/car/user/add";

    /** 获取车辆列表 */
    public static final String GET_USER_CAR_LIST = SERVER + APP + V1_0 + "/car/user/getlist";

    /** 获取车辆信息 */
    public static final String GET_USER_CAR_INFO = SERVER + APP + V1_0 + "/car/user/getinfo";

    /** 通过车辆二维码获取车辆信息 */
    public static final String GET_USER_CAR_INFO_BY_CAR_QR_CODE = SERVER + APP + V1_0 + "/car/user/getinfoByCarQRCode";

    /** 更新用户车辆 */
    public static final String UPDATE_USER_CAR = SERVER + APP + V1_0 + "/car/user/update";

    /** 删除用车车辆 */
    public static final String DELETE_USER_CAR = SERVER + APP + V1_0 + "/car/user/delete";

    /** 设置默认车辆 */
    public static final String SET_DEFAULT_USER_CAR = SERVER + APP + V1_0 + "/car/user/setDefault";

    /** 获取轮胎信息 */
	public static final String GET_TIRE_INFO = SERVER + APP + V1_0 + "/store/tire/getinfo";

	/** 获取轮胎列表 */
	public static final String GET_LIST_BY_TIRE_SIZE = SERVER + APP + V1_0 + "/store/tire/getListByTireSize";

	/** 获取轮胎规格 */
	public static final String GET_TIRE_SIZE = SERVER + APP + V1_0 + "/store/tire/getTireSize";

	/** 获取汽美保养信息 */
	public static final String GET_BY_GOODS_INFO = SERVER + APP + V1_0 + "/store/goods/getinfo";

	/** 获取汽美保养列表 */
	public static final String GET_BY_GOODS_LIST = SERVER + APP + V1_0 + "/store/goods/getByList";

	/** 获取车辆品牌列表 */
	public static final String GET_BRAND_LIST = SERVER + APP + V1_0 + "/car/brand/getlist";

	/** 市列表 */
	public static final String GET_CITY_LIST = SERVER + APP + V1_0 + "/city/getlist";

    /** 获取品牌名车型列表 */
    public static final String GET_CAR_TYPE_LIST = SERVER + APP + V1_0 + "/car/type/getlist";

    /** 获取维修保养常见问题列表 */
    public static final String GET_FAULT_LIST = SERVER + APP + V1_0 + "/fault/getlist";

    /** 添加门店的优惠券信息 */
	public static final String ADD_STORE_COUPON = SERVER + APP + V1_0 + "/coupon/order/add";

	/** 获取用户门店优惠券列表 */
	public static final String GET_STORE_COUPON_LIST = SERVER + APP + V1_0 + "/store/coupon/getlist";

	/** 获取商品问答列表 */
	public static final String GET_GOODS_QA_LIST = SERVER + APP + V1_0 + "/goods/QA/getlist";

	/** 检查版本 */
    public static final String CHECK_VERSION = SERVER + APP + V1_0 + "/system/checkVersion";

    /** 获取用户账户余额信息 */
    public static final String GET_MY_CASH_INFO = SERVER + APP + V1_0 + "/cash/getinfo";

	/** 获取用户账户余额信息 */
	public static final String GET_MY_CASH_INFO_NUM = SERVER + APP + V1_0 + "/cash/getinfoNum";

    /** 获取问题类型列表 */
    public static final String GET_QUESTION_LIST = SERVER + APP + V1_0 + "/question/getlist";

    /** 获取用户账户现金记录列表 */
    public static final String GET_CASH_RECORD_LIST = SERVER + APP + V1_0 + "/cash/record/getlist";

    /** 添加反馈信息 */
    public static final String ADD_FEEDBACK = SERVER + APP + V1_0 + "/feedback/add";

    /** 发布订单评论 */
    public static final String ADD_COMMENT = SERVER + APP + V1_0 + "/order/comment/add";

    /** 发布对一评论 */
    public static final String ADD_COMMENT_REPLY = SERVER + APP + V1_0 + "/order/comment/reply/add";

    /** 设置故障状态 */
    public static final String ADD_OPERATE = SERVER + APP + V1_0 + "/operate/add";

    /** 删除故障状态 */
    public static final String DELETE_OPERATE = SERVER + APP + V1_0 + "/operate/delete";

    /** 获取故障状态列表 */
    public static final String GET_OPERATE_LIST = SERVER + APP + V1_0 + "/operate/getlist";

    /** 增加订单评论操作 */
    public static final String ADD_ORDER_COMMENT_OPERATE = SERVER + APP + V1_0 + "/order/comment/operate/add";

    /** 删除订单评论操作 */
    public static final String DELETE_ORDER_COMMENT_OPERATE = SERVER + APP + V1_0 + "/order/comment/operate/delete";

    /** 获取过期红包 */
    public static final String GET_NEW_RED_PAPER_LIST = SERVER + APP + V1_0 + "/store/redPaperRecord/getlist";

    /** 获取轮胎其他信息 */
    public static final String GET_TIRE_OTHER = SERVER + APP + V1_0 + "/store/tire/getTireOthers";

    /** 编辑地址 */
    public static final String UPDATE_ADDRESS = SERVER + APP + V1_0 + "/address/update";

    /** 获取常见问题列表 */
    public static final String GET_FAULT_NAMES = SERVER + APP + V1_0 + "/fault/getNames";

    /** 添加地址 */
    public static final String ADD_ADDRESS = SERVER + APP + V1_0 + "/address/add";

    /** 删除地址 */
    public static final String DELETE_ADDRESS = SERVER + APP + V1_0 + "/address/delete";

    /** 获取地址列表 */
    public static final String GET_ADDRESS_LIST = SERVER + APP + V1_0 + "/address/getlist";

    /** 获取地址信息 */
    public static final String GET_ADDRESS_INFO = SERVER + APP + V1_0 + "/address/getinfo";

    /** 设置默认地址 */
    public static final String SET_DEFAULT_ADDRESS = SERVER + APP + V1_0 + "/address/setDefault";

    /** 获取购买商品列表 */
    public static final String GET_NAME_GOODS_LIST = SERVER + APP + V1_0 + "/store/goods/getNameList";

    /** 获取我的安全问题 */
    public static final String GET_SECURITY_QUESTION_MY_QUESTION = SERVER + APP + V1_0 + "/security/question/getMyQuestion";

    /** 获取安全问题示例 */
    public static final String GET_SECURITY_QUESTION_EXAMPLE_LIST = SERVER + APP + V1_0 + "/security/question/example/getlist";

    /** 设置我的安全问题 */
    public static final String SET_MY_SECURITY_QUESTION = SERVER + APP + V1_0 + "/security/question/setMyQuestion";

    /** 获取门店信息 */
    public static final String GET_STORE_INFO = SERVER + APP + V1_0 + "/store/getinfo";

    /** 绑定用户到员工（加为联系人） */
    public static final String BIND_EMPLOYEE = SERVER + APP + V1_0 + "/employee/bind";

    /** 获取员工列表 */
    public static final String GET_EMPLOYEE_LIST = SERVER + APP + V1_0 + "/employee/getlist";

	/** 获取会员的红包 */
	public static final String GET_RED_PAPER = SERVER + APP + V1_0 + "/user/getRedPaper";

	/** 获取品牌列表 */
	public static final String DISTINCT_CAR_TYPE = SERVER + APP + V1_0 + "/car/type/stylelist";

	/** 获取车型年份列表 */
	public static final String DISTINCT_CAR_TYPE_YEAR = SERVER + APP + V1_0 + "/car/type/getYears";

	/** 拍照拍发的图片 */
	public static final String UPLOAD_IMAGE = SERVER + "/upload/upload2";

	/** 发布订单 */
	public static final String ADD_ORDER = SERVER + APP + V1_0 + "/order/add";

	/** 每天五个门店 */
	public static final String GET_STORE_DATE = SERVER + APP + V1_0 + "/store/getADate";

	/** 评论列表 */
	public static final String GET_COMMENT_LIST = SERVER + APP + V1_0 + "/order/comment/getlist";

	/** 评论详情 */
	public static final String GET_COMMENT_INFO = SERVER + APP + V1_0 + "/order/comment/getinfo";

	/** 评论回复列表 */
	public static final String GET_COMMENT_REPLY_LIST = SERVER + APP + V1_0 + "/order/comment/reply/getlist";

	/** 优惠券订单列表 */
	public static final String GET_COUPON_ORDER_LIST = SERVER + APP + V1_0 + "/coupon/order/getlist";

	/** 优惠券订单详情 */
	public static final String GET_COUPON_ORDER_INFO = SERVER + APP + V1_0 + "/coupon/order/getinfo";
	/** 优惠券订单取消预约 */
	public static final String CANCEL_COUPON_ORDER = SERVER + APP + V1_0 + "/coupon/order/cancel";

	/** 优惠券订单预约 */
	public static final String UNSUBSCRIBE_COUPON_ORDER = SERVER + APP + V1_0 + "/coupon/order/unsubscribe";

	/** 优惠券订单取消 */
	public static final String UNSUBSCRIBE_CANCEL_COUPON_ORDER = SERVER + APP + V1_0 + "/coupon/order/unsubscribeCancel";

	/** 积分列表 */
	public static final String GET_BEAN_RECORD_LIST = SERVER + APP + V1_0 + "/beanRecord/getlist";

	/** 积分说明 */
	public static final String GET_CUMULATIVE_DISCOUNT_LIST = SERVER + APP + V1_0 + "/cumulativeDiscount/getlist";

	/** 获取订单列表 */
	public static final String GET_ORDER_LIST = SERVER + APP + V1_0 + "/order/getlist";

	/** 获取订单详情 */
	public static final String GET_ORDER_INFO = SERVER + APP + V1_0 + "/order/getinfo";

    /** 获取订单支付信息 */
    public static final String GET_ORDER_PAY_INFO = SERVER + APP + V1_0 + "/order/getPayInfo";

	/** 付款 */
	public static final String PAY_ORDER = SERVER + APP + V1_0 + "/order/pay";

    /** 取消订单 */
    public static final String CANCEL_ORDER = SERVER + APP + V1_0 + "/order/cancel";

	/** 获取红包信息 */
	public static final String GET_RED_PAPER_LIST = SERVER + APP + V1_0 + "/redPaper/getlist";


	/** 添加红包 */
	public static final String ADD_RED_PAPER = SERVER + APP + V1_0 + "/redPaper/add";

	/** 按类型获取发放的优惠券 */
	public static final String COUPON_GETRELEASE_BY_TYPE = SERVER + APP + V1_0 + "/coupon/getReleaseByType";

	/** 获取最后一个已完成的订单 */
	public static final String GET_LAST_ORDER = SERVER + APP + V1_0 + "/order/getlast";

    /** 获取喷漆列表 */
    public static final String GET_PAINT_LIST = SERVER + APP + V1_0 + "/store/paint/getlist";

	/** 获取满减信息 */
	public static final String GET_REDUCITION = SERVER + APP + V1_0 + "/store/goods/getReducition";

	/** 申请门店 */
	public static final String APPLY_STORE = SERVER + APP + V1_0 + "/store/apply";

	/** 买轮胎推荐 */
	public static final String CAR_TYPE_RATIO_GET_LIST = SERVER + APP + V1_0 + "/cartypeRatio/getlist";

	/** 门店调度 */
	public static final String UNBIND_STORE = SERVER + APP + V1_0 + "/store/exchange/add";

	/** 门店调度列表 */
	public static final String GET_UNBIND_LIST = SERVER + APP + V1_0 + "/store/exchange/getlist";

	/** 获取横幅列表 */
	public static final String GET_BANNER_LIST = SERVER + APP + V1_0 + "/banner/getlist";

	/** 新闻分享页 */
	public static final String SHARE_URL = "http://api.carservice.example/manager/share_news/index.html?id=";

	/** 买轮胎介绍图 */
	public static final String TIRE_DESC_IMAGE = "http://files.carservice.example/upload/weixinPic/tireQA.png";

	/** 秒杀活动提醒 */
	public static final String SECKILL_NOTIFY = SERVER + APP + V1_0 + "/store/seckillnotify/add";

	/** 查询会员制度 */
	public static final String DISCOUNT_INTRODUCE = SERVER + "/manager/memberpolicy/index.html?sId=";

	/** 所有门店日特价 */
	public static final String ALL_DAILY_SPECIAL = SERVER + APP + "/dailyspecial/getAll";

	/** 日特价列表 */
	public static final String DAILY_SPECIAL_LIST = SERVER + APP + "/dailyspecial/getlist";

	/** 日特价时间 */
	public static final String DAILY_SPECIAL_TIME = SERVER + APP + "/dailyspecial/getTime";

	/** 新闻列表 */
	public static final String GET_ARTICLE_LIST = SERVER + APP + "/article/getlist";

	/** 新闻详情 */
	public static final String GET_ARTICLE_INFO = SERVER + APP + "/article/getinfo";

	/** 按类型获取服务人员 */
	public static final String GET_EMPLOYEE_BY_OTYPE = SERVER + APP + "/employee/getEmployeeByOType";

	/** 获取最后服务人员 */
	public static final String GET_LAST_EMPLOYEE_BY_OTYPE = SERVER + APP + "/employee/getLastEmployeeByOType";

	/** 我的联系人 */
	public static final String GET_MY_EMPLOYEE_LIST = SERVER + APP + "/employee/getMyEmployee";

	/** 解绑 */
	public static final String UNBIND_EMPLOYEE = SERVER + APP + "/employee/unbind";

	/** 获取预约等待人数 */
	public static final String GET_A_NUM = SERVER + APP + "/appointment/getANum";

	/** 获取门店救援列表 */
	public static final String EMERGENCY_LIST = SERVER + APP + "/store/emergency/getlist";

	/** 获取保险项目 */
	public static final String GET_INSURANCE_LIST = SERVER + APP + "/store/insurance/getlist";

	/** 获取保险项目内容 */
	public static final String GET_INSURANCE_DETAIL_LIST = SERVER + APP + "/insurance/detail/getlist";

	/** 电子保单*/
	public static final String SERVICE_IMAGE = "http://files.carservice.example/upload/";

	/**
	 * The setting cardiy.server (a system property such as http://127.0.0.1:8765) replaces the
	 * scheme, host and port of a server URL where a request is made; unset, the URL stays.
	 */
	public static String resolve(String url) {
		// Read on every call rather than cached, so setting or clearing the property takes effect
		// for the next address resolved. The value comes from the running process's system
		// properties, so it has to be set there, for example through System.setProperty, before
		// the address is resolved. A null result means the property is unset.
		String server = System.getProperty("cardiy.server");
		// Three cases return the input untouched: a null url, an unset property, and a property
		// set to the empty string. The last check matters because replacing the matched scheme and
		// host with nothing would leave only the path, turning LOGIN into "/api2/user/login".
		if (url == null || server == null || server.isEmpty()) return url;
		return url.replaceFirst("^https?://[^/]+", server);
	}
}
