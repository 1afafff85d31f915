/*
 * Turns a framework payment request into the release SDK's pay call and reports outcomes back
 * through the framework's pay notifier. pay stores the order id and OrderInfo in instance fields.
 * getOrderId, getGoodsDes and the payCanceled, payFailed and paySuccessed reporters read those
 * fields later, so the reporters refer to the most recent pay call. Role data comes from
 * CheckGameRoleInfo and the GameInfo object from SdkAdapter, and the SDK sends its result to
 * SdkAdapter's callback.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;

import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {
    private OrderInfo orderInfo;
    private String orderId;
    private String logTag = ActivityAdapter.channelTag;
    
    /**
     * Builds the server notify URL from the configured channel type and product code, each placed
     * after a slash under a fixed base.
     */
    public String getCallbackURL() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://callback.sdk.quicksdk.net/callback/")
                .append(AppConfig.getInstance().getChannelType()).append("/")
                .append(AppConfig.getInstance().getProductCode());
        return sb.toString();
    }
    
    public String getGoodsDes() {
        // Adds the count as a prefix only when it is not 1: one "Gem" gives "Gem", while five give
        // "5Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
                + orderInfo.getGoodsName();
    }
    
    public String getOrderId() {
        // Uses the framework order id passed to pay and falls back to the game's own order id when
        // that is null or empty.
        return TextUtils.isEmpty(orderId) ? orderInfo.getCpOrderID()
                : orderId;
    }
    
    @Override
    public String getPayParams() {
        return null;
    }
    
    private static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();
    }
    
    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }
    
    @Override
    public void charge(Activity activity, OrderInfo orderInfo,
                       GameRoleInfo gameRoleInfo) {
    }
    
    @Override
    public void pay(final Activity activity, String orderID, String channelOrderID, OrderInfo orderInfo,
                    GameRoleInfo gameRoleInfo) {
        Log.d(logTag, "pay");
        // This check runs before the fields are set, so the failure reports an empty order id
        // unless an earlier pay call left an order behind.
        if (orderInfo == null) {
            Log.e(logTag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderId = orderID;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            Log.d(logTag,"orderID====="+orderID);
            Log.d(logTag,"channelOrderID====="+channelOrderID);
            Log.d(logTag,"getCallbackURL()====="+getCallbackURL());
            // 支付预备

            final GamePayInfo info = new GamePayInfo();
            info.setExtInfo(getOrderId());
            // Amount times 100, rounded to the nearest cent: 6.0 gives "600", 19.99 gives "1999".
            int price = (int) Math.round(orderInfo.getAmount() * 100);
            info.setMoney(price + "");
            info.setNotifyUrl(getCallbackURL());
            info.setCpOrderId(getOrderId());
            info.setProductCount(orderInfo.getCount());
            info.setProductId(orderInfo.getGoodsID());
            info.setProductName(orderInfo.getGoodsName());
            info.setRatio("10");
            String sign = "";
            try {
                // channelOrderID is parsed as JSON and its sign field goes to the SDK; if parsing
                // or the lookup fails, the exception is swallowed and the sign stays empty.
                JSONObject object = new JSONObject(channelOrderID);
                sign = object.getString("sign");
            }catch (Exception e) {
            }
            Log.d(logTag, "sign===" + sign);
            info.setSign(sign);
            
            // 构建游戏角色信息
            
            GameInfo gameInfo = SdkAdapter.getInstance().getGameInfo();
            // An empty role id or role power becomes "0", and an empty creation time becomes the
            // current time in milliseconds. A null gameRoleInfo throws here and ends up in the
            // outer catch as a failure.
            gameInfo.setRoleId(TextUtils.isEmpty(gameRoleInfo.getGameRoleID()) ? "0" : gameRoleInfo.getGameRoleID());
            gameInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
            gameInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
            // The one server id fills both the zone id and the server id.
            gameInfo.setZoneId(CheckGameRoleInfo.getServerID());
            gameInfo.setServerId(CheckGameRoleInfo.getServerID());
            gameInfo.setZoneName(CheckGameRoleInfo.getServerName());
            gameInfo.setVipLevel(CheckGameRoleInfo.getVipLevel());
            gameInfo.setRolePower(TextUtils.isEmpty(gameRoleInfo.getGameRolePower()) ? "0" : gameRoleInfo.getGameRolePower());
            gameInfo.setBalance(CheckGameRoleInfo.getGameBalance());
            gameInfo.setCreateTime(TextUtils.isEmpty(gameRoleInfo.getRoleCreateTime()) ? System.currentTimeMillis() + "" : gameRoleInfo.getRoleCreateTime());
            // The level change time is set to the current time on every payment.
            gameInfo.setLevelChangeTime(System.currentTimeMillis() + "");
            gameInfo.setPartyName(CheckGameRoleInfo.getPartyName());

            // The outcome reaches SdkAdapter's callback instead of being returned here.
            YYReleaseSDK.getInstance().doPay(activity, gameInfo, info, SdkAdapter.getInstance().getCallback());

        } catch (Exception e) {
            // Any exception while building or sending the order is reported to the collector under
            // the pay node and then turned into a failure notice.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }
    
    public void payCanceled() {
        Log.d(logTag, "pay canceled");
        // This reporter, like the others, does nothing when no pay notifier is registered.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
        
    }
    
    /**
     * Replaces a missing order or message with an empty string, so it can run before any order is
     * stored, as pay's null check requires.
     */
    public void payFailed(String message) {
        Log.e(logTag, "pay failed: " + message);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(
                            orderInfo == null ? "" : orderInfo.getCpOrderID(),
                            message == null ? "" : message, "");
        }
        
    }
    
    public void payFailed(Throwable e) {
        Log.e(logTag, "pay failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
        
    }
    
    /**
     * Reports the framework order id from pay together with the game's order id and the order's
     * extra parameters.
     */
    public void paySuccessed() {
        Log.d(logTag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance()
                    .getPayNotifier()
                    .onSuccess(orderId, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
        
    }
    
}
