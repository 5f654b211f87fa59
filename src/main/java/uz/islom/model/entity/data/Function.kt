/*
 * Closed set of choices: News, Salah, or a Site carrying its own data.
 */
package uz.islom.model.entity.data

sealed class Function {
    object News : Function()
    object Salah : Function()
    class Site(val site: uz.islom.model.entity.data.Site) : Function()
}
