/*
 * A loading dialog in the loadingDialog style. A style of 0 selects the standard layout, and any
 * other value selects the small one. The message view stays hidden until showMessage gives it
 * non-empty text.
 */
package ui.loading

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valrenor.shopsave.R

class LoadingDialog(context: Context, style:Int=0): Dialog(context, R.style.loadingDialog) {
    lateinit var tvShow:TextView
    val dialogStyle=style

    fun showMessage(message:String,cancelable:Boolean){
        // show() must come first: onCreate runs on the first show and assigns the lateinit tvShow,
        // which the lines below use.
        this.show()
        setCancelable(cancelable)
        tvShow.text=message
        // An empty message hides the text view and leaves only the loading layout.
        tvShow.visibility=if(message.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This default is overridden by showMessage, which calls setCancelable after show() has
        // run onCreate.
        setCancelable(true)
        when(dialogStyle){
            0->setContentView(R.layout.layout_shape_loading)
            else->{
                setContentView(R.layout.layout_shape_loading_small)
            }
        }
        tvShow=findViewById(R.id.loading_text)!!
        // Hidden at creation and revealed only by showMessage with a non-empty message.
        tvShow.visibility=View.GONE
    }
}
