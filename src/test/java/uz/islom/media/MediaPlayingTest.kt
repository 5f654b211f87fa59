package uz.islom.media

import android.content.ComponentName
import android.content.Intent
import android.service.media.MediaBrowserService
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import uz.islom.StandInServerTest
import uz.islom.media.common.MediaServiceConnection
import uz.islom.start.MediaSessionLink

/** A test that plays through the app's MediaService, with the host linking media sessions as a device does. */
@Config(
    shadows = [MediaSessionLink.Session::class, MediaSessionLink.Controller::class, MediaSessionLink.Output::class, MediaSessionLink.HttpHeaders::class],
    instrumentedPackages = ["com.google.android.exoplayer2.upstream"]
)
abstract class MediaPlayingTest : StandInServerTest() {

    @After
    override fun tearDown() {
        // Koin is stopped first, through StandInServerTest.
        super.tearDown()
        // The next test is a new app process: the media connection of this one goes with it.
        MediaServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The system reaches the media service when the app's media browser binds to it. */
    protected fun bindMediaService(): ServiceController<MediaService> {
        val app = RuntimeEnvironment.getApplication()
        // The service is created and bound with the same MediaBrowserService intent that the app's
        // media browser uses.
        val bind = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(ComponentName(app, MediaService::class.java))
        val service = Robolectric.buildService(MediaService::class.java, bind).create()
        // Robolectric now answers any bindService with a matching intent with this binder, so the
        // app's media browser reaches the created service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))
        // The caller drives the rest of the service's lifecycle through this controller.
        return service
    }
}
