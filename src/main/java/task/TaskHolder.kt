package task

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * The transport work initializer behind DelayedUiTask kind 13: under [scheduler]'s critical section
 * (TaskDispatcher kind 20) every active context of [store] is handed to [workScheduler] once.
 */
class TaskHolder(
    val scheduler: SynchronizationGuard,
    val store: EventStore,
    val workScheduler: WorkScheduler,
)
