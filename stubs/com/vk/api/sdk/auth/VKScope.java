// Stand-in for the VK SDK's VKScope (the VK SDK is not served by Maven Central): the permissions a VK sign-in asks for.
package com.vk.api.sdk.auth;

public enum VKScope {
    EMAIL
}
