/*
 * Builds a BillingProcessor and waits for it to initialize. It then checks the week, month and
 * year subscriptions in that order, reports the first active one to the splash activity and
 * releases the processor. Only onBillingInitialized reports; the other handler methods are empty.
 */
package app.subscription.billing

import android.app.Activity
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.auto.wallpaper.live.background.changer.editor.R
import com.vasundhara.vision.subscription.ui.SubSplashBaseActivity

/**
 * Asks the store at start whether one of the subscriptions is active and tells the splash.
 */
class BillingHelper {
    fun init(activity: Activity, listener: SubSplashBaseActivity) {
        val skus = listOf(R.string.ads_product_key_week, R.string.ads_product_key_month, R.string.ads_product_key_year)
            .map { activity.getString(it) }
        // lateinit lets the handler below refer to the processor created in the same statement.
        lateinit var processor: BillingProcessor
        processor = BillingProcessor(activity, activity.getString(R.string.licenseKey), object : BillingProcessor.IBillingHandler {
            override fun onBillingInitialized() {
                val sku = skus.firstOrNull { processor.isSubscribed(it) }
                val orderId = sku?.let { processor.getSubscriptionTransactionDetails(it)?.purchaseInfo?.purchaseData?.orderId }
                // With no active subscription the listener gets false, and empty strings for the
                // product and order.
                listener.onPurchaseResult(sku != null, 0, sku ?: "", orderId ?: "")
                processor.release()
            }

            override fun onProductPurchased(productId: String, details: TransactionDetails?) {}
            override fun onBillingError(errorCode: Int, error: Throwable?) {}
            override fun onPurchaseHistoryRestored() {}
        })
        processor.initialize()
    }
}
