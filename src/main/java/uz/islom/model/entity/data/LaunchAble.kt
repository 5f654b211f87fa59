/*
 * A closed set of launch targets, each of which returns a fixed action name from actionName. The
 * base type is Serializable.
 */
package uz.islom.model.entity.data

import java.io.Serializable

sealed class LaunchAble : Serializable {

    /**
     * siteId and articleId are plain constructor parameters, not properties, so the instance does
     * not keep them.
     */
    class Article(siteId: Long, articleId: Long) : LaunchAble() {
        override fun actionName() = "article"
    }

    class News(val id: Long) : LaunchAble() {
        override fun actionName() = "news"
    }

    object Radio : LaunchAble() {
        override fun actionName() = "radio"
    }

    object Salah : LaunchAble() {
        override fun actionName() = "salah"
    }

    class Quran(val listType: String, val juzNumber: Int, val surahNumber: Int, val ayahNumber: Int) : LaunchAble() {
        override fun actionName() = "quran"
    }

    abstract fun actionName(): String
}
