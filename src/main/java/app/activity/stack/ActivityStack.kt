/*
 * Keeps process-wide lists of live activities and services behind a lazily created singleton.
 * Callers can check which activity class sits at a list position, or finish and stop everything at
 * once and optionally end the process.
 */
package app.activity.stack

import android.app.Activity
import android.app.Service
import kotlin.system.exitProcess

class ActivityStack {

    val activities: MutableList<Activity> = ArrayList()
    val services: MutableList<Service> = ArrayList()

	/**
	 * 判断指定位置的activity是否为指定类
   */
   fun isActivityAt(activityClass: Class<*>, index: Int):Boolean {
      // Compares class names, not Class objects; an index outside the list throws.
      return activities[index].javaClass.name == activityClass.name
   }

	companion object {
		@Volatile
		private var instance: ActivityStack? = null

		fun getInstance(): ActivityStack {
			if (instance == null) {
				synchronized(this) {
					if (instance == null) instance = ActivityStack()
				}
			}
			return instance!!
		}
	}

    fun clearAll(exitAfterwards: Boolean) {
        for (activity in activities) activity.finish()
        activities.clear()

        for (service in services) service.stopSelf()
        services.clear()

        if (exitAfterwards) exitProcess(0)
    }
}
