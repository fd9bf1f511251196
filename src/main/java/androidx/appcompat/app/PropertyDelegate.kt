package androidx.appcompat.app

/** The encrypt result screen's name for the preference delegate r0_2. */
typealias PropertyDelegate<T> = r0_2<T>
