/*
 * Starts an in-app payment. startPay checks login, stores the caller's context and callback, and
 * validates the order, which also builds and stores a pay URL. It then sends the order through a
 * PayRequestTask whose main-thread handler opens the H5 pay activity when ORDER_CREATED arrives.
 * One shared instance keeps the context, callback, order and URL between calls, so validateOrder
 * and buildPayUrl need startPay to have set context and callback first. Any validation failure
 * reports "-1" through the callback.
 */
package com.weldatra.paysdk.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.activity.MCHH5PayActivity;
import com.weldatra.paysdk.activity.MCHPayActivity;
import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.dialog.AppLoadingDialog;
import com.weldatra.paysdk.dialog.realname.RealNameDialog;
import com.weldatra.paysdk.entity.WapPayOrder;
import com.weldatra.paysdk.http.request.PayRequestTask;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtils;

public class PayModel {
    /**
     * Set by startPay only after the login check; every validation failure reports "-1" through
     * it, so it must be assigned before validateOrder runs.
     */
    private PayCallback callback;

    private static PayModel instance;
    private OrderInfo orderInfo = null;
    private String payUrl;
    private AppLoadingDialog loadingDialog;
    /**
     * Value sent as the "screen" query parameter; buildPayUrl switches it to "across" when the
     * configured orientation is 1 and otherwise leaves its current value.
     */
    private String screenOrientation = "vertical";
    /**
     * Context from the latest startPay, used to launch the pay activities and to read the package
     * name placed in the URL.
     */
    private Context context;


    private PayModel() {
        new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                dismissLoading();
                switch (msg.what) {
                    // What 340 carries a ResultStatus: code 1 while the account's auth status is
                    // "0" opens the real-name dialog, and any other combination opens
                    // MCHPayActivity.
                    case 340: {
                        ResultStatus status = (ResultStatus) msg.obj;
                        if (status.getCode() == 1 && UserSession.getInstance().account.getAuthStatus().equals("0")) {
                            LogUtils.w("MCPayModel", "开了实名认证支付，当前帐号没认证，弹出认证框");
                            new RealNameDialog(context, ResourceUtils.getIdentifier(context, "style",
                                    "mch_MCSelectPTBTypeDialog"), status.getMessage(), true).show();
                        } else {
                            Intent intent = new Intent(context, MCHPayActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    break;
                    case 341: {
                        // What 341 carries text that is shown as a toast only when it is non-empty
                        // and a context has been stored.
                        if (!StringUtils.isEmpty(msg.obj.toString()) && context != null) {
                            ToastUtils.show(context, msg.obj.toString());
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Lazily creates the one shared instance on first call and returns it afterwards.
     */
    public static PayModel getInstance() {
        if (instance == null) {
            instance = new PayModel();
        }
        return instance;
    }

    /**
     * 数据校验：订单信息校验
     */
    private boolean validateOrder(OrderInfo orderInfo) {
        // Checks run in a fixed order and stop at the first failure, so one call reports one
        // missing field; an order with both RoleId and RoleName empty yields only the RoleId
        // message.
        if (orderInfo == null) {
            LogUtils.e("MCPayModel", "发起支付失败！orderInfo is null !");
            callback.callback("-1");
            return false;
        }

        if (TextUtils.isEmpty(orderInfo.getRoleId())) {
            callback.callback("-1");
            LogUtils.e("MCPayModel", "发起支付失败！传入的RoleId【角色ID】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的RoleId【角色ID】为 null ！");
            return false;
        }

        if (TextUtils.isEmpty(orderInfo.getRoleName())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的RoleName【角色名】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的RoleName【角色名】为 null ！");
            callback.callback("-1");
            return false;
        }

        if (TextUtils.isEmpty(orderInfo.getRoleLevel())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的RoleLevel【角色等级】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的RoleLevel【角色等级】为 null ！");
            callback.callback("-1");
            return false;
        }

        if (TextUtils.isEmpty(orderInfo.getGameServerId())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的GameServerId【区服ID】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的GameServerId【区服ID】为 null ！");
            callback.callback("-1");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getServerName())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的ServerName【区服名】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的ServerName【区服名】为 null ！");
            callback.callback("-1");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getProductName())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的ProductName【道具名】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的ProductName【道具名】为 null ！");
            callback.callback("-1");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getProductDesc())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的ProductDesc【道具描述】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的ProductDesc【道具描述】为 null ！");
            callback.callback("-1");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getExtra_param())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的Extra_param【平台标识】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的Extra_param【平台标识】为 null ！");
            callback.callback("-1");
            return false;
        }
        if (TextUtils.isEmpty(orderInfo.getExtendInfo())) {
            LogUtils.e("MCPayModel", "发起支付失败！传入的ExtendInfo【游戏透传参数】为 null ！请传入非空参数再试");
            ToastUtils.show("发起支付失败！传入的ExtendInfo【游戏透传参数】为 null ！");
            callback.callback("-1");
            return false;
        }

        // Only a fully valid order gets here; its URL is built and stored on the shared instance,
        // where getPayUrl later returns it.
        String url = getInstance().buildPayUrl(orderInfo);

        getInstance().setPayUrl(url);
        LogUtils.e("MCPayModel", orderInfo.toString());
        return true;
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // ORDER_CREATED carries a WapPayOrder, which is passed to MCHH5PayActivity as the
                // "WapPayOrderInfo" extra; returning true marks the message handled.
                case PayRequestTask.ORDER_CREATED: {
                    WapPayOrder order = (WapPayOrder) msg.obj;
                    Log.e("MCPayModel", "支付Url:" + order.getUrl());
                    Intent intent = new Intent(context, MCHH5PayActivity.class);
                    intent.putExtra("WapPayOrderInfo", order);
                    context.startActivity(intent);
                }
                return true;
                default:
                    break;
            }
            // Other message codes return false, so the Handler's own handleMessage receives them.
            return false;
        }
    });
    /**
     * Returns the callback stored by the last startPay that passed the login check.
     */
    public PayCallback getCallback(String orderId,String payUrl){
        return callback;
    }

    public void startPay(Context context, OrderInfo orderData, PayCallback callback) {
        // Stored before anything else because buildPayUrl, reached through validateOrder, reads
        // the package name from it.
        this.context = context;
        // A logged-out user gets only a toast; the callback is neither stored nor called.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show(context, "用户未登录");
            return;
        }
        this.callback=callback;
        // validateOrder reports its failures through the callback assigned just above, so these
        // two lines must stay in this order.
        if (!validateOrder(orderData)) return;
        // orderInfo is replaced only by an order that passed validation.
        orderInfo = orderData;


        // The task reports back through handler, whose ORDER_CREATED branch opens the H5 pay page.
        PayRequestTask task = new PayRequestTask(handler);
        task.orderInfo = orderData;
        task.packageName=context.getPackageName();
        Log.e("MCPayModel", "支付test " + "支付请求");
        task.request();

    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * The base URL comes from GameConfig and the identity fields from UserSession, and
     * appendQueryParameter percent-encodes each value.
     */
    public String buildPayUrl(OrderInfo orderData) {
        if (GameConfig.getInstance().getScreenOrientation() == 1) {
            screenOrientation = "across";
        }
        Uri.Builder uriBuild = Uri.parse(GameConfig.getInstance().getPayUrl()).buildUpon();
        uriBuild.appendQueryParameter("user_id", UserSession.getInstance().getAccountUserId());
        uriBuild.appendQueryParameter("game_id", GameInfo.getInstance().getGameId());
        uriBuild.appendQueryParameter("token", UserSession.getInstance().getAccountToken());
        uriBuild.appendQueryParameter("sdk_version", "1");
        uriBuild.appendQueryParameter("modalType", "2");
        uriBuild.appendQueryParameter("screen", screenOrientation);
        uriBuild.appendQueryParameter("price", orderData.getGoodsPriceYuan());
        uriBuild.appendQueryParameter("extend", orderData.getExtendInfo());
        uriBuild.appendQueryParameter("extra_param", orderData.getExtra_param());
        // scheme is the host app's package name, taken from the context saved by startPay.
        uriBuild.appendQueryParameter("scheme", context.getPackageName());
        uriBuild.appendQueryParameter("title", orderData.getProductName());
        uriBuild.appendQueryParameter("modalKey", SdkConfig.getInstance().getModalKey());

        String url = uriBuild.build().toString();
        // 日志中隐藏 token
        String token = UserSession.getInstance().getAccountToken();
        // The token is matched in encoded form because that is how it appears in the built URL: a
        // token "a b" shows as "a%20b", so the raw token would not match. An empty or null token
        // skips the replace.
        String logUrl = TextUtils.isEmpty(token) ? url : url.replace(Uri.encode(token), "***");
        LogUtils.e("MCPayModel", "playurl:  " + logUrl);
        return url;
    }

    public void onPayUrl(String payUrl) {

    }

    /**
     * Holds the URL from the last successful validateOrder, or null before any.
     */
    public String getPayUrl() {
        return payUrl;
    }

    /**
     * Last order that passed validation in startPay, or null.
     */
    public OrderInfo getOrderInfo(){
        return orderInfo;
    }
}
