/*
 * Declares a set of requests, each returning void and taking an ActionCallback as its last
 * parameter, so any outcome reaches the caller only through that callback. Most also take a url
 * string alongside their payload. Several names are overloaded with different parameter orders, so
 * callers must match the intended form exactly.
 */
package cn.com.cytatro.interfaces;

import app.remote.ActionCallback;

import java.util.HashMap;
import java.util.Map;

public interface ActionInterface {
    /**
     * This method, init and countLBS take a HashMap rather than a Map, so a value typed only as
     * Map cannot be passed to them.
     */
    public void authorize(final String rid, final String type, final HashMap params, final String url, final ActionCallback callback);
    /**
     * The two bind overloads differ in arity: this one takes a transaction id and one map, the
     * other a nickname plus separate params and extras maps.
     */
    public void bind(String type, String transId, final Map params, String url, final ActionCallback callback);
    public void bind(String type, String nickName, final Map params, final Map extras, String url, final ActionCallback callback);
    public void pullExchangeInfo(final String token, final String exchangerate, final String currency_name, final int ratio_exchange, final int type, final String url, final ActionCallback callback);
    public void pullBannerInFo(final int banner_type,final String zoneName, final String sourceTag, final String carrierOp, final String url, final ActionCallback callback);
    public void init(final String token, final String exchangerate, final HashMap eventParams, final String url, final ActionCallback callback);
    public void appthumb(final String type, final String size, final ActionCallback callback);
    public void pullAchievementInfo(final int type, final String position, final String operatetype, Map params, String url, ActionCallback callback);
    public void pullPauseInFo(final int type, final String position, final String operatetype, final String url, final ActionCallback callback);
    public void pullPOPInFo(final int type, final String position, final String operatetype, final String url,final String carrierOperator,final ActionCallback callback);
    public void couponDLCT(final String c_id, int type, int resulttype, String operatetype, String token, int flag, String carrierOperator, String zoneName, ActionCallback callback);
    /**
     * Both showAdCT overloads start with position. This one carries a result type and an ad id,
     * while the other carries an int type and neither of those. Their parameter orders also
     * differ.
     */
    public void showAdCT(String position, String operatetype, final String token,final String carrierOperator, int resulttype, String zoneName, int adId, ActionCallback callback);
    public void showAdCT(String position, int type, String operatetype, final String token,final String carrierOperator, String zoneName, ActionCallback callback);
    public void clickAdCT(String position, int type, String token, String carrierOperator, String zoneName, String user, ActionCallback callback);
    public void getPaymentTypes(String rid, ActionCallback callback);
    public void setdebug(String zoneName, String key, String value, int logLevel, ActionCallback callback);
    public void createOrder(String rid, String orderno, String amount, String concurrency, int productCount, String productName, String productDesc, int transaction_id, ActionCallback callback);
    /**
     * Same as the createOrder above, plus a paymentinfo object of any type placed just before the
     * callback.
     */
    public void createOrder(String rid, String orderno, String amount, String concurrency, int productCount, String productName, String productDesc, int transaction_id,Object paymentinfo, ActionCallback callback);
    public void countLBS(HashMap latLng, int paySign, String payCode, String serialNumber, ActionCallback callback);
    public void cytatroBoxTab(int conflict, final String key, final String appWallId, String userKey, ActionCallback callback);
}
