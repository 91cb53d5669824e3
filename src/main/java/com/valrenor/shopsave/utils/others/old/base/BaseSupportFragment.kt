/*
 * Fixes the order of a subclass's hooks across the fragment lifecycle and adds a toast helper; the
 * layout id comes from the subclass, and a per-instance flag guards the lazy load.
 */
package com.valrenor.shopsave.utils.others.old.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Lazy-loading fragment base of the other version, written from its subclasses: the view comes from
 * setLayout(); initialization(arguments) runs in onCreate, onCreateView() then bindEvent() once the view
 * exists, and onLazyLoad() on the first onResume only.
 */
abstract class BaseSupportFragment : Fragment() {

    /**
     * Set in onAttach; reading it before the fragment is attached throws, since it is lateinit.
     */
    lateinit var mContext: Context

    /**
     * Not saved in the instance state, so only a new fragment instance runs onLazyLoad again;
     * returning to this one does not.
     */
    private var mLazyLoaded = false

    /**
     * Null while the fragment is not attached to an activity.
     */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    abstract fun setLayout(): Int

    abstract fun initialization(bundle: Bundle?)

    abstract fun onCreateView()

    abstract fun bindEvent()

    abstract fun onLazyLoad()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialization(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreateView()
        bindEvent()
    }

    override fun onResume() {
        super.onResume()
        if (!mLazyLoaded) {
            mLazyLoaded = true
            onLazyLoad()
        }
    }

    fun showToast(message: String?) {
        // A null or empty message, or a fragment no longer added, shows nothing.
        if (TextUtils.isEmpty(message) || !isAdded) {
            return
        }
        // The single toast held by CommonApplication is reused for every message rather than
        // created per call; when it is null nothing is shown.
        val toast = CommonApplication.toast ?: return
        toast.setText(message)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.show()
    }
}
