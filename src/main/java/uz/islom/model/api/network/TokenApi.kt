/*
 * Registers the device at client/device in exchange for a Token, and setToken sends a token to
 * client/firebase and receives a Boolean.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import uz.islom.model.entity.data.Device
import uz.islom.model.entity.data.Token

interface TokenApi {

  @POST("client/device")
  fun authDevice(@Body device: Device): Single<Token>

  @PUT("client/firebase")
  fun setToken(@Body token: Token): Single<Boolean>

}
