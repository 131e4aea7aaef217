/*
 * Checks that tokens saved by one TokenDatabaseRepositoryImpl can be read by another built on the
 * same context, as after an app restart.
 */
package com.alranix.additional_caltatix.root.tokens

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenDatabaseRepositoryImplTest {
    @Test
    fun aStoredTokenIsReadBackByANewRepositoryInstance() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        TokenDatabaseRepositoryImpl(context).saveTokens("access-1", "refresh-1")

        // A fresh instance holds nothing in memory, so it can only find the values in persistent
        // storage.
        val afterRestart = TokenDatabaseRepositoryImpl(context)
        assertEquals("access-1", afterRestart.getAccessToken())
        assertEquals("refresh-1", afterRestart.getRefreshToken())
        assertTrue(afterRestart.isAuthenticated())
    }
}
