/*
 * Contract for a suspending use case that refreshes date mapping data.
 */
package uz.islom.domain.interactor

interface DateMappingUpdate : UseCase {
    suspend fun update()
}
