/*
 * Permission callback that ignores the permissions array and always starts SplashActivity ad
 * setup.
 */
package com.yx.kylpxm.ui.activity

class SplashPermissionAction(val activity: SplashActivity):(Array<String>) -> Unit{
    override fun invoke(permissions: Array<String>) {
        SplashActivity.initAds(activity)
    }

}
