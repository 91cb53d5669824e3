/*
 * When applied with compose, this makes an Observable do its work on the IO scheduler and deliver
 * results on the main thread. When the context is an RxLifecycle activity, the stream also stops
 * at that activity's DESTROY event.
 */
package app.network

import android.content.Context
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.RxActivity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragmentActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LifecycleBinder<T>(val context: Context) : ObservableTransformer<T, T> {

    override fun apply(observable: Observable<T>): ObservableSource<T> {
        var observable2 =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Each branch casts to a different RxLifecycle base class. Any other context, such as an
        // Application, gets the thread switch with no lifecycle binding.
        if (context is RxActivity) {
            observable2 = observable2.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxFragmentActivity) {
            observable2 =
                observable2.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        } else if (context is RxAppCompatActivity) {
            observable2 =
                observable2.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
        }

        return observable2
    }

}
