/*
 * Holds the edit-profile form and drives it through EditProfilePresenter, which answers through
 * the EditProfileContract.View callbacks. When the view is created, the form is first filled from
 * the locally stored account, and then a server request refreshes it through onAccountReceived.
 * Picked photos are kept only as pending uris and shown locally. saveChanges copies the form into
 * account and hands it, together with those uris, to the presenter; a successful save clears the
 * uris. Subclasses react to each phase of a request through startRequestAction,
 * successRequestAction and errorRequestAction.
 */
package com.ralvevex.newapp12653.fragment.account.editprofile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.model.account.AccountAddress
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.account.acountmodel.Gender
import com.ralvevex.newapp12653.util.PendingUIExecutor
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.android.trimmedText
import com.ralvevex.newapp12653.util.getCountryName
import com.ralvevex.newapp12653.util.picker.PickerOpenerHelper
import com.ralvevex.newapp12653.util.picker.ResourceUriListener
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.validation.BaseValidator
import com.ralvevex.newapp12653.view.deliveryaddress.BaseAddressContainer
import timber.log.Timber

/**
 * Edit profile: names, e-mail (read only), phone, gender, birthday, address, profile and cover
 * photos. Subclasses supply the layout, toolbar, birthday pickers and the save button's states.
 */
abstract class BaseEditProfileFragment : BaseFragment(), EditProfileContract.View {

    companion object {
        val TAG = "BaseEditProfileFragment"
    }

    /**
     * Set from the hosting activity in onAttach; the cast throws if the activity does not
     * implement MenuController.
     */
    protected lateinit var menuController: MenuController
    @get:JvmName("getEditProfilePresenter")
    protected lateinit var presenter: EditProfileContract.Presenter
    protected lateinit var userInfoValidator: BaseValidator
    /**
     * Stays uninitialized until a stored or server account arrives, and saveChanges checks for
     * that before using it.
     */
    protected lateinit var account: Account

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    protected val photoIv by view<ImageView>(R.id.photo)
    protected val firstNameEt by view<EditText>(R.id.first_name)
    protected val lastNameEt by view<EditText>(R.id.last_name)
    protected val emailEt by view<EditText>(R.id.email)
    protected val phoneNumberEt by view<EditText>(R.id.phone)
    protected val addressContainer by view<BaseAddressContainer>(R.id.address_container)
    protected val saveAccountBtn by view<View>(R.id.save_account)
    protected val maleBtn by view<View>(R.id.male_button)
    protected val femaleBtn by view<View>(R.id.female_button)

    private var selectedGender: Gender? = null
    /**
     * Picked uris that are not yet uploaded. They survive recreation through the saved state and
     * are cleared after a successful save.
     */
    private var pendingPhoto: Uri? = null
    private var pendingCoverPhoto: Uri? = null
    /**
     * Remembers which photo the picker was opened for, because the result comes back later through
     * onActivityResult, possibly after the fragment was recreated.
     */
    private var isProfilePhotoPicking = true
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * A uri delivered by the picker goes to onPhotoPicked, which uses isProfilePhotoPicking to
     * decide where it belongs.
     */
    private val pickerOpenerHelper = PickerOpenerHelper().addImagePicker(object : ResourceUriListener {
        override fun onUriReceived(fileUri: Uri) = onPhotoPicked(fileUri)
    })

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setToolbarTitle(title: String)

    abstract fun initToolbar()

    abstract fun hideEmailLayout()

    abstract fun setCoverPhoto(bitmap: Bitmap)

    abstract fun startRequestAction()

    abstract fun successRequestAction()

    abstract fun errorRequestAction()

    override fun getPresenter(): EditProfileContract.Presenter = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // State is restored before fillViews runs, so a pending photo is not replaced by the
        // account's stored image.
        savedInstanceState?.let {
            pickerOpenerHelper.restoreState(it)
            isProfilePhotoPicking = it.getBoolean("isProfilePhotoPicking", true)
            pendingPhoto = it.getParcelable("pendingPhoto")
            pendingCoverPhoto = it.getParcelable("pendingCoverPhoto")
        }
        pendingPhoto?.let { photoIv.setImageURI(it); showProfilePhoto() }
        // A new presenter is created on each view creation, with this fragment as its view.
        presenter = EditProfilePresenter(this, menuController)
        initToolbar()
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { presenter.requestAccount() }
        photoIv.setOnClickListener { attemptMakingPhoto(true) }
        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }
        saveAccountBtn.setOnClickListener { saveChanges() }
        emailEt.isEnabled = false
        // Shows the stored account at once. The birth lists are filled only here or after the
        // first server account, because a subclass's onListsFilledSuccess may read account.
        menuController.accountManager.restoreAccount()?.let {
            account = it
            fillViews(it)
            presenter.fillBirthLists()
        }
        // The refresh spinner stays on until onAccountReceived or onAccountRequestError turns it
        // off.
        refreshLayout.isRefreshing = true
        presenter.requestAccount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pickerOpenerHelper.saveState(outState)
        outState.putBoolean("isProfilePhotoPicking", isProfilePhotoPicking)
        outState.putParcelable("pendingPhoto", pendingPhoto)
        outState.putParcelable("pendingCoverPhoto", pendingCoverPhoto)
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    private fun fillViews(account: Account) {
        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)
        emailEt.setText(account.email)
        // An account without an e-mail hides the e-mail field entirely.
        if (account.email.isNullOrEmpty()) hideEmailLayout()
        phoneNumberEt.setText(account.phoneNumber)
        // A null gender leaves the current choice as it is.
        account.gender?.let { setGender(it) }
        account.accountAddress?.let {
            addressContainer.country = getCountryName(it.country)
            addressContainer.city = it.city
            addressContainer.address = it.address
            addressContainer.zipCode = it.zipCode
        }
        // A pending local photo takes priority over the account's stored image. With neither one,
        // the placeholder is shown.
        if (pendingPhoto == null) {
            if (account.imageName.isNullOrEmpty()) {
                showPhotoPlaceholder()
            } else {
                menuController.imageDownloader.downloadArtyGeekImage(photoIv, account.imageName, R.drawable.placeholder_user_image)
                showProfilePhoto()
            }
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived")
        refreshLayout.isRefreshing = false
        account = serverAccount
        fillViews(serverAccount)
        // The first server account fills the birth lists when no stored account did so earlier.
        if (!presenter.isListsFilled()) presenter.fillBirthLists()
    }

    override fun onAccountRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /** The photo picker: true for the profile photo, false for the cover. */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        isProfilePhotoPicking = isProfilePhoto
        pickerOpenerHelper.openGalleryPhotoPicker(this)
    }

    private fun onPhotoPicked(uri: Uri) {
        Timber.d("onPhotoPicked $uri")
        if (isProfilePhotoPicking) {
            pendingPhoto = uri
            photoIv.setImageURI(uri)
            showProfilePhoto()
        } else {
            setPendingCoverPhoto(uri)
            // The stream is closed by use. If it cannot be opened, or decoding returns null,
            // setCoverPhoto is not called, but the uri stays pending.
            context?.contentResolver?.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }?.let { setCoverPhoto(it) }
        }
    }

    protected fun setPendingCoverPhoto(uri: Uri?) {
        pendingCoverPhoto = uri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Open so that a subclass can also update its gender buttons; fillViews goes through this
     * method too.
     */
    open fun setGender(gender: Gender) {
        setSelectedGender(gender)
    }

    protected fun setSelectedGender(gender: Gender) {
        selectedGender = gender
    }

    open fun showProfilePhoto() {
        photoIv.visibility = View.VISIBLE
    }

    open fun showPhotoPlaceholder() {
        photoIv.visibility = View.VISIBLE
    }

    /** Copies the form into the account. */
    open fun updateAccountObject() {
        // Text fields are trimmed, and the address is rebuilt from the container's four fields on
        // each call.
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.phoneNumber = phoneNumberEt.trimmedText()
        // selectedGender is still null if no gender was chosen or stored, and that null is copied
        // as it is.
        account.gender = selectedGender
        account.accountAddress = AccountAddress(addressContainer.country, addressContainer.city,
                addressContainer.address, addressContainer.zipCode)
    }

    open fun saveChanges() {
        Timber.d("saveChanges")
        // Without a loaded account, pressing save does nothing.
        if (!::account.isInitialized) return
        activity?.hideKeyboard()
        // The form is written into account in place before the request, so account holds the
        // edited values whatever the outcome.
        updateAccountObject()
        startRequestAction()
        // The presenter uploads any non-null uri before saving; a null uri means no new photo.
        presenter.saveAccount(account, pendingPhoto, pendingCoverPhoto)
    }

    override fun onAccountSaved(account: Account) {
        onSaveAccountSuccess(account)
    }

    override fun onPasswordChanged() {
        onSaveAccountSuccess(null)
    }

    /** account is the saved one, or null when only the password changed. */
    protected fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        // A null account, which comes after a password change, keeps the current account.
        account?.let { this.account = it }
        // Clearing the uris stops the next save from uploading the same photos again and lets
        // fillViews show the server image.
        pendingPhoto = null
        pendingCoverPhoto = null
        successRequestAction()
        // The toast is handed to afterMorphingExecutor instead of being shown right away, after
        // successRequestAction has run.
        afterMorphingExecutor.runPending { showSuccessToast(R.string.YOUR_PROFILE_WAS_SAVED) }
    }

    override fun onSaveAccountError(errorId: Int?, errorMsg: String?) {
        Timber.e("onSaveAccountError")
        errorRequestAction()
        // The error toast goes through the same executor, after errorRequestAction.
        afterMorphingExecutor.runPending { showErrorToast(context!!, errorId, errorMsg) }
    }
}
