/*
 * Declares a Koin module that registers the calendar's date-mapping stores, repository, conversion
 * and holiday cases, and month and interval use cases as singletons. Within one Koin container,
 * every lookup of one of these types returns the same instance. Each factory calls a no-argument
 * constructor, so no dependency is passed in here.
 */
package uz.islom.di

import org.koin.dsl.module
import uz.islom.data.DateMappingAssets
import uz.islom.data.DateMappingCache
import uz.islom.data.repository.CalendarRepositoryImpl
import uz.islom.domain.interactor.DateMappingUpdate
import uz.islom.domain.interactor.GetGregorianIntervalUseCase
import uz.islom.domain.interactor.GetGregorianMonthDataUseCase
import uz.islom.domain.interactor.GetHijriIntervalUseCase
import uz.islom.domain.interactor.GetHijriMonthDataUseCase
import uz.islom.domain.interactor.GetHolidaysCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.interactor.HijriToGregorianCase
import uz.islom.domain.interactor.impl.DateMappingUpdateImpl
import uz.islom.domain.interactor.impl.GetGregorianIntervalUseCaseImpl
import uz.islom.domain.interactor.impl.GetGregorianMonthDataUseCaseImpl
import uz.islom.domain.interactor.impl.GetHijriIntervalUseCaseImpl
import uz.islom.domain.interactor.impl.GetHijriMonthDataUseCaseImpl
import uz.islom.domain.interactor.impl.GetHolidaysCaseImpl
import uz.islom.domain.interactor.impl.GregorianToHijriCaseImpl
import uz.islom.domain.interactor.impl.HijriToGregorianCaseImpl
import uz.islom.domain.repository.CalendarRepository
import uz.islom.model.repo.HolidayRepository

/**
 * Definitions are built when first requested, so their order inside this block does not limit
 * which one may use another.
 */
val calendarModule = module {
    // Registered under its concrete class, so callers must request DateMappingCache itself.
    single { DateMappingCache() }
    single { DateMappingAssets() }

    // Repositories
    single<CalendarRepository> { CalendarRepositoryImpl() }

    // Hijri Case
    single<GregorianToHijriCase> { GregorianToHijriCaseImpl() }
    single<HijriToGregorianCase> { HijriToGregorianCaseImpl() }
    single<DateMappingUpdate> { DateMappingUpdateImpl() }

    // Holiday
    single { HolidayRepository() }
    // A typed single binds only the interface, so asking Koin for GetHolidaysCaseImpl directly
    // finds no definition.
    single<GetHolidaysCase> { GetHolidaysCaseImpl() }

    // Calendar Use Cases
    single<GetGregorianMonthDataUseCase> { GetGregorianMonthDataUseCaseImpl() }
    single<GetHijriMonthDataUseCase> { GetHijriMonthDataUseCaseImpl() }
    single<GetHijriIntervalUseCase> { GetHijriIntervalUseCaseImpl() }
    single<GetGregorianIntervalUseCase> { GetGregorianIntervalUseCaseImpl() }
}
