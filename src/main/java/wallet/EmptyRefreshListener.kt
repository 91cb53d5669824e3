package wallet

import wh.f_2
import yh.e_2

/**
 * A single stateless object, so every caller shares the same instance.
 */
object EmptyRefreshListener : e_2 {
    // The revenue list does nothing on this pull action.
    override fun n(it: f_2) {
    }
}
