/*
 * Contract the presenter uses to hand loaded categories to the screen.
 */
package uz.islom.ui.article

import uz.islom.model.entity.data.PostCategory
import uz.islom.ui.base.BaseMvpView

interface ArticleCategoriesView : BaseMvpView {
  fun setData(data: List<PostCategory>)
}
