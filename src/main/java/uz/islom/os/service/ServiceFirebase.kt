/*
 * Handles Firebase Cloud Messaging: a refreshed token is stored and uploaded, and each incoming
 * data message is parsed as a news row and shown as a notification. The token upload and the image
 * download share one disposable field. A new image download therefore disposes whatever
 * subscription is held, including a pending token upload. Both tasks run on the io scheduler and
 * deliver their results on the main thread.
 */
package uz.islom.os.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import uz.islom.IslomUzApp
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.News
import uz.islom.model.entity.db.NewsTable
import uz.islom.model.repo.NewsImageRepository
import uz.islom.model.repo.TokenRepository

class ServiceFirebase : FirebaseMessagingService() {

    private var disposable: Disposable? = null
    private val repo = TokenRepository()
    private val imageRepo = NewsImageRepository()

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The token is stored and uploaded only when a device token already exists.
        // firebaseUploaded is cleared first, so it stays false if the upload fails or never
        // finishes.
        if (repo.deviceToken.isNotEmpty()) {
            repo.firebaseUploaded = false
            repo.firebaseToken = token
            disposable = repo.saveFirebaseToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    repo.firebaseUploaded = success
                }, {
                    repo.firebaseUploaded = false
                })
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The data map is turned into text with toString, and Gson parses that text into a
        // NewsTable row.
        val entity = Gson().fromJson(remoteMessage.data.toString(), NewsTable::class.java)
        Timber.e("Firebase news received : $entity")
        makeNotification(entity!!.getData())
    }

    private fun makeNotification(news: News) {
        Timber.e("News : ${news.image}")
        // download image
        if (news.image.isNotEmpty()) {
            // Disposing first keeps only the latest download alive.
            disposable?.dispose()
            disposable = imageRepo.getImage(news.image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.e("onSuccess")
                    val file = it
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)
                    IslomUzApp.instance.makeNewsNotification(news, bitmap)
                }, {
                    Timber.e(it)
                    // A failed download still shows the notification, just without an image, as
                    // the empty-image branch below does.
                    IslomUzApp.instance.makeNewsNotification(news, null)
                })
        } else {
            IslomUzApp.instance.makeNewsNotification(news, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
