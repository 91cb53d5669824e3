/*
 * Uploads saved ANR reports from the report directory. uploadReports lists files through
 * ReportFileFilter and turns each into an InstrumentData. It keeps those passing the filter step,
 * sorts them with ReportComparator, and posts up to REPORT_THRESHOLD of them under "anr_reports"
 * through ReportHelper.postReports. The callback deletes the file behind every entry of the
 * reports list, but only when the response has no error and its JSON has success set to true.
 * Throwables are routed to SafeGuard.handleException.
 */
package diagnostics.anr

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import feature.FeatureChecker
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import report.ReportFileFilter
import report.ReportHelper
import safeguard.SafeGuard

object AnrReportUploader {
    private val uploadInProgress = AtomicBoolean(false)

    @JvmStatic
    fun uploadReports() {
        if (SafeGuard.isDisabled(AnrReportUploader::class.java)) return
        try {
            // Feature gate: nothing is read or posted while FeatureChecker reports the feature
            // disabled.
            if (FeatureChecker.isDisabled()) return
            val reportDirectory = ReportHelper.reportDirectory()
            // A null directory, or listFiles returning null, becomes an empty array, so the steps
            // below run with no reports and an empty JSONArray is posted.
            val reportFiles =
                reportDirectory?.listFiles(ReportFileFilter) ?: arrayOf()
            // The sorted order decides which reports fall inside the REPORT_THRESHOLD cut below.
            val reports = reportFiles.map { file ->
                InstrumentData.a_2.a(file)
            }.filter { InstrumentData ->
                InstrumentData.b()
            }.sortedWith(ReportComparator)

            val jsonArray = JSONArray()
            // Caps the upload: with 8 reports, indices 0 to 4 are posted; with 3, all three are
            // posted.
            for (index in 0 until minOf(reports.size, REPORT_THRESHOLD)) {
                jsonArray.put(reports[index])
            }
            ReportHelper.postReports(
                "anr_reports", jsonArray,
                object : GraphRequest.Callback {
                    override fun onCompleted(response: GraphResponse) {
                        try {
                            // Delete the reports files which were just sent if it succeeded
                            if (response.error == null) {
                                val jsonObject = response.jsonObject
                                // getBoolean throws JSONException when "success" is missing or not
                                // a boolean; that is caught below, and no files are deleted.
                                val success =
                                    jsonObject != null &&
                                            jsonObject.getBoolean("success")
                                if (success) {
                                    for (report in reports) {
                                        ReportHelper.deleteFile(report.a)
                                    }
                                }
                            }
                        } catch (ignored: JSONException) {
                        }
                    }
                })
        } catch (e: Throwable) {
            SafeGuard.handleException(e, AnrReportUploader::class.java)
        }
    }

    /**
     * Comparator adapter that lets sortedWith use InstrumentData's own two-argument comparison.
     */
    object ReportComparator : Comparator<InstrumentData> {
        override fun compare(
            o1: InstrumentData, o2: InstrumentData,
        ): Int {
            return o1.a(o2)
        }
    }

    /**
     * Maximum number of reports placed in one upload.
     */
    private const val REPORT_THRESHOLD = 5
}
