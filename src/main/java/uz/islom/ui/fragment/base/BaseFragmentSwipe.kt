package uz.islom.ui.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base for screens built in code: the view is whatever getContentView returns. Theme and language
 * callbacks come from BaseFragment.
 */
abstract class BaseFragmentSwipe : BaseFragment() {

    abstract fun getContentView(c: Context): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getContentView(inflater.context)
    }
}
