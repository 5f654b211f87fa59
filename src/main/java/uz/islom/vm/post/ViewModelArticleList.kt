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
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.RefreshState
import uz.islom.model.entity.db.ArticleTable
import uz.islom.model.repo.ArticleRepository
import uz.islom.model.repo.CategoryRepository
import uz.islom.model.repo.SiteRepository
import uz.islom.vm.ViewModelBase

/**
 * Holds one category's article feed for the UI. Three lists (before, main, after) are merged and
 * sorted newest-first into LiveData that observers read.
 */
class ViewModelArticleList : ViewModelBase() {

    private val mutableLocalData = MutableLiveData<List<Article>>()
    val localData: LiveData<List<Article>> get() = mutableLocalData

    private val mutableGlobalData = MutableLiveData<List<Article>>()
    val globalData: LiveData<List<Article>> get() = mutableGlobalData

    private val mutableState = MutableLiveData<DataState>()
    val state: LiveData<DataState> get() = mutableState

    private val mutableRefresh = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> get() = mutableRefresh

    /**
     * Shared by initialize, loadFirst and loadAfter, so starting any of them cancels whichever of
     * the three is still running.
     */
    private var disposable: Disposable? = null
    /**
     * Used only by refresh, so a refresh can run alongside paging without being cancelled by it.
     */
    private var disposable2: Disposable? = null

    private val articleRepository = ArticleRepository()
    private val categoryRepository = CategoryRepository()
    private val siteRepository = SiteRepository()

    /**
     * Articles newer than main, replaced wholesale by each successful refresh.
     */
    private var before: List<Article> = emptyList()
    /**
     * The base page, set by initialize from local history or by loadFirst from the global history.
     */
    private var main: List<Article> = emptyList()
    /**
     * Older pages appended by loadAfter; its size is the offset for the next page.
     */
    private var after: List<Article> = emptyList()

    /**
     * Set by initialize; the load and refresh calls read their site and category ids from it.
     */
    private var category = PostCategory()

    init {
        Timber.i("CategoryModel initialed")
    }

    fun initialize(category: PostCategory) {
        this.category = category
        disposable?.dispose()

        // Reads up to 10000 locally stored articles from offset 0, so the whole local history
        // arrives as one list.
        disposable = articleRepository
            .getLocalHistory(category.site.id, category.id, 10000, 0)
            .flatMap { getDataFromTable(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                main = it
                val data = arrayListOf<Article>()
                data.addAll(before)
                data.addAll(main)
                data.addAll(after)

                // Merged lists are sorted by time descending, e.g. before [300], main [200, 250],
                // after [100] become 300, 250, 200, 100.
                mutableLocalData.postValue(data.sortedByDescending { it.time })
            }, {
                Timber.e(it)
                // A failed local read shows an empty list rather than the previous contents.
                mutableLocalData.postValue(emptyList())
            })
    }

    /**
     * Loads the first page from now, starting at offset zero.
     */
    fun loadFirst() {
        disposable?.dispose()
        disposable = articleRepository
            .getGlobalHistory(category.site.id, category.id, System.currentTimeMillis(), 32, 0)
            .flatMap { getDataFromTable(it) }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
            .subscribe({
                // Only this page is posted; before and after stay in memory and reappear at the
                // next merge.
                main = it
                mutableGlobalData.postValue(it.sortedByDescending { item -> item.time })
                mutableRefresh.postValue(RefreshState.SUCCESS)
            }, {
                mutableRefresh.postValue(RefreshState.ERROR)
            })
    }

    fun loadAfter() {
        disposable?.dispose()

        // Page from the oldest loaded article, or from now if nothing is loaded
        val time = main.minByOrNull { it.time }?.time ?: System.currentTimeMillis()

        disposable = articleRepository
            .getGlobalHistory(category.site.id, category.id, time, 32, after.size)
            .flatMap { getDataFromTable(it) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                val data = arrayListOf<Article>()
                data.addAll(after)
                data.addAll(it)
                after = data


                val data2 = arrayListOf<Article>()
                data2.addAll(before)
                data2.addAll(main)
                data2.addAll(after)

                // Paging posts no RefreshState; errors are only logged.
                mutableGlobalData.postValue(data2.sortedByDescending { item -> item.time })
            }, {
                Timber.e(it)
            })
    }

    fun refresh(update: Boolean, siteId: Long, categoryId: Long) {
        // A true update forces the request; otherwise the repository decides whether this site and
        // category are due.
        if (update || articleRepository.needRefresh(siteId, categoryId)) {
            disposable2?.dispose()

            // Refresh from the newest loaded article, or from now if nothing is loaded
            val time = main.maxByOrNull { it.time }?.time ?: System.currentTimeMillis()

            disposable2 = articleRepository
                .refreshHistory(category.site.id, category.id, time, 10000, 0)
                .flatMap { getDataFromTable(it) }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mutableRefresh.postValue(RefreshState.REFRESHING) }
                .subscribe({
                    before = it

                    val data = arrayListOf<Article>()
                    data.addAll(before)
                    data.addAll(main)
                    data.addAll(after)

                    mutableGlobalData.postValue(data.sortedByDescending { item -> item.time })

                    mutableRefresh.postValue(RefreshState.SUCCESS)
                }, {
                    Timber.e(it)
                    mutableRefresh.postValue(RefreshState.ERROR)
                })
        }
    }

    /**
     * Converts table rows to articles, sets each one's marked flag, then swaps in the full site
     * loaded from siteRepository.
     */
    private fun getDataFromTable(data: List<ArticleTable>): Single<List<Article>> {
        return Observable.fromIterable(data)
            .map {
                it.getData()
            }
            .map {
                it.copy(
                    isMarked = articleRepository.isArticleMarked(it)
                )
            }
            .flatMapSingle { article ->
                siteRepository.getItem(article.site.id)
                    .map { site -> site.getData() }
                    .map {
                        article.copy(site = it)
                    }
                    .observeOn(Schedulers.io())
            }
            .toList()
    }

    override fun onCleared() {
        super.onCleared()
        Timber.i("AyahViewModel cleared")
        // Both subscriptions are cancelled so no callback posts to LiveData after the ViewModel is
        // cleared.
        disposable?.dispose()
        disposable2?.dispose()
        disposable = null
    }
}
