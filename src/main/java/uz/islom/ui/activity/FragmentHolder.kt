package uz.islom.ui.activity

import uz.islom.model.entity.data.Feature

/**
 * The activity that hosts the screens: screens go back or open a feature through it.
 */
interface FragmentHolder {
    /**
     * Screens use these to go back or open a feature through the host.
     */
    fun navigationBack()

    fun navigate(feature: Feature)
}
