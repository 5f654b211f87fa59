/*
 * Marker view type for this app's screens, adding nothing to MvpView.
 */
package uz.islom.ui.base

import uz.android.mvp.MvpView

interface BaseMvpView : MvpView
