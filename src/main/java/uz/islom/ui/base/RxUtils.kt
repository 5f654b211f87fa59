/*
 * Rx helpers mixed into presenters: thread-switching extensions that subscribe on a background
 * scheduler and deliver on the Android main thread, plus subscribe helpers that pass errors to
 * handleError and register the subscription through addToAutoDispose. The implementer supplies
 * both abstract methods, which tie the subscriptions to its own lifetime.
 */
package uz.islom.ui.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface RxUtils {

    fun addToAutoDispose(disposable: Disposable)

    // Handling Errors
    fun handleError(e: Throwable)

    // Auto Dispose
    fun Disposable.autoDispose() {
        addToAutoDispose(this)
    }

    // io To Main Thread
    fun Completable.ioToMain(): Completable =
        this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> Observable<T>.ioToMain(): Observable<T> =
        this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun <T> Single<T>.ioToMain(): Single<T> =
        this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    // Computation To Main Thread
    fun Completable.computationToMain(): Completable =
        this.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())

    fun <T> Single<T>.computationToMain(): Single<T> =
        this.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())

    // Error Handle
    fun Completable.onCompleteAutoDispose(onComplete: () -> Unit) {
        // The empty error consumer keeps an error, already passed to handleError, from reaching
        // RxJava's global error handler.
        this.doOnError(::handleError).subscribe(onComplete) {}.autoDispose()
    }

    fun <T> Single<T>.onSuccessErrorHandle(onSuccess: (T) -> Unit): Disposable {
        // Not auto-disposed: the returned Disposable stays with the caller.
        return doOnError(::handleError).subscribe(onSuccess) {}
    }

    fun <T> Single<T>.onSuccessAutoDispose(onSuccess: (T) -> Unit) {
        this.doOnError(::handleError).subscribe(onSuccess) {}.autoDispose()
    }


}
