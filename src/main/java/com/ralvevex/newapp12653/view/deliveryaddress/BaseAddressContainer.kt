/*
 * A vertical LinearLayout that inflates a layout chosen by the subclass, fills a country spinner
 * behind a nothing-selected placeholder, and exposes the country, city, address and zip code
 * inputs as string properties. Construction inflates the layout first, then builds the spinner
 * adapter and a ValidationHelper over all four inputs. Subclasses may add further validators to
 * that helper. The country getter and the position lookup both rebuild an array from the map's
 * values, so spinner positions stay aligned with map order.
 */
package com.ralvevex.newapp12653.view.deliveryaddress

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatSpinner
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.newapp12653.util.getCountries
import com.ralvevex.newapp12653.util.getCountryCode
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.validation.CountrySpinnerValidator
import com.ralvevex.newapp12653.util.validation.EmptyEditTextValidator
import com.ralvevex.newapp12653.util.validation.ValidationHelper

abstract class BaseAddressContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Only the values, which are country names, feed the spinner; their iteration order fixes
     * which spinner position maps to which country.
     */
    protected lateinit var availableCountries: Map<String, String>
    /**
     * Shared with subclasses, which may add validators after init has created it, so
     * areInputsValid covers their fields too.
     */
    protected lateinit var validationHelper: ValidationHelper

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)
    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)
    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * Called from the init block before subclass initializers have run, so an override should
     * return a constant resource id.
     */
    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    var country: String?
        get() {
            val countryPosition = countriesSpn.selectedItemPosition
            if (countryPosition == NOTHING_SELECTED) return ""
            // Example: with values [A, B, C], spinner position 3 gives index 2, so C is looked up
            // and its code returned.
            val countryName = availableCountries.values.toTypedArray()[countryPosition - 1] // Position 0 is the nothing-selected item
            return getCountryCode(countryName)
        }
        set(value) {
            // The setter matches against country names case-insensitively, and a null, empty or
            // unknown value selects the placeholder.
            countriesSpn.setSelection(getPositionByCountry(value))
        }
    var city: String?
        get() = cityEt.trimmedText()
        set(value) {
            cityEt.setText(value)
        }
    var address: String?
        get() = addressEt.trimmedText()
        set(value) {
            addressEt.setText(value)
        }
    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) {
            zipCodeEt.setText(value)
        }

    init {
        // Inflation must come first because init reads the spinner and input layouts, which must
        // exist in the inflated content.
        LinearLayout.inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    private fun init() {
        availableCountries = getCountries()
        val countriesAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray())
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        // The wrapping adapter puts the placeholder at position 0, shifting every country by one.
        countriesSpn.adapter =
                NothingSelectedSpinnerAdapter(countriesAdapter, R.layout.country_spinner_item, context,
                        context.getString(R.string.SELECT_YOUR_COUNTRY))

        // The validators check that the spinner is off NOTHING_SELECTED and that each text field
        // is non-empty, each with its own error string.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    fun areInputsValid(): Boolean = validationHelper.isValid()

    private fun getPositionByCountry(countryToSearch: String?): Int {
        if (countryToSearch.isNullOrEmpty()) return 0
        var position = NOTHING_SELECTED
        // This is a linear search where the first match wins. Example: with values [A, B, C], "b"
        // matches index 1 and returns position 2; no match leaves 0.
        for ((index, country) in availableCountries.values.toTypedArray().withIndex()) {
            if (country.equals(countryToSearch, true)) {
                position = index + 1 // Position 0 is the nothing-selected item, so each country is shifted by 1
                break
            }
        }
        return position
    }

    companion object {
        /**
         * The adapter position of the placeholder item.
         */
        const val NOTHING_SELECTED = 0
    }
}
