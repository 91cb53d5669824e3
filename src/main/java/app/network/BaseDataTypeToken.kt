/*
 * Gives Gson the BaseData<Any> type, used as the response converter's fallback parse target.
 */
package app.network

import com.valrenor.shopsave.bean.BaseData
import com.google.gson.reflect.TypeToken

class BaseDataTypeToken : TypeToken<BaseData<Any>>()
