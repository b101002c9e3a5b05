package io.cloudx.sdk

enum class CloudXAdFormat { APP_OPEN }

/** What an adapter reports when a load or show fails. */
data class CloudXError(val message: String)
