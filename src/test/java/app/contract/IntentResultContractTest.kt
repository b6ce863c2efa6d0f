/*
 * Checks that an IntentResultContract reports no synchronous result by default and returns one
 * only when a subclass overrides getSynchronousResult. Pick is a minimal concrete contract that
 * builds an ACTION_PICK intent and parses the returned intent's data string, or null.
 */
package app.contract

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import org.junit.Assert.*
import org.junit.Test

open class Pick : IntentResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String) = Intent(Intent.ACTION_PICK)
    override fun parseResult(intent: Intent?, resultCode: Int) = intent?.dataString
}

class IntentResultContractTest {
    @Test
    fun synchronousResultIsNullUnlessOverridden() {
        val context = ContextWrapper(null)
        assertNull(Pick().getSynchronousResult(context, "x"))
        // The override wraps the input, so the value read back must equal the "x" passed in.
        val known = object : Pick() {
            override fun getSynchronousResult(context: Context, input: String) = SynchronousResult<String?>(input)
        }
        assertEquals("x", known.getSynchronousResult(context, "x").value)
    }
}
