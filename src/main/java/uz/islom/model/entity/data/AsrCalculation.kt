package uz.islom.model.entity.data

/**
 * Each method carries the shadow-length multiple that marks the start of Asr.
 */
enum class AsrCalculation(val asrShadow: Float) {

    HANAFI(2F),

    HANBALI_MALIKI_SHAFII(1F);

}
