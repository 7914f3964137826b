/*
 * Builds country lookups from the JVM's ISO country codes, named in the default locale, and picks
 * the user's country from telephony, else the locale. Every lookup rebuilds the whole sorted map.
 */
package com.ralvevex.newapp12653.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** ISO country code to country name, sorted by name. */
fun getCountries(): Map<String, String> {
    // Codes the locale cannot name are dropped. Sorting by name fixes the LinkedHashMap's
    // iteration order.
    val countries = Locale.getISOCountries().map { it to Locale("", it).displayCountry }
            .filter { it.second.isNotEmpty() }
            .sortedBy { it.second }
    return LinkedHashMap<String, String>().apply { countries.forEach { put(it.first, it.second) } }
}

fun getCountryName(countryCode: String?): String? =
        if (countryCode.isNullOrEmpty()) null else getCountries()[countryCode!!.toUpperCase(Locale.US)]

/**
 * The match on display names ignores case, and it only finds names in the current default locale.
 */
fun getCountryCode(countryName: String?): String? =
        getCountries().entries.firstOrNull { it.value.equals(countryName, true) }?.key

/** The SIM's or the network's country, else the locale's. */
fun getUserCountry(context: Context): String {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // An empty SIM code falls through to the network code, then to the locale's country, which may
    // itself be empty.
    val country = tm?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: tm?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().country
    return country.toUpperCase(Locale.US)
}
