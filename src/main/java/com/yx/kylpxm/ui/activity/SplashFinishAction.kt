/*
 * Function object that starts ad setup through SplashActivity.initAds when called.
 */
package com.yx.kylpxm.ui.activity

class SplashFinishAction(val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        SplashActivity.initAds(activity)
    }
}
