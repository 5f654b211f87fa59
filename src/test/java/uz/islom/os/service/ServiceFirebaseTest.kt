package uz.islom.os.service

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.model.repo.TokenRepository
import uz.islom.stub.RestApi
import uz.islom.stub.StubServer

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceFirebaseTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("uz.islom.server_url", StubServer.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        return what() ?: throw AssertionError("never came")
    }

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(ServiceFirebase::class.java, intent).create().startCommand(0, 1)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPushedNewsIsNotifiedAndOpensTheNewsAndANewTokenReachesTheServer() {
        TokenRepository().authDevice("push-test-device", "messaging-token").blockingGet()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)

        deliver("id" to "7", "image" to "\"news/7.png\"", "date" to "1733000000000",
            "title" to """{"uz":"Yangilik","oz":"Yangilik","en":"News","ru":"Новость"}""",
            "body" to """{"uz":"Matn","oz":"Matn","en":"Text","ru":"Текст"}""")
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val notification = waitFor { shadowOf(manager).allNotifications.firstOrNull() }
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("news", opens.getStringExtra("launch"))
        assertEquals(7L, opens.getLongExtra("newsId", 0))

        deliver("token" to "new-messaging-token")
        waitFor { RestApi.devices["push-test-device"]?.firebaseToken?.takeIf { it == "new-messaging-token" } }
    }
}
