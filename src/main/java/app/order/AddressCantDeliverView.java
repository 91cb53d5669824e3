/*
 * BaseView contract whose callback receives an address, its CantDeliverBean list and the
 * cantDeliveredForCoupon flag.
 */
package app.order;

import com.valrenor.shopsave.bean.AddressBean;
import com.valrenor.shopsave.bean.CantDeliverBean;

import java.util.List;

import com.valrenor.shopsave.base.BaseView;

public interface AddressCantDeliverView extends BaseView {
    void showAddressAndCantDeliver(AddressBean addresss, List<CantDeliverBean> cantDelivers, boolean cantDeliveredForCoupon);

}
