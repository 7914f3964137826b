package com.ralvevex.newapp12653.model.addon

/**
 * TABS shows every tab of the page; ONE_PAGE shows the first tab without a tab bar.
 */
enum class PageType {
    TABS, ONE_PAGE
}
