/*
 * Opens the Quran reader on surah 112 with the media service bound and checks two flows. In the
 * first, tapping the first ayah plays a downloaded file, and the controller's next button steps
 * through the ayahs until the last one. In the second, the bookmark icon adds the ayah to the
 * marked list of a ViewModelAyah and then removes it. openAlIkhlas prepares everything: it
 * registers the device, binds the service, builds the activity and forces a layout so the rows
 * exist. The finders walk the decor view depth first for the controller, the list and the image
 * views.
 */
package uz.islom.ui.fragment.quran

import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.media.MediaPlayingTest
import uz.islom.media.MediaService
import uz.islom.media.common.MediaServiceConnection
import uz.islom.model.repo.TokenRepository
import uz.islom.ui.layout.LayoutQuranReaderController
import uz.islom.vm.quran.ViewModelAyah

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AyahsActivityTest : MediaPlayingTest() {

    /**
     * The loop is bounded by wall-clock time, 60 s written in nanoseconds. Each round advances the
     * main looper by 100 ms, checks the condition, then sleeps 20 ms so the player threads get
     * real time. After the deadline there is one last check, which either returns the value or
     * fails.
     */
    private fun <T> waitForPlayer(what: () -> T?): T {
        // The player's threads run on the real clock: a busy machine needs longer.
        val deadline = System.nanoTime() + 60_000_000_000
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            what()?.let { return it }
            Thread.sleep(20)
        }
        return what() ?: throw AssertionError("never came")
    }

    @Test
    fun tappingAnAyahPlaysTheSurahsAudioFromTheServerAndNextStopsAtTheSurahsEnds() {
        val (service, activity, list) = openAlIkhlas()
        val connection = KoinJavaComponent.get<MediaServiceConnection>(MediaServiceConnection::class.java)
        val controller = findController(activity.window.decorView)!!
        // Robolectric's drawable shadow records the resource a drawable was made from, which picks
        // the next button out of the controller's images.
        val next = images(controller).first { shadowOf(it.drawable).createdFromResId == R.drawable.ic_media_next }
        // Reads the media id of what the connection reports as now playing, or null while nothing
        // is reported.
        fun playing() = connection.nowPlaying.value?.description?.mediaId

        // Child 0 is the first ayah row, which exists only because openAlIkhlas laid the list out.
        list.getChildAt(0).performClick()
        waitForPlayer { connection.playbackState.value!!.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } }
        assertEquals("surah/6222", playing())
        // the ayah's file was downloaded from the stand-in server's zip of the surah
        assertEquals(true, java.io.File(connection.nowPlaying.value!!.description.mediaUri!!.path!!).isFile)
        // the first ayah has nothing before it
        waitForPlayer { controller.takeIf { it.hasNext && !it.hasPrev } }

        next.performClick()
        // After each next tap the test waits for the following media id, so a tap is never sent
        // before the player has moved.
        waitForPlayer { playing().takeIf { it == "surah/6223" } }
        // Leaving the first ayah must turn hasPrev on.
        waitForPlayer { controller.takeIf { it.hasPrev } }
        next.performClick()
        waitForPlayer { playing().takeIf { it == "surah/6224" } }
        next.performClick()
        // the last ayah has nothing after it: next is off
        waitForPlayer { playing().takeIf { it == "surah/6225" } }
        waitForPlayer { controller.takeIf { !it.hasNext && it.hasPrev } }
        // Destroying the service ends its player before the test finishes.
        service.destroy()
    }

    @Test
    fun theBookmarkOnAnAyahListsItUnderBookmarksAndASecondTapTakesItOff() {
        val (_, _, list) = openAlIkhlas()
        // What the Bookmarks tab shows.
        val bookmarks = ViewModelAyah().apply { getAyahsMarked() }
        // The icon is looked up once among the first row's images by its outline drawable, and
        // that same view is tapped twice, so a change of drawable after the first tap does not
        // matter. The model's getAyahsMarked was called first so that its marked list fills.
        val bookmark = images(list.getChildAt(0)).first { shadowOf(it.drawable).createdFromResId == R.drawable.ic_bookmark_outline }

        bookmark.performClick()
        val marked = waitForPlayer { bookmarks.marked.value?.singleOrNull() }
        // The single marked ayah is compared as a pair of surah number and ayah number.
        assertEquals(112 to 1, marked.surah.number to marked.number)
        bookmark.performClick()
        waitForPlayer { bookmarks.marked.value?.takeIf { it.isEmpty() } }
    }

    /** Opens the reader on Al-Ikhlas, as its row in the surah list does, once its four ayahs are listed and laid out. */
    private fun openAlIkhlas(): Triple<ServiceController<MediaService>, AyahsActivity, RecyclerView> {
        val app = RuntimeEnvironment.getApplication()
        TokenRepository().authDevice("reader-test-device", "messaging-token").blockingGet()
        val service = bindMediaService()
        // The extras open the reader on surah 112, the same way its row in the surah list does.
        val intent = Intent(app, AyahsActivity::class.java).putExtra("type", "surah").putExtra("surahNumber", 112)
        val activity = Robolectric.buildActivity(AyahsActivity::class.java, intent).setup().get()
        // Polls until the adapter holds all four ayahs, not just until the list exists.
        val list = waitForPlayer { findList(activity.window.decorView)?.takeIf { it.adapter?.itemCount == 4 } }
        // An explicit measure and layout at exactly 1000 by 1000 px makes the list bind its rows,
        // so getChildAt(0) and the image search find real row views.
        val exactly = android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 1000, 1000)
        return Triple(service, activity, list)
    }

    /**
     * Returns every ImageView in depth-first child order. A view that is neither an ImageView nor
     * a group adds nothing.
     */
    private fun images(view: android.view.View): List<android.widget.ImageView> = when (view) {
        is android.widget.ImageView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first controller found depth first, or null when none is in the tree.
     */
    private fun findController(view: android.view.View): LayoutQuranReaderController? = when (view) {
        is LayoutQuranReaderController -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findController(view.getChildAt(it)) }
        else -> null
    }

    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
