/*
 * Runs the personal login screen. It inflates and checks the layout, then wires tabs for one-click
 * and SMS login, third-party authorization, a social-security-card flow, and biometric or gesture
 * panels. initData restores failure timestamps from preferences, registers observers on the view
 * model's states, and starts a pre-login only for suitable operator and network types.
 * setLoginLayout swaps among an account panel (1) and three biometric panels (2, 3, 4). Failure
 * timestamps older than five minutes are pruned, and five or more recent ones count as a lock. A
 * successful login clears the failures, stores the bean and returns the access token; onDestroy
 * persists failures and reports status "6" when no login succeeded.
 */
package com.talvaria.jingtong.ui.login.natural

import alipay.AlipayAuthCallback
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.T_2
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import appcore.AppHolder
import auth.AuthCounter
import callback.LoginEvent
import locker.DefaultLockerNormalCellView as NormalCellView
import com.alipay.sdk.auth.H5OpenAuthActivity
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity
import com.talvaria.jingtong.base.mvvm.BaseRepository
import com.talvaria.jingtong.base.mvvm.ResultState
import com.talvaria.jingtong.base.view.LoginTabButton
import com.talvaria.jingtong.base.view.RoundCornersLayout
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.business.AppSessionManager
import com.talvaria.jingtong.business.AppStateHolder
import com.talvaria.jingtong.business.EventCenter
import com.talvaria.jingtong.ui.login.bean.LoginBean
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity
import com.talvaria.jingtong.utils.DialogHelper
import com.talvaria.jingtong.utils.DisplayUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.utils.ReminderTextBuilder
import com.talvaria.jingtong.web.WebActivity
import androidx.viewbinding.ViewBindings
import com.google.gson.reflect.TypeToken
import com.jingtong.pattern_locker.PatternLockerView
import sysconfig.SystemConfigManager
import databinding.LoginBinding
import handler.AuthResultHandler
import helper.AuthHelper
import helper.ViewModelHelper
import holder.DataHolder
import logging.AppLog
import network.NetworkUtils
import network.OperatorInfo
import observer.ActivityObserver
import org.json.JSONException
import org.json.JSONObject
import pattern.LinkedLineView
import presenter.BiometricPresenter
import quicklogin.QuickLoginManager
import analytics.Analytics
import report.DeviceReporter
import report.EventObserver
import report.LoginResult
import report.LoginType
import span.LinkClickAction
import toast.ToastUtils
import java.lang.ref.WeakReference
import java.util.Random
import java.util.UUID

/**
 * The base class types binding and viewModel generically, and every use here casts them to
 * LoginBinding and MineInfoViewModel. createBinding and getViewModelClass must therefore keep
 * returning those types, or each cast throws ClassCastException.
 */
open class LoginActivity : BaseMvvmActivity<ViewBinding, androidx.lifecycle.ViewModel>() {

    /**
     * Has source retention only, so it has no runtime effect. It marks Int parameters as layout
     * codes, and setLoginLayout acts only on 1, 2, 3 and 4; any other value leaves the views
     * unchanged.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoginLayoutType

    /**
     * Assigned inside getViewModelClass rather than at declaration. initData calls query on it
     * when showType is not 1, so reading it before the base class has asked for the view model
     * class throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: BiometricPresenter

    /**
     * Created in initData around tvSendCode. onDestroy dereferences it with !!, so the activity
     * depends on initData having run before it is destroyed.
     */
    var countDownHelper: com.talvaria.jingtong.utils.SendCodeCountdown? = null

    /**
     * Filled from color resources in initView. setTabSelected reads them, and so does the
     * agreement link colour in showErrorDialog; until initView sets them, both hold 0.
     */
    var selectedTextColor: Int = 0
    var unselectedTextColor: Int = 0

    /**
     * Bold and normal variants of the default typeface, built in initView; setTabSelected gives
     * the bold one to whichever tab is selected.
     */
    var selectedTypeface: Typeface? = null
    var unselectedTypeface: Typeface? = null

    /**
     * Read from the "serviceCode" intent extra. It is sent as invoke_location in analytics only
     * when non-blank, and it goes into the social-security-card login request map even when null.
     */
    var serviceCode: String? = null

    /**
     * Read with Bundle.getInt, so a missing extra or a null extras bundle gives 0. A value of 1
     * skips presenter.query in initData.
     */
    var showType: Int = 0

    /**
     * Created in initData. onPause cancels it but keeps it, while onDestroy cancels it and sets it
     * to null; callers that dereference it with !! must run between those points.
     */
    var biometricHelper: AuthHelper? = null
    var authCounter: AuthCounter? = null

    /**
     * Read only by layout 1. When true, the tab bar is shown with the left tab selected; when
     * false, the tabs are made invisible and the SMS panel is selected.
     */
    var isPatternShown = false

    /**
     * Treated as a bit mask. Bit 2 gates gesture login in showGestureLoginIfSet, and bit 4 gates
     * the fingerprint option in layout 3. For example, 6 enables both, while 2 enables gesture
     * only.
     */
    var loginModeFlags: Int = 0

    /**
     * Set to true only in onLoginSuccess with a non-null bean; reportLoginStatus sets it back to
     * false. onDestroy sends the status "6" event whenever it is false.
     */
    var loginSucceeded = false

    /**
     * Each login entry point sets this before starting. onDestroy converts it to a certificate for
     * analytics, so leaving without picking a method reports the initial one-click type.
     */
    var currentLoginType: LoginType = LoginType.PersonalOneClickLogin

    /**
     * Holds epoch-millisecond times of failed gesture attempts. initData always assigns it,
     * falling back to an empty list, and saveFailedTimes writes it as JSON under
     * "login_gesture_failed_times".
     */
    lateinit var gestureFailedTimes: MutableList<Long>

    /**
     * Holds fingerprint failure times with the same rules as gestureFailedTimes, stored under
     * "login_fingerprint_failed_times".
     */
    lateinit var fingerprintFailedTimes: MutableList<Long>

    /**
     * Looks up every required child in a fixed order, assigning each id to i before its lookup. On
     * the first missing view, return@run leaves the block with i still holding that id, and the
     * code after the block throws with its resource name. Views that are checked but not passed on
     * only have to exist.
     */
    final override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.login, null, false)
        var i = R.id.ali_login_layout
        run {
            val aliLoginLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ali_login_layout_sms
            val aliLoginLayoutSms = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.tv_send_code
            val tvSendCode = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.btn_one_click_login
            val btnOneClickLogin = ViewBindings.findChildViewById(view, i) as Button? ?: return@run
            i = R.id.btn_tab_one_click
            val tabOneClick = ViewBindings.findChildViewById(view, i) as LoginTabButton? ?: return@run
            i = R.id.btn_sms_login
            val btnSmsLogin = ViewBindings.findChildViewById(view, i) as Button? ?: return@run
            i = R.id.btn_tab_sms
            val tabSms = ViewBindings.findChildViewById(view, i) as LoginTabButton? ?: return@run
            i = R.id.cb_agree
            val cbAgree = ViewBindings.findChildViewById(view, i) as CheckBox? ?: return@run
            i = R.id.et_code
            val etPhone = ViewBindings.findChildViewById(view, i) as EditText? ?: return@run
            i = R.id.et_phone
            val etSmsCode = ViewBindings.findChildViewById(view, i) as EditText? ?: return@run
            i = R.id.fl_login_content
            val flContent = ViewBindings.findChildViewById(view, i) as FrameLayout? ?: return@run
            i = R.id.iv_logo
            // The result is discarded; the lookup only makes inflation fail when this view is
            // absent. The same holds for the Space lookup below.
            ViewBindings.findChildViewById(view, i) as ImageView? ?: return@run
            i = R.id.iv_biometric
            val ivBiometric = ViewBindings.findChildViewById(view, i) as ImageView? ?: return@run
            i = R.id.iv_option_first
            val firstOptionIcon = ViewBindings.findChildViewById(view, i) as ImageView? ?: return@run
            i = R.id.iv_option_second
            val secondOptionIcon = ViewBindings.findChildViewById(view, i) as ImageView? ?: return@run
            i = R.id.iv_option_third
            val thirdOptionIcon = ViewBindings.findChildViewById(view, i) as ImageView? ?: return@run
            i = R.id.jd_login_layout
            val jdLoginLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.jd_login_layout_sms
            val jdLoginLayoutSms = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_biometric
            val biometricLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_biometric_switch
            val switchLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_account
            val accountLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_option_first
            val firstOptionLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_option_second
            val secondOptionLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_option_third
            val thirdOptionLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_one_click
            val oneClickLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.ll_sms
            val smsLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.legal_login_layout
            val extraLoginLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.other_options_layout
            val otherOptionsLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.pattern_locker_login
            val patternLockerView = ViewBindings.findChildViewById(view, i) as PatternLockerView? ?: return@run
            i = R.id.tv_agreement
            val tvAgreement = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.social_security_layout
            val socialSecurityLayout = ViewBindings.findChildViewById(view, i) as LinearLayout? ?: return@run
            i = R.id.space_login_bottom
            ViewBindings.findChildViewById(view, i) as Space? ?: return@run
            i = R.id.tab_indicator
            val tabIndicator = ViewBindings.findChildViewById(view, i) as LoginTabButton? ?: return@run
            i = R.id.tab_layout
            val tabLayout = ViewBindings.findChildViewById(view, i) as RoundCornersLayout? ?: return@run
            i = R.id.toolbar_include
            val includeView = ViewBindings.findChildViewById<View>(view, i) ?: return@run
            // The include is handed to ViewModelHelper.bind before the remaining lookups, so that
            // call runs even if a later view turns out to be missing.
            ViewModelHelper.bind(includeView)
            i = R.id.tv_biometric_tip
            val tvBiometricTip = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_login_info
            val tvInfo = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_gesture_action
            val tvGestureAction = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_option_first
            val firstOptionText = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_option_second
            val secondOptionText = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_option_third
            val thirdOptionText = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_login_hint
            val tvHint = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.tv_other_login
            val tvOtherLogin = ViewBindings.findChildViewById(view, i) as TextView? ?: return@run
            i = R.id.view_gesture_line
            val lineView = ViewBindings.findChildViewById<View>(view, i) ?: return@run

            // Arguments are positional, so their order must match the LoginBinding constructor
            // exactly; swapping two views of the same type would still compile.
            return LoginBinding(
                view as FrameLayout,
                aliLoginLayout, aliLoginLayoutSms, tvSendCode, btnOneClickLogin, tabOneClick,
                btnSmsLogin, tabSms, cbAgree, etPhone, etSmsCode, flContent, ivBiometric,
                firstOptionIcon, secondOptionIcon, thirdOptionIcon, jdLoginLayout, jdLoginLayoutSms,
                biometricLayout, switchLayout, accountLayout, firstOptionLayout, secondOptionLayout,
                thirdOptionLayout, oneClickLayout, smsLayout, extraLoginLayout, otherOptionsLayout,
                patternLockerView, tvAgreement, socialSecurityLayout, tabIndicator, tabLayout,
                tvBiometricTip, tvInfo, tvGestureAction, firstOptionText, secondOptionText,
                thirdOptionText, tvHint, tvOtherLogin, lineView
            )
        }
        // Reached only through one of the return@run exits. The message therefore names the first
        // missing id in lookup order, not every missing one.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Creating BiometricPresenter here is what sets the lateinit presenter before loadInitialData
     * uses it. The returned class is the type the rest of this class casts viewModel to.
     */
    final override fun getViewModelClass(): Class<*> {
        presenter = ViewModelHelper(this as ViewModelStoreOwner).get(BiometricPresenter::class.java) as BiometricPresenter
        return MineInfoViewModel::class.java
    }

    /**
     * Sets up the toolbar, tab colours and typefaces, the agreement text, the tab corners, the
     * click listeners, and whether the social-security and second third-party entries are visible
     * according to server config.
     */
    final override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.login_title))
        initToolbar()
        showBackButton()
        setStatusBarDark(false)
        selectedTextColor = resources.getColor(R.color.login_theme_blue)
        unselectedTextColor = resources.getColor(R.color.login_text_gray)
        val defaultTypeface = Typeface.DEFAULT
        selectedTypeface = Typeface.create(defaultTypeface, Typeface.BOLD)
        unselectedTypeface = Typeface.create(defaultTypeface, Typeface.NORMAL)
        // Must run after selectedTextColor is set above, because showErrorDialog uses it as the
        // colour of the agreement link. It passes the protocol name and the URL the view model
        // returns for 1.
        showErrorDialog(getString(R.string.login_protocol_name), (viewModel as MineInfoViewModel).getProtocolUrl(1))

        // 8 dp is converted to pixels for the current density. The radius goes to the first two
        // corner arguments, and the last two are 0.
        val radius = DisplayUtils.dp2px(AppHolder.application, 8.0f)
        val tabLayout = (binding as LoginBinding).tabLayout
        val cornerRadius = radius.toFloat()
        tabLayout.setCornerRadius(cornerRadius, cornerRadius, 0.0f, 0.0f)
        tabLayout.invalidate()

        (binding as LoginBinding).tabOneClick.hideBackground = true
        (binding as LoginBinding).tabOneClick.invalidate()

        (binding as LoginBinding).tabSms.hideBackground = true
        (binding as LoginBinding).tabSms.invalidate()

        (binding as LoginBinding).tabSms.setInverted(true)
        (binding as LoginBinding).tabSms.post(
            LocationSettingsListener(this, 0)
        )
        (binding as LoginBinding).tabOneClick.setOnClickListener(
            LocationModuleCompanion(
                this,
                2
            )
        )
        (binding as LoginBinding).tabSms.setOnClickListener(
            LocationModuleCompanion(
                this,
                8
            )
        )
        (binding as LoginBinding).btnOneClickLogin.setOnClickListener(
            LocationModuleCompanion(
                this,
                9
            )
        )
        (binding as LoginBinding).btnSmsLogin.setOnClickListener(
            LocationModuleCompanion(
                this,
                10
            )
        )
        (binding as LoginBinding).tvSendCode.setOnClickListener(
            LocationModuleCompanion(
                this,
                11
            )
        )
        (binding as LoginBinding).aliLoginLayout.setOnClickListener(
            LocationModuleCompanion(
                this,
                12
            )
        )
        (binding as LoginBinding).aliLoginLayoutSms.setOnClickListener(
            LocationModuleCompanion(
                this,
                13
            )
        )
        (binding as LoginBinding).socialSecurityLayout.setOnClickListener(SocialSecurityClickListener(this))
        (binding as LoginBinding).extraLoginLayout.setOnClickListener(ExtraLoginClickListener(this))
        (binding as LoginBinding).jdLoginLayout.setOnClickListener(
            LocationModuleCompanion(
                this,
                14
            )
        )
        (binding as LoginBinding).jdLoginLayoutSms.setOnClickListener(
            LocationModuleCompanion(
                this,
                15
            )
        )
        (binding as LoginBinding).patternLockerView.setOnTouchListener(
            PatternTouchListener(0)
        )

        // The entry is shown only when configData.open equals the string "1". A missing config,
        // null data, or any other value such as "0" hides it with GONE.
        val config = SystemConfigManager.getConfig("SOCIAL_SECURITY_CARD")
        val openSocialSecurity = config?.configData?.open
        if (openSocialSecurity == "1") {
            (binding as LoginBinding).socialSecurityLayout.visibility = View.VISIBLE
        } else {
            (binding as LoginBinding).socialSecurityLayout.visibility = View.GONE
        }

        // Uses the same "1" rule, but toggles the entry on both the one-click page and the SMS
        // page together so the two stay consistent.
        val jdConfig = SystemConfigManager.getConfig("JD_LOGIN")
        val openJdLogin = jdConfig?.configData?.open
        if (openJdLogin == "1") {
            (binding as LoginBinding).jdLoginLayout.visibility = View.VISIBLE
            (binding as LoginBinding).jdLoginLayoutSms.visibility = View.VISIBLE
        } else {
            (binding as LoginBinding).jdLoginLayout.visibility = View.GONE
            (binding as LoginBinding).jdLoginLayoutSms.visibility = View.GONE
        }
    }

    /**
     * Reads extras, creates the helpers, restores and prunes failure lists, attaches observers,
     * decides whether to start the quick-login pre-check, and finally queries the presenter.
     */
    final override fun initData() {
        val extras = intent.extras
        // When the intent has no extras, serviceCode stays null and showType stays 0.
        if (extras != null) {
            serviceCode = extras.getString("serviceCode")
            showType = extras.getInt("showType")
        }
        authCounter = AuthCounter()
        biometricHelper = AuthHelper(this)
        // The list is stored as a JSON string. An empty string, a parse exception, or a null parse
        // result all produce an empty ArrayList, so the lateinit field is always assigned before
        // pruneExpiredFailures reads it.
        val gestureFailedTimesString =
            PreferenceStore.prefs.getString(
                "login_gesture_failed_times",
                ""
            )
        if (!TextUtils.isEmpty(gestureFailedTimesString)) {
            try {
                val type =
                    object : TypeToken<MutableList<Long>>() {}.type
                gestureFailedTimes =
                    PreferenceStore.fromJson(gestureFailedTimesString, type) as MutableList<Long>? ?: ArrayList()
            } catch (e: Exception) {
                gestureFailedTimes = ArrayList()
            }
        } else {
            gestureFailedTimes = ArrayList()
        }
        val fingerprintFailedTimesString =
            PreferenceStore.prefs.getString(
                "login_fingerprint_failed_times",
                ""
            )
        if (!TextUtils.isEmpty(fingerprintFailedTimesString)) {
            try {
                val type =
                    object : TypeToken<MutableList<Long>>() {}.type
                fingerprintFailedTimes =
                    PreferenceStore.fromJson(fingerprintFailedTimesString, type) as MutableList<Long>? ?: ArrayList()
            } catch (e: Exception) {
                fingerprintFailedTimes = ArrayList()
            }
        } else {
            fingerprintFailedTimes = ArrayList()
        }
        // Runs after both lists are loaded, so timestamps left over from an earlier session that
        // are more than five minutes old no longer count toward a lock.
        pruneExpiredFailures()
        // Created here, before onDestroy can read it with !!; it wraps the send-code TextView.
        countDownHelper =
            com.talvaria.jingtong.utils.SendCodeCountdown((binding as LoginBinding).tvSendCode)
        // All observers are attached before pre-login starts below, so preLoginState's observer is
        // already registered when it is set to loading.
        observe((viewModel as MineInfoViewModel).loginState, LoginResultObserver(this), true, false, false)
        val errorState = (viewModel as MineInfoViewModel).errorState
        observe(errorState, ActivityObserver(this, 3))
        observe((viewModel as MineInfoViewModel).smsCodeState, StateObserver(this, 0))
        observe((viewModel as MineInfoViewModel).userState, StateObserver(this, 1))
        observe((viewModel as MineInfoViewModel).preLoginState, StateObserver(this, 2), false, true, false)
        // The shared login event is observed with this activity as lifecycle owner, so delivery
        // follows this screen's lifecycle.
        EventCenter.instance.loginEvent.observe(this, EventObserver(this, 3))

        val loginViewModel = viewModel as MineInfoViewModel
        val preLoginState = loginViewModel.preLoginState
        // The manager is kept on the view model and created only when it is still null, so
        // repeated initData calls on the same view model reuse it.
        if (loginViewModel.quickLoginManager == null) {
            loginViewModel.quickLoginManager = QuickLoginManager(AppHolder.application)
        }
        val manager = loginViewModel.quickLoginManager!!
        val authHelper = manager.authHelper as AuthHelper
        val context = manager.context as Context
        // Collects "operatortype" and "networktype" as strings. If anything in the try block
        // throws, those keys are never added and only "errorDes" is recorded.
        val networkInfo = JSONObject()
        try {
            val mobileDataEnabled = NetworkUtils.isMobileDataEnabled(authHelper.context as Context)
            DeviceReporter.getInstance().update(context, mobileDataEnabled)
            val operatorInfo = OperatorInfo.instance
            val operator = if (TextUtils.isEmpty(null)) operatorInfo.getOperator(mobileDataEnabled) else null
            // Maps the SIM operator code to an operator type
            val operatorIndex = when (operator!!) {
                "46000" -> 0
                "46001" -> 1
                "46002" -> 2
                "46003" -> 3
                "46004" -> 4
                "46005" -> 5
                "46006" -> 6
                "46007" -> 7
                "46009" -> 8
                "46011" -> 9
                else -> -1
            }
            // Folds the operator index into a type string. For example, index 3 gives "3", index 6
            // gives "2", and -1 (an unlisted code) gives "0".
            val operatorType = when (operatorIndex) {
                0, 2, 4, 7 -> "1"
                1, 6, 8 -> "2"
                3, 5, 9 -> "3"
                else -> "0"
            }
            val networkType = NetworkUtils.getNetworkType(context, mobileDataEnabled, NetworkTypeFlag(1))
            networkInfo.put("operatortype", operatorType)
            networkInfo.put("networktype", "" + networkType)
        } catch (e: Exception) {
            try {
                networkInfo.put("errorDes", "\u53d1\u751f\u672a\u77e5\u9519\u8bef")
            } catch (e2: JSONException) {
                e2.printStackTrace()
            }
        }
        // optString returns an empty string for a missing key, so later checks compare strings and
        // never fail on absence.
        val operatorType = networkInfo.optString("operatortype")
        val networkType = networkInfo.optString("networktype")
        // Pre-login starts only when the operator type is not "0" and the network type is neither
        // "0" nor "2". For example, operator "1" with network "1" sets loading and calls preLogin;
        // operator "0" sets a done state with null at once.
        if ("0" != operatorType && "0" != networkType && "2" != networkType) {
            preLoginState.value = ResultState.loading()
            loginViewModel.quickLoginManager!!.preLogin(true, DataHolder(loginViewModel))
        } else {
            preLoginState.value = ResultState.done(null)
        }
        // With the default showType of 0 the presenter is queried; its callback is
        // PresenterCallback.
        if (showType != 1) {
            presenter.query(PresenterCallback(this))
        }
    }

    /**
     * Acts only on RESULT_OK. Code 1001 handles the social-security-card result URL, and the
     * listed codes carry a LoginBean parcel straight to onLoginSuccess. A 1001 result with null
     * data, or any other code, does nothing.
     */
    final override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    val jUri = Uri.parse(data.getStringExtra("url"))
                    val actionType = jUri.getQueryParameter("actionType")
                    val dataToken = jUri.getQueryParameter("dataToken")
                    // Only actionType "203" with a non-empty dataToken leads to a server login.
                    // Any other combination reports the authorization failure and shows a toast.
                    if ("203" == actionType && !TextUtils.isEmpty(dataToken)) {
                        val loginViewModel = viewModel as MineInfoViewModel
                        val serviceCode = serviceCode
                        val map = HashMap<String, Any?>()
                        map["dataToken"] = dataToken
                        map["serviceCode"] = serviceCode
                        // The request publishes into the same loginState that LoginResultObserver
                        // watches, so this path finishes through the normal login-result handling.
                        val repository: BaseRepository<*> = loginViewModel.repository as LoginRepository
                        val loginState = loginViewModel.loginState
                        repository.request((repository.service as LoginService).esscLogin(map), null, loginState)
                        return
                    }
                    reportLoginStatus(LoginResult.PersonalSocialSecurityCardAuthorizationFailure)
                    ToastUtils.show(getString(R.string.login_essc_failed))
                    return
                }
            } else if ((requestCode == 1002 || requestCode == 630 || requestCode == 610 || requestCode == 611
                        || requestCode == 612 || requestCode == 628) && data != null
            ) {
                // The extra may be absent; onLoginSuccess still clears the failure lists and
                // refreshes user info for a null bean, but sets no result or token.
                val loginBean =
                    data.getParcelableExtra<LoginBean>("loginBean")
                onLoginSuccess(loginBean)
            }
        }
    }

    /**
     * Draws the tab state. With isLeft true, the indicator sits at START, the one-click tab is
     * bold in the selected colour, and only oneClickLayout is visible. False mirrors all of this
     * for the SMS tab.
     */
    fun setTabSelected(isLeft: Boolean) {
        (binding as LoginBinding).tabIndicator.setInverted(!isLeft)

        val params = (binding as LoginBinding).tabIndicator.layoutParams as FrameLayout.LayoutParams
        params.gravity =
            if (isLeft) Gravity.START else Gravity.END
        (binding as LoginBinding).tabIndicator.layoutParams = params

        (binding as LoginBinding).tabOneClick.typeface = if (isLeft) selectedTypeface else unselectedTypeface
        (binding as LoginBinding).tabSms.typeface = if (isLeft) unselectedTypeface else selectedTypeface

        (binding as LoginBinding).tabOneClick.setTextColor(
            if (isLeft) selectedTextColor else unselectedTextColor
        )
        (binding as LoginBinding).tabSms.setTextColor(
            if (isLeft) unselectedTextColor else selectedTextColor
        )

        (binding as LoginBinding).oneClickLayout.visibility =
            if (isLeft) View.VISIBLE else View.GONE
        (binding as LoginBinding).smsLayout.visibility =
            if (!isLeft) View.VISIBLE else View.GONE
    }

    // Starts Alipay account authorization, falling back to the H5 page when the Alipay app cannot be used
    fun loginWithAlipay() {
        // Set before any early return, so onDestroy attributes an abandoned attempt to this method
        // even when launching fails.
        currentLoginType = LoginType.PersonalALi
        // A missing app only reports the call failure; execution continues and later falls back to
        // the H5 landing page.
        if (!DisplayUtils.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
            reportLoginStatus(LoginResult.PersonalALiCallSDKFailure)
        }
        val handler = AuthResultHandler(
            this
        )
        // The state value is the current time in milliseconds, as a decimal string, Base64-encoded
        // with NO_WRAP so no newline gets into the URL.
        val args = HashMap<String, String>()
        args["url"] =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=" +
                    Base64.encodeToString(System.currentTimeMillis().toString().toByteArray(), Base64.NO_WRAP)

        // The callback holds the activity only weakly, so a pending authorization result does not
        // keep a finished activity in memory.
        val weakActivity =
            WeakReference(
                this
            )
        val task = y0.c_2(this)
        val bizType = y0.a_2.AccountAuth
        val result =
            AlipayAuthCallback(
                weakActivity,
                handler
            )
        val landingCallback = C0.a_2()
        task.c = result
        // When task.a is already true, a T_2 carrying 4000 is posted and nothing else happens;
        // otherwise task.a is set and the flow continues.
        if (task.a) {
            task.d.post(T_2(task, 4000, "\u8be5 OpenAuthTask \u5df2\u5728\u6267\u884c", 4))
            return
        }
        task.a = true
        // Compares against the elapsedRealtime stored in y0.c_2.f. For example, a stored 10000
        // with a current 12500 gives 2500, which is at most 3000, so a T_2 carrying 5000 is posted
        // and the method returns.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - y0.c_2.f <= 3000L) {
            task.d.post(T_2(task, 5000, "3s \u5185\u91cd\u590d\u6388\u6743", 4))
            return
        }
        // The timestamp is recorded only after the 3-second check passes, so a rejected call does
        // not extend the window.
        y0.c_2.f = elapsedRealtime
        // Builds a 32-character name. Each position picks 0, 1 or 2: 0 gives an uppercase letter
        // via round(random*25+65), 1 gives a lowercase one via +97, and 2 gives a digit 0–9. For
        // example, random 0.5 with choice 0 yields round(77.5)=78, which is 'N'.
        val random = Random()
        val builder = StringBuilder()
        for (i in 0 until 32) {
            val nextInt = random.nextInt(3)
            if (nextInt != 0) {
                if (nextInt != 1) {
                    if (nextInt == 2) {
                        builder.append(Random().nextInt(10))
                    }
                } else {
                    builder.append(Math.round(Math.random() * 25.0 + 97.0).toInt().toChar())
                }
            } else {
                builder.append(Math.round(Math.random() * 25.0 + 65.0).toInt().toChar())
            }
        }
        val notifyName = builder.toString()
        val callbacks = y0.c_2.e
        // The map is cleared once it holds more than two entries. Only one entry is added per
        // call, so it never holds more than three names.
        if (callbacks.size > 2) {
            callbacks.clear()
        }
        // A copy is made so the mqp keys added here and below do not change args. The package
        // name, "sdk" scene and the app's own jingtong scheme are always included.
        val params = HashMap<String, String>(args)
        params["mqpPkgName"] = task.b.packageName
        params["mqpScene"] = "sdk"
        params["mqpScheme"] = "jingtong://alipaydispatch"
        val packageList = B0.a_2.a
        val context = task.b
        var payload: String? = null
        var alipayPackage: DataHolder? = null
        // Each pass queries the installed Alipay package. A result with a non-empty signature
        // array and versionCode of at least 73 ends the search with that package kept.
        run found@{
            if (packageList != null) {
                for (item in packageList) {
                    if (item == null) {
                        continue
                    }
                    var info: PackageInfo? = null
                    try {
                        info = context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 192)
                    } catch (e: Throwable) {
                    }
                    val signatures = info?.signatures
                    val candidate = if (info != null && signatures != null && signatures.isNotEmpty()) {
                        DataHolder(info)
                    } else {
                        null
                    }
                    alipayPackage = candidate
                    if (candidate != null && !candidate.isInvalid() && (candidate.value as PackageInfo).versionCode >= 73) {
                        return@found
                    }
                }
            }
            // Reached when the list is null or no pass matched, so the fallback below sees null.
            alipayPackage = null
        }
        val found = alipayPackage
        // Both version checks must hold, so in effect only versionCode 122 or higher takes the
        // app-launch path. For example, version 100 falls through to the H5 landing page.
        if (found != null && !found.isInvalid()) {
            val versionCode = (found.value as PackageInfo).versionCode
            if (versionCode >= 73 && versionCode >= 122) {
                val bizParams: String
                // Failing to build business parameters, or ending with an empty payload, posts a
                // T_2 carrying 4000 and stops without any fallback to H5.
                try {
                    bizParams = y0.c_2.b(bizType, params)
                } catch (e: Throwable) {
                    task.d.post(T_2(task, 4000, "\u4e1a\u52a1\u53c2\u6570\u9519\u8bef", 4))
                    return
                }
                try {
                    payload = task.a(elapsedRealtime, notifyName, bizType, bizParams)
                } catch (e: JSONException) {
                }
                if (TextUtils.isEmpty(payload)) {
                    task.d.post(T_2(task, 4000, "\u53c2\u6570\u9519\u8bef", 4))
                    return
                }
                // The map entry is added before the launch. A throwing startActivity is swallowed,
                // and the method returns in either case, so the H5 fallback is not tried.
                y0.c_2.e.put(notifyName, task.c)
                val uri = Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                    .appendQueryParameter("appId", "20001129").appendQueryParameter("payload", payload).build()
                val intent = Intent("android.intent.action.VIEW", uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // An explicit package limits the VIEW intent to the package found above, not any
                // app that handles the scheme.
                intent.setPackage((found.value as PackageInfo).packageName)
                try {
                    task.b.startActivity(intent)
                    return
                } catch (e: Throwable) {
                    return
                }
            }
        }
        // H5 fallback. It registers the callback under the random name, switches the scene to
        // "landing", and opens H5OpenAuthActivity with the URL-encoded scheme appended to the
        // render page.
        callbacks.put(notifyName, task.c)
        params["mqpNotifyName"] = notifyName
        params["mqpScene"] = "landing"
        val scheme = y0.c_2.b(bizType, params)
        val intent = Intent(task.b, H5OpenAuthActivity::class.java)
        intent.putExtra("url", "https://render.alipay.com/p/s/i?scheme=" + Uri.encode(scheme))
        // A fresh UUID keys landingCallback in C0.b_2.a and travels in the intent, so the opened
        // page can find its callback.
        val uuid = UUID.randomUUID()
        C0.b_2.a.put(uuid, landingCallback)
        intent.putExtra("i_uuid_b_c", uuid)
        task.b.startActivity(intent)
    }

    /**
     * Builds a JSON parameter map for the JD app's openApp scheme, launches it if some activity
     * resolves the intent, and otherwise reports the call failure and opens the same OAuth page in
     * WebActivity.
     */
    fun loginWithJd() {
        currentLoginType = LoginType.PersonalJD
        val args = com.talvaria.jingtong.utils.HashMaps.of("category", "jump", "des", "m")
        args["needLogin"] = "0"
        args["url"] =
            "https://open-oauth.jd.com/oauth2/to_login?app_key=YOUR_JD_APP_KEY&response_type=code&redirect_uri=jingtong://jddispatch&state=20180416&scope=snsapi_union_login"
        args["openAppJumpId"] = System.currentTimeMillis().toString()
        // The whole parameter map is serialized to JSON and URL-encoded into a single params query
        // value.
        val data = "openApp.jdMobile://virtual?params=" + Uri.encode(PreferenceStore.toJson(args))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(data)

        // resolveActivity returns null when no installed app handles the URI, which sends control
        // to the web fallback.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return
        }
        reportLoginStatus(LoginResult.PersonalJdCallSDKFailure)
        WebActivity.open(
            this,
            "https://open-oauth.jd.com/oauth2/to_login?app_key=YOUR_JD_APP_KEY&response_type=code&redirect_uri=jingtong://jddispatch&state=20180416&scope=snsapi_union_login"
        )
    }

    /**
     * Always clears loginSucceeded first, so any reported status makes onDestroy treat the session
     * as not logged in unless a later success sets it again.
     */
    fun reportLoginStatus(result: LoginResult) {
        loginSucceeded = false
        val loginStatus = result.loginStatus
        val loginCertificate = result.loginCertificate
        val serviceCode = serviceCode
        // Optional keys are added only when non-blank. For example, a null certificate with
        // serviceCode "abc" sends just login_status and invoke_location.
        val params = com.talvaria.jingtong.utils.HashMaps.of("login_status", loginStatus)
        if (!loginCertificate.isNullOrBlank()) {
            params["login_certificate"] = loginCertificate
        }
        if (!serviceCode.isNullOrBlank()) {
            params["invoke_location"] = serviceCode
        }
        Analytics.getInstance().track(
            "nature_person_login",
            params
        )
    }

    /**
     * Marks the device flag false, resets both failure lists, and, for a non-null bean, saves it,
     * sets RESULT_OK with the access token and publishes session login true. It refreshes user
     * info in every case.
     */
    fun onLoginSuccess(loginBean: LoginBean?) {
        PreferenceStore.editor.putBoolean(
            "device_flag_new",
            false
        ).apply()

        // Clearing and persisting both lists resets every lockout count, so earlier failures no
        // longer add toward the five-failure threshold.
        gestureFailedTimes.clear()
        saveFailedTimes()
        fingerprintFailedTimes.clear()
        saveFailedTimes()

        // Only this branch sets loginSucceeded, so a null bean still leads onDestroy to report
        // status "6".
        if (loginBean != null) {
            loginSucceeded = true
            AppLaunchHelper.saveLoginBean(loginBean)
            val result = Intent()
            result.putExtra("userToken", loginBean.accessToken)
            setResult(RESULT_OK, result)
            AppSessionManager.getInstance().loginState
                .setValue(true)
        }
        // The refresh runs even for a null bean, with LoginEvent(this, 2) as callback.
        LoginRepository().refreshUserInfo(LoginEvent(this, 2))
    }

    /**
     * Builds the agreement sentence in tvAgreement rather than showing a dialog: a prefix string,
     * then the content text made clickable in selectedTextColor with a LinkClickAction for url,
     * then a suffix string.
     */
    fun showErrorDialog(
        content: String?,
        url: String?
    ) {
        val builder = ReminderTextBuilder.from((binding as LoginBinding).tvAgreement)
        builder.append(getString(R.string.login_agreement_prefix))
        builder.append(content)

        val clickAction =
            LinkClickAction(
                5,
                this,
                url
            )
        builder.setClickable(selectedTextColor, clickAction)

        builder.finishSpan()
        builder.append(getString(R.string.login_agreement_suffix))

        builder.create()
    }

    /**
     * Layout 1 shows the account area. Layouts 2, 3 and 4 show the biometric area with different
     * main content. Each biometric case re-sets the icon, text, listener and visibility of all
     * three option slots, so nothing from the previous layout carries over.
     */
    fun setLoginLayout(@LoginLayoutType layoutType: Int) {
        when (layoutType) {
            1 -> {
                (binding as LoginBinding).accountLayout.visibility = View.VISIBLE
                (binding as LoginBinding).biometricLayout.visibility = View.GONE
                (binding as LoginBinding).tabLayout.post(
                    LocationSettingsListener(
                        this,
                        2
                    )
                )
                // INVISIBLE keeps the tab bar's space, unlike GONE, so the panel below does not
                // shift when the tabs are hidden.
                if (isPatternShown) {
                    (binding as LoginBinding).tabLayout.visibility = View.VISIBLE
                    setTabSelected(true)
                } else {
                    (binding as LoginBinding).tabLayout.visibility = View.INVISIBLE
                    setTabSelected(false)
                }
            }

            // Face panel. The fingerprint option is visible only when biometricHelper reports
            // support, the gesture option only when a gesture password is stored, and the account
            // option is always hidden.
            4 -> {
                (binding as LoginBinding).tabLayout.visibility = View.GONE
                (binding as LoginBinding).accountLayout.visibility = View.GONE
                (binding as LoginBinding).biometricLayout.visibility = View.VISIBLE
                (binding as LoginBinding).lineView.visibility = View.GONE
                (binding as LoginBinding).tvOtherLogin.visibility = View.VISIBLE
                (binding as LoginBinding).tvGestureAction.visibility = View.GONE
                (binding as LoginBinding).switchLayout.visibility = View.VISIBLE
                (binding as LoginBinding).patternLockerView.visibility = View.GONE
                (binding as LoginBinding).ivBiometric.setImageResource(R.drawable.login_ic_face_large)
                (binding as LoginBinding).tvBiometricTip.text = getString(R.string.login_face_tip)
                // The tip sits 45 dp below its neighbour here, compared with 30 dp on the
                // fingerprint panel.
                PreferenceStore.setTopMargin(DisplayUtils.dp2px(this, 45.0f), (binding as LoginBinding).tvBiometricTip)
                (binding as LoginBinding).tvOtherLogin.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        7
                    )
                )
                (binding as LoginBinding).switchLayout.setOnClickListener(
                    ViewClickListener()
                )

                if ((loginModeFlags and 4) != 0) {
                    biometricHelper!!.isSupported()
                }
                (binding as LoginBinding).firstOptionLayout.visibility =
                    if (biometricHelper!!.isSupported()) View.VISIBLE else View.GONE
                (binding as LoginBinding).firstOptionIcon.setImageResource(R.drawable.login_ic_fingerprint)
                (binding as LoginBinding).firstOptionText.setText(R.string.login_way_fingerprint)
                (binding as LoginBinding).firstOptionLayout.setOnClickListener(AlternateFirstOptionListener(this))

                if ((loginModeFlags and 2) != 0) {
                    TextUtils.isEmpty(AppLaunchHelper.getGesturePassword())
                }
                (binding as LoginBinding).secondOptionLayout.visibility =
                    if (TextUtils.isEmpty(
                            AppLaunchHelper.getGesturePassword()
                        )
                    )
                        View.GONE
                    else
                        View.VISIBLE
                (binding as LoginBinding).secondOptionIcon.setImageResource(R.drawable.login_ic_gesture)
                (binding as LoginBinding).secondOptionText.setText(R.string.login_way_gesture)
                (binding as LoginBinding).secondOptionLayout.setOnClickListener(AlternateSecondOptionListener(this))

                (binding as LoginBinding).thirdOptionLayout.visibility = View.GONE
                (binding as LoginBinding).thirdOptionIcon.setImageResource(R.drawable.login_ic_account)
                (binding as LoginBinding).thirdOptionText.setText(R.string.login_way_account)
                (binding as LoginBinding).thirdOptionLayout.setOnClickListener(AlternateThirdOptionListener(this))
            }

            // Fingerprint panel. The gesture option appears only when a stored gesture password is
            // non-empty, and the face and account options are hidden. Its listeners use indexes 0
            // and 1, and 3 and 4.
            2 -> {
                (binding as LoginBinding).tabLayout.visibility = View.GONE
                (binding as LoginBinding).accountLayout.visibility = View.GONE
                (binding as LoginBinding).biometricLayout.visibility = View.VISIBLE
                (binding as LoginBinding).lineView.visibility = View.GONE
                (binding as LoginBinding).tvOtherLogin.visibility = View.VISIBLE
                (binding as LoginBinding).tvGestureAction.visibility = View.GONE
                (binding as LoginBinding).switchLayout.visibility = View.VISIBLE
                (binding as LoginBinding).patternLockerView.visibility = View.GONE
                (binding as LoginBinding).ivBiometric.setImageResource(R.drawable.login_ic_fingerprint_large)
                (binding as LoginBinding).tvBiometricTip.text = getString(R.string.login_fingerprint_tip)
                PreferenceStore.setTopMargin(DisplayUtils.dp2px(this, 30.0f), (binding as LoginBinding).tvBiometricTip)
                (binding as LoginBinding).tvOtherLogin.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        0
                    )
                )
                (binding as LoginBinding).switchLayout.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        1
                    )
                )

                (binding as LoginBinding).otherOptionsLayout.visibility = View.VISIBLE
                (binding as LoginBinding).firstOptionLayout.visibility =
                    if (TextUtils.isEmpty(
                            AppLaunchHelper.getGesturePassword()
                        )
                    )
                        View.GONE
                    else
                        View.VISIBLE
                (binding as LoginBinding).firstOptionIcon.setImageResource(R.drawable.login_ic_gesture)
                (binding as LoginBinding).firstOptionText.setText(R.string.login_way_gesture)
                (binding as LoginBinding).firstOptionLayout.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        3
                    )
                )

                (binding as LoginBinding).secondOptionLayout.visibility = View.GONE
                (binding as LoginBinding).secondOptionIcon.setImageResource(R.drawable.login_ic_face)
                (binding as LoginBinding).secondOptionText.setText(R.string.login_way_face)
                (binding as LoginBinding).secondOptionLayout.setOnClickListener(FingerprintSecondOptionListener(this))

                (binding as LoginBinding).thirdOptionLayout.visibility = View.GONE
                (binding as LoginBinding).thirdOptionIcon.setImageResource(R.drawable.login_ic_account)
                (binding as LoginBinding).thirdOptionText.setText(R.string.login_way_account)
                (binding as LoginBinding).thirdOptionLayout.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        4
                    )
                )
            }

            // Gesture panel. It shows the pattern locker and gesture action text, hides the
            // switch, and draws the connecting lines in the cell style's colours at 5 dp width.
            3 -> {
                (binding as LoginBinding).tabLayout.visibility = View.GONE
                (binding as LoginBinding).accountLayout.visibility = View.GONE
                (binding as LoginBinding).biometricLayout.visibility = View.VISIBLE
                (binding as LoginBinding).lineView.visibility = View.VISIBLE
                (binding as LoginBinding).tvOtherLogin.visibility = View.VISIBLE
                (binding as LoginBinding).tvGestureAction.visibility = View.VISIBLE
                (binding as LoginBinding).switchLayout.visibility = View.GONE
                (binding as LoginBinding).patternLockerView.visibility = View.VISIBLE
                val cellStyle =
                    ((binding as LoginBinding).patternLockerView.normalCellView as NormalCellView).style
                val lineStyle = LinkedLineView(
                    cellStyle
                )
                // A width that is not positive, for example 0 after conversion, throws
                // IllegalArgumentException before the line style is changed.
                val lineWidth = DisplayUtils.dp2px(this, 5.0f).toFloat()
                if (!(lineWidth > 0.0f)) {
                    throw IllegalArgumentException("\u7ebf\u5bbd\u5fc5\u987b\u5927\u4e8e0")
                }
                lineStyle.lineWidth = lineWidth
                (binding as LoginBinding).patternLockerView.setLinkedLineView(lineStyle)
                (binding as LoginBinding).patternLockerView.setOnPatternChangedListener(PatternChangedListener(this))

                (binding as LoginBinding).tvOtherLogin.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        5
                    )
                )
                (binding as LoginBinding).tvGestureAction.setOnClickListener(
                    LocationModuleCompanion(
                        this,
                        6
                    )
                )
                (binding as LoginBinding).switchLayout.setOnClickListener(GestureSwitchListener())

                (binding as LoginBinding).otherOptionsLayout.visibility = View.VISIBLE
                // Needs both bit 4 of loginModeFlags and device support. For example, flags 6 on a
                // supported device shows the option, while flags 2 hides it.
                val isFingerprintVisible = (loginModeFlags and 4) != 0 && biometricHelper!!.isSupported()
                (binding as LoginBinding).firstOptionLayout.visibility =
                    if (isFingerprintVisible) View.VISIBLE else View.GONE
                (binding as LoginBinding).firstOptionIcon.setImageResource(R.drawable.login_ic_fingerprint)
                (binding as LoginBinding).firstOptionText.setText(R.string.login_way_fingerprint)
                (binding as LoginBinding).firstOptionLayout.setOnClickListener(GestureFirstOptionListener(this))

                (binding as LoginBinding).secondOptionLayout.visibility = View.GONE
                (binding as LoginBinding).secondOptionIcon.setImageResource(R.drawable.login_ic_face)
                (binding as LoginBinding).secondOptionText.setText(R.string.login_way_face)
                (binding as LoginBinding).secondOptionLayout.setOnClickListener(GestureSecondOptionListener(this))

                (binding as LoginBinding).thirdOptionLayout.visibility = View.GONE
                (binding as LoginBinding).thirdOptionIcon.setImageResource(R.drawable.login_ic_account)
                (binding as LoginBinding).thirdOptionText.setText(R.string.login_way_account)
                (binding as LoginBinding).thirdOptionLayout.setOnClickListener(GestureThirdOptionListener(this))
            }
        }
    }

    // Drops failure timestamps older than five minutes
    fun pruneExpiredFailures() {
        // With now at 1,000,000 ms the cutoff is 700,000, so an entry at 650,000 is removed and
        // one at 800,000 stays. The lists change only in memory until saveFailedTimes runs.
        val cutoff = System.currentTimeMillis() - 300000L
        gestureFailedTimes.removeAll { it < cutoff }
        fingerprintFailedTimes.removeAll { it < cutoff }
    }

    fun showGestureLoginIfSet() {
        // Requires bit 2 in loginModeFlags and a non-empty stored gesture password. Otherwise the
        // current layout stays and the skip is only logged.
        if ((loginModeFlags and 2) != 0 && !TextUtils.isEmpty(AppLaunchHelper.getGesturePassword())) {
            AppLog.info(
                "LoginActivity",
                "Gesture setting is not empty, switching to gesture login layout."
            )
            setLoginLayout(3)
            return
        }
        AppLog.info(
            "LoginActivity",
            "Gesture setting is empty or not enabled."
        )
    }

    /**
     * Switches straight to the SMS panel with the tabs invisible. Unlike setTabSelected, it leaves
     * tab colours, typefaces and indicator position untouched.
     */
    fun showSmsLoginLayout() {
        (binding as LoginBinding).tabLayout.visibility = View.INVISIBLE
        (binding as LoginBinding).oneClickLayout.visibility = View.GONE
        (binding as LoginBinding).smsLayout.visibility = View.VISIBLE
        currentLoginType = LoginType.PersonalAccountSms
    }

    /**
     * Writes both lists on each call, so saving one always rewrites the other with its current
     * contents.
     */
    fun saveFailedTimes() {
        PreferenceStore.putString(
            "login_gesture_failed_times",
            PreferenceStore.toJson(gestureFailedTimes)
        )
        PreferenceStore.putString(
            "login_fingerprint_failed_times",
            PreferenceStore.toJson(fingerprintFailedTimes)
        )
    }

    /**
     * Counts down from a 30-second lock. For example, a lock started 12,500 ms ago gives
     * (30000−12500)/1000 = 17 after integer division, and 30 s or more gives 0.
     */
    fun showLockedDialog() {
        val lockStart = AppLaunchHelper.getGestureLockTime()
        val elapsed = System.currentTimeMillis() - lockStart
        val seconds = (if (elapsed < 30000L) (30000L - elapsed) / 1000L else 0L).toInt()
        val message =
            getString(R.string.login_gesture_locked, seconds)
        DialogHelper.show(
            this,
            getString(R.string.login_dialog_title),
            message,
            getString(R.string.login_dialog_ok),
            LocationPriority(0)
        )
    }

    /**
     * Does nothing once the activity is finishing or destroyed. A helper that reports isBlocked
     * gets a dialog instead of authentication.
     */
    fun requestVerificationCode() {
        if (!isFinishing && !isDestroyed) {
            if (biometricHelper!!.isBlocked()) {
                DialogHelper.show(
                    this,
                    getString(R.string.login_dialog_title),
                    getString(R.string.login_biometric_blocked),
                    getString(R.string.login_dialog_ok),
                    androidx.media3.exoplayer.source.F(25)
                )
                return
            }
            // The result comes back through FingerprintAuthCallback bound to this activity.
            biometricHelper!!.authenticate(this, FingerprintAuthCallback(this))
        }
    }

    /**
     * The toolbar's home button finishes the screen; other items go to the base class.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Restores the send-code view when a countdown is running, persists failure lists, reports an
     * unfinished login, and cancels and releases biometric authentication.
     */
    final override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled and nulled here, and the view is re-enabled with its label and
        // colour restored. Either the English label or the localized string is used, depending on
        // englishLabel.
        val countDownHelper = this.countDownHelper!!
        val codeView = countDownHelper.button as TextView
        val timer = countDownHelper.timer as CountDownTimer?
        if (timer != null) {
            timer.cancel()
            countDownHelper.timer = null
            codeView.isEnabled = true
            if (countDownHelper.englishLabel) {
                codeView.text = "Get Code"
            } else {
                codeView.text = (countDownHelper.context as Context).getString(R.string.login_get_code)
            }
            codeView.setTextColor(countDownHelper.color)
        }
        // Saves on every destroy, so pruned or newly recorded failures survive to the next launch.
        saveFailedTimes()
        val certificate = currentLoginType.toCertificate()
        // Status "6" is sent only when no login succeeded. Certificate and invoke_location follow
        // the same non-blank rule as reportLoginStatus.
        if (!loginSucceeded) {
            val serviceCode = serviceCode
            val params = com.talvaria.jingtong.utils.HashMaps.of("login_status", "6")
            if (!certificate.isNullOrBlank()) {
                params["login_certificate"] = certificate
            }
            if (!serviceCode.isNullOrBlank()) {
                params["invoke_location"] = serviceCode
            }
            Analytics.getInstance().track(
                "nature_person_login",
                params
            )
        }
        // The helper is nulled after cancel, so later !! uses of biometricHelper on this instance
        // would throw.
        val helper = biometricHelper
        if (helper != null) {
            helper.cancel()
            biometricHelper = null
        }
    }

    /**
     * Cancels a running authentication when the screen leaves the foreground but keeps the helper,
     * so it can be used again after resume.
     */
    final override fun onPause() {
        super.onPause()
        val helper = biometricHelper
        if (helper != null) {
            helper.cancel()
        }
    }

    companion object {

        /**
         * Equals the value Bundle.getInt returns when "showType" is absent.
         */
        const val DEFAULT_SHOW_TYPE = 0

        /**
         * Clears the stored gesture password and biometric key with empty strings, then opens the
         * biometric settings screen and finishes the login screen.
         */
        @JvmStatic
        fun resetBiometricAndFinish(activity: LoginActivity) {
            AppLaunchHelper.setGesturePassword("")
            AppLaunchHelper.setBiometricKey("")
            val i = Intent(
                activity,
                BiometricSettingActivity::class.java
            )
            activity.startActivity(i)
            activity.finish()
        }

        /**
         * Prunes fingerprint failures older than five minutes, then checks the rest against the
         * threshold. For example, six failures with two of them stale leaves four, so it returns
         * false. The pruning is not persisted here.
         */
        @JvmStatic
        fun isFingerprintLocked(activity: LoginActivity): Boolean {
            val cutoff =
                System.currentTimeMillis() - 300000L
            val iterator: MutableIterator<Long> =
                activity.fingerprintFailedTimes.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() < cutoff) {
                    iterator.remove()
                }
            }
            // Five recent failures mean locked.
            return activity.fingerprintFailedTimes.size >= 5
        }

        /**
         * Applies the same five-minute pruning and five-failure rule to gesture failures.
         */
        @JvmStatic
        fun isGestureLocked(activity: LoginActivity): Boolean {
            val cutoff =
                System.currentTimeMillis() - 300000L
            val iterator: MutableIterator<Long> =
                activity.gestureFailedTimes.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() < cutoff) {
                    iterator.remove()
                }
            }
            return activity.gestureFailedTimes.size >= 5
        }

        /**
         * Stores the current time under the fingerprint lock key, clears and persists only the
         * fingerprint list, then shows a dialog formatted with 30.
         */
        @JvmStatic
        fun lockFingerprintLogin(
            activity: LoginActivity
        ) {
            PreferenceStore.putLong(
                "login_fingerprint_lock_end_time",
                System.currentTimeMillis()
            )
            activity.fingerprintFailedTimes.clear()
            PreferenceStore.putString(
                "login_fingerprint_failed_times",
                PreferenceStore.toJson(
                    activity.fingerprintFailedTimes
                )
            )
            DialogHelper.show(
                activity, activity.getString(R.string.login_dialog_title),
                activity.getString(
                    R.string.login_fingerprint_locked,
                    30
                ),
                activity.getString(R.string.login_dialog_ok),
                LocationPriority(1)
            )
        }
    }
}
