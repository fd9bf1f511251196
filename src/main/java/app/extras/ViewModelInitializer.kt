package app.extras

import v5.Callback

class ViewModelInitializer(
    val type: Class<*>,
    val initializer: Callback
)
