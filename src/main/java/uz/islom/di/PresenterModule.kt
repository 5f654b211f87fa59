/*
 * Declares a Koin module that supplies the UI presenters, each built with its no-argument
 * constructor and looked up by its concrete class.
 */
package uz.islom.di

import org.koin.dsl.module
import uz.islom.ui.article.ArticleCategoriesPresenter
import uz.islom.ui.article.SiteArticlePresenter
import uz.islom.ui.fragment.quran.AyahsPresenter
import uz.islom.ui.news.NewsPresenter
import uz.islom.ui.qibla.QiblaPresenter
import uz.islom.ui.settings.geopoint.SetLocationPresenter
import uz.islom.ui.taqweem.MonthlyTaqweemPresenter
import uz.islom.ui.tv.TvPresenter

/**
 * Factory bindings give every injection a fresh presenter, so presenter state is never shared
 * between the screens that request one.
 */
val presenterModule = module {
    factory { NewsPresenter() }
    factory { SetLocationPresenter() }
    factory { TvPresenter() }
    factory { AyahsPresenter() }
    factory { QiblaPresenter() }
    factory { ArticleCategoriesPresenter() }
    factory { SiteArticlePresenter() }
    factory { MonthlyTaqweemPresenter() }
}
