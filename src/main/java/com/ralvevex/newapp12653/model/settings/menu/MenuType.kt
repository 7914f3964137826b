package com.ralvevex.newapp12653.model.settings.menu

/**
 * The look of the app: ESSENTIAL is the Blueberry look.
 */
enum class MenuType {
    ESSENTIAL, SUBSTANCE, VIOLET_DREAMS
}
