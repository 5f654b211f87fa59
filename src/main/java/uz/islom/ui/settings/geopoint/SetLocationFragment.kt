package uz.islom.ui.settings.geopoint

/**
 * The request codes must differ so permission and settings results can be told apart.
 */
private const val REQUEST_PERMISSION_LOCATION = 305

private const val REQUEST_RESOLVE_LOCATION_SETTINGS = 401
