/*
 * Builds a feedback screen with a header, two rounded action cards and a footer, then wires the
 * cards to contact values supplied by ViewModelFeedback. getContentView creates the views in code
 * and gives each card a fixed id. onViewCreated reads the gmail and telegram LiveData values and
 * also observes them for later changes. Each value reaches onGmailUrl or onTelegramUrl, which look
 * the card up by its id and set its click action, so until a value arrives a tap on either card
 * opens nothing.
 */
package uz.islom.ui.fragment.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.card.MaterialCardView

import uz.android.utils.view.*
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.feature.ViewModelFeedback

class FeedbackFragment : BaseFragmentSwipe() {

    companion object {
        fun newInstance() = FeedbackFragment()
    }

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider, so the same
     * instance is reused while the fragment's ViewModelStore lives.
     */
    private val viewModel: ViewModelFeedback by lazy {
        ViewModelProvider(this)[ViewModelFeedback::class.java]
    }

    override fun getContentView(c: Context): View {
        return c.FrameLayout {
            lparams(matchParent, matchParent)
            // The header takes the top 56dp, and the content FrameLayout below gets a matching
            // 56dp topMargin so the two never overlap.
            LayoutHeader {
                id = R.id.idHeaderLayout
                setTheme(appTheme)
                setTitle(Feature.FEEDBACK.fullName.getText(appLang))
                // Navigation needs both the ActivityMain cast and a non-null activity; if the
                // fragment is detached, the lambda returns without navigating.
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity ?: return@setUpBackAction)
                }
            }.lparams(matchParent, dp(56))
            FrameLayout {
                LinearLayout {
                    orientation = LinearLayout.VERTICAL
                    MaterialCardView {
                        // onGmailUrl finds the card by this id to attach the mail intent, so the
                        // id and the lookup must stay in step.
                        id = R.id.idActionView
                        radius = dp(28).toFloat()
                        isClickable = true
                        setCardBackgroundColor(Color.parseColor("#D44638"))
                        AppCompatImageView {
                            setPadding(dp(16))
                            setImageResource(R.drawable.ic_email_box)
                            setColorFilter(Color.WHITE)
                        }.lparams(dp(56), dp(56))
                        BaseTextView {
                            setTextColor(Color.WHITE)
                            text = appLang.settings.withMail
                            setTextSizeDp(18)
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(matchParent, matchParent) {
                            // A 72dp left margin clears the 56dp icon plus a 16dp gap (56 + 16 =
                            // 72), so the label starts just after the icon.
                            leftMargin = dp(72)
                            rightMargin = dp(16)
                        }
                        onClick {
                            // the real action is set once the e-mail address is known
                        }
                    }.lparams(matchParent, dp(56)) {
                        // The 72dp margins on both sides narrow the card; this 8dp bottomMargin
                        // plus the second card's 8dp topMargin leaves a 16dp gap between the
                        // cards.
                        leftMargin = dp(72)
                        rightMargin = dp(72)
                        bottomMargin = dp(8)
                    }
                    MaterialCardView {
                        // onTelegramUrl looks the card up by this id; unlike the mail card, it
                        // gets no onClick block here, so its click action is set only once a
                        // telegram value arrives.
                        id = R.id.idActionView2
                        radius = dp(28).toFloat()
                        isClickable = true
                        setCardBackgroundColor(Color.parseColor("#0088CC"))
                        AppCompatImageView {
                            setPadding(dp(16))
                            setImageResource(R.drawable.ic_telegram)
                            setColorFilter(Color.WHITE)
                        }.lparams(dp(56), dp(56))
                        BaseTextView {
                            setTextColor(Color.WHITE)
                            text = appLang.settings.withTelegram
                            setTextSizeDp(18)
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(matchParent, matchParent) {
                            leftMargin = dp(72)
                            rightMargin = dp(16)
                        }
                    }.lparams(matchParent, dp(56)) {
                        leftMargin = dp(72)
                        rightMargin = dp(72)
                        topMargin = dp(8)
                    }
                }.lparams(matchParent, wrapContent) {
                    // Centres the pair of cards vertically in the content area, while the footer
                    // is pinned to the bottom of the same FrameLayout.
                    gravity = Gravity.CENTER_VERTICAL
                }
                LayoutFooter {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }.lparams(matchParent, dp(96)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent) {
                topMargin = dp(56)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current value is applied first so the card works at once if the view model already
        // holds an address, and observe covers later updates. Observers are bound to
        // viewLifecycleOwner so they stop when the view is destroyed.
        viewModel.gmail.run {
            value?.let { url -> onGmailUrl(url) }
            observe(viewLifecycleOwner) { url ->
                onGmailUrl(url)
            }
        }
        viewModel.telegram.run {
            value?.let { url -> onTelegramUrl(url) }
            observe(viewLifecycleOwner) { url ->
                onTelegramUrl(url)
            }
        }
    }

    private fun onGmailUrl(url: String) {
        // findViewById yields null before the view exists or after it is gone, and then no action
        // is attached.
        view?.findViewById<View?>(R.id.idActionView)?.onClick {
            // ACTION_SENDTO with a mailto: URI offers only apps that handle sending to that
            // address, and the chooser is titled with the feature's localized name.
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${url}")),
                    Feature.FEEDBACK.fullName.getText(appLang)
                )
            )
        }
    }

    private fun onTelegramUrl(url: String) {
        view?.findViewById<View?>(R.id.idActionView2)?.onClick {
            // The telegram value is parsed as a full URI and opened with ACTION_VIEW, so it goes
            // to whatever app handles that URI.
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        }
    }
}
