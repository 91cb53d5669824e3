package fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The fragment frame of adapter.base.BaseFragment: the layout comes from getLayoutId; once the view
 * exists initData (with the arguments), initView and initListeners run in that order, and loadData
 * runs at the first onResume, when the page is first shown.
 */
abstract class FragmentContract : Fragment() {
    lateinit var mContext: Context

    private var dataLoaded = false

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData(bundle: Bundle?) {}

    open fun initListeners() {}

    open fun loadData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(arguments)
        initView()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            dataLoaded = true
            loadData()
        }
    }
}
