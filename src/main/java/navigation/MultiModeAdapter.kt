/*
 * Implements several callback interfaces at once, with mode choosing the behaviour of apply. c
 * reads one JSON object from a JsonReader into an n_2 built from baseAddress, size, name and a
 * library string, while apply either advances a Cursor or calls n() on a g_2. The n callback does
 * nothing. The companion holds three shared instances with modes 0, 2 and 3.
 */
package navigation

import android.database.Cursor
import android.util.Base64
import android.util.JsonReader

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.n_2
import com.google.firebase.perf.v1.g_2

import java.io.IOException
import java.util.Objects

class MultiModeAdapter(@JvmField val mode: Int) : yh.e_2, n9.r_2.b_2<Any?, Any?>, ne.a_2.a_3<Any?>, d9.c_2<Any?, Any?>
{

    @Throws(IOException::class)
    override fun c(jsonReader: JsonReader): Any?
    {
        var library: String? = null
        var baseAddress: Long? = null
        var size: Long? = null
        var name: String? = null

        jsonReader.beginObject()
        while (jsonReader.hasNext())
        {
            val str = jsonReader.nextName()
            // Keys may arrive in any order; unknown keys are skipped so the reader stays
            // positioned, and a repeated key keeps its last value.
            when(str)
            {
                "baseAddress" -> baseAddress = jsonReader.nextLong()
                "size" -> size = jsonReader.nextLong()
                "name" ->
                {
                    name = jsonReader.nextString()
                    Objects.requireNonNull(name, "Null name")
                }
                "uuid" ->
                {
                    // uuid is Base64 text whose decoded bytes become library through the String
                    // constructor with CrashlyticsReport.a_5.
                    val decode =
                        Base64.decode(jsonReader.nextString(), Base64.NO_WRAP)

                    library = String(decode, CrashlyticsReport.a_5)
                }
                else ->
                {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        // Each missing required field adds its name with a leading space, so with only name
        // present the message is "Missing required properties: baseAddress size"; library may stay
        // null.
        var str3 = if (baseAddress == null) " baseAddress" else ""

        if (size == null)
        {
            str3 += " size"
        }

        if (name == null)
        {
            str3 += " name"
        }

        return if (str3.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$str3")
        } else {
            n_2(baseAddress, size, name, library, null)
        }
    }

    // nothing to do on this callback
    override fun n(it: wh.f_2)
    {
    }

    override fun apply(obj: Any?): Any? = when (mode) {
        // Only mode 1 takes the Cursor branch and returns whether it moved to a next row; every
        // other mode casts obj to g_2, so another argument type throws ClassCastException.
        1 -> (obj as Cursor).moveToNext()
        else -> (obj as g_2).n()
    }

    companion object
    {
        @JvmField
        val jsonInstance = MultiModeAdapter(0)
        @JvmField
        val cursorInstance = MultiModeAdapter(2)
        @JvmField
        val resultInstance = MultiModeAdapter(3)
    }
}
