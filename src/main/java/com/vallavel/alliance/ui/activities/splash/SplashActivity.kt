package com.vallavel.alliance.ui.activities.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataLifecycleObserver
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.sys.exceptions.ApolloGraphQLException
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SplashActivity : AppCompatActivity() {

    /**
     * Every timeout is posted to this one main-looper handler, so stopTimer cancels all of them at
     * once.
     */
    var mTimer = Handler(Looper.getMainLooper())
    var mHasVersionUpdated = false

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_splash)

        //check for a new version
        mHasVersionUpdated = PackageUtils.checkAndSaveVersion(this)
        // A version change clears the content cache once here. mHasVersionUpdated also forces a
        // network reload in skipToLoadData.
        if (mHasVersionUpdated) {
            DataProvider.clearContentCache()
        }

        // Data loading waits for the store check. Every path leads to skipToLoadData except the
        // immediate update flow.
        checkForUpdates()
    }

    /**
     * load the data to start the app
     */
    private fun loadData(forceLoadAll: Boolean = false) {
        runOnUiThread {
            // The timeout starts before the request. If nothing stops it within 15000 ms, the
            // recovery screen opens.
            startTimer()
            // A zero-delay timer moves the work onto the io scheduler and delivers the result back
            // on the main thread.
            Flowable.timer(0, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // When third is true, the update dialog is shown instead of loading. When
                        // first or forceLoadAll is true, the persona load skips the cache and uses
                        // the network.
                        HiveMind.checkForConfigurationUpdate { updateAvailable ->
                            if (updateAvailable.third == true) {
                                //since this works, need to remove the timer
                                this.stopTimer()
                                PackageUtils.showUpdateDialog(this)
                            } else {
                                val isInvalidData = updateAvailable.first || forceLoadAll
                                Timber.v("Loading AppRelease and Persona. Force Using Network for request? $isInvalidData")
                                AppPersonaProvider.getCurrentPersona(true, isInvalidData, isInvalidData) { persona ->
                                    if (!persona.isEmpty()) {
                                        //since this works, need to remove the timer
                                        this.stopTimer()
                                        startAppIntroActivity()
                                        finish()
                                    } else {
                                        //something failed so force a reload of the data next time
                                        PreferenceUtil.put("force_reload_bad_data", true)
                                        FirebaseCrashlytics.getInstance().recordException(
                                                ApolloGraphQLException("Persona Failed To Load")
                                        )
                                        // An empty persona sets a flag so the next launch forces a
                                        // reload, then allows 5000 ms before recovery.
                                        this.startTimer(5000)
                                    }
                                }
                            }
                        }
                    }
        }
    }

    /**
     * go to the recovery activity screen
     */
    private fun startRecoveryActivity() {
        // This clears any other pending timeouts so the recovery screen cannot be started a second
        // time.
        stopTimer()
        startActivity(Intent(this, RecoveryActivity::class.java))
        finish()
    }

    /**
     * start the timeout for the splash screen
     */
    private fun startTimer(timeOut : Long = 15000) {
        runOnUiThread {
            mTimer.postDelayed({
                startRecoveryActivity()
            }, timeOut)
        }
    }

    /**
     * stop the timeout for the splash screen
     */
    private fun stopTimer() {
        // A null token removes every pending callback on mTimer, including several queued
        // startTimer posts.
        mTimer.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }



    /**
     * if the necessary data loaded, we will sign them into the appropriate app screen
     */
    private fun startAppIntroActivity() {
        //validate Onboard Flow here

        //attach the data lifecycle observer
        DataLifecycleObserver.createAndAttach()

        AppPersonaProvider.getAppStoreRelease { release ->
            val appConfig = release.getAppConfig()
            val onboardFlow: String? = appConfig?.getStringConfiguration("onboarding_flow")
            if (onboardFlow != null) {
                // The bad-data flag is cleared only once an onboarding flow has been found.
                PreferenceUtil.put("force_reload_bad_data", false)
                startActivity(Intent(this, OnboardingActivity::class.java).apply {
                    // What the splash was opened with (a deep link or an intent forced before the
                    // app had loaded) travels on to the persona's first screen.
                    putExtras(this@SplashActivity.intent)
                    putExtra("onboarding_flow", onboardFlow)
                })
            } else {
                handleFallbackScreen(release)
            }
        }
    }

    private fun handleFallbackScreen(release: AppStoreRelease) {

        //if the release is bad, it needs a fix
        if (!release.isValid()) {
            //something failed so force a reload of the data next time
            PreferenceUtil.put("force_reload_bad_data", true)
            FirebaseCrashlytics.getInstance().recordException(
                ApolloGraphQLException("Data Validation Error: Onboard Flow or AppConfig Component Missing")
            )

            // An invalid release gets the same treatment as an empty persona: the flag is set for
            // next launch and recovery follows after 5000 ms.
            this.startTimer(5000)
        }
    }

    /**
     * check the app store for any app updates
     */
    private fun checkForUpdates() {
        val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(this)

        // Returns a task that you use to check for an update.
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo? ->
            handleSuccessfulUpdateInfo(appUpdateManager, appUpdateInfo!!)
        }

        appUpdateInfoTask.addOnFailureListener { e ->
            Timber.w(e)
            skipToLoadData()
        }
    }

    private fun handleSuccessfulUpdateInfo(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
        Timber.i(appUpdateInfo.toString())
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // If a flexible update is allowed, loading is not blocked. The immediate flow is
            // forced only when flexible is not allowed.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                skipToLoadData()
            } else {
                forceUpdateFlow(appUpdateManager, appUpdateInfo)
            }
        } else {
            skipToLoadData()
        }
    }

    private fun forceUpdateFlow(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
        // The request code 666 must match the check in onActivityResult.
        appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo, AppUpdateType.IMMEDIATE,
                this, 666)
    }

    private fun skipToLoadData() {
        // The language flag is reset as it is read, so it forces one reload only.
        val forceReloadingLanguageData = PreferenceUtil.getBoolean("force_reload_language_data", false)
        if (forceReloadingLanguageData) {
            PreferenceUtil.put("force_reload_language_data", false)
        }

        //check whether the data has to be force reloaded
        val isInvalidData = PreferenceUtil.getBoolean("force_reload_bad_data", false)
                || mHasVersionUpdated
                || forceReloadingLanguageData

        loadData(isInvalidData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK from the immediate update flow closes the splash with a
        // message.
        if (requestCode == 666 && resultCode != RESULT_OK) {
            Toast.makeText(this, "Please update to continue using the app.", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
