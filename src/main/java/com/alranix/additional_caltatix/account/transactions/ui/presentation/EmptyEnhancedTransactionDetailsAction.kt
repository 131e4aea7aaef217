package com.alranix.additional_caltatix.account.transactions.ui.presentation

/**
 * A do-nothing () -> Unit lambda, passed where a callback is required but no action should run.
 */
internal val EmptyEnhancedTransactionDetailsAction = {}
