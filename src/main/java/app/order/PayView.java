package app.order;

import com.valrenor.shopsave.bean.PayBean;

import java.util.Map;

/** pay callback **/
public interface PayView {

    /** pay parameter callback **/
    void showPayRequest(String orderNo, int payType, String payResult, Map<String, Object> map);

    /** pay status callback **/
    void showPayStatus(String payType, boolean status);

    /**
     * Result callback with the payment bean and order number; this interface has no BaseView
     * supertype.
     */
    void onPayResult(PayBean payBean, String orderNo);
}
