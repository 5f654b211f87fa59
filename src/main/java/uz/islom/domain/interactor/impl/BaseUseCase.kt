package uz.islom.domain.interactor.impl

import org.koin.core.component.KoinComponent

/**
 * All Use Case classes should extend this abstract class
 * It will provide all [KoinComponent] functions automatically
 */
abstract class BaseUseCase : KoinComponent
