/*
 * Returns an image File by name. It reads the file from local image storage when present.
 * Otherwise it downloads images/<name> through the remote file Retrofit client and passes the
 * result to cacheImage, whose Single supplies the File.
 */
package uz.islom.model.repo

import io.reactivex.Single
import java.io.File
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.ImageApi
import uz.islom.model.api.storage.ImageStorage

class NewsImageRepository : BaseRepository() {

    private val api = remoteFileRetrofit.create(ImageApi::class.java)
    private val storage = fileStorage.getImagesStorage()

    fun getImage(name: String): Single<File> {
        val file = storage.getImage(name)
        return if (file != null)
            Single.just(file)
        else
            api.getImage("images/$name").flatMap {
                storage.cacheImage(name, it)
            }
    }
}
