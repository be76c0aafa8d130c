/*
 * Holds the server's endpoint paths as string constants, one per API call, grouped by feature: app
 * update and store check, phone verification and account, forum posts and comments, chat limits,
 * VIP purchase, and the shop cart and order flow. Almost every value is a path starting with a
 * slash that needs a host in front of it. The shop group runs add to cart, list, change count,
 * delete, place order and then the purchase callback, and the order actions for paying again,
 * deleting, cancelling, refunding and confirming receipt all share one mall order prefix.
 */
package com.selrono.strawberry.service;

/**
 * Several tasks build full addresses from the same host and the same paths as app_update,
 * xiaomi_check, vip_oder, user_chat_check, user_comment_check and user_like_comment instead of
 * reading these constants. Editing a value here therefore does not change those requests, and both
 * places have to be kept in step.
 */
public abstract class BaseService {
    /**
     * Host for the relative paths below; being private, it can only be referred to by name inside
     * BaseService.
     */
    private static final String SERVER_URL = "http://203.0.113.10";

    /**
     * Carries its own scheme and host, unlike the path constants, so putting another host in front
     * of it would produce a malformed address.
     */
    public static final String uploadPic_address = "http://upload.example/common/uploadPic";

    //应用版本更新信息
    public static final String app_update = "/api/strawberry/android/update";

    //小米应用市场申请上线检测接口
    public static final String xiaomi_check = "/api/strawberry/Android/publish/check";

    //获取验证码
    public static final String user_getCheckCode = "/api/strawberry/phone/getCheckCode";
    //验证验证码
    public static final String user_validCheckCode = "/api/strawberry/phone/validCheckCode";
    //用户注册
    public static final String user_register = "/api/strawberry/user/register";
    //用户登录
    public static final String user_login = "/api/strawberry/user/login";
    //用户信息获取
    public static final String user_get_info = "/api/user/strawberry/extra";
    //用户信息更新
    public static final String user_update_info = "/api/user/strawberry/update";
    //发帖
    public static final String user_post_add = "/api/user/post/add";
    //版块列表
    public static final String community_module_list = "/api/plates/get";
    //首页列表-所有贴子
    public static final String community_main_list = "/api/post/get";
    //获取七牛token
    public static final String get_qiniu_token = "/api/strawberry/image/upload";
    //用户贴子列表
    public static final String user_post_list = "/api/user/posts";
    //获取贴子评论
    public static final String forums_comment_list = "/api/post/comment/list";
    //获取某版块贴子
    public static final String module_post_list = "/api/plate/posts";
    //获取全局配置
    public static final String start_user_config = "/api/register/global/config";
    //获取单独贴子详情
    public static final String forums_detail_list = "/api/post/detail";
    //获取评论下的子评论（评论下的评论）
    public static final String user_comment_list = "/api/comment/children";
    //添加评论
    public static final String user_comment_add = "/api/user/comment/add";
    //增加聊天人数
    public static final String usernum_update = "/api/user/strawberry/chat/usernum/increase";
    //获取聊天好友信息
    public static final String chat_friend_info = "/api/strawberry/chat/user";
    //获取vip套餐信息
    public static final String user_get_vip_model = "/api/strawberry/vip/package";
    //VIP购买下单
    public static final String vip_oder = "/api/user/strawberry/vip/trade";
    //关注版块
    public static final String user_plate_follow = "/api/user/plate/follow";
    //查看用户聊天人数限制
    public static final String user_chat_check = "/api/user/strawberry/chat/user/check";
    //查看用户评论次数限制
    public static final String user_comment_check = "/api/user/strawberry/comment/user/check";
    //举报评论
    public static final String user_comment_report = "/api/user/strawberry/comment/report";
    //评论点赞
    public static final String user_like_comment = "/api/user/comment/like";
    //商城首页商品列表
    public static final String main_shop_list = "/api/item/list";
    //商品详情
    public static final String shop_commodity = "/api/item/detail";
    //添加到购物车
    public static final String shop_add_shopcart = "/api/user/cart/add";
    //根据商品ID删除商品
    public static final String shop_delete_commodity = "/api/user/cart/delete";
    //购物车商品列表
    public static final String shop_shopcart = "/api/user/cart/get";
    //更改购物车中商品的数量
    public static final String shop_shopcart_update = "/api/user/cart/count/update";
    //提交订单
    public static final String shop_commit_shopOrder = "/api/user/order/place";
    //是否购买成功回调接口
    public static final String shop_commit_shopOrder_callback = "/api/user/order/place/callback";
    //查看订单列表
    public static final String shop_order = "/api/user/order/get";
    //查看订单详情
    public static final String shop_order_detail = "/api/strawberry/order/detail";
    //【我的】礼物列表
    public static final String mine_gift_radio = "/mall/grgifts";

    // 订单再次付款调用的接口
    public static final String shop_detail_order_pay = "/api/user/strawberry/mall/order/pay";

    //"删除订单"调用的接口
    public static final String orderDetailDo_delete = "/api/user/strawberry/mall/order/delete";

    //"取消订单"调用的接口
    public static final String orderDetailDo_cancel = "/api/user/strawberry/mall/order/cancel";

    //"退款"调用的接口
    public static final String orderDetailDo_refund = "/api/user/strawberry/mall/order/refund";

    //"确认收货"调用的接口
    public static final String orderDetailDo_confirm = "/api/user/strawberry/mall/order/confirm";
}
