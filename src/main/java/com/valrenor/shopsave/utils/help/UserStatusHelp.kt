/*
 * Applies the local and third-party side effects of signing a user in or out, then notifies
 * listeners over EventBus. login stores the user, applies their country, currency and language,
 * and tags analytics and crash reports with the user id outside debug mode. loginOut clears cached
 * home data and stored user info, then signs out of Firebase, Google and Facebook. Both post
 * ETag7000Mine(7001) as their last step.
 */
package com.valrenor.shopsave.utils.help

import android.content.Context
import com.valrenor.shopsave.activity.MainActivity
import com.valrenor.shopsave.base.BaseApplication
import com.valrenor.shopsave.bean.UserInfoBean
import com.valrenor.shopsave.utils.Jlog
import com.valrenor.shopsave.utils.eventbus.ETag7000Mine
import com.valrenor.shopsave.utils.help.cache.AppDataCache
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

object UserStatusHelp {
	const val TAG = "UserStatusHelp"
	/**
	 * 退出登录
	 */
	fun loginOut(context: Context){
		try {
			// Local data is cleared first, so it is gone even if a later sign-out call throws.
			AppDataCache.getInstance().clearHomeData(context)
			SpUtil.clearUserInfo(context)

			FirebaseAuth.getInstance().signOut()
			// Google sign-out needs a client built from options; signOut runs asynchronously and
			// its result is not awaited here.
			val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
				.requestEmail()
				.build()
			GoogleSignIn.getClient(context, gso).signOut()
			LoginManager.getInstance().logOut()

			EventBus.getDefault().post(ETag7000Mine(7001))
		}catch (e:Exception){
			// Any exception skips the remaining sign-out steps and the event, and instead calls
			// MainActivity.goIntent with 3.
			MainActivity.goIntent(context,3)
			Jlog.e(TAG,"退出登录时出错：",e)
		}

	}

	/**
	 * 登录
	 */
	fun login(context:Context,data:UserInfoBean){
		// User info is stored before the locale is set and the event is posted, so it is already
		// saved when listeners are notified.
		SpUtil.setUserInfo(context, data)
		// 国际化设置
		InternationalHelp.setLocaleUserInfo(context,
			data.country,
			data.currency,
			data.language)
		// In debug mode the user id is not attached to analytics or crash reports.
		if (!BaseApplication.INSTANCE.isInDebugMode()){
			FirebaseAnalytics.getInstance(context).setUserId(data.userId)
			FirebaseCrashlytics.getInstance().setUserId(data.userId)
		}

		EventBus.getDefault().post(ETag7000Mine(7001))
	}

}
