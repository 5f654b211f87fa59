/*
 * Empty marker interface bounding the view type a Presenter accepts.
 */
package uz.android.mvp

interface MvpView {

}
