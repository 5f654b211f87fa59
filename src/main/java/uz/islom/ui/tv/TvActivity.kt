/*
 * Shows TV channels in a two-column grid and opens a player screen for the tapped channel.
 * TvPresenter drives the screen through the TvView callbacks: it toggles the loading view and the
 * refresh button, then passes the channel list to setChannels. onCreate sets up the toolbar,
 * theme, adapter and listeners first, and only then starts the presenter.
 */
package uz.islom.ui.tv

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import org.koin.android.ext.android.getKoinScope
import uz.android.utils.context.openActivity
import uz.android.utils.view.gone
import uz.android.utils.view.visible
import uz.islom.R
import uz.islom.databinding.ActivityTvBinding
import uz.islom.di.serverUrl
import uz.islom.databinding.ItemTvChannelBinding
import uz.islom.ext.drawable
import uz.islom.ext.loadFromUrl
import uz.islom.model.TvChannel
import uz.islom.model.entity.data.Feature
import uz.islom.ui.base.BaseActivity
import uz.islom.ui.base.SimpleAdapterLegacy

class TvActivity : BaseActivity(), TvView {

    /**
     * Inflated once, on first access in onCreate, and that same instance is reused by every later
     * view call.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTvBinding.inflate(layoutInflater)
    }

    private val presenter by presenter { getKoinScope().get<TvPresenter>() }

    private val adapter = SimpleAdapterLegacy<TvChannel>(R.layout.item_tv_channel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.tvToolbarInclude.toolbar)
        title = Feature.TV.shortName.getText(appLang)
        setHomeAsUp()

        setupTheme()

        adapter.onItemBind = { tv, view ->
            val itemBinding = ItemTvChannelBinding.bind(view)
            // Image field is a path relative to the file host's images, not a full URL.
            itemBinding.posterView.loadFromUrl(serverUrl(this) + "files/images/${tv.image}")
            itemBinding.root.setOnClickListener {
                // The stream address goes in the "url" extra, which TvPlayerActivity reads to
                // build its iframe.
                openActivity(TvPlayerActivity::class) { intent ->
                    intent.putExtra("url", tv.url)
                }
            }
        }
        // Two cells per row, so five channels fill three rows and the last row has one cell.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter

        // The presenter shows this button only after a failed load, and pressing it repeats the
        // same request.
        binding.buttonRefresh.setOnClickListener { presenter.refresh() }

        // This call comes last because the presenter's callbacks reach binding and adapter, which
        // must already be set up.
        presenter.onCreate()
    }

    private fun setupTheme() {
        binding.tvToolbarInclude.toolbar.setBackgroundColor(appTheme.general.headerBgColor)
        binding.tvToolbarInclude.toolbar.setTitleTextColor(appTheme.general.headerTextColor)
        binding.tvToolbarInclude.toolbar.navigationIcon = drawable(R.drawable.ic_header_back, appTheme.general.headerTextColor)
        binding.root.setBackgroundColor(appTheme.general.bgColor)
        binding.loadingView.setTheme(appTheme)
        binding.buttonRefresh.background = drawable(R.drawable.ic_refresh, appTheme.general.textColor)
        binding.footerView.setColorFilter(appTheme.general.footerColor)
    }

    /**
     * Replaces the adapter's contents with the list the presenter has already filtered down to
     * active channels.
     */
    override fun setChannels(data: List<TvChannel>) {
        adapter.setData(data)
    }

    override fun showRefresh() {
        binding.buttonRefresh.visible()
    }

    override fun hideRefresh() {
        binding.buttonRefresh.gone()
    }

    override fun showProgress() {
        binding.loadingView.visible()
    }

    override fun hideProgress() {
        binding.loadingView.gone()
    }
}
