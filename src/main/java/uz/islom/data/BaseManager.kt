package uz.islom.data

import org.koin.core.component.KoinComponent

/**
 * Open base class that makes its subclasses KoinComponents, so they can use inject().
 */
open class BaseManager : KoinComponent
