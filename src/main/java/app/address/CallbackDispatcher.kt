package app.address

import app.category.ProductCategoryFragment
import app.cart2.SelfCategoryFragment
import app.cart2.HomeAllFragment
import app.cart2.SelfProductFragment
import app.team.TeamListFragment
import com.valrenor.shopsave.utils.view.loading.LoadingFrameLayout2
import com.valrenor.shopsave.utils.view.loading.LoadingNesLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Shared implementation of several callback interfaces; [kind] selects the type of [target]
 * and the action that the callback runs.
 */
class CallbackDispatcher private constructor(
    private val kind: Int,
    private val target: Any
) : LoadingFrameLayout2.ErrorClickListener, OnLoadMoreListener, LoadingNesLayout.ErrorRetryListener {

    /**
     * Kinds 6, 7 and 9 are matched explicitly.
     */
    override fun onErrorClick() {
        when (kind) {
            6 -> {
                val fragment = target as SelfCategoryFragment
                fragment.mSelfCategoryPersenter.loadCustomCategories(fragment.categoryId)
            }
            7 -> {
                val fragment = target as SelfProductFragment
                // Page is reset to 1 before reloading, so a retry starts from the first page.
                fragment.pageNum = 1
                fragment.mZenlaNoSelfUtil.refresh(false)
            }
            9 -> {
                val fragment = target as TeamListFragment
                fragment.mGetMyTeamListPersenter.getMyTeamList(
                    fragment.page, fragment.pageSize, fragment.listType, fragment.selectedKey
                )
            }
        }
    }

    /**
     * Loads more using the fragment's current page without resetting it. Any kind other than 2 is
     * cast to HomeAllFragment (kind 5).
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (kind) {
            2 -> {
                val fragment = target as ProductCategoryFragment
                fragment.mGetProductsByFirstClassPersenter.loadCategoryProducts(
                    fragment.categoryId, fragment.pageNumber, fragment.pageSize,
                    fragment.filterOne, fragment.filterTwo, fragment.filterThree
                )
            }
            else -> {
                val fragment = target as HomeAllFragment
                fragment.modelVoPresenter.getHomeModels(
                    52, fragment.page, fragment.pageSize, fragment.homeId
                )
            }
        }
    }

    /**
     * The kind is picked from the argument type and must match the when branch that casts target.
     */
    constructor(inner: ProductCategoryFragment) : this(2, inner)
    constructor(inner: HomeAllFragment) : this(5, inner)
    constructor(inner: SelfCategoryFragment) : this(6, inner)
    constructor(inner: SelfProductFragment) : this(7, inner)
    constructor(inner: TeamListFragment) : this(9, inner)
}
