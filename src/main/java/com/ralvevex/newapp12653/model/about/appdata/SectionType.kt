/*
 * Kind of contact data an AppDataModel row holds: location, phone or e-mail.
 */
package com.ralvevex.newapp12653.model.about.appdata

enum class SectionType {
    LOCATION, PHONE, EMAIL
}
