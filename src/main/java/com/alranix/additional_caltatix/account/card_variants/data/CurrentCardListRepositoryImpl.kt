/*
 * Supplies the card catalogue to the interactor through a callback. Without a stored access token
 * it answers at once, on the caller's thread, with a not-logged-in error. Otherwise it fetches
 * from UserService and wraps the outcome as Success or Error.
 */
package com.alranix.additional_caltatix.account.card_variants.data

import android.content.Context
import com.alranix.R
import com.alranix.additional_caltatix.account.card_variants.domain.api.CurrentCardListRepository
import com.alranix.additional_caltatix.account.card_variants.domain.model.CardsListVariantsResponse
import com.alranix.additional_caltatix.root.main.domain.api.TokenDatabaseInteractor
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Loads the card catalogue on the IO dispatcher, so onResponse is called off the main thread. */
class CurrentCardListRepositoryImpl(
    private val userService: UserService,
    private val context: Context,
    private val tokenDatabaseInteractor: TokenDatabaseInteractor
) : CurrentCardListRepository {

    override fun getAllCards(onResponse: (CardsListVariantsResponse) -> Unit) {
        if (tokenDatabaseInteractor.getAccessToken() == null) {
            onResponse(CardsListVariantsResponse.Error(context.getString(R.string.Not_logged_in)))
            return
        }
        // A new scope is created for each call and is tied to no lifecycle, so the request runs to
        // completion even after the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                onResponse(CardsListVariantsResponse.Success(userService.getCardVariants()))
            } catch (e: Exception) {
                // A failure with no message falls back to the exception's toString.
                onResponse(CardsListVariantsResponse.Error(e.message ?: e.toString()))
            }
        }
    }
}
