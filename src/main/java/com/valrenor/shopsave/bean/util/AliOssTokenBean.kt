/*
 * Holds four immutable strings: a key id, key secret, expiration and security token.
 */
package com.valrenor.shopsave.bean.util

data class AliOssTokenBean(val accessKeyId: String, val accessKeySecret: String, val expiration: String, val securityToken: String)
