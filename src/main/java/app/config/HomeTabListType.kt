/*
 * Gives Gson the full generic type of a list of home tabs.
 */
package app.config

import com.google.gson.reflect.TypeToken
import com.valrenor.shopsave.bean.HomeTabBean

class HomeTabListType : TypeToken<List<HomeTabBean>>()
