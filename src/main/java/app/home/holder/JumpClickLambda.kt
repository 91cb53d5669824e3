/*
 * Click callback that opens the jump target of the bean's home module, using the enclosing section
 * holder's context.
 */
package app.home.holder

import android.widget.TextView
import app.intl.JumpHelper
import com.valrenor.shopsave.bean.HomeBean

class JumpClickLambda(
    private val bean: HomeBean,
    private val enclosing: SectionViewHolder
) : Function1<TextView?, Unit> {
    override fun invoke(view: TextView?) {
        JumpHelper.jump(bean.homeModelVo!!.jump, enclosing.context)
    }
}
