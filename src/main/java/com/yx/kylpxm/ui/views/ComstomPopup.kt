/*
 * Popup window whose content comes from layout_popup; it slides down on show and slides out with a
 * fade on dismiss. The init block inflates the layout and copies the XML gravity and margins into
 * the popup. It then wraps the view in a PopupRunnable, stored as initRunnable, and runs it at
 * once when a context exists. Inflation errors are printed, and a null view is passed on in their
 * place.
 */
package com.yx.kylpxm.ui.views

import app.animation.AlphaConfig
import app.animation.AnimationSetConfig
import app.animation.TranslationConfig

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.yx.kylpxm.R

import razerdp.basepopup.BasePopupWindow

import popups.PopupRunnable

class ComstomPopup(context: Context) : BasePopupWindow(context){
    init {
        val popupContext = getContext()
        // 从布局创建内容视图，并把布局参数中的 gravity 和边距记录下来
        val view: View? = try {
            // Temporary parent so that inflate builds layoutParams from the XML attributes without
            // attaching the view.
            val layout = FrameLayout(popupContext)
            val inflated = LayoutInflater.from(popupContext).inflate(R.layout.layout_popup, layout, false)
            val layoutParams = inflated.layoutParams
            if (layoutParams != null) {
                // The XML gravity is applied only while no gravity has been set yet, that is,
                // while popupGravity is 0.
                if (popupGravity == 0) {
                    if (layoutParams is LinearLayout.LayoutParams) {
                        popupGravity = layoutParams.gravity
                    } else if (layoutParams is FrameLayout.LayoutParams) {
                        popupGravity = layoutParams.gravity
                    }
                }
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    setContentLayoutParams(ViewGroup.MarginLayoutParams(layoutParams))
                } else {
                    setContentLayoutParams(ViewGroup.MarginLayoutParams(layoutParams))
                }
            }
            inflated
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        initRunnable = PopupRunnable(this, view)
        // 如果 Context 已准备好，立即执行
        if (getContext() != null) {
            initRunnable.run()
        }
    }


    override fun onCreateShowAnimation(): Animation? {
        val set = AnimationSetConfig()
        set.add(TranslationConfig().apply {
            isPercentageFromY = false
            toY = 0f
            isPercentageToY = false
            // Starts one content height above its final spot, in absolute pixels; for example, a
            // 300 px view moves from -300 to 0. With no content view yet, it starts at 0 and does
            // not move.
            fromY = -(this@ComstomPopup.contentView?.height?:0).toFloat()
        })
        return set.createAnimationSet()
    }

    override fun onCreateDismissAnimation(): Animation? {
        val set = AnimationSetConfig()
        set.add(TranslationConfig().apply {
            setToSides(3)
        })
        set.add(AlphaConfig().apply {
            // 0.5f is combined with the translation set up by setToSides(3) for the dismiss animation.
            alphaFrom = 0.5f
            modified = true
        })
        return set.createAnimationSet()
    }

}
