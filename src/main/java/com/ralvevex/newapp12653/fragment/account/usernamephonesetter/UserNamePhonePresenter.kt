/*
 * Writes the given names and phone number into the locally restored account and saves it through
 * the repository under the presenter's job. A successful save stores the returned account locally
 * before the view is told; errors go straight to the view's toast.
 */
package com.ralvevex.newapp12653.fragment.account.usernamephonesetter

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import com.ralvevex.newapp12653.model.account.acountmodel.Account

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View,
                             menuController: MenuController) : UserNamePhoneContract.Presenter() {
    
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val accountManager: AccountManager =  menuController.accountManager

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        // Without a stored account the method returns silently and the view gets no callback.
        val account: Account = accountManager.restoreAccount() ?: return
        account.firstName = firstName
        account.phoneNumber = phoneNumber
        // The second name is written to the account's last name.
        account.lastName = secondName
        myAccountRepository.saveAccount(account, job,
                {
                    accountManager.storeAccount(it)
                    view.onChangeContactInfoSuccess()
                },  
                view::showErrorToast)
    }
    
}
