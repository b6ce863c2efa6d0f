package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

/** A contract specifying that an activity can be called with given input and produce given output. */
abstract class IntentResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Null by default; an override may return a result that needs no intent.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O?>? = null

    abstract fun parseResult(intent: Intent?, resultCode: Int): O
}
