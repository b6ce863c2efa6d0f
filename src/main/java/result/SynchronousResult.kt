package result

import androidx.activity.result.contract.ActivityResultContract

typealias SynchronousResult<T> = ActivityResultContract.SynchronousResult<T>
