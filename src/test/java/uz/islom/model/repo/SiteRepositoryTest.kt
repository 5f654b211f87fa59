package uz.islom.model.repo

import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.islom.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class SiteRepositoryTest {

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

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sitesAreFetchedOnceThenReadFromRoom() {
        TokenRepository().authDevice("site-test-device", "messaging-token").blockingGet()
        val repository = SiteRepository()

        val fetched = repository.getData().subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(fetched.isNotEmpty())
        assertTrue(!repository.needRefresh())

        // with the server gone, the same sites still come, from the database
        StubServer.stop()
        val cached = repository.getData().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(fetched.map { it.id }, cached.map { it.id })
    }
}
