package app.config

import app.reflect.TypeCapture
import com.valrenor.shopsave.bean.HomeTabBean

/**
 * Subclassing fixes List<HomeTabBean> in the generic supertype, which stays readable at runtime
 * despite erasure.
 */
class HomeTabListType : TypeCapture<List<HomeTabBean>>()
