package app.order;

import com.valrenor.shopsave.bean.PayBean;

import java.util.Map;

/** pay callback **/
public interface PayView {

    /** pay parameter callback **/
    void showPayRequest(String apiType, int code, String errorMsg, Map<String, Object> map);

    /** pay status callback **/
    void showPayStatus(String apiType, boolean isLoading);

    /**
     * Result callback with the payment bean and the returned url; this interface has no BaseView
     * supertype.
     */
    void onPayResult(PayBean payBean, String url);
}
