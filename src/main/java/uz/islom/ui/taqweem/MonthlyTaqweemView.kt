/*
 * Callbacks the monthly presenter calls: setMethod and setLocationName run once from onCreate, and
 * setTimes runs after every month load.
 */
package uz.islom.ui.taqweem

import uz.islom.domain.entity.DailySalahTime
import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.Content
import uz.islom.ui.base.BaseMvpView

interface MonthlyTaqweemView : BaseMvpView {

    fun setTimes(times: List<DailySalahTime>)

    fun setMethod(methodName: Content, asrCalculation: AsrCalculation)

    fun setLocationName(locationName: String)
}
