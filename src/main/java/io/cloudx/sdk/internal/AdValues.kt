/*
 * Collects auction and bid payloads into a read-only map under fixed key names.
 */
package io.cloudx.sdk.internal

internal fun cloudXAdValues(
    auctionPayload: String,
    bidPayload: String,
    arbiterAuctionPayload: String?,
    arbiterBidPayload: String?,
): Map<String, String> = buildMap {
    put("auctionPayload", auctionPayload)
    put("bidPayload", bidPayload)
    // Arbiter keys are left out entirely when null rather than stored empty.
    arbiterAuctionPayload?.let { put("arbiterAuctionPayload", it) }
    arbiterBidPayload?.let { put("arbiterBidPayload", it) }
}
