/*
 * Fetches channels from TvApi on the io scheduler, keeps only the active ones, and delivers them
 * to the view on the main thread. onCreate and refresh both start the same load.
 */
package uz.islom.ui.tv

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.inject
import uz.islom.model.api.network.TvApi
import uz.islom.ui.base.BasePresenter

class TvPresenter : BasePresenter<TvView>() {

    private val api: TvApi by inject()

    fun onCreate() {
        loadData()
    }

    fun refresh() {
        loadData()
    }

    private fun loadData() {
        api.getTvChannels()
                .map { items -> items.filter { it.isActive == true } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.hideRefresh()
                    view?.showProgress()
                }
                .doAfterTerminate {
                    // Runs after both success and error.
                    view?.hideProgress()
                }
                .subscribe({
                    view?.setChannels(it)
                }, {
                    // On any error, shows the refresh button so the user can retry.
                    view?.showRefresh()
                })
                .autoDispose()
    }
}
