/*
 * Contract through which a caller ends a paginated list's loading indicator.
 */
package com.ralvevex.newapp12653.fragment

interface BasePaginationListView {
    fun hideLoading()
}
