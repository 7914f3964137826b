/*
 * Forwards app-details requests to the config repository and relays each outcome to the view
 * unchanged; it also marks the app as shared in the marketing popup config.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus

import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                              private val appConfigRepository: AppConfigRepository,
                              private val marketingPopupConfig: MarketingPopupConfig) :

    BaseAboutUsContract.Presenter()
{
    override fun requestAppDetails(appId: Int) {
        // The inherited job goes along with the request; the first lambda gets the details on
        // success, the second gets the error id and message.
        appConfigRepository.getAppDetails(appId, job,
            { appDetails ->
                view.onRequestAppDetailsSuccess(appDetails)
            },
            { errorId, errorMessage ->
                view.onRequestAppDetailsError(errorId, errorMessage)
            }
        )
    }

    /**
     * Only sets the flag; nothing is reported back to the view.
     */
    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }

}
