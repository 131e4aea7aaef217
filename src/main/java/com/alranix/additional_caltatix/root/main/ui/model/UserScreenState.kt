/*
 * How loading the user's cards went; refreshCards skips Loading once CardsFound is shown.
 */
package com.alranix.additional_caltatix.root.main.ui.model

sealed interface UserScreenState {
    object Null : UserScreenState
    object Loading : UserScreenState
    object CardsFound : UserScreenState
    object CardsNotFound : UserScreenState
    class Error(val message: String) : UserScreenState
}
