/*
 * Adds each horizontal scroll delta to holder.exposedCount and moves the indicator by that running
 * total divided by scrollWidth.
 */
package app.home.holder

import androidx.recyclerview.widget.RecyclerView

class HomeScrollListener(val holder: HomeCarouselHolder, val scrollWidth: Int) : RecyclerView.OnScrollListener(){
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        holder.exposedCount = holder.exposedCount.plus(dx)
        // Float division keeps the fraction: 150 scrolled with scrollWidth 300 passes 0.5 to
        // setMoveX.
        holder.indicator.setMoveX(holder.exposedCount / scrollWidth.toFloat())
    }
}
