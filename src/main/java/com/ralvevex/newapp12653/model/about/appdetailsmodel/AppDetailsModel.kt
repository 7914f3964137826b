package com.ralvevex.newapp12653.model.about.appdetailsmodel

import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.model.about.PhoneNumber
import com.ralvevex.newapp12653.model.about.SocialLink
import com.ralvevex.newapp12653.model.about.TermsOfUse

/**
 * GET AppDetails/AppV2/{appId}.
 */
data class AppDetailsModel(val id: Int,
                           val name: String,
                           val description: String?,
                           val imageIconName: String?,
                           val imageName: String?,
                           val coverPhoto: String?,
                           val email: String?,
                           val locations: List<Location>,
                           val phoneNumbers: List<PhoneNumber>,
                           val socialLinks: List<SocialLink>,
                           val timeOffsetInHours: Int,
                           val dailySchedules: List<DailySchedule>,
                           val termsOfUse: TermsOfUse?)
