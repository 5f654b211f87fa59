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
 *   back              presses back (on the dialog showing, if one is)
 *   wait SECONDS      moves the clock on, letting due work and network answers finish
 *   screen            writes a PNG of the screen under target/screens/
 *   location LAT LNG  puts the device at that place (location on, permission given)
 *   server stop|start stops the stand-in server, or starts it again at the same address
 *   push KEY=VALUE... delivers a pushed message with that data to the app's messaging service
 *   notifications     lists the notifications posted (title, text)
 *   open-notification TEXT  opens the posted notification whose title shows that text
 *   scroll ID         scrolls the list with that id name one screen down
 *   grant PERMISSION  grants a permission (POST_NOTIFICATIONS or the full name; SCHEDULE_EXACT_ALARM as allowed in settings)
 *   map [tap N]       lists what the map on screen shows: the device's place, the markers (with
 *                     their snippets), the lines, the camera; with tap N, taps marker N
 *   deny PERMISSION   refuses the permission (android.permission. may be left off), answering
 *                     the app's request for it if one is open
 *   alarms            lists the alarms set, soonest first
 *   fire [ACTION]     moves the device's clock to the soonest alarm (whose action holds ACTION) and delivers it
 *   widgets [tap N]   puts each of the app's widgets on the home screen (once) and prints its
 *                     texts; with tap N, taps widget N
 *   boot              restarts the device's alarms (all cleared) and sends BOOT_COMPLETED
 *   pick TEXT         turns the number picker on screen to the value shown as TEXT
 *   media             prints the media state: what the media service plays (state, media id),
 *                     its title, the position, a stream's title, and the notification it shows
 * A view can also be tapped by the name of the drawable it shows (tap ic_media_play).
 * After each step it prints the step and the texts on screen, top to bottom, and what a web view
 * on screen loaded (and its page's text).
 * The stand-in server from stubs/ runs in this process, and the app's server setting points at it.
 * The app's storage is kept in target/start-data between runs, as a device keeps it; without that
 * folder the app starts as a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w360dp-h640dp-xxhdpi", application = StartApp.KeptStorageApp::class,
    shadows = [MediaSessionLink.Session::class, MediaSessionLink.Controller::class, MediaSessionLink.Output::class, MediaSessionLink.HttpHeaders::class],
    instrumentedPackages = ["com.google.android.exoplayer2.upstream"]
)
/**
 * Native graphics, so drawing to a bitmap gives real pixels for frames and screen shots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {

    /** The app from the manifest, on storage that survives the run. */
    class KeptStorageApp : IslomUzApp() {
        override fun attachBaseContext(base: android.content.Context) {
            // Copied before the app's own start-up, so it reads the kept storage from the outset.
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
            // Port 0 takes any free port; the port is kept so "server start" reuses the same
            // address.
            val url = StubServer.start(0)
            serverPort = java.net.URI(url).port
            System.setProperty("uz.islom.server_url", url)
            println("stand-in server at $url")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    /**
     * Activities started in the run, the top one last.
     */
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private var screens = 0

    @Test
    fun run() {
        // The steps file is required; without the property the run stops with that message.
        val steps = File(System.getProperty("steps") ?: error("give the steps file: -Dsteps=FILE")).readLines()
        val context = RuntimeEnvironment.getApplication()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest names no launcher activity")
        // Set up before launch, so the app reaches its media browser service the moment it
        // connects.
        bindMediaBrowserServices()
        start(launcher)
        settle(Duration.ofSeconds(1))
        report("start")
        // The device keeps its storage whatever a step meets.
        try {
            // Blank lines and lines starting with # are skipped.
            for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                val word = line.substringBefore(' ')
                // Empty when the step has no argument.
                val rest = line.substringAfter(' ', "")
                when (word) {
                    "tap" -> tap(rest)
                    "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "back" -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.onBackPressed() ?: top()?.onBackPressed()
                    "wait" -> settle(Duration.ofMillis((rest.toDouble() * 1000).toLong()))
                    "screen" -> screen()
                    "location" -> setLocation(rest.substringBefore(' ').toDouble(), rest.substringAfter(' ').toDouble())
                    "server" -> if (rest == "stop") StubServer.stop() else StubServer.start(serverPort)
                    "push" -> push(rest.split(Regex(" (?=[\\w.]+=)")).associate { it.substringBefore('=') to it.substringAfter('=') })
                    "notifications" -> listNotifications()
                    "open-notification" -> openNotification(rest)
                    "scroll" -> scroll(rest)
                    "grant" -> if (rest == "SCHEDULE_EXACT_ALARM") org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
                        else shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(if ('.' in rest) rest else "android.permission.$rest")
                    "map" -> map(rest.substringAfter("tap ", "").toIntOrNull())
                    "deny" -> deny(if ('.' in rest) rest else "android.permission.$rest")
                    "alarms" -> listAlarms()
                    "fire" -> fire(rest)
                    "widgets" -> widgets(rest.substringAfter("tap ", "").toIntOrNull())
                    "boot" -> boot()
                    "media" -> media()
                    "pick" -> pick(rest)
                    else -> error("unknown step: $line")
                }
                // 300 ms after each step, so its effects show in the report.
                settle(Duration.ofMillis(300))
                report(line)
            }
        } finally {
            // In finally, so storage is kept even when a step fails.
            keepStorage()
        }
    }

    private fun keepStorage() {
        // Pending SharedPreferences writes in QueuedWork finish first, or the kept copy could miss
        // them.
        val method = Class.forName("android.app.QueuedWork").getDeclaredMethod("waitToFinish")
        method.isAccessible = true
        method.invoke(null)
        // The old copy is removed first, so files the app deleted do not come back.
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
        // No place set yet: nothing is reported.
        val (latitude, longitude) = device ?: return
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 5f
            // A fresh time on each report, so the fix reads as current.
            time = System.currentTimeMillis()
        })
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // Setup runs create, start and resume, so the activity is on screen at once.
        activities.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun top(): Activity? = activities.lastOrNull()?.get()

    /** Runs what is due on the main thread while other threads answer, in steps of 100 ms. */
    private fun settle(time: Duration) {
        var left = time.toMillis()
        // Runs at least once, so a time of zero still moves one 100 ms step.
        do {
            // Real time passes for network and worker threads while the main looper moves 100 ms.
            Thread.sleep(40)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            drawFrame()
            // Once per second of settle time: left 1000 reports, 900 down to 100 do not; a 300 ms
            // settle reports nothing.
            if (left % 1000 < 100) reportLocation()
            left -= 100
            // Each round, so an activity started mid-step is up before the next.
            followActivities()
        } while (left > 0)
    }

    private var frame: Bitmap? = null

    /** Draws the screen as a device's next frame would, so scrolls and animations move on. */
    private fun drawFrame() {
        val root = top()?.window?.decorView ?: return
        // A view not laid out yet is not drawn; a zero-size bitmap cannot be created.
        if (root.width == 0 || root.height == 0) return
        // The bitmap is reused while the screen's size holds.
        val bitmap = frame?.takeIf { it.width == root.width && it.height == root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frame = it }
        root.draw(Canvas(bitmap))
    }

    /** Activities started by the one on top come up over it; finished ones go. */
    private fun followActivities() {
        val current = top() ?: return
        // Only an activity of this app is started here; anything else is printed.
        shadowOf(current).nextStartedActivity?.let { intent ->
            if (intent.component != null && intent.component!!.packageName == current.packageName) start(intent)
            else println("  (opens outside the app: ${intent.action} ${intent.data ?: ""})")
        }
        // Finished activities go from the top down; one under a live activity waits until it is on
        // top.
        while (activities.isNotEmpty() && activities.last().get().isFinishing) {
            activities.removeLast().pause().stop().destroy()
        }
    }

    private fun rootViews(): List<View> {
        val views = mutableListOf<View>()
        top()?.window?.decorView?.let { views += it }
        // A showing dialog comes after the activity, as it lies over it.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { views += it }
        return views
    }

    private fun visible(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            out += view
            if (view !is ViewGroup) return
            // Screens are added over one another in the content view: those under a full-size one are hidden.
            val first = if (view.id != android.R.id.content) 0 else (view.childCount - 1 downTo 0)
                .firstOrNull { view.getChildAt(it).let { c -> c.isShown && c.width == view.width && c.height == view.height } } ?: 0
            // From the topmost full-size screen upward; with none full-size, all children.
            for (i in first until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun find(target: String): View? {
        // Dialog views come first, and only views with some part on screen.
        val views = rootViews().reversed().flatMap { visible(it) }.filter { it.getGlobalVisibleRect(android.graphics.Rect()) }
        // Exact text wins over a partial match: "Save" taps a "Save" button before "Save all".
        return views.firstOrNull { (it as? TextView)?.text?.toString()?.trim() == target }
            ?: views.firstOrNull { it.contentDescription?.toString() == target }
            ?: rootViews().reversed().firstNotNullOfOrNull { root -> views.lastOrNull { idName(it) == target && it.rootView == root } }
            ?: views.firstOrNull { drawableName(it) == target }
            ?: views.firstOrNull { (it as? TextView)?.text?.toString()?.contains(target) == true }
    }

    private fun tap(target: String) {
        var view = find(target) ?: error("nothing on screen shows \"$target\"")
        val list = generateSequence(view.parent) { it.parent }.filterIsInstance<android.widget.AdapterView<*>>().firstOrNull()
        if (list != null) { // a row of a dialog's or a spinner's list
            // Climbs to the row that is the list's direct child, whose position the click reports.
            while (view.parent !== list) view = view.parent as View
            val position = list.getPositionForView(view)
            list.performItemClick(view, position, list.getItemIdAtPosition(position))
            return
        }
        // What a finger on its centre reaches: the topmost clickable view under that point; in a list's
        // cell whose text takes no tap, the cell's control it names; else its nearest clickable parent.
        val rect = android.graphics.Rect().also { view.getGlobalVisibleRect(it) }
        val cell = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is androidx.recyclerview.widget.RecyclerView }
        // A hit outside the cell, e.g. a neighbour drawn over the point, is not taken.
        val target = hit(view.rootView, rect.centerX(), rect.centerY())?.takeIf { hit -> cell == null || generateSequence(hit) { it.parent as? View }.any { it === cell } }
            ?: cell?.let { visible(it).firstOrNull { inner -> inner.isClickable } }
            ?: generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
        target.performClick()
    }

    private fun hit(view: View, x: Int, y: Int): View? {
        val rect = android.graphics.Rect()
        // A view that is hidden, off screen or missing the point reaches nothing, nor do its
        // children.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) return null
        // Children drawn last lie on top, so they are tried first.
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        // With no clickable child at the point, the view is taken only if it is clickable itself.
        return view.takeIf { it.isClickable }
    }

    private fun type(id: String, text: String) {
        val field = rootViews().flatMap { visible(it) }.firstOrNull { idName(it) == id } as? EditText
            ?: error("no text field with id $id")
        // Focus first, as a finger on the field would give it.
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
                // Sorted by y then x: top to bottom, then left to right.
                Triple(location[1], location[0], view.text.toString().replace('\n', ' '))
            }
            .sortedWith(compareBy({ it.first }, { it.second }))
        println("  [${top()?.javaClass?.simpleName}] " + texts.joinToString(" | ") { it.third })
        reportWebViews()
    }

    private fun screen() {
        val root = top()?.window?.decorView ?: return
        // At least 1×1, since a zero-size bitmap cannot be created.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Numbered from 1 within the run: screen-1.png, screen-2.png.
        val file = File("target/screens/screen-${++screens}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen written to $file")
    }

    /** Delivers a message as the messaging service gets it: started with MESSAGING_EVENT and the data as extras. */
    private fun push(data: Map<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // The service whose intent filter takes this action in the app's package.
        val service = app.packageManager.queryIntentServices(intent, 0).firstOrNull()?.serviceInfo
            ?: error("the manifest names no messaging service")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        val cls = Class.forName(service.name).asSubclass(android.app.Service::class.java)
        // Created and started once, with start id 1 and no flags.
        Robolectric.buildService(cls, intent.setClassName(app, service.name)).create().startCommand(0, 1)
    }

    private fun postedNotifications(): List<android.app.Notification> {
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
        return shadowOf(manager).allNotifications
    }

    /** Opens a notification as a tap on it does: its content intent starts its activity. */
    private fun openNotification(text: String) {
        // The first notification whose title contains the text.
        val notification = postedNotifications().firstOrNull { it.extras.getCharSequence("android.title")?.contains(text) == true }
            ?: error("no notification shows \"$text\"")
        val intent = shadowOf(notification.contentIntent).savedIntent
        // With FLAG_ACTIVITY_CLEAR_TASK the whole stack goes first, as the task is cleared.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            while (activities.isNotEmpty()) activities.removeLast().pause().stop().destroy()
        }
        start(intent)
    }

    private fun scroll(id: String) {
        val list = rootViews().flatMap { visible(it) }
            .lastOrNull { idName(it) == id && it.getGlobalVisibleRect(android.graphics.Rect()) } ?: error("no view with id $id")
        // One full height of the list down.
        list.scrollBy(0, list.height)
    }

    private fun map(tap: Int?) {
        val map = rootViews().flatMap { visible(it) }.filterIsInstance<com.google.android.gms.maps.MapView>().firstOrNull()?.shownMap
            ?: return println("  (no map on screen)")
        // Markers count from 1; a number past the last taps nothing.
        if (tap != null) return map.markers.getOrNull(tap - 1)?.let { map.clickMarker(it) }.let { }
        map.myLocation?.let { println("  device ${it.latitude},${it.longitude}") }
        map.markers.forEachIndexed { i, m -> println("  marker ${i + 1} ${m.position.latitude},${m.position.longitude} snippet ${m.snippet}") }
        map.polylines.forEach { line -> println("  line " + line.points.joinToString(" ") { "${it.latitude},${it.longitude}" }) }
        map.cameraTarget?.let { println("  camera ${it.latitude},${it.longitude}") }
    }

    /**
     * Refuses the permission; an open request of the app for it (Activity.requestPermissions starts
     * the system's permission dialog for a result) is answered: all refused.
     */
    private fun deny(permission: String) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission)
        val activity = top() ?: return
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        // Requests are drained until one asks for this permission; those before it are dropped.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { permission in it.intent.getStringArrayExtra(names).orEmpty() } ?: return
        val asked = request.intent.getStringArrayExtra(names)!!
        // Every permission in that request is answered denied, not only the one named.
        activity.onRequestPermissionsResult(request.requestCode, asked, IntArray(asked.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
    }

    /** A web view shows a page: its text, and the address it loaded or the addresses its page embeds. */
    private fun reportWebViews() {
        for (web in rootViews().flatMap { visible(it) }.filterIsInstance<android.webkit.WebView>()) {
            val shadow = shadowOf(web)
            shadow.lastLoadDataWithBaseURL?.data?.let { html ->
                println("  web page: " + html.replace(Regex("(?s)<style>.*?</style>|<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
            }
            // A loaded url wins; otherwise the page's src addresses, entities such as &amp;
            // decoded.
            val loaded = shadow.lastLoadedUrl ?: shadow.lastLoadData?.data?.let { data ->
                Regex("src=\"([^\"]+)\"").findAll(data).joinToString(" ") { "embeds " + android.text.Html.fromHtml(it.groupValues[1], 0) }
            }
            println("  web view: ${loaded ?: "(nothing loaded)"}")
        }
    }

    /** A media browser binding to one of the app's media browser services reaches it, created as the system would. */
    private fun bindMediaBrowserServices() {
        val app = RuntimeEnvironment.getApplication()
        val action = android.service.media.MediaBrowserService.SERVICE_INTERFACE
        for (info in app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0)) {
            val bind = Intent(action).setComponent(android.content.ComponentName(app, info.serviceInfo.name))
            // One instance per service; its binder answers every bind of that component.
            val service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(android.app.Service::class.java), bind).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
        }
    }

    private val alarmManager get() = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager::class.java)
    /**
     * ROOT locale, so digits print the same on any host.
     */
    private val clockFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)

    private fun listAlarms() {
        println("  clock ${clockFormat.format(System.currentTimeMillis())}")
        for (alarm in shadowOf(alarmManager).scheduledAlarms.sortedBy { it.triggerAtTime }) {
            val intent = shadowOf(alarm.operation).savedIntent
            val extras = intent.extras?.keySet()?.joinToString(" ") { "$it=${intent.extras!!.get(it)}" }.orEmpty()
            println("  alarm ${clockFormat.format(alarm.triggerAtTime)} ${intent.action} $extras")
        }
    }

    /**
     * The device's clock is the process's wall clock, moved by libfaketime (start.sh preloads it)
     * through the offset in the file FAKETIME_TIMESTAMP_FILE names; without it the clock stays.
     */
    private fun moveClockTo(time: Long) {
        val file = System.getenv("FAKETIME_TIMESTAMP_FILE")?.let(::File) ?: return println("  (the clock cannot move: no libfaketime)")
        // The file holds an offset such as "+3600s"; an unreadable one counts as 0.
        val offset = file.readText().trim().removePrefix("+").removeSuffix("s").toLongOrNull() ?: 0
        // Real time without the offset: fake 10:00:00 with +3600s is real 09:00:00.
        val real = System.currentTimeMillis() - offset * 1000
        // The clock only moves forward; a time already past leaves it.
        if (time <= System.currentTimeMillis()) return
        // One second past the target, so the clock ends at or after it: real 09:00, target 10:30
        // gives +5401s.
        file.writeText("+${(time - real) / 1000 + 1}s")
        // libfaketime reads the file again once its cache time (a second or two) is over.
        val deadline = System.nanoTime() + 5_000_000_000
        // Waits at most 5 s for the new offset to take effect.
        while (System.currentTimeMillis() < time && System.nanoTime() < deadline) Thread.sleep(100)
        println("  clock moved to ${clockFormat.format(System.currentTimeMillis())}")
    }

    private fun fire(action: String) {
        val alarm = shadowOf(alarmManager).scheduledAlarms.filter { action in shadowOf(it.operation).savedIntent.action.orEmpty() }.minByOrNull { it.triggerAtTime } ?: return println("  (no alarm set)")
        // The clock moves before delivery, so the receiver sees the time the alarm was set for.
        moveClockTo(alarm.triggerAtTime)
        println("  fires ${shadowOf(alarm.operation).savedIntent.action}")
        shadowOf(alarmManager).fireAlarm(alarm)
    }

    private fun listNotifications() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
        for (posted in manager.activeNotifications) {
            val extras = posted.notification.extras
            println("  notification ${posted.id} [${posted.notification.channelId}] ${extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} | ${extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}")
        }
    }

    /** The app's widgets, one of each provider from the manifest, placed on first use. */
    private fun widgets(tap: Int?) {
        val app = RuntimeEnvironment.getApplication()
        val manager = android.appwidget.AppWidgetManager.getInstance(app)
        val receivers = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_RECEIVERS or android.content.pm.PackageManager.GET_META_DATA).receivers.orEmpty()
        val ids = receivers.filter { it.metaData?.containsKey(android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == true }.flatMap { info ->
            val provider = Class.forName(info.name).asSubclass(android.appwidget.AppWidgetProvider::class.java)
            // A widget already placed is reused; otherwise one is made from the provider XML's
            // initialLayout.
            manager.getAppWidgetIds(android.content.ComponentName(app, provider)).toList().ifEmpty {
                val xml = app.resources.getXml(info.metaData.getInt(android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
                // Skips to the root element, which carries initialLayout.
                while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
                val layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
                listOf(shadowOf(manager).createWidget(provider, layout))
            }
        }
        // Lets the providers' updates run before the views are read.
        settle(Duration.ofMillis(300))
        ids.forEachIndexed { index, id ->
            val view = shadowOf(manager).getViewFor(id)
            val views = mutableListOf<View>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                views += v
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            // Taps widget N's first view with a click listener, N counting from 1; nothing is
            // printed then.
            if (tap == index + 1) return views.first { it.hasOnClickListeners() }.performClick().let { }
            val texts = views.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
            println("  widget ${index + 1} ${shadowOf(manager).getAppWidgetProviderFor(id).javaClass.simpleName}: " + texts.joinToString(" | "))
        }
    }

    /** A restart: the alarms are gone until the app's boot receiver sets them again. */
    private fun boot() {
        // Every alarm is cancelled first, as a restart clears them.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation) }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    }
    /** The name of the drawable resource an image view shows. */
    private fun drawableName(view: View): String? {
        // Only a drawable Robolectric recorded a resource id for has a name.
        val id = (view as? android.widget.ImageView)?.drawable?.let { shadowOf(it).createdFromResId } ?: return null
        return runCatching { view.resources.getResourceEntryName(id) }.getOrNull()
    }

    /** What the media service plays, as its session reports it, and the notification it shows. */
    private fun media() {
        val connection = org.koin.java.KoinJavaComponent.get<uz.islom.media.common.MediaServiceConnection>(
            uz.islom.media.common.MediaServiceConnection::class.java
        )
        // The media service must have reported a state and an item by now.
        val state = connection.playbackState.value!!
        val item = connection.nowPlaying.value!!.description
        println("  media: ${state.stateName} ${item.mediaId} \"${item.title ?: ""}\" \"${item.subtitle ?: ""}\" at ${state.currentPlayBackPosition} ms (${item.mediaUri ?: ""})")
        val streamTitle = org.koin.java.KoinJavaComponent.get<uz.islom.media.MediaDispatcher>(uz.islom.media.MediaDispatcher::class.java).mediaStreamTitle.value
        if (!streamTitle.isNullOrEmpty()) println("  stream title: $streamTitle")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)).allNotifications
        for (n in notifications) {
            println("  notification: ${n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} | ${n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}")
        }
    }

    /** Turns the number picker on screen to the value it shows as that text (or to that number), as a finger spins it. */
    private fun pick(text: String) {
        val picker = rootViews().flatMap { visible(it) }.filterIsInstance<android.widget.NumberPicker>().firstOrNull()
            ?: error("no number picker on screen")
        // A shown text maps to its index plus minValue: ["a","b"] with minValue 5 turns "b" into
        // 6. Otherwise the text must be a number.
        picker.value = picker.displayedValues?.indexOf(text)?.takeIf { it >= 0 }?.plus(picker.minValue) ?: text.toInt()
    }
}
