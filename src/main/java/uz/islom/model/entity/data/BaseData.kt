/*
 * Common Parcelable supertype that the data classes here extend.
 */
package uz.islom.model.entity.data

import android.os.Parcelable

abstract class BaseData : Parcelable
