package uz.islom.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import uz.islom.IslomUzApp
import uz.islom.media.extensions.currentPlayBackPosition
import uz.islom.media.extensions.stateName
import uz.islom.stub.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command's host: Robolectric creates the Application from the manifest and starts its
 * launcher activity, as a device would, then this runs the steps of the file named by the system
 * property "steps", one a line:
 *   tap TEXT-OR-ID    taps the view showing that text, or with that id name
 *   type ID TEXT      puts the text into the field with that id name
 *   back              presses back
 *   wait SECONDS      moves the clock on, letting due work and network answers finish
 *   screen            writes a PNG of the screen under target/screens/
 *   location LAT LNG  puts the device at that place (location on, permission given)
 *   server stop|start stops the stand-in server, or starts it again at the same address
 *   media             prints the media state: what the media service plays (state, media id),
 *                     its title, the position, and the notification it shows
 * A view can also be tapped by the name of the drawable it shows (tap ic_media_play).
 * After each step it prints the step and the texts on screen, top to bottom.
 * The stand-in server from stubs/ runs in this process, and the app's server setting points at it.
 * The app's storage is kept in target/start-data between runs, as a device keeps it; without that
 * folder the app starts as a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = StartApp.KeptStorageApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {

    /** The app from the manifest, on storage that survives the run. */
    class KeptStorageApp : IslomUzApp() {
        override fun attachBaseContext(base: android.content.Context) {
            if (keptData.isDirectory) keptData.copyRecursively(base.dataDir, overwrite = true)
            super.attachBaseContext(base)
        }
    }

    companion object {
        private val keptData = File("target/start-data").absoluteFile
        private var serverPort = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            val url = StubServer.start(0)
            serverPort = java.net.URI(url).port
            System.setProperty("uz.islom.server_url", url)
            println("stand-in server at $url")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private var screens = 0

    @Test
    fun run() {
        val steps = File(System.getProperty("steps") ?: error("give the steps file: -Dsteps=FILE")).readLines()
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        bindMediaBrowserServices()
        start(launcher)
        settle(Duration.ofSeconds(1))
        report("start")
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "")
            when (word) {
                "tap" -> tap(rest)
                "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                "back" -> top()?.onBackPressed()
                "wait" -> settle(Duration.ofMillis((rest.toDouble() * 1000).toLong()))
                "screen" -> screen()
                "location" -> setLocation(rest.substringBefore(' ').toDouble(), rest.substringAfter(' ').toDouble())
                "server" -> if (rest == "stop") StubServer.stop() else StubServer.start(serverPort)
                "media" -> media()
                else -> error("unknown step: $line")
            }
            settle(Duration.ofMillis(300))
            report(line)
        }
        keepStorage()
    }

    private fun keepStorage() {
        val method = Class.forName("android.app.QueuedWork").getDeclaredMethod("waitToFinish")
        method.isAccessible = true
        method.invoke(null)
        keptData.deleteRecursively()
        RuntimeEnvironment.getApplication().dataDir.copyRecursively(keptData, overwrite = true)
    }

    private var device: Pair<Double, Double>? = null

    private fun setLocation(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        device = latitude to longitude
        reportLocation()
    }

    /** The device's GPS reports where it is, as it does every second or so. */
    private fun reportLocation() {
        val (latitude, longitude) = device ?: return
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            time = System.currentTimeMillis()
        })
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun top(): Activity? = activities.lastOrNull()?.get()

    /** Runs what is due on the main thread while other threads answer, in steps of 100 ms. */
    private fun settle(time: Duration) {
        var left = time.toMillis()
        do {
            Thread.sleep(40)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            drawFrame()
            if (left % 1000 < 100) reportLocation()
            left -= 100
            followActivities()
        } while (left > 0)
    }

    private var frame: Bitmap? = null

    /** Draws the screen as a device's next frame would, so scrolls and animations move on. */
    private fun drawFrame() {
        val root = top()?.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
        root.draw(Canvas(bitmap))
    }

    /** Activities started by the one on top come up over it; finished ones go. */
    private fun followActivities() {
        val current = top() ?: return
        shadowOf(current).nextStartedActivity?.let { intent ->
            if (intent.component != null && intent.component!!.packageName == current.packageName) start(intent)
            else println("  (opens outside the app: ${intent.action} ${intent.data ?: ""})")
        }
        while (activities.isNotEmpty() && activities.last().get().isFinishing) {
            activities.removeLast().pause().stop().destroy()
        }
    }

    private fun rootViews(): List<View> {
        val views = mutableListOf<View>()
        top()?.window?.decorView?.let { views += it }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { views += it }
        return views
    }

    private fun visible(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            out += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun find(target: String): View? {
        val views = rootViews().reversed().flatMap { visible(it) }.filter { it.getGlobalVisibleRect(android.graphics.Rect()) }
        return views.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
            ?: views.firstOrNull { it.contentDescription?.toString() == target }
            ?: views.lastOrNull { idName(it) == target }
            ?: views.firstOrNull { drawableName(it) == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.contains(target) == true }
    }

    private fun tap(target: String) {
        var view = find(target) ?: error("nothing on screen shows \"$target\"")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    private fun type(id: String, text: String) {
        val field = rootViews().flatMap { visible(it) }.firstOrNull { idName(it) == id } as? EditText
            ?: error("no text field with id $id")
        field.requestFocus()
        field.setText(text)
    }

    private fun report(step: String) {
        println("> $step")
        val location = IntArray(2)
        val texts = rootViews().flatMap { visible(it) }.filterIsInstance<TextView>()
            .filter { it.text.isNotBlank() && it.getGlobalVisibleRect(android.graphics.Rect()) }
            .map { view ->
                view.getLocationOnScreen(location)
                Triple(location[1], location[0], view.text.toString().replace('\n', ' '))
            }
            .sortedWith(compareBy({ it.first }, { it.second }))
        println("  [${top()?.javaClass?.simpleName}] " + texts.joinToString(" | ") { it.third })
    }

    private fun screen() {
        val root = top()?.window?.decorView ?: return
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/screen-${++screens}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen written to $file")
    }

    /** A media browser binding to one of the app's media browser services reaches it, created as the system would. */
    private fun bindMediaBrowserServices() {
        val app = RuntimeEnvironment.getApplication()
        val action = android.service.media.MediaBrowserService.SERVICE_INTERFACE
        for (info in app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0)) {
            val bind = Intent(action).setComponent(android.content.ComponentName(app, info.serviceInfo.name))
            val service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(android.app.Service::class.java), bind).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
        }
    }

    /** The name of the drawable resource an image view shows. */
    private fun drawableName(view: View): String? {
        val id = (view as? android.widget.ImageView)?.drawable?.let { shadowOf(it).createdFromResId } ?: return null
        return runCatching { view.resources.getResourceEntryName(id) }.getOrNull()
    }

    /** What the media service plays, as its session reports it, and the notification it shows. */
    private fun media() {
        val connection = org.koin.java.KoinJavaComponent.get<uz.islom.media.common.MediaServiceConnection>(
            uz.islom.media.common.MediaServiceConnection::class.java
        )
        val state = connection.playbackState.value!!
        val item = connection.nowPlaying.value!!.description
        println("  media: ${state.stateName} ${item.mediaId} \"${item.title ?: ""}\" \"${item.subtitle ?: ""}\" at ${state.currentPlayBackPosition} ms (${item.mediaUri ?: ""})")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications
        for (n in notifications) {
            println("  notification: ${n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} | ${n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}")
        }
    }
}
