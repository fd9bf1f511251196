/*
 * Makes Robolectric's sandbox load one more set of classes itself. The default class loader
 * configuration is copied field by field into an anonymous subclass whose shouldAcquire also
 * accepts names matching [APP_CLASS].
 */
package com.calleza.redfile

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner for this app: Robolectric leaves every class of a `kotlin.` package to the outer
 * class loader, but the app has classes of its own there (`kotlin.text.p_2` …), so those are loaded in
 * the sandbox with the rest of the app.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        // Seeded from the default configuration, so every list passed below keeps Robolectric's
        // own settings.
        val b = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        return object : InstrumentationConfiguration(
            b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
            b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
            b.classesToNotInstrumentRegex,
        ) {
            // Either the pattern or the default rule is enough for a class to be loaded inside the
            // sandbox.
            override fun shouldAcquire(name: String) = APP_CLASS.matches(name) || super.shouldAcquire(name)
        }
    }

    private companion object {
        /**
         * The name needs a package after kotlin and a simple name ending in _2, with any nested
         * part after $. kotlin.text.p_2 and kotlin.text.p_2$a match; kotlin.p_2 does not.
         */
        val APP_CLASS = Regex("""kotlin\.[\w.]+\.\w+_2(\$.*)?""")
    }
}
