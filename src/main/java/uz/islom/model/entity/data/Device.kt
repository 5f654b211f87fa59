/*
 * Holds a phone's brand, model, build, OS version and Firebase push token.
 */
package uz.islom.model.entity.data

data class Device(
    val brand: String,
    val model: String,
    val build: String,
    val osVersion: String,
    val firebaseToken: String
)
