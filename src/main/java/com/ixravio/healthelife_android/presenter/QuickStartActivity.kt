package com.ixravio.healthelife_android.presenter

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.ixravio.healthelife_android.databinding.ActivityQuickStartViewBinding
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.BiometricCryptoManager
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLTabViewActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.ixravio.healthelife_android.util.BuildVar
import com.ixravio.healthelife_android.util.HealtheLifeUtil
import com.ixravio.healthelife_android.util.SiteChangeUtil

/**
 * The signed-out start screen: log in (the site's identity provider, or the portal's own sign-in
 * page), log in with the fingerprint that holds the portal session of an earlier sign-in, change
 * site, learn more.
 */
class QuickStartActivity : AppCompatActivity(), BiometricCryptoManager.BiometricCryptographicResult {

    private lateinit var binding: ActivityQuickStartViewBinding
    private val biometricCryptoManager by lazy { BiometricCryptoManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuickStartViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // An empty stored color keeps the layout's own background instead of passing "" to
        // Color.parseColor.
        HLSharePreference.getBrandedQuickStartColor(this).takeIf { it.isNotEmpty() }?.let {
            binding.activityLayoutId.setBackgroundColor(Color.parseColor(it))
        }
        binding.loginButtonId.setOnClickListener { openInMainScreen(signInUrl()) }
        binding.loginWithFingerprintButtonId.setOnClickListener {
            biometricCryptoManager.showBiometricUnlockDialogForString(BIOMETRIC_KEY)
        }
        binding.changeSiteButtonId.setOnClickListener { startActivity(Intent(this, SiteChangeActivity::class.java)) }
        binding.learnMoreButtonId.setOnClickListener {
            val onboardingUrl = SiteChangeUtil.getSelectedSiteModel(this).onboardingUrl.orEmpty()
            startActivity(Intent(this, HLTabViewActivity::class.java)
                    .putExtra("HL_WEB_VIEW_URL", onboardingUrl.ifEmpty { HLServiceUtil.getPortalUrl(this) }))
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume, not once in onCreate, so changes to the fingerprint setup or the
        // stored session made while away show up on return.
        showFingerprintLoginIfUsable()
    }

    private fun showFingerprintLoginIfUsable() {
        binding.loginWithFingerprintButtonId.visibility =
                if (HealtheLifeUtil.appCanUseBiometricLogin(this) &&
                        BiometricStateHelper.userCanUseBiometricAuth(this, BIOMETRIC_KEY)) View.VISIBLE else View.GONE
    }

    /**
     * The identity provider's page that signs in and comes back to the portal's host, or "" for
     * the portal itself, which asks for the sign-in.
     */
    private fun signInUrl(): String {
        val idpUrl = SiteChangeUtil.getSelectedSiteIdpAuthUrl(this)
        if (idpUrl.isEmpty()) return ""
        val host = Uri.parse(HLSharePreference.getBaseWebUrl(this)).host
        return idpUrl.trimEnd('/') + "/" + String.format(BuildVar().idpAuthPath, host)
    }

    private fun openInMainScreen(url: String) {
        startActivity(Intent(this, MainWebViewActivity::class.java).putExtra(EXTRA_SIGN_IN_URL, url))
        // Finishing keeps Back on the main screen from coming back to the quick start.
        finish()
    }

    /** A fingerprint login gives back the portal session cookie: the web view gets it again. */
    override fun cryptoResultCallback(result: String, failed: Boolean) {
        // A failed or cancelled unlock rechecks the button, which hides it if the key is no longer
        // usable.
        if (failed) {
            showFingerprintLoginIfUsable()
            return
        }
        // The cookie goes to the web view for the base URL before the main screen starts, so its
        // first load carries the session. It is also kept in preferences.
        CookieManager.getInstance().setCookie(HLSharePreference.getBaseWebUrl(this), result)
        HLSharePreference.setSessionCookie(result, this)
        // "" asks the main screen for the portal home, not a sign-in page.
        openInMainScreen("")
    }

    companion object {
        /** The key the portal session cookie is kept under behind the fingerprint. */
        const val BIOMETRIC_KEY = "portal_session"
        /** The page the main screen opens for the quick start ("" for the portal's home). */
        const val EXTRA_SIGN_IN_URL = "quick-start-sign-in-url"
    }
}
