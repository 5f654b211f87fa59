/*
 * Loads the post categories of one site and hands them to the view. onCreate stores the site id,
 * reads the category rows, converts them in getDataFromTable, and delivers the list on the main
 * thread.
 */
package uz.islom.ui.article

import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.component.inject
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.db.CategoryTable
import uz.islom.model.repo.CategoryRepository
import uz.islom.model.repo.SiteRepository
import uz.islom.ui.base.BasePresenter

class ArticleCategoriesPresenter : BasePresenter<ArticleCategoriesView>() {
  private val categoryRepo: CategoryRepository by inject()
  private val siteRepository: SiteRepository by inject()

  private var siteId = 0L

  fun onCreate(siteId: Long) {
    this.siteId = siteId

    categoryRepo.getData(siteId).flatMap(::getDataFromTable).ioToMain().onSuccessAutoDispose {
      // If no view is attached at delivery, the result is dropped.
      view?.setData(it)
    }
  }

  // converts the category rows and attaches site info to each of them
  private fun getDataFromTable(data: List<CategoryTable>): Single<List<PostCategory>> {
    // An empty row list gives an empty result. If any site lookup fails, the whole Single fails.
    return Observable.fromIterable(data)
        .map { it.getData() }
        .flatMapSingle { holiday -> siteRepository.getItem(holiday.site.id).map { it.getData() }.map { holiday.copy(site = it) } }
        .toList()
  }
}
