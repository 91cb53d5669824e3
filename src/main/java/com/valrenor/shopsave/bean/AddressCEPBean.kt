package com.valrenor.shopsave.bean

/**
 * 根据邮编获取地址
 */
data class AddressCEPBean(val cep:String  ="",
                          val class1Id: Long = -1,
                          val class1Name: String  ="",
                          val class2Id: Long = -1,
                          val class2Name: String  ="",
                          val class3Id: Long = -1,
                          val class3Name: String  = "",
                          val id: Long = -1,
                          val info: String  = "",
                          val logradouro: String  = "",
                          val ssDesc: String  = "",
                          val status: Long = -1)
