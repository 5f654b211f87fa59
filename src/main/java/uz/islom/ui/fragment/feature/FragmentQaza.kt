/*
 * Builds a screen in code that keeps one count for each of six Salah values: Fajr, Dhuhr, Asr,
 * Maghrib, Isha and Vitr. Each value gets a title, a round minus button, a count card and a round
 * plus button. A header with back and settings actions sits above them and a footer below. Data
 * moves one way: button taps call viewModel.increaseCount with +1 or -1 and the matching Salah,
 * the view model publishes a Qaza through its data LiveData, and onState writes each field into
 * its count text. Views are never held in fields; onState, onThemeChanged and onLangChanged find
 * them again through the fixed resource ids set in getContentView, so those ids must stay unique
 * to their roles.
 */
package uz.islom.ui.fragment.feature

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.card.MaterialCardView
import timber.log.Timber
import uz.islom.R
import uz.islom.ext.dp
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Qaza
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.dialog.qazaDateAlert
import uz.islom.ui.fragment.base.BaseFragmentSwipe
import uz.islom.ui.layout.LayoutFooter
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.view.BaseTextView
import uz.islom.vm.feature.ViewModelQaza

/**
 * Swipeable fragment whose view tree comes from getContentView. State comes from ViewModelQaza,
 * and theme and language updates come through the base class overrides below.
 */
class FragmentQaza : BaseFragmentSwipe() {

    companion object {
        /**
         * Takes no arguments and puts nothing in a Bundle, so the fragment carries no state of its
         * own beyond what its view model holds.
         */
        fun newInstance() = FragmentQaza()
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same instance survives
     * configuration changes. It is also the object handed to every qazaDateAlert. The lazy
     * delegate delays the lookup until first use: during view building, a click or onViewCreated,
     * all of which happen while the fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ViewModelQaza::class.java)
    }

    /**
     * Returns a root FrameLayout holding a 56dp header at the top. Below it sits a full-size
     * content frame whose topMargin is also 56dp, so its content starts exactly under the header
     * instead of being drawn beneath it.
     */
    override fun getContentView(c: Context): View {
        return FrameLayout(c).apply {

            // The header gets idHeaderLayout so onLangChanged can find it and set its title. No
            // title is set here.
            addView(LayoutHeader(context).apply {
                id = R.id.idHeaderLayout
                setTheme(appTheme)
                // The as? cast gives null for any host activity other than ActivityMain, and the
                // ?. chain then skips navigation, so the back tap does nothing in that case.
                setUpBackAction {
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
                // Passes null as the Salah, unlike the per-prayer taps below, which pass a
                // specific Salah to the same dialog builder.
                setUpFirstAction(R.drawable.ic_settings_white) {
                    requireContext().qazaDateAlert(appTheme, appLang, viewModel, null).show()
                }

            }, FrameLayout.LayoutParams(MATCH_PARENT, dp(56)))

            addView(FrameLayout(context).apply {
                id = R.id.idContentView

                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))

            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topMargin = dp(56)
            })


            // Content frame below the header. It holds the footer first and the scroll view
            // second. A FrameLayout draws its children in the order they are added, so the
            // scrolling list is drawn over the footer where the two overlap.
            addView(FrameLayout(context).apply {
                id = R.id.idContentView

                // Footer pinned to the bottom of the content frame with a fixed 96dp height. Its
                // colors come from appTheme at build time.
                addView(LayoutFooter(context).apply {
                    id = R.id.idFooterLayout
                    setTheme(appTheme)
                }, FrameLayout.LayoutParams(MATCH_PARENT, dp(96), Gravity.BOTTOM))

                // The scroll view fills the content frame. Its single vertical LinearLayout child
                // is MATCH_PARENT wide and WRAP_CONTENT tall, so it scrolls only when the six
                // sections are taller than the space below the header.
                addView(NestedScrollView(context).apply {

                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_HORIZONTAL

                        // Fajr title. Its text is resolved for appLang at build time, and
                        // onLangChanged later rewrites it through idTextView.
                        addView(BaseTextView(context).apply {
                            id = R.id.idTextView
                            text = Salah.FAJR.name.getText(appLang)
                            setTextSizeSp(16)
                            gravity = Gravity.CENTER
                            // tapping a prayer section opens the qaza date dialog for that prayer
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.FAJR).show()
                            }
                        }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            // The 16dp top margin sets each title apart from the row above it.
                            // Every title below uses the same value.
                            setMargins(0, dp(16), 0, 0)
                        })

                        // apply configures the row of three cards, and the following also adds it
                        // to the enclosing column. The row is not attached anywhere until that
                        // also block runs, so removing it would leave the row off screen.
                        LinearLayout(context).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            // Minus button: a 56dp by 56dp card with a 28dp corner radius. Half of
                            // 56 is 28, so the card is drawn as a circle. Its id lets
                            // onThemeChanged paint it with actionColor.
                            addView(MaterialCardView(context).apply {
                                id = R.id.idActionView
                                radius = dp(28).toFloat()
                                // Marked clickable so the card itself takes the tap and shows
                                // touch feedback, rather than letting the tap pass to its parent.
                                isClickable = true

                                addView(BaseTextView(context).apply {
                                    setTextColor(Color.WHITE)
                                    text = "-"
                                    setTextSizeDp(18)
                                    gravity = Gravity.CENTER
                                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                setOnClickListener {
                                    // Sends a delta of -1 for FAJR. Any floor on the count is
                                    // enforced by the view model, not here, and the new value
                                    // comes back through data and onState.
                                    viewModel.increaseCount(-1, Salah.FAJR)
                                }

                            }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            // Count card: WRAP_CONTENT wide and 56dp tall, with 8dp gaps on each
                            // side that separate it from the two round buttons. It has no click
                            // listener of its own.
                            addView(MaterialCardView(context).apply {
                                id = R.id.idActionView2
                                radius = dp(28).toFloat()

                                addView(BaseTextView(context).apply {
                                    // idTextView7 is the view onState fills with data.fajr.
                                    id = R.id.idTextView7
                                    setTextColor(Color.WHITE)
                                    // onState replaces this text with data.fajr every time the
                                    // view model's data emits.
                                    text = "1200"
                                    // minEms = 4 keeps the text at least four ems wide, so a
                                    // one-digit count such as "5" gets the same card width as a
                                    // four-digit one.
                                    minEms = 4
                                    setTextSizeDp(22)
                                    gravity = Gravity.CENTER
                                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                    // The 16dp inset on all sides sits inside the 56dp-tall card.
                                    // 56 - 16 - 16 leaves 24dp of height for text set at 22dp.
                                    setMargins(dp(16), dp(16), dp(16), dp(16))
                                })

                            }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                setMargins(dp(8), 0, dp(8), 0)
                            })

                            // Plus button, built the same way as the minus card: a 56dp circle
                            // whose id is colored in onThemeChanged.
                            addView(MaterialCardView(context).apply {
                                id = R.id.idActionView3
                                radius = dp(28).toFloat()
                                isClickable = true

                                addView(BaseTextView(context).apply {
                                    setTextColor(Color.WHITE)
                                    text = "+"
                                    setTextSizeDp(18)
                                    gravity = Gravity.CENTER
                                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                setOnClickListener {
                                    // Sends a delta of +1 for FAJR. The displayed number changes
                                    // only after the view model publishes a new Qaza.
                                    viewModel.increaseCount(1, Salah.FAJR)
                                }

                            }, LinearLayout.LayoutParams(dp(56), dp(56)))

                        }.also {
                            // An 8dp gap separates the button row from its title.
                            addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(8), 0, 0)
                            })
                        }

                        // Dhuhr section. The title and the button row share one vertical
                        // LinearLayout, so the section's click listener covers the whole block.
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            addView(BaseTextView(context).apply {
                                // idTextView2 is the Dhuhr title. onThemeChanged sets its color
                                // and onLangChanged sets its text.
                                id = R.id.idTextView2
                                text = Salah.DHUHR.name.getText(appLang)
                                setTextSizeSp(16)
                                gravity = Gravity.CENTER
                            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(16), 0, 0)
                            })

                            // Tapping the section opens the date dialog for DHUHR. Taps on the
                            // clickable minus and plus cards are handled by those cards
                            // themselves.
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.DHUHR).show()
                            }

                            // Same row pattern as Fajr. The also block attaches the row to this
                            // Dhuhr section rather than to the outer column.
                            LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_HORIZONTAL

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView4
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "-"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta -1 for DHUHR. The result arrives in idTextView8
                                        // through onState.
                                        viewModel.increaseCount(-1, Salah.DHUHR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView5
                                    radius = dp(28).toFloat()

                                    addView(BaseTextView(context).apply {
                                        // idTextView8 receives data.dhuhr in onState.
                                        id = R.id.idTextView8
                                        setTextColor(Color.WHITE)
                                        text = "1200"
                                        minEms = 4
                                        setTextSizeDp(22)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                        setMargins(dp(16), dp(16), dp(16), dp(16))
                                    })

                                }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                    setMargins(dp(8), 0, dp(8), 0)
                                })

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView6
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "+"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta +1 for DHUHR.
                                        viewModel.increaseCount(1, Salah.DHUHR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            }.also {
                                addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    setMargins(0, dp(8), 0, 0)
                                })
                            }
                        })

                        // Asr section, with the same structure as Dhuhr: title, section-wide
                        // dialog tap, then the minus, count and plus row.
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            addView(BaseTextView(context).apply {
                                id = R.id.idTextView3
                                text = Salah.ASR.name.getText(appLang)
                                setTextSizeSp(16)
                                gravity = Gravity.CENTER
                            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(16), 0, 0)
                            })

                            // Opens the date dialog for ASR.
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.ASR).show()
                            }

                            LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_HORIZONTAL

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView7
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "-"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta -1 for ASR. The result is shown in idTextView9.
                                        viewModel.increaseCount(-1, Salah.ASR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView8
                                    radius = dp(28).toFloat()

                                    addView(BaseTextView(context).apply {
                                        // idTextView9 receives data.asr in onState.
                                        id = R.id.idTextView9
                                        setTextColor(Color.WHITE)
                                        text = "1200"
                                        minEms = 4
                                        setTextSizeDp(22)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                        setMargins(dp(16), dp(16), dp(16), dp(16))
                                    })

                                }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                    setMargins(dp(8), 0, dp(8), 0)
                                })

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView9
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "+"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta +1 for ASR.
                                        viewModel.increaseCount(1, Salah.ASR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            }.also {
                                addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    setMargins(0, dp(8), 0, 0)
                                })
                            }
                        })

                        // Maghrib section, built the same way. Its cards use ids idActionView10 to
                        // idActionView12.
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            addView(BaseTextView(context).apply {
                                id = R.id.idTextView4
                                text = Salah.MAGHRIB.name.getText(appLang)
                                setTextSizeSp(16)
                                gravity = Gravity.CENTER
                            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(16), 0, 0)
                            })

                            // Opens the date dialog for MAGHRIB.
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.MAGHRIB).show()
                            }

                            LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_HORIZONTAL

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView10
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "-"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta -1 for MAGHRIB.
                                        viewModel.increaseCount(-1, Salah.MAGHRIB)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView11
                                    radius = dp(28).toFloat()

                                    addView(BaseTextView(context).apply {
                                        // idTextView10 receives data.maghrib in onState.
                                        id = R.id.idTextView10
                                        setTextColor(Color.WHITE)
                                        minEms = 4
                                        setTextSizeDp(22)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                        setMargins(dp(16), dp(16), dp(16), dp(16))
                                    })

                                }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                    setMargins(dp(8), 0, dp(8), 0)
                                })

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView12
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "+"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta +1 for MAGHRIB.
                                        viewModel.increaseCount(1, Salah.MAGHRIB)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            }.also {
                                addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    setMargins(0, dp(8), 0, 0)
                                })
                            }
                        })

                        // Isha section, built the same way. Its cards use ids idActionView13 to
                        // idActionView15.
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            addView(BaseTextView(context).apply {
                                id = R.id.idTextView5
                                text = Salah.ISHA.name.getText(appLang)
                                setTextSizeSp(16)
                                gravity = Gravity.CENTER
                            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(16), 0, 0)
                            })

                            // Opens the date dialog for ISHA.
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.ISHA).show()
                            }

                            LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_HORIZONTAL

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView13
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "-"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta -1 for ISHA.
                                        viewModel.increaseCount(-1, Salah.ISHA)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView14
                                    radius = dp(28).toFloat()

                                    addView(BaseTextView(context).apply {
                                        // idTextView11 receives data.isha in onState.
                                        id = R.id.idTextView11
                                        setTextColor(Color.WHITE)
                                        minEms = 4
                                        setTextSizeDp(22)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                        setMargins(dp(16), dp(16), dp(16), dp(16))
                                    })

                                }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                    setMargins(dp(8), 0, dp(8), 0)
                                })

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView15
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "+"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta +1 for ISHA.
                                        viewModel.increaseCount(1, Salah.ISHA)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            }.also {
                                addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    setMargins(0, dp(8), 0, 0)
                                })
                            }
                        })

                        // Vitr section, the last in the column. Its cards use ids idActionView16
                        // to idActionView18.
                        addView(LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL

                            addView(BaseTextView(context).apply {
                                id = R.id.idTextView6
                                text = Salah.VITR.name.getText(appLang)
                                setTextSizeSp(16)
                                gravity = Gravity.CENTER
                            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                setMargins(0, dp(16), 0, 0)
                            })

                            // Opens the date dialog for VITR.
                            setOnClickListener {
                                requireContext().qazaDateAlert(appTheme, appLang, viewModel, Salah.VITR).show()
                            }

                            LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_HORIZONTAL

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView16
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "-"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta -1 for VITR.
                                        viewModel.increaseCount(-1, Salah.VITR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                                addView(MaterialCardView(context).apply {
                                    id = R.id.idActionView17
                                    radius = dp(28).toFloat()

                                    addView(BaseTextView(context).apply {
                                        // idTextView12 receives data.vitr in onState.
                                        id = R.id.idTextView12
                                        setTextColor(Color.WHITE)
                                        text = "1200"
                                        minEms = 4
                                        setTextSizeDp(22)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                                        setMargins(dp(16), dp(16), dp(16), dp(16))
                                    })

                                }, LinearLayout.LayoutParams(WRAP_CONTENT, dp(56)).apply {
                                    setMargins(dp(8), 0, dp(8), 0)
                                })

                                addView(MaterialCardView(context).apply {
                                    setOnClickListener {
                                        viewModel
                                    }
                                    id = R.id.idActionView18
                                    radius = dp(28).toFloat()
                                    isClickable = true

                                    addView(BaseTextView(context).apply {
                                        setTextColor(Color.WHITE)
                                        text = "+"
                                        setTextSizeDp(18)
                                        gravity = Gravity.CENTER
                                    }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

                                    setOnClickListener {
                                        // Delta +1 for VITR.
                                        viewModel.increaseCount(1, Salah.VITR)
                                    }

                                }, LinearLayout.LayoutParams(dp(56), dp(56)))

                            }.also {
                                addView(it, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    // Only this last row adds a 24dp bottom margin, which leaves
                                    // space after the final row at the end of the scroll.
                                    setMargins(0, dp(8), 0, dp(24))
                                })
                            }
                        })

                    }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER))

            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                topMargin = dp(56)
            })

        }.apply {
            // Gives the root explicit MATCH_PARENT layout params, so it fills whatever container
            // the base fragment places it in.
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    /**
     * Runs three steps in order. It renders whatever Qaza the view model already holds, subscribes
     * to later changes, then calls onInit so that anything onInit publishes goes to observers that
     * are already attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = viewModel.data
        // When data has no value yet, nothing is rendered here and the count texts keep their
        // build-time content until the first emission. observe also delivers a current value once
        // the view lifecycle starts, so onState can run twice with the same Qaza. It only sets
        // text, so the result is the same.
        data.value?.let { state ->
            onState(state)
        }
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // onState is not driven by a fragment with no view.
        data.observe(viewLifecycleOwner, Observer { state ->
            onState(state)
        })

        // The emitted value is ignored. Each emission opens the date dialog with a null Salah, the
        // same dialog the header settings action opens.
        viewModel.showInitTime.observe(viewLifecycleOwner, Observer {
            requireContext().qazaDateAlert(appTheme, appLang, viewModel, null).show()
        })

        // Called on every onViewCreated, so it runs again whenever the fragment's view is
        // recreated.
        viewModel.onInit()
    }

    /**
     * Finds the 18 button and count cards by id and paints each with actionColor, then gives the
     * six titles textColor. The count and sign texts stay white from build time. If view is null,
     * every ?. call is skipped and nothing changes.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        view?.findViewById<MaterialCardView>(R.id.idActionView)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView2)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView3)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView4)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView5)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView6)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView7)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView8)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView9)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView10)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView11)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView12)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView13)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView14)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView15)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView16)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView17)?.setCardBackgroundColor(theme.general.actionColor)
        view?.findViewById<MaterialCardView>(R.id.idActionView18)?.setCardBackgroundColor(theme.general.actionColor)

        // Only the six titles follow textColor. The text inside the cards is not touched here.
        view?.findViewById<TextView>(R.id.idTextView)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView2)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView3)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView4)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView5)?.setTextColor(theme.general.textColor)
        view?.findViewById<TextView>(R.id.idTextView6)?.setTextColor(theme.general.textColor)
    }

    /**
     * Rewrites the six titles for the new language and sets the header title. The header title is
     * assigned nowhere else in this class, so the header shows a title only after this has run.
     */
    override fun onLangChanged(lang: Lang) {
        super.onLangChanged(lang)
        view?.findViewById<TextView>(R.id.idTextView)?.text = Salah.FAJR.name.getText(lang)
        view?.findViewById<TextView>(R.id.idTextView2)?.text = Salah.DHUHR.name.getText(lang)
        view?.findViewById<TextView>(R.id.idTextView3)?.text = Salah.ASR.name.getText(lang)
        view?.findViewById<TextView>(R.id.idTextView4)?.text = Salah.MAGHRIB.name.getText(lang)
        view?.findViewById<TextView>(R.id.idTextView5)?.text = Salah.ISHA.name.getText(lang)
        view?.findViewById<TextView>(R.id.idTextView6)?.text = Salah.VITR.name.getText(lang)

        // Feature.QAZA.fullName supplies the header text, resolved through getText for the given
        // lang.
        view?.findViewById<LayoutHeader>(R.id.idHeaderLayout)?.setTitle(Feature.QAZA.fullName.getText(lang))
    }

    /**
     * Copies each field of the Qaza into its count view through toString: fajr to idTextView7,
     * dhuhr to 8, asr to 9, maghrib to 10, isha to 11, vitr to 12. For example, a state with fajr
     * = 3 makes the Fajr card show "3". Nothing is drawn when view is null.
     */
    private fun onState(data: Qaza){
        // Logs every state it receives at error level through Timber.
        Timber.e("qaza : $data")

        view?.findViewById<TextView>(R.id.idTextView7)?.text = data.fajr.toString()
        view?.findViewById<TextView>(R.id.idTextView8)?.text = data.dhuhr.toString()
        view?.findViewById<TextView>(R.id.idTextView9)?.text = data.asr.toString()
        view?.findViewById<TextView>(R.id.idTextView10)?.text = data.maghrib.toString()
        view?.findViewById<TextView>(R.id.idTextView11)?.text = data.isha.toString()
        view?.findViewById<TextView>(R.id.idTextView12)?.text = data.vitr.toString()
    }
}
