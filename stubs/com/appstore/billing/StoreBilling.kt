// Stand-in for the app store's billing service, which can't be had here: every purchase answers
// unpaid, unless a test's own call has set that product paid.
package com.appstore.billing

object StoreBilling {
    private val paidProducts = mutableSetOf<String>()

    /** For tests only. */
    fun setPaid(productId: String, paid: Boolean) {
        if (paid) paidProducts.add(productId) else paidProducts.remove(productId)
    }

    fun purchase(productId: String, onResult: (paid: Boolean) -> Unit) {
        onResult(productId in paidProducts)
    }
}
