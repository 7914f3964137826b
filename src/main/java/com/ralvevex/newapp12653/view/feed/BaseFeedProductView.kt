/*
 * Feed item view for a single product. init finds the photo, name, price and buy views and sends
 * clicks on the photo and buy button to onClick. bindModel fills the views from the FeedModel's
 * productModel. Subclasses supply the photo placeholder and set up the buy button. A click on the
 * photo or the buy button opens the product details, but only when the product is not deleted.
 */
package com.ralvevex.newapp12653.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.feed.FeedModel
import com.ralvevex.newapp12653.recycler.util.getValidCurrency
import com.ralvevex.newapp12653.recycler.util.showListProductPrices

abstract class BaseFeedProductView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {
    
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView
    
    /**
     * Placeholder id passed to downloadArtyGeekImage together with the photo path.
     */
    abstract protected val placeholderId: Int
    
    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }
    
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val validCurrency = getValidCurrency(menuController)
        val isHidePrices = menuController.appConfigStorage.appSettings.isPricesHidden
        // Any FeedModel bound to this view needs a productModel; a null one throws here.
        val productModel = model.productModel!!
        showListProductPrices(isHidePrices, productModel, validCurrency, null,
                productPrice, null)
        productName.text = productModel.name
        // Only the first file's imageName is used. With no files or a null name, the path stays
        // empty and the photo is shown FIT_CENTER instead of CENTER_CROP.
        var photoPath = ""
        val file = productModel.files.firstOrNull()
        if (file != null) {
            photoPath = file.imageName ?: ""
        }
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(photoView, photoPath, placeholderId)
        val isBuyVisible = !productModel.isDeleted
        // INVISIBLE, not GONE, so a deleted product's layout keeps the button's space.
        buyProductButton.visibility = if (isBuyVisible) View.VISIBLE else View.INVISIBLE
        val scaleType = if (photoPath.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
        photoView.scaleType = scaleType
    }
    
    override fun onClick(v: View) {
        when(v.id) {
            R.id.photo,
            R.id.product_buy -> {
                // A null productModel makes the !! throw here as well.
                if (!feedModel.productModel?.isDeleted!!) {
                    with(menuController.navigationController) {
                        goProductDetails(feedModel.productModel!!.id)
                    }
                }
            }
        }
    }

    abstract protected fun initBuyButton(buyButton: TextView)
}
