/*
 * Open ViewModel base that ViewModelHome and ViewModelLanguage extend, adding no members.
 */
package uz.islom.vm

import androidx.lifecycle.ViewModel

open class ViewModelBase : ViewModel()
