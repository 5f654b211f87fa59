/*
 * Names the translatable strings as enum constants whose id is the key into Dict.strings;
 * Dict.getPlural may append .one or .few to an id.
 */
package uz.islom.data.dict

/**
 * Lookups go by id, not by constant name, so changing an id detaches it from existing Dict.strings
 * entries.
 */
enum class Key(val id: String) {
    EMPTY("empty"),


    /**
     * Gregorian month names in calendar order; MONTH_MART's id is month.mart, so translations must
     * use that spelling.
     */
    MONTH_JANUARY("month.january"),
    MONTH_FEBRUARY("month.february"),
    MONTH_MART("month.mart"),
    MONTH_APRIL("month.april"),
    MONTH_MAY("month.may"),
    MONTH_JUNE("month.june"),
    MONTH_JULY("month.july"),
    MONTH_AUGUST("month.august"),
    MONTH_SEPTEMBER("month.september"),
    MONTH_OCTOBER("month.october"),
    MONTH_NOVEMBER("month.november"),
    MONTH_DECEMBER("month.december"),


    /**
     * Short forms end in .short, and the ids are abbreviated, e.g. MONTH_JUNE_SHORT maps to
     * month.jun.short.
     */
    MONTH_JAN_SHORT("month.jan.short"),
    MONTH_FEB_SHORT("month.feb.short"),
    MONTH_MAR_SHORT("month.mar.short"),
    MONTH_APR_SHORT("month.apr.short"),
    MONTH_MAY_SHORT("month.may.short"),
    MONTH_JUNE_SHORT("month.jun.short"),
    MONTH_JULY_SHORT("month.jul.short"),
    MONTH_AUG_SHORT("month.aug.short"),
    MONTH_SEP_SHORT("month.sep.short"),
    MONTH_OCT_SHORT("month.oct.short"),
    MONTH_NOV_SHORT("month.nov.short"),
    MONTH_DEC_SHORT("month.dec.short"),


    /**
     * Hijri months in order, from Muharram to Zu al-Hijjah.
     */
    MONTH_MUHARRAM("month.muharram"),
    MONTH_SAFAR("month.safar"),

    MONTH_RABI_AL_AWWAL("month.rabi_al_awwal"),
    MONTH_RABI_AL_THANI("month.rabi_al_thani"),

    MONTH_JUMADA_AL_AWWAL("month.jumada_al_awwal"),
    MONTH_JUMADA_AL_THANI("month.jumada_al_thani"),

    MONTH_RAJAB("month.rajab"),
    MONTH_SHABAN("month.shaban"),
    MONTH_RAMADAN("month.ramadan"),
    MONTH_SHAWWAL("month.shawwal"),

    MONTH_ZU_AL_QADAH("month.zu_al_qadah"),
    MONTH_ZU_AL_HIJJAH("month.zu_al_hijjah"),


    /**
     * Weekday abbreviations, starting from Monday.
     */
    WEEK_MONDAY_SHORT("week.monday.short"),
    WEEK_TUESDAY_SHORT("week.tuesday.short"),
    WEEK_WEDNESDAY_SHORT("week.wednesday.short"),
    WEEK_THURSDAY_SHORT("week.thursday.short"),
    WEEK_FRIDAY_SHORT("week.friday.short"),
    WEEK_SATURDAY_SHORT("week.saturday.short"),
    WEEK_SUNDAY_SHORT("week.sunday.short"),


    TAQWEEM("taqweem"),
    PRAYER_TIMES("prayer_times"),

    /**
     * The id, taqweem.table_header_date, does not mirror the constant name.
     */
    TAQWEEM_HEADER_DATE("taqweem.table_header_date"),

    /**
     * Prayer names in the order they fall through the day.
     */
    FAJR("fajr"),
    SUNRISE("sunrise"),
    DHUHR("dhuhr"),
    ASR("asr"),
    MAGHREB("maghreb"),
    ISHA("isha"),

    METHOD("method"),

    SETTINGS_ASR_CALC("settings.asr_calculation"),
    SETTINGS_ASR_METHOD_HANAFI("settings.asr_method_hanafi"),
    SETTINGS_ASR_METHOD_HANBALI_MALIKI_SHAFII("settings.asr_method_hanbali_maliki_shafii"),

    TAQWEEM_DESCRIPTION("taqweem.description"),
    TAQWEEM_MONTHLY("taqweem.monthly_times"),
    TAQWEEM_HOLIDAYS("taqweem.holidays"),
    /**
     * The id is taqweem.hijri_calculator, not the converter wording of the constant.
     */
    TAQWEEM_HIJRI_CONVERTER("taqweem.hijri_calculator"),

    /**
     * With getPlural, a value of 3 looks up interval.days.few before interval.days.
     */
    INTERVAL_YEARS("interval.years"),
    INTERVAL_MONTHS("interval.months"),
    INTERVAL_DAYS("interval.days"),

    LOCATION_NOT_AVAILABLE("location.not_available"),

    DOWNLOADING("downloading")
}
