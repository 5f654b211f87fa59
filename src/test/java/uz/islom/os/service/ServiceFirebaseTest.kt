package uz.islom.os.service

import android.app.NotificationManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.StandInServerTest
import uz.islom.model.repo.TokenRepository
import uz.islom.stub.RestApi

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceFirebaseTest : StandInServerTest() {

    /**
     * Each pair becomes a string extra, and the service is created and started once for each
     * delivery.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(ServiceFirebase::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aPushedNewsIsNotifiedAndOpensTheNewsAndANewTokenReachesTheServer() {
        TokenRepository().authDevice("push-test-device", "messaging-token").blockingGet()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        // The title and body are JSON maps keyed by language, and the image is a JSON-quoted path.
        deliver("id" to "7", "image" to "\"news/7.png\"", "date" to "1733000000000",
            "title" to """{"uz":"Yangilik","oz":"Yangilik","en":"News","ru":"Новость"}""",
            "body" to """{"uz":"Matn","oz":"Matn","en":"Text","ru":"Текст"}""")
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = waitFor { shadowOf(manager).allNotifications.firstOrNull() }
        // The saved intent must carry launch=news and the pushed id as the long extra newsId.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("news", opens.getStringExtra("launch"))
        assertEquals(7L, opens.getLongExtra("newsId", 0))

        deliver("token" to "new-messaging-token")
        waitFor { RestApi.devices["push-test-device"]?.firebaseToken?.takeIf { it == "new-messaging-token" } }
    }

    @Test
    fun aPushedNewsWithoutAnImageIsNotified() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        // Has no image and only a Russian title and body, yet it must still post a notification
        // carrying id 8.
        deliver("id" to "8", "date" to "1733000000000", "title" to """{"ru":"Новость"}""", "body" to """{"ru":"Текст"}""")
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = waitFor { shadowOf(manager).allNotifications.firstOrNull() }
        assertEquals(8L, shadowOf(notification.contentIntent).savedIntent.getLongExtra("newsId", 0))
    }
}
