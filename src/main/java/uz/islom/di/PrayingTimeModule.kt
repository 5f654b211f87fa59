/*
 * Registers the daily praying time use case with Koin for injection.
 */
package uz.islom.di

import org.koin.dsl.module
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.impl.GetDailyPrayingTimeCaseImpl

val prayingTimeModule = module {
    // Koin keeps one shared instance, resolved by the interface type rather than the
    // implementation class.
    single<GetDailyPrayingTimeCase> { GetDailyPrayingTimeCaseImpl() }
}
