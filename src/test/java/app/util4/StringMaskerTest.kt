package app.util4

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StringMaskerTest {
    @Test
    fun loggedTextIsMasked() {
        StringMasker.logMasked("13800138000")
        // Every character at an odd position becomes an asterisk, and single() requires exactly
        // one log entry under the tag.
        assertEquals("1*8*0*3*0*0", ShadowLog.getLogsForTag("HiPkgSignManager").single().msg)
    }
}
