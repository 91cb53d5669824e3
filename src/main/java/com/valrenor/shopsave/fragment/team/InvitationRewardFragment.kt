/*
 * Provides a factory that stores the given id under the "id" argument and sets
 * R.layout.fragment_invitation_reward as the layout. Every lifecycle hook it overrides is empty,
 * so beyond the layout it adds no behaviour of its own.
 */
package com.valrenor.shopsave.fragment.team

import android.os.Bundle
import com.valrenor.shopsave.R
import com.valrenor.shopsave.base.BaseFragment

class InvitationRewardFragment : BaseFragment() {

    companion object {
        fun getInstance(id: Long): InvitationRewardFragment {
            val fragment = InvitationRewardFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView() {

    }

    override fun initialization(bundle: Bundle?) {

    }

    override fun bindEvent() {

    }

    override fun onLazyLoad() {

    }

    override fun setLayout(): Int = R.layout.fragment_invitation_reward



}
