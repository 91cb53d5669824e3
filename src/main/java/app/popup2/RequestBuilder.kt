/*
 * Holds six untyped slots whose meaning is set by whichever constructor built the instance. Each
 * method casts those slots back to the types it expects, so a method works only on an instance
 * built by the matching constructor; otherwise the cast fails at runtime. Roles seen here include
 * an action-code request that toJson serialises, and an account-info callback that merges profile
 * edits into a zzwj record before calling AuthApiClient.setAccountInfo. Others are a popup holder
 * and a chain of builders, in which l and the methods built on it return a new instance whose fwd
 * wraps the previous one. Companion helpers build a log string, pick a matching m1_2 and read a
 * request id.
 */
package app.popup2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import com.google.android.gms.common.internal.h_2
import com.google.android.gms.internal.ads.a21
import com.google.android.gms.internal.ads.a41
import com.google.android.gms.internal.ads.b40
import com.google.android.gms.internal.ads.c41
import com.google.android.gms.internal.ads.e21
import com.google.android.gms.internal.ads.e81
import com.google.android.gms.internal.ads.ea1
import com.google.android.gms.internal.ads.ed1
import com.google.android.gms.internal.ads.f11
import com.google.android.gms.internal.ads.f41
import com.google.android.gms.internal.ads.f5_2
import com.google.android.gms.internal.ads.gu1
import com.google.android.gms.internal.ads.hs1
import com.google.android.gms.internal.ads.id0
import com.google.android.gms.internal.ads.ij_2
import com.google.android.gms.internal.ads.j80
import com.google.android.gms.internal.ads.j8_2
import com.google.android.gms.internal.ads.k01
import com.google.android.gms.internal.ads.k20
import com.google.android.gms.internal.ads.kd0
import com.google.android.gms.internal.ads.kd1
import com.google.android.gms.internal.ads.km
import com.google.android.gms.internal.ads.kv0
import com.google.android.gms.internal.ads.ld1
import com.google.android.gms.internal.ads.lt1
import com.google.android.gms.internal.ads.m1_2
import com.google.android.gms.internal.ads.m80
import com.google.android.gms.internal.ads.mq0
import com.google.android.gms.internal.ads.mt1
import com.google.android.gms.internal.ads.mu
import com.google.android.gms.internal.ads.nt1
import com.google.android.gms.internal.ads.nu
import com.google.android.gms.internal.ads.ot1
import com.google.android.gms.internal.ads.pm
import com.google.android.gms.internal.ads.pt1
import com.google.android.gms.internal.ads.pu
import com.google.android.gms.internal.ads.rc1
import com.google.android.gms.internal.ads.rl0
import com.google.android.gms.internal.ads.tm
import com.google.android.gms.internal.ads.ua0
import com.google.android.gms.internal.ads.wi0
import com.google.android.gms.internal.ads.xu1
import com.google.android.gms.internal.ads.y20
import com.google.android.gms.internal.ads.y31
import com.google.android.gms.internal.ads.y60
import com.google.android.gms.internal.ads.zg0
import com.google.android.gms.internal.ads.zu1
import com.google.android.gms.internal.ads.zzcgy
import com.google.android.gms.internal.ads.zzfcr
import com.google.android.gms.internal.ads.zzfml
import com.google.android.gms.internal.ads.zzfmp
import com.google.android.gms.internal.firebase_auth_api.zzwj
import com.google.android.gms.internal.firebase_auth_api.zzwq
import com.google.android.gms.internal.firebase_auth_api.zzww
import com.google.android.gms.internal.firebase_auth_api.zzwy
import com.google.firebase.auth.ActionCodeSettings

import adtasks.NormalizeRequestFunction
import adtasks.OrderAdapter
import adtasks.PopChoosePopup

import profile.ProductDetailView

import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import authapi.ApiCallback
import authapi.AuthApiClient
import authapi.JsonRequest
import authapi.SetAccountInfoResponse

import adutil.FutureCallbackRunnable
import adutil.ProviderModule

import adcallbacks.ResultCallback
import adfactories.ConfigModule
import adlisteners.VorbisComment
import adlog.DebugLog
import admodules.SettingsModule
import adparsers.JsonTransformer
import adproviders.AdProvider
import adservices.AdServices
import encoding.ByteEncoder
import app.popup.NoOpClickListener
import app.popup.WindowDimRestorer
import text.TextConcat

class RequestBuilder : id0, ApiCallback, JsonRequest {
	/**
	 * No slot has a fixed role: each constructor fills its own subset with its own types, and any
	 * slot it skips stays null.
	 */
	@JvmField var constant: Any? = null
	@JvmField var source: Any? = null
	@JvmField var apache: Any? = null
	@JvmField var bits: Any? = null
	@JvmField var fwd: Any? = null
	@JvmField var bullet: Any? = null

	/**
	 * Starts bits, fwd and bullet as empty lists and apache as an empty map, leaving constant and
	 * source null.
	 */
	constructor() {
		this.bits = Collections.emptyList<Any>()
		this.apache = Collections.emptyMap<Any, Any>()
		this.fwd = Collections.emptyList<Any>()
		this.bullet = Collections.emptyList<Any>()
	}

	/**
	 * Method h relies on this layout: source as the Context, apache as the zzcgy and fwd as the
	 * Executor for every stage.
	 */
	constructor(a: y60, b1: Context, c: zzcgy, d: e21, e: Executor, f: String) {
		this.constant = a
		this.source = b1
		this.apache = c
		this.bits = d
		this.fwd = e
		this.bullet = f
	}

	constructor(c: b40, a: y20, d: ua0, b1: f5_2, e: tm, f: AdProvider) {
		this.apache = c
		this.constant = a
		this.bits = d
		this.source = b1
		this.fwd = e
		this.bullet = f
	}

	/**
	 * Maps a numeric request type to the name that toJson maps back: 4 becomes VERIFY_EMAIL and is
	 * written as 4, while an unlisted code such as 2 becomes REQUEST_TYPE_UNSET_ENUM_VALUE and is
	 * written as 0.
	 */
	constructor(i: Int) {
		this.constant = when (i) {
			1 -> "PASSWORD_RESET"
			4 -> "VERIFY_EMAIL"
			6 -> "EMAIL_SIGNIN"
			7 -> "VERIFY_AND_CHANGE_EMAIL"
			else -> "REQUEST_TYPE_UNSET_ENUM_VALUE"
		}
	}

	// Popup showing a value and its rule, dismissed by touching outside
	constructor(mActivity: Activity, mView: View) {
		this.constant = mActivity
		this.source = mView
		val view = LayoutInflater.from(mActivity).inflate(2131493231, null)
		// Full width (-1, match parent) and wrap-content height (-2).
		val window = PopupWindow(view, -1, -2)
		this.apache = window
		window.isFocusable = true
		(this.apache as PopupWindow).isOutsideTouchable = true
		(this.apache as PopupWindow).animationStyle = 2131886414
		(this.apache as PopupWindow).setBackgroundDrawable(BitmapDrawable((this.constant as Activity).resources, null as Bitmap?))
		(this.apache as PopupWindow).setOnDismissListener(WindowDimRestorer(this))
		view.setOnClickListener(NoOpClickListener.INSTANCE)
		// The three text views end up in bits, fwd and bullet, so any code reading them must cast
		// those slots to TextView.
		this.bits = view.findViewById<TextView>(2131297892)
		this.fwd = view.findViewById<TextView>(2131297762)
		this.bullet = view.findViewById<TextView>(2131297895)
	}

	constructor(m1: m80) {
		this.bullet = m1
	}

	/**
	 * This is the layout onSuccess and onFailure read: constant holds the requested profile
	 * changes, source the zzwj record to update, apache the client, bits the current zzwq and fwd
	 * the callback for failures.
	 */
	constructor(kv: kv0, request: ProductDetailView, zzwj1: zzwj, client: AuthApiClient, zzwq1: zzwq, callback: ApiCallback) {
		this.bullet = kv
		this.constant = request
		this.source = zzwj1
		this.apache = client
		this.bits = zzwq1
		this.fwd = callback
	}

	/**
	 * This is the pipeline layout that l, o, p and q read: bullet is the c41 supplying executors,
	 * apache and fwd are kd1 values, and source is an optional name.
	 */
	constructor(c1: c41?, a: Any?, b1: String?, c2: kd1<*>?, d: List<*>?, e: kd1<*>?) {
		this.bullet = c1
		this.constant = a
		this.source = b1
		this.apache = c2
		this.bits = d
		this.fwd = e
	}

	/**
	 * Methods s and t cast source to zzfml and apache to zzfmp, so both slots get a starting value
	 * here.
	 */
	constructor(a: xu1) {
		this.constant = a
		this.source = zzfml.zzi<Any>()
		this.apache = zzfmp.zza<Any, Any>()
	}

	/**
	 * toJson writes c as newEmail and d as idToken under requestType 7, and omits email and
	 * tenantId because source and bullet are null.
	 */
	constructor(e: ActionCodeSettings?, c: String?, d: String?) {
		this.constant = "VERIFY_AND_CHANGE_EMAIL"
		this.fwd = e
		this.source = null
		this.apache = c
		this.bits = d
		this.bullet = null
	}

	constructor(b1: String?) {
		this.source = b1
	}

	/**
	 * Same as the six-argument form but with no name in source, so q falls back to constant's
	 * zza().
	 */
	constructor(c: c41?, o: Any?, kd: kd1<*>?, list: List<*>?, kd2: kd1<*>?) : this(c, o, null, kd, list, kd2)

	/**
	 * Methods a and c store the values that zzf later passes as its k01 and f11 arguments, and
	 * return this so the calls can be chained.
	 */
	override fun a(e: k01): id0 {
		this.fwd = e
		return this
	}

	override fun c(d: f11): id0 {
		this.bits = d
		return this
	}

	/**
	 * Passes the failure unchanged to the callback stored in fwd by the account-info constructor.
	 */
	override fun onFailure(s: String) {
		(this.fwd as ApiCallback).onFailure(s)
	}

	override fun onSuccess(o: Any) {
		val edd: SetAccountInfoResponse = o as SetAccountInfoResponse
		var list: List<zzww>? = null
		// Email, display name and photo follow the same rule: a field marked deleted is cleared, a
		// non-null new value overwrites the stored one, and a null value leaves it as it is.
		if ((this.constant as ProductDetailView).isFieldDeleted("EMAIL")) {
			(this.source as zzwj).b = null
		} else if ((this.constant as ProductDetailView).email != null) {
			(this.source as zzwj).b = (this.constant as ProductDetailView).email
		}
		if ((this.constant as ProductDetailView).isFieldDeleted("DISPLAY_NAME")) {
			(this.source as zzwj).d = null
		} else if ((this.constant as ProductDetailView).displayName != null) {
			(this.source as zzwj).d = (this.constant as ProductDetailView).displayName
		}

		if ((this.constant as ProductDetailView).isFieldDeleted("PHOTO_URL")) {
			(this.source as zzwj).e = null
		} else if ((this.constant as ProductDetailView).photoUri != null) {
			(this.source as zzwj).e = (this.constant as ProductDetailView).photoUri
		}

		if (!TextUtils.isEmpty((this.constant as ProductDetailView).password)) {
			val b1 = this.source as zzwj
			val s = ByteEncoder.encode("redacted".toByteArray())
			h_2.e(s)
			b1.g = s
		}
		// f gets a new zzwy on every success, so it holds only this response's provider entries,
		// or none when providerUserInfos is null.
		val infos = edd.providerUserInfos
		if (infos != null) {
			list = infos.a
		}
		val list1: List<zzww> = list ?: ArrayList()
		(this.source as zzwj).f = zzwy().apply {
			this.a.addAll(list1)
		}
		val l = this.apache as AuthApiClient
		// Throws NullPointerException with the message "null reference" when bits holds no zzwq.
		var d: zzwq = Objects.requireNonNull(this.bits as zzwq?, "null reference")
		val component1 = edd.idToken
		val component2 = edd.refreshToken
		// The stored tokens are replaced only when both new tokens are non-empty, and d.d is
		// carried over from the old zzwq; a response with an id token but an empty refresh token
		// keeps the old zzwq unchanged.
		if (!TextUtils.isEmpty(component1) && !TextUtils.isEmpty(component2)) {
			val component3 = edd.expiresIn
			d = zzwq(component2, component1, component3, d.d)
		}
		l.setAccountInfo(d, this.source as zzwj)
	}

	// Checks that the required modules are set before building the component
	override fun zzf(): wi0 {
		j8_2.f(this.constant as zg0?, zg0::class.java)
		j8_2.f(this.source as kd0?, kd0::class.java)
		j8_2.f(this.apache as kv0?, kv0::class.java)
		// The casts need constant, source and apache to hold zg0, kd0 and kv0. bits and fwd are
		// whatever c and a stored, or null if those were never called, and bullet is the m80 from
		// the single-argument constructor.
		return j80(
			this.bullet as m80?, ConfigModule(1), ProviderModule(5), tm(4), tm(5),
			this.constant as zg0?, this.source as kd0?, SettingsModule(5),
			this.apache as kv0?, null, this.bits as f11?, this.fwd as k01?
		)
	}

	@Throws(JSONException::class)
	override fun toJson(): String {
		val json = JSONObject()
		// Any other name, including REQUEST_TYPE_UNSET_ENUM_VALUE, is written as 0.
		json.put("requestType", when (this.constant as String) {
			"PASSWORD_RESET" -> 1
			"VERIFY_EMAIL" -> 4
			"VERIFY_AND_CHANGE_EMAIL" -> 7
			"EMAIL_SIGNIN" -> 6
			else -> 0
		})
		// Optional fields are written only when non-null, so a missing value leaves no key at all
		// rather than a JSON null.
		val email = this.source as String?
		if (email != null) {
			json.put("email", email)
		}
		val newEmail = this.apache as String?
		if (newEmail != null) {
			json.put("newEmail", newEmail)
		}
		val idToken = this.bits as String?
		if (idToken != null) {
			json.put("idToken", idToken)
		}
		// Once settings exist, the two boolean settings are always written; the string settings
		// are written only when set.
		if ((fwd as ActionCodeSettings?) != null) {
			json.put("androidInstallApp", (fwd as ActionCodeSettings).e)
			json.put("canHandleCodeInApp", (fwd as ActionCodeSettings).g)
			if ((fwd as ActionCodeSettings).a != null) {
				json.put("continueUrl", (fwd as ActionCodeSettings).a)
			}

			if ((fwd as ActionCodeSettings).b != null) {
				json.put("", (fwd as ActionCodeSettings).b)
			}
			if ((fwd as ActionCodeSettings).c != null) {
				json.put("iosAppStoreId", (fwd as ActionCodeSettings).c)
			}
			if ((fwd as ActionCodeSettings).d != null) {
				json.put("androidPackageName", (fwd as ActionCodeSettings).d)
			}
			if ((fwd as ActionCodeSettings).f != null) {
				json.put("androidMinimumVersion", (fwd as ActionCodeSettings).f)
			}
			if ((fwd as ActionCodeSettings).j != null) {
				json.put("dynamicLinkDomain", (fwd as ActionCodeSettings).j)
			}
		}
		val tenantId = this.bullet as String?
		if (tenantId != null) {
			json.put("tenantId", tenantId)
		}
		return json.toString()
	}

	fun g(y: y31): RequestBuilder {
		// Both g and j delegate to l with the executor held in the c41's field a.
		return l(OrderAdapter(y), (this.bullet as c41).a)
	}

	fun h(s: String, s1: String): kd1<a21> {
		// The three stages are nested with NormalizeRequestFunction, carrying s and s1, innermost
		// and PopChoosePopup outermost, and each stage is given the Executor in fwd.
		val nu1: nu = AdServices.instance.normalizerFactory.create(this.source as Context, this.apache as zzcgy)
		val transformer: JsonTransformer = mu.b
		val pu1 = pu(nu1.a, "google.afma.response.normalize", transformer, transformer)
		return ed1.j(
			ed1.j(
				ed1.j(ed1.a(""),
					NormalizeRequestFunction(this, s, s1),
					this.fwd as Executor),
				mq0(pu1),
				this.fwd as Executor),
			PopChoosePopup(this),
			this.fwd as Executor
		)
	}

	fun i(): ot1 {
		val b1 = this.source as Uri?
		val nt: nt1? = if (b1 != null) {
			nt1(b1, this.fwd as List<*>?, this.bullet as List<*>?)
		} else null
		return ot1(this.constant as String? ?: "", lt1(), nt, mt1(), pt1.h)
	}

	fun j(rc: rc1): RequestBuilder {
		return l(rc, (this.bullet as c41).a)
	}

	fun k(s: String): String {
		try {
			val jSONObject = JSONObject(s)
			val jsonArray: JSONArray = jSONObject.getJSONArray("ad_types")
			// Only a first entry of exactly unknown is replaced: {"ad_types":["unknown"]} with
			// bullet x becomes {"ad_types":["x"]}. Any other first entry leaves the content
			// unchanged, though the text is reserialised.
			if (jsonArray != null && "unknown" == jsonArray.getString(0)) {
				jSONObject.put("ad_types", JSONArray().put(this.bullet as String?))
			}
			return jSONObject.toString()
		} catch (e: JSONException) {
			DebugLog.v("Failed to update the ad types for rendering. " + e.toString())
			return s
		}
	}

	fun l(rc: rc1, executor: Executor): RequestBuilder {
		// Leaves this builder untouched and returns a copy in which every slot is carried over
		// except fwd, which becomes ed1.j of the old fwd, rc and executor.
		return RequestBuilder(this.bullet as c41?, this.constant, this.source as String?, this.apache as kd1<*>?, this.bits as List<*>?, ed1.j(this.fwd as kd1<*>?, rc, executor))
	}

	fun <O2> n(kd: kd1<O2>): RequestBuilder {
		// Uses k20.f as the executor instead of one taken from the c41.
		return l(rl0(kd, 1), k20.f)
	}

	/**
	 * o and p build the same kind of copy as l, but take their executor from the c41's field a and
	 * field b respectively.
	 */
	fun <O2> o(c: Class<O2>, rc: rc1): RequestBuilder {
		val f = this.bullet as c41
		return RequestBuilder(f, this.constant, this.source as String?, this.apache as kd1<*>?, this.bits as List<*>?, ed1.h(this.fwd as kd1<*>?, c, rc, f.a))
	}

	fun p(l: Long, unit: TimeUnit): RequestBuilder {
		val f = this.bullet as c41
		return RequestBuilder(f, this.constant, this.source as String?, this.apache as kd1<*>?, this.bits as List<*>?, ed1.i(this.fwd as kd1<*>?, l, unit, f.b))
	}

	fun q(): a41<*> {
		val a = this.constant
		var b1: String? = this.source as String?
		if (b1 == null) {
			// With no name in source, the name comes from constant's zza(), and bullet is first
			// required to be non-null.
			Objects.requireNonNull(this.bullet as f41)
			b1 = (a as zzfcr).zza()
		}
		val e = this.fwd as kd1<*>?
		val a41 = a41(a, b1, e)
		(this.bullet as c41).c.n(a41)
		// Both callbacks run on k20.f: ResultCallback is attached to the future in apache, and a
		// FutureCallbackRunnable holding VorbisComment is attached to the new a41 before it is
		// returned.
		val k: ld1 = k20.f
		(this.apache as kd1<*>).c(ResultCallback(this, a41), k)
		val tk = VorbisComment(this, a41)
		a41.c(FutureCallbackRunnable(a41, tk), k)
		return a41
	}

	fun r(o: Any?): RequestBuilder {
		// Calls q first and returns what the c41's a produces from o and that a41.
		val a = q()
		return (this.bullet as c41).a(o, a)
	}

	fun s(zu: zu1) {
		val ea2 = ea1<m1_2, zu1>(4)
		// With no source entries, fwd, bullet and bits are tried in that order; bullet is skipped
		// when e81.f pairs it with fwd, and bits when e81.f pairs it with either. Otherwise each
		// source entry is tried in order, then bits unless the list already contains it.
		if ((this.source as zzfml<*>).isEmpty()) {
			t(ea2, this.fwd as m1_2?, zu)
			if (!e81.f(this.bullet as m1_2?, this.fwd as m1_2?)) {
				t(ea2, this.bullet as m1_2?, zu)
			}
			if (!e81.f(this.bits as m1_2?, this.fwd as m1_2?) && !e81.f(this.bits as m1_2?, this.bullet as m1_2?)) {
				t(ea2, this.bits as m1_2?, zu)
			}
		} else {
			for (i in 0 until (this.source as zzfml<*>).size) {
				t(ea2, (this.source as zzfml<*>)[i] as m1_2?, zu)
			}
			if (!(this.source as zzfml<*>).contains(this.bits as m1_2?)) {
				t(ea2, this.bits as m1_2?, zu)
			}
		}
		// apache is replaced only after all entries are tried, because t reads the previous zzfmp
		// from it as the fallback for each entry.
		this.apache = ea2.b()
	}

	fun t(ea2: ea1<m1_2, zu1>, m1: m1_2?, zu: zu1) {
		if (m1 == null) {
			return
		}
		// When zu.h finds m1.a, m1 is paired with zu itself. Otherwise it keeps its value from the
		// previous map, and is left out when that map has none.
		if (zu.h(m1.a) != -1) {
			ea2.a(m1, zu)
			return
		}
		val zu2: zu1? = (this.apache as zzfmp<*, *>)[m1] as zu1?
		if (zu2 != null) {
			ea2.a(m1, zu2)
		}
	}

	companion object {
		@JvmStatic
		fun toLogString(b: RequestBuilder): String {
			val km1: km<String> = pm.R5
			val s: String? = ij_2.d.c.a(km1)
			val obj = JSONObject()
			try {
				// putOpt drops null slots, and put with null removes the eventCategory key, so
				// missing values never appear as JSON null.
				obj.putOpt("objectId", b.constant as Long?)
				obj.put("eventCategory", b.source as String?)
				obj.putOpt("event", b.apache as String?)
				obj.putOpt("errorCode", b.bits as Int?)
				obj.putOpt("rewardType", b.fwd as String?)
				obj.putOpt("rewardAmount", b.bullet as Int?)
			} catch (unused: JSONException) {
				// Fields put before the exception stay in the object and are still logged.
				DebugLog.v("Could not convert parameters to JSON.")
			}
			val s2 = obj.toString()
			// The text looked up for pm.R5 comes first and the JSON follows; the StringBuilder is
			// sized for both plus 16 spare characters.
			return TextConcat.join(
				StringBuilder(
					s.toString().length
							+ 16 + s2.length
				),
				s,
				"",
				s2,
				""
			)
		}

		@JvmStatic
		fun selectBestMatch(
			gu: gu1,
			zzfml: zzfml<m1_2>,
			m1: m1_2?,
			xu: xu1
		): m1_2? {
			val zu: zu1 = gu.A()
			val w = gu.w()
			// o stays null and i stays -1 when zu.l() is true; i is also -1 when gu.a() is true,
			// because isMatch then compares b against y instead.
			val o = if (zu.l()) null else zu.i(w)
			var i = -1
			if (!gu.a() && !zu.l()) {
				val c = zu.g(w, xu, false).c(hs1.b(gu.zzv()))
				i = c
			}
			// The first list entry that passes isMatch is returned, and gu.a(), gu.y() and gu.F()
			// are called again for every entry tried.
			for (it in zzfml) {
				val a1 = gu.a()
				val y = gu.y()
				gu.F()
				if (isMatch(it, o, a1, y, i)) {
					return it
				}
			}
			// m1 is tried only when the list is empty, never as a fallback after a non-empty list
			// finds no match.
			if (zzfml.isEmpty() && m1 != null) {
				val a1 = gu.a()
				val y = gu.y()
				gu.F()
				if (isMatch(m1, o, a1, y, i)) {
					return m1
				}
			}
			return null
		}

		@JvmStatic
		fun isMatch(
			m1: m1_2,
			o: Any?,
			z1: Boolean,
			i: Int,
			i1: Int
		): Boolean {
			// Kotlin's != calls equals, so a must equal o, and two nulls count as equal.
			if (m1.a != o) {
				return false
			}
			// When z1 is true, b alone decides. Otherwise b must be -1 and e must equal i1: with
			// z1 false, b -1, e 3 and i1 3 the result is true, while b 0 gives false.
			if (z1) {
				return m1.b == i
			}
			if (m1.b != -1 || m1.e != i1) {
				return false
			}
			return true
		}

		@JvmStatic
		fun extractRequestId(s: String): String {
			// Returns an empty string when s is not valid JSON or has no request_id.
			val jsonObject = try {
				JSONObject(s)
			} catch (e: JSONException) {
				return ""
			}
			return jsonObject.optString("request_id", "")
		}

	}

}
