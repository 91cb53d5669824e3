// Stand-in for EasyFloat's OnPermissionResult (not served by Maven Central): whether the overlay permission is granted.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
