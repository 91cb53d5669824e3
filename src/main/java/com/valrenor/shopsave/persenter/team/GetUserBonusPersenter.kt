/*
 * Fetches the user's bonus summary with no parameters and passes it to a
 * GetUserBonusContract.View. The URL comes from mergeGetUrl with the path alone, and the
 * RetorfitTools observable goes through RxHelper.observableIO2Main. The BaseObserver forwards
 * data, errors and loading state to the view, each tagged with the same path string.
 */
package com.valrenor.shopsave.persenter.team

import android.content.Context
import com.valrenor.shopsave.bean.BonusBean
import com.valrenor.shopsave.utils.net.BaseData
import com.valrenor.shopsave.utils.net.BaseObserver
import com.valrenor.shopsave.utils.net.RetorfitTools
import com.valrenor.shopsave.utils.net.RxHelper
import com.valrenor.shopsave.utils.net.mergeGetUrl

/**
 * 分红显示
 *
 * @property context
 * @property view
 * @constructor
 */
class GetUserBonusPersenter(private val context: Context, private val view: GetUserBonusContract.View) : GetUserBonusContract.Data {
    /**
     * 分红显示
     *
     */
    override fun APIgetUserBonus() {

        RetorfitTools.getInstance(context).APIgetUserBonus(mergeGetUrl(context, "team/getUserBonus"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(object : BaseObserver<BonusBean>(context, "team/getUserBonus") {
                    override fun onSuccess(data: BaseData<BonusBean>, code: Int) {
                        // The view gets data.data unchanged, so its callback must accept a null
                        // BonusBean.
                        view.psAPIgetUserBonus(data.data)
                    }

                    override fun onFailure(code: Int, errorMsg: String) {
                        view.psShowErrorMsg("team/getUserBonus", code, errorMsg)
                    }

                    override fun onProgress(isLoading: Boolean) {
                        view.psShowLoading("team/getUserBonus", isLoading)
                    }


                })
    }
}
