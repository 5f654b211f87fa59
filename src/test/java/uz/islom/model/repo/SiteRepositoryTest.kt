package uz.islom.model.repo

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.islom.StandInServerTest
import uz.islom.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class SiteRepositoryTest : StandInServerTest() {

    @Test
    fun sitesAreFetchedOnceThenReadFromRoom() {
        TokenRepository().authDevice("site-test-device", "messaging-token").blockingGet()
        val repository = SiteRepository()

        // Room refuses queries on the main thread, so the work runs on io while this thread blocks
        // for the result.
        val fetched = repository.getData().subscribeOn(Schedulers.io()).blockingGet()
        assertTrue(fetched.isNotEmpty())
        // After one fetch no refresh is due, so the next getData has to read Room.
        assertTrue(!repository.needRefresh())

        // with the server gone, the same sites still come, from the database
        StubServer.stop()
        // The server is stopped, so only the database can answer here.
        val cached = repository.getData().subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(fetched.map { it.id }, cached.map { it.id })
    }
}
