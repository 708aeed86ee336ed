package app.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.AnyThread
import logging.Logger2
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Keeps the [AuthState] of this application in memory and persists it as JSON in a shared
 * preferences file.
 */
class AuthStateManager private constructor(context: Context) {

  private val prefs: SharedPreferences = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE)

  private val lock = ReentrantLock()
  private val currentState: AtomicReference<AuthState> = AtomicReference()

  /**
   * Retrieves the current authorization state, reading it from storage on first access.
   */
  @get:AnyThread
  val state: AuthState
    get() {
      // Fast path: once a state is cached, every caller gets that same instance without touching
      // storage.
      if (currentState.get() != null) {
        return currentState.get()
      }
      // Concurrent first callers may each read storage, but compareAndSet keeps only the first
      // result, so all of them return one shared instance.
      val state = readState()
      return if (currentState.compareAndSet(null, state)) {
        state
      } else {
        currentState.get()
      }
    }

  @AnyThread
  private fun readState(): AuthState {

    Logger2.debug("OAuth -> readState")

    lock.lock()
    try {
      // A missing entry yields a fresh, empty AuthState.
      val currentState = prefs.getString(KEY_STATE, null) ?: return AuthState()
      try {
        return AuthState.jsonDeserialize(currentState)
      } catch (ex: JSONException) {
        // Unparseable JSON is treated as no state; the stored entry stays until the next write.
        Logger2.warn("OAuth -> Failed to deserialize stored auth state - discarding")
        return AuthState()
      }

    } finally {
      lock.unlock()
    }
  }

  @AnyThread
  private fun writeState(state: AuthState?) {

    Logger2.debug("OAuth -> writeState")

    lock.lock()
    try {
      val editor = prefs.edit()
      if (state == null) {
        editor.remove(KEY_STATE)
      } else {
        editor.putString(KEY_STATE, state.jsonSerializeString())
      }

      // commit() writes synchronously; a false result throws IllegalStateException instead of
      // failing silently.
      check(editor.commit()) { "Failed to write state to shared prefs" }
    } finally {
      lock.unlock()
    }
  }

  /**
   * Persists the provided authorization state and makes it the current one.
   *
   * @return `state`
   */
  @AnyThread
  fun replaceState(state: AuthState): AuthState {

    Logger2.debug("OAuth -> replace -> $state")

    // Persist first so that a failed commit throws before the in-memory state is swapped.
    writeState(state)
    currentState.set(state)
    return state
  }

  /**
   * Updates the current authorization state with the provided authorization response (or
   * exception) and persists it.
   *
   * @return the updated authorization state.
   */
  @AnyThread
  fun updateAfterAuthorization(response: AuthorizationResponse?, ex: AuthorizationException?): AuthState {

    Logger2.debug("OAuth -> updateAfterAuthorization response=$response, ex=$ex")

    val current = state
    // update() mutates the shared cached instance, so other holders see the change before it is
    // persisted.
    current.update(response, ex)
    return replaceState(current)
  }

  /**
   * Updates the current authorization state with the provided token response (or exception)
   * and persists it.
   *
   * @return the updated authorization state.
   */
  @AnyThread
  fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState {

    Logger2.debug("OAuth -> updateAfterTokenResponse response=$response, ex=$ex")

    val current = state
    current.update(response, ex)
    return replaceState(current)
  }

  companion object {
    private const val KEY_STATE = "state"

    /**
     * Held weakly, so the manager can be collected when unused; a later call builds a new one that
     * reloads from storage.
     */
    private val stateRef = AtomicReference(WeakReference<AuthStateManager>(null))

    @AnyThread
    fun getInstance(context: Context): AuthStateManager {
      var manager = stateRef.get().get()
      if (manager == null) {
        // The application context is kept so the manager never holds a shorter-lived context.
        manager = AuthStateManager(context.applicationContext)
        stateRef.set(WeakReference(manager))
      }

      return manager
    }
  }
}
