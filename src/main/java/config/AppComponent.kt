package config

/** The home screen's name for the app's folders (k4.AppComponent). */
object AppComponent {
    fun getStoragePath(): String = k4.AppComponent.getStoragePath()
}
