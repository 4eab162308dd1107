/*
 * Runs the sign-in screen. On create it first checks the stored session, and if that session is
 * still valid and no forced login was asked for, it jumps to the main screen. Otherwise it wires
 * up the form. The login, register and guest buttons each check input, disable their button while
 * a request is out, and re-enable it in the callback. Register and guest responses both go to
 * handleAuthResponse, which saves the session, passes the key to NativeLib, saves user credentials
 * to the account list, and routes on or shows an error. Email login only requests a sign key and
 * reports the outcome on screen.
 */
package com.galvavel.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import honghac.mod.com.R
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import unnamed.SessionClient
import unnamed.SessionStore
import unnamed.ThemedActivity

/**
 * Login / register screen shown before [MainActivity]. A successful response from the
 * backend is persisted in [SessionStore] and its dynamic secret key is handed to
 * [NativeLib] before [MainActivity] is opened. Guest sign-in goes through the same
 * response handling, only the account type differs. For user accounts with a saved
 * key, that key is submitted on this screen before the main screen opens.
 */
public class AuthActivity : ThemedActivity() {
    private lateinit var tvTitle: TextView
    lateinit var etEmail: AutoCompleteTextView
    lateinit var etPassword: EditText
    private lateinit var layoutRegisterFields: LinearLayout
    lateinit var etConfirmPassword: EditText
    private lateinit var phoneField: EditText
    lateinit var btnSubmit: Button
    private lateinit var btnGuest: Button
    lateinit var tvError: TextView
    private lateinit var tvToggleMode: TextView
    private lateinit var layoutGuestSeparator: LinearLayout
    private lateinit var btnTogglePassword: ImageButton
    private lateinit var btnToggleConfirmPassword: ImageButton
    /**
     * A second SessionStore, separate from secureStore. It fills the email dropdown and receives
     * the email and password pair after a successful user login.
     */
    lateinit var savedAccountStore: SessionStore

    /**
     * Decides which flow the submit button runs. It is changed only through setLoginMode, which
     * also rebuilds the visible fields.
     */
    private var isLoginMode: Boolean = true

    /** Email of the current submit; saved to the account list after a successful user login. */
    private var pendingEmail: String = ""

    /**
     * Holds the JWT + dynamic secret key.
     */
    lateinit var secureStore: SessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built before setContentView because the session check below may finish the activity
        // without inflating any views.
        secureStore = SessionStore(applicationContext)
        // Only skip login when the stored session is present and not yet past its expiry.
        val nowSec = System.currentTimeMillis() / 1000L
        // All three parts must hold. For example, an expiry that reads back as 0 (server omitted
        // expires_at) is never greater than the current time, so the form is shown.
        val sessionStillValid =
            !secureStore.getJwtToken().isBlank() &&
                !secureStore.getDynamicSecretKey().isBlank() &&
                secureStore.sessionExpiresAtEpochSec() > nowSec

        if (sessionStillValid) {
            // Hand the stored key to the native side before routing. A forced login
            // keeps this screen up for a fresh sign-in.
            NativeLib(this).setDynamicSecret(secureStore.getDynamicSecretKey())
            // With force_login set, the form is shown even though the native side already has the
            // stored key. The stored session is not cleared here.
            if (!intent.getBooleanExtra("force_login", false)) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                // Returning here stops onCreate before setContentView, so none of the lateinit
                // views are bound on this path.
                return
            }
        }
        // Otherwise show the login screen.

        setContentView(R.layout.activity_auth)
        // Every lateinit view must be bound before setLoginMode(true) at the end of onCreate,
        // which touches most of them.
        tvTitle = findViewById(R.id.tvTitle)
        etEmail = findViewById(R.id.etEmail)
        etPassword = findViewById(R.id.etPassword)
        layoutRegisterFields = findViewById(R.id.layoutRegisterFields)
        etConfirmPassword = findViewById(R.id.etConfirmPassword)
        phoneField = findViewById(R.id.etPhone)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnGuest = findViewById(R.id.btnGuest)
        tvError = findViewById(R.id.tvError)
        tvToggleMode = findViewById(R.id.tvToggleMode)
        layoutGuestSeparator = findViewById(R.id.layoutGuestSeparator)
        val registerRulesView: TextView = findViewById(R.id.tvRegisterRules)

        btnTogglePassword = findViewById(R.id.btnTogglePassword)
        btnToggleConfirmPassword = findViewById(R.id.btnToggleConfirmPassword)
        // Must be set before loadSavedAccounts, which reads it to fill the email dropdown.
        savedAccountStore = SessionStore(this)
        loadSavedAccounts()

        etEmail.setOnClickListener { etEmail.showDropDown() }
        etEmail.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) etEmail.showDropDown() }
        // Write the picked suggestion back into the field and move on to the password.
        etEmail.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            val chosen = etEmail.adapter?.getItem(position)?.toString() ?: return@OnItemClickListener
            etEmail.setText(chosen)
            // Moves the caret to the end so further typing appends to the picked email.
            etEmail.setSelection(etEmail.length())
            etPassword.requestFocus()
        })

        // Each password row has its own toggle.
        btnTogglePassword.setOnClickListener {
            // visible is worked out from the current state: a masked field becomes visible and a
            // plain one becomes masked, so each tap flips it.
            updatePasswordVisibility(
                field = etPassword,
                toggleButton = btnTogglePassword,
                visible = etPassword.transformationMethod is PasswordTransformationMethod
            )
        }
        btnToggleConfirmPassword.setOnClickListener {
            updatePasswordVisibility(
                field = etConfirmPassword,
                toggleButton = btnToggleConfirmPassword,
                visible = etConfirmPassword.transformationMethod is PasswordTransformationMethod
            )
        }

        // Mode changes go through setLoginMode so both password fields are masked again and any
        // shown error is hidden.
        tvToggleMode.setOnClickListener { setLoginMode(!isLoginMode) }
        // One button serves both modes; isLoginMode at click time picks the flow.
        btnSubmit.setOnClickListener { if (isLoginMode) performLogin() else performRegister() }
        btnGuest.setOnClickListener { performGuestAuth() }

        // Called last so the first screen matches the default mode and every view it touches is
        // already bound.
        setLoginMode(true)
    }

    fun setLoginMode(loginMode: Boolean) {
        isLoginMode = loginMode
        tvError.visibility = View.GONE
        updatePasswordVisibility(etPassword, btnTogglePassword, visible = false)
        updatePasswordVisibility(etConfirmPassword, btnToggleConfirmPassword, visible = false)
        if (loginMode) {
            tvTitle.text = getString(R.string.auth_login_title)
            layoutRegisterFields.visibility = View.GONE
            btnSubmit.text = getString(R.string.auth_submit_login)
            btnGuest.visibility = View.VISIBLE
            layoutGuestSeparator.visibility = View.VISIBLE
            val fullText = getString(R.string.auth_create_account)
            val withEmph = android.text.SpannableString(fullText)
            val color = resources.getColor(R.color.primary_gold, theme)
            val highlightPhrase = getString(R.string.auth_create_account_action)
            // The gold span runs from the action phrase to the end of the text. If the phrase is
            // not found, indexOf gives -1 and the span starts at 0, colouring the whole line.
            // Example: "No account? Create one" with phrase "Create one" is coloured from 12 to
            // 22.
            val startIndex = fullText.indexOf(highlightPhrase).takeIf { it >= 0 } ?: 0
            withEmph.setSpan(
                android.text.style.ForegroundColorSpan(color),
                startIndex,
                fullText.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvToggleMode.text = withEmph

            // Rebuilds the dropdown so accounts saved since onCreate appear when the user returns
            // to login mode.
            loadSavedAccounts()
        } else {
            tvTitle.text = getString(R.string.auth_register_title)
            layoutRegisterFields.visibility = View.VISIBLE
            btnSubmit.text = getString(R.string.auth_register_submit)
            // Register mode hides the guest button and its separator, so guest sign-in is offered
            // only in login mode.
            btnGuest.visibility = View.GONE
            layoutGuestSeparator.visibility = View.GONE
            val fullText = getString(R.string.auth_have_account)
            val withEmph = android.text.SpannableString(fullText)
            val color = resources.getColor(R.color.primary_gold, theme)
            val highlightPhrase = getString(R.string.auth_have_account_action)
            val startIndex = fullText.indexOf(highlightPhrase).takeIf { it >= 0 } ?: 0
            withEmph.setSpan(
                android.text.style.ForegroundColorSpan(color),
                startIndex,
                fullText.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvToggleMode.text = withEmph
        }
    }

    /**
     * Shows or masks a password field. The field keeps a password input type; only the
     * transformation method swaps between masked and plain text. The cursor is put back
     * at the end of the text afterwards.
     */
    private fun updatePasswordVisibility(
        field: EditText,
        toggleButton: ImageButton,
        visible: Boolean,
    ) {
        field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        field.transformationMethod = if (visible) null else PasswordTransformationMethod.getInstance()
        field.setSelection(field.text?.length ?: 0)
        // The icon shows what the next tap will do: eye-off while the text is visible, eye while
        // it is masked.
        toggleButton.setImageResource(if (visible) R.drawable.ic_auth_eye_off else R.drawable.ic_auth_eye)
        toggleButton.contentDescription = getString(if (visible) R.string.auth_hide_password else R.string.auth_show_password)
    }

    fun loadSavedAccounts() {
        // A new ArrayAdapter is built on each call from getEmails(), so the dropdown reflects the
        // store at call time only.
        etEmail.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, savedAccountStore.getEmails()))
    }

    /**
     * Also used for non-error notices such as the sign-key prompt in performLogin, so those appear
     * in the error colour too.
     */
    fun showError(message: String) {
        tvError.setTextColor(resources.getColor(R.color.color_error, theme))
        tvError.text = message
        tvError.visibility = View.VISIBLE
    }

    private fun performLogin() {
        // Set before validation, so it holds the trimmed email even when the submit is rejected
        // below.
        pendingEmail = etEmail.text.toString().trim()

        val email = etEmail.text.toString().trim()
        val password = etPassword.text.toString()
        // The password is not trimmed, so spaces count as content; only a fully empty field is
        // rejected.
        if (email.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.auth_fill_email_password))
            return
        }

        // Kept disabled until the callback runs, to block repeat submits; the callback re-enables
        // it before any branch.
        btnSubmit.isEnabled = false

        // Three outcomes: err shows the send failure text, ok with a reply starting "sent" asks
        // the user to check email, and anything else shows the reply or a fallback. No session is
        // stored on this path.
        SignKeySubmit.submitLoginByEmail(this, password = password) { ok, txt, err ->
            btnSubmit.isEnabled = true
            if (err) {
                showError("Send failed: $txt"); return@submitLoginByEmail
            }
            if (ok && txt.startsWith("sent")) {
                showError("Check your email for the sign key.")
            } else {
                showError(txt.ifEmpty { "Sign key request failed" })
            }
        }
    }

    private fun performRegister() {
        pendingEmail = etEmail.text.toString().trim()

        val email = etEmail.text.toString().trim()
        val password = etPassword.text.toString()
        val confirmPassword = etConfirmPassword.text.toString()
        val phone = phoneField.text.toString().trim()

        // The confirm field is allowed to be empty here; it is compared with the password further
        // down.
        if (email.isEmpty() || password.isEmpty() || phone.isEmpty()) {
            showError(getString(R.string.auth_fill_all_fields))
            return
        }
        // Client-side length check: an 8-character floor, then an 18-character minimum.
        val passwordStrength = if (password.length < 8) "ShortPass" else if (password.length < 18) "WeakPass" else null
        val reason = when (passwordStrength) {
            "ShortPass" -> "Password must be at least 8 characters."
            "WeakPass" -> "Password must use at least 18 characters to register." +
                    "\nRecommended: 26+ characters)"
            else -> null
        }
        if (reason != null) {
            showError(reason)
            return
        }
        // Length is checked first, so a short password shows the length message even if the two
        // fields differ.
        if (password != confirmPassword) {
            showError(getString(R.string.auth_passwords_mismatch))
            return
        }
        // The non-null result is what gets sent to the server, not the raw phone text.
        val phoneValidation = AuthValidation.validatePhone(phone)
        if (phoneValidation == null) {
            showError(getString(R.string.auth_invalid_phone))
            return
        }

        // The local limit is checked only after every field check passes. The message includes
        // MAX_REGISTRATIONS.
        if (!LocalRegistrationStreak.canRegister(this)) {
            showError(
                getString(
                    R.string.auth_register_limit_local,
                    LocalRegistrationStreak.MAX_REGISTRATIONS
                )
            )
            return
        }

        btnSubmit.isEnabled = false
        // UI work in the callback is posted with runOnUiThread before the button is re-enabled and
        // the body handled. The callback's second argument is ignored.
        SessionClient.registerAccount(this, email, password, phoneValidation) { responseBody, _ ->
            runOnUiThread {
                btnSubmit.isEnabled = true
                handleAuthResponse(this, responseBody, isGuest = false)
            }
        }
    }

    /**
     * Guest sign-in needs no input. isGuest=true only sets the fallback account type used when the
     * response omits account_type.
     */
    private fun performGuestAuth() {
        btnGuest.isEnabled = false
        SessionClient.createGuestAccount(this) { responseBody, _ ->
            runOnUiThread {
                btnGuest.isEnabled = true
                handleAuthResponse(this, responseBody, isGuest = true)
            }
        }
    }

    /**
     * finish removes this screen from the back stack, so Back from the main screen does not return
     * here.
     */
    fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Pulls the most human-readable message the backend offers: `messages.error`, then
     * `message`, then all per-field `errors` joined line by line, else a generic failure.
     */
    fun parseErrorMessage(json: JSONObject): String {
        // optJSONObject gives null when messages is missing or not an object, so the Elvis yields
        // an empty string and the next source is tried.
        val friendly = (json.optJSONObject("messages")?.optString("error") ?: "").trim()
        if (friendly.isNotEmpty()) return friendly

        val flat = json.optString("message").trim()
        if (flat.isNotEmpty()) return flat

        val fieldErrors = json.optJSONObject("errors")
        if (fieldErrors != null) {
            val collected = mutableListOf<String>()
            val keys = fieldErrors.keys()
            // Each field may hold an array or a single value. Example:
            // {"email":["taken","invalid"],"phone":"bad"} gives "taken\ninvalid\nbad" in key
            // iteration order.
            while (keys.hasNext()) {
                val field = fieldErrors.opt(keys.next())
                when (field) {
                    is JSONArray -> for (i in 0 until field.length()) collected.add(field.optString(i))
                    else -> field?.let { collected.add(it.toString()) }
                }
            }
            if (collected.isNotEmpty()) return collected.joinToString("\n")
        }

        return getString(R.string.auth_failed)
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Lowercase hex SHA-256 of the app's first signing certificate, or an empty
         * string when it can't be read.
         */
        @Suppress("DEPRECATION")
        fun getSignatureHash(context: AuthActivity): String {
            // Any Throwable, including a failed package lookup, gives an empty string instead of
            // propagating.
            return try {
                // API 28 and up reads signing certificates; older versions use the deprecated
                // signatures field, which the suppression covers.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                } else {
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                }

                val signature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Only the first signer is hashed, even when there are several.
                    packageInfo.signingInfo?.apkContentsSigners?.firstOrNull()
                } else {
                    packageInfo.signatures?.firstOrNull()
                }

                if (signature != null) {
                    val digest = MessageDigest.getInstance("SHA-256")
                    val hashBytes = digest.digest(signature.toByteArray())
                    // Each byte becomes two hex digits, so a SHA-256 digest gives a 64-character
                    // string.
                    hashBytes.joinToString("") { "%02x".format(it) }
                } else {
                    ""
                }
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Handles an auth response: a success is persisted and routed on, anything else
         * shows the server's message, and a missing response shows a neutral
         * "unreachable" line.
         */
        fun handleAuthResponse(context: AuthActivity, responseBody: String?, isGuest: Boolean) {
            if (responseBody != null) {
                try {
                    val json = JSONObject(responseBody)
                    // Only status "success" counts. getJSONObject and getString throw if data,
                    // token or dynamic_secret_key is missing, which lands in the catch below and
                    // shows the invalid-response message.
                    if (json.optString("status") == "success") {
                        val data = json.getJSONObject("data")
                        val token = data.getString("token")
                        val dynamicSecretKey = data.getString("dynamic_secret_key")
                        // Prefer the server's account_type, falling back to the caller's guess.
                        val accountType = data.optString("account_type", if (isGuest) "guest" else "user")
                        // Absolute session expiry in epoch seconds; 0 when the server omits it.
                        val expiresAtEpochSec = data.optLong("expires_at", 0L)

                        // Saved before routing so the next onCreate can pass its session check.
                        context.secureStore.saveSession(token, dynamicSecretKey, accountType, expiresAtEpochSec)

                        // Hand the new key to the native side before routing.
                        NativeLib(context).setDynamicSecret(dynamicSecretKey)

                        if (accountType == "user") {
                            // Runs only when the account type is exactly "user". It stores
                            // pendingEmail with the current password field text, so guest sessions
                            // never add an entry to the dropdown.
                            context.savedAccountStore.saveAccount(context.pendingEmail, context.etPassword.text.toString())
                            context.loadSavedAccounts()
                            val savedKey = context.secureStore.getSavedKey().trim()
                            if (savedKey.isNotEmpty()) {
                                // Submit the persisted key on this screen; a failure still
                                // opens the main screen.
                                context.lifecycleScope.launch {
                                    try {
                                        context.submitKeyAndDumpIfNeeded(savedKey)
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (_: Throwable) {
                                        // Fall through to openMainActivity() below.
                                    }
                                    // Reached after the key submit returns or fails. A
                                    // cancellation is rethrown first, so a destroyed activity does
                                    // not open the main screen.
                                    context.openMainActivity()
                                }
                                // Returning here keeps the openMainActivity call below from also
                                // running, which would open the main screen twice.
                                return
                            }
                        }

                        context.openMainActivity()
                    } else {
                        // TOO_MANY_ACCOUNTS gets its own localized message instead of the server
                        // text.
                        if (json.optString("code") == "TOO_MANY_ACCOUNTS") {
                            context.showError(context.getString(R.string.auth_device_account_limit))
                        } else {
                            context.showError(context.parseErrorMessage(json))
                        }
                    }
                } catch (e: Exception) {
                    // Catches both JSON parse errors and missing required fields in a success
                    // response.
                    context.showError(context.getString(R.string.auth_server_response_invalid))
                }
            } else {
                // No response from the server.
                context.showError(context.getString(R.string.auth_server_unreachable))
            }
        }

        /**
         * Requests a server-bound authentication challenge string; empty on any failure.
         */
        suspend fun requestChallenge(
            context: Context,
            signatureHash: String,
            purpose: String,
            deviceId: String
        ): String {
            return try {
                val payload = JSONObject().apply {
                    put("purpose", purpose)
                    put("deviceId", deviceId)
                }
                // Awaited inside this suspend function. A null body becomes an empty string, which
                // JSONObject rejects, so the catch returns an empty string.
                val responseBody = SessionClient.sendAuthRequest(
                    context,
                    signatureHash,
                    "/api/v1/auth/challenge",
                    payload.toString()
                )
                val json = JSONObject(responseBody ?: "")
                // Missing data or challenge also yields an empty string, so callers cannot tell a
                // failure from an empty challenge.
                json.optJSONObject("data")?.optString("challenge") ?: ""
            } catch (error: Exception) {
                ""
            }
        }
    }
}
