/*
 * Sets the ayah's bookmark flag from an integer result, where any value above zero means
 * bookmarked. It then refreshes the list only if the presenter currently has a view.
 */
package uz.islom.ui.fragment.quran

import uz.islom.model.entity.data.Ayah

internal class BookmarkAyahCallback(
    private val ayah: Ayah, private val presenter: AyahsPresenter
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        ayah.isBookmarked = result > 0
        presenter.view?.updateList()
    }
}
