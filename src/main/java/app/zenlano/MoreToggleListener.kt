package app.zenlano

import android.view.View
import android.widget.CompoundButton

class MoreToggleListener(val host: ZenlaNoHeader) : CompoundButton.OnCheckedChangeListener {

    /**
     * Checked logs 6 and sets sortCode 1; unchecked sets 0. Both close the panel, then
     * notify.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            host.trackSortClick(6)
            host.sortCode = 1
        } else {
            host.sortCode = 0
        }

        host.arrowView.rotation = 0f
        host.moreContainer.visibility = View.GONE
        host.notifyIfChanged()
    }

}
