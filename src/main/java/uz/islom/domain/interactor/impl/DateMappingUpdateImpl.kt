/*
 * Runs the repository's remote date-mapping update on the IO dispatcher and swallows any
 * Exception, so callers of update never see the failure.
 */
package uz.islom.domain.interactor.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import uz.islom.domain.interactor.DateMappingUpdate
import uz.islom.domain.repository.CalendarRepository

class DateMappingUpdateImpl : BaseUseCase(), DateMappingUpdate {
    private val calendarRepository: CalendarRepository by inject()

    override suspend fun update() = withContext(Dispatchers.IO) {
        try {
            calendarRepository.updateDateMappingRemote()
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
