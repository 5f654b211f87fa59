/*
 * Posts device details to client/device and returns the token wrapped in a Response, so the HTTP
 * status stays visible.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import uz.islom.model.entity.data.Device
import uz.islom.model.entity.data.Token

interface DeviceApi {

  @POST("client/device")
  fun authDevice(@Body device: Device): Single<Response<Token>>

}
