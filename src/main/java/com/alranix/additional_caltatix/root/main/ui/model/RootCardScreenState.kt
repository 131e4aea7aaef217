/*
 * Whether a user is logged in, as updateAccount decides; it starts as Loading.
 */
package com.alranix.additional_caltatix.root.main.ui.model

sealed interface RootCardScreenState {
    object NoAccount : RootCardScreenState
    object Account : RootCardScreenState
    object Loading : RootCardScreenState
    class Error(val message: String) : RootCardScreenState
}
