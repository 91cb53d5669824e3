/*
 * Pairs an activity title with its address; both are required non-null strings.
 */
package com.valrenor.shopsave.bean

data class RewardH5Bean(val activityTitle: String, //活动标题
                        val jumpLink: String)//活动地址
