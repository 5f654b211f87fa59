/*
 * Loads all saved article rows and turns each into an Article with its site loaded from the site
 * repository. It then publishes the list along with a loading, success or error state. init
 * triggers the first load. getData disposes any earlier subscription before starting a new one,
 * and onCleared disposes the last.
 */
package uz.islom.vm.post

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.Article
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.db.ArticleTable
import uz.islom.model.repo.ArticleRepository
import uz.islom.model.repo.CategoryRepository
import uz.islom.model.repo.SiteRepository
import uz.islom.vm.ViewModelBase

class ViewModelSaved : ViewModelBase() {

	private val articleRepository = ArticleRepository()
	private val categoryRepository = CategoryRepository()
	private val siteRepository = SiteRepository()

	private val mutableData = MutableLiveData<List<Article>>()
	val data: LiveData<List<Article>> = mutableData

	private val mutableState = MutableLiveData<DataState>()
	val state: LiveData<DataState> = mutableState

	private var disposable: Disposable? = null

	init {
		getData()
	}

	// Separate JVM name so it does not clash with the getter of `data`
	@JvmName("getData_2")
	fun getData() {
		disposable?.dispose()
		// Each result of getAllSaved is replaced by the Single from getDataFromTable, so
		// subscribers receive articles with their sites attached.
		disposable = articleRepository.getAllSaved()
			.flatMap { getDataFromTable(it) }
			.doOnSubscribe { mutableState.postValue(DataState.LOADING) }
			.subscribeOn(Schedulers.io())
			.subscribe({
				mutableData.postValue(it)
				mutableState.postValue(DataState.SUCCESS)
			}, {
				Timber.e(it)
				// An error from the saved query or from any site lookup ends the stream here, so
				// no list is posted.
				mutableState.postValue(DataState.ERROR)
			})
	}

	// Converts saved rows to articles and attaches the site loaded for each one
	private fun getDataFromTable(table: List<ArticleTable>): Single<List<Article>> {
		return Observable.fromIterable(table)
			.map { it.getData() }
			.flatMapSingle {
				// flatMapSingle runs the site lookups for the rows concurrently. The resulting
				// list follows completion order, which is not guaranteed to match the order of the
				// saved rows.
				siteRepository.getItem(it.site.id).map { siteTable ->
					siteTable.getData()
				}.map { site -> it.copy(site = site) }.observeOn(Schedulers.io())
			}.toList()
	}

	override fun onCleared() {
		super.onCleared()
		Timber.i("AyahViewModel cleared")
		disposable?.dispose()
		disposable = null
	}
}
