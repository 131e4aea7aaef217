/*
 * Checks the input rules through both their plain and extension call forms.
 */
package com.alranix.additional_caltatix.root.usecase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountInputRulesTest {
    @Test
    fun email() {
        assertTrue("john.doe@mail.com".isValidEmail())
        // A domain without a dot is refused.
        assertFalse(isValidEmail("john.doe@mail"))
        assertFalse(isValidEmail("john doe@mail.com"))
    }

    @Test
    fun password() {
        assertTrue(isValidPassword("secret12"))
        // Seven characters: too short.
        assertFalse("secre12".isValidPassword())
        // Letters alone, or digits alone in the next line, are refused: a valid password needs
        // both.
        assertFalse(isValidPassword("secretpw"))
        assertFalse(isValidPassword("12345678"))
    }

    @Test
    fun obfuscatedEmail() {
        // "john.doe" keeps "jo" and turns its other 6 characters into 6 asterisks.
        assertEquals("jo******@x.com", "john.doe@x.com".obfuscateEmail())
        // A local part of two characters is left as it is. So is an address with two at-signs.
        assertEquals("ab@x.com", obfuscateEmail("ab@x.com"))
        assertEquals("a@b@x.com", obfuscateEmail("a@b@x.com"))
    }
}
