package uz.islom.data.repository

import org.koin.core.component.KoinComponent

/**
 * Subclasses get Koin's inject() through KoinComponent, so dependencies resolve lazily from the
 * global Koin context.
 */
abstract class BaseRepository : KoinComponent
