package uz.islom

import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import uz.islom.stub.StubServer
import java.time.Duration

/** A test class on the stand-in server: the server runs for the class, the app's Koin ends after each test. */
abstract class StandInServerTest {

    companion object {
        /** The stand-in server's base URL, which the app reads as its server. */
        lateinit var server: String
            private set

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The returned base URL carries the port in use; ActivityMainTest reads it back to
            // restart on the same port.
            server = StubServer.start(0)
            // This is set before any test builds the app, so every test's app reads this URL.
            System.setProperty("uz.islom.server_url", server)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    @After
    open fun tearDown() = stopKoin()

    /**
     * Runs the main looper (its clock moved on by [step] each round, if given) until [what] gives a value,
     * at most [rounds] rounds [pause] ms apart.
     */
    protected fun <T> waitFor(rounds: Int = 200, step: Duration? = null, pause: Long = 50, what: () -> T?): T {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(rounds) {
            // idleFor also moves the looper's clock, so delayed posts become due.
            if (step == null) looper.idle() else looper.idleFor(step)
            // This non-local return leaves waitFor with the first non-null value.
            what()?.let { return it }
            Thread.sleep(pause)
        }
        // One last check after the final pause, then the test fails.
        return what() ?: throw AssertionError("never came")
    }
}
