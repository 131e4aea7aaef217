package com.alranix.ui.extensions

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base for bottom sheets whose subclasses return a ComposeView from onCreateView. */
open class BaseComposableBottomSheetFragment : BottomSheetDialogFragment() {
    // The dark sheet theme matches the app's dark screens.
    override fun getTheme(): Int = com.google.android.material.R.style.Theme_Design_BottomSheetDialog
}
