package uz.islom.domain.interactor

/**
 * All Use Case classes should implement this interface
 */
interface UseCase
