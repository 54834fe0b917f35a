package com.yx.kylpxm.ui.views

import a8.b_2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout

import razerdp.basepopup.BasePopupWindow

import w7.d_2
import w7.h_2

class ComstomPopup(context: Context) : BasePopupWindow(context){
    init {
        val helper = c
        // 弹窗自身取不到 Context 时使用全局的
        val popupContext = getContext() ?: d_2.c
        // 从布局创建内容视图，并把布局参数中的 gravity 和边距记录下来
        val view: View? = try {
            val layout = FrameLayout(popupContext)
            val inflated = LayoutInflater.from(popupContext).inflate(2131427399, layout, false)
            val layoutParams = inflated.layoutParams
            if (layoutParams != null) {
                // A gravity already set on the helper is kept; the layout's gravity applies only
                // while it is still 0.
                if (helper.r == 0) {
                    if (layoutParams is LinearLayout.LayoutParams) {
                        helper.r = layoutParams.gravity
                    } else if (layoutParams is FrameLayout.LayoutParams) {
                        helper.r = layoutParams.gravity
                    }
                }
                // Both branches copy the layout params into new margin params, so the helper never
                // shares the inflated view's instance.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    helper.y = ViewGroup.MarginLayoutParams(layoutParams)
                } else {
                    helper.y = ViewGroup.MarginLayoutParams(layoutParams)
                }
            }
            inflated
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        l = h_2(this, view)
        // 如果 Context 已准备好，立即执行
        if (getContext() != null) {
            l.run()
        }
    }


    override fun m(): Animation? {
        val set = b_2()
        set.a(a8.e_2().apply {
            o = false
            k = 0
            p = false
            // Starts one full popup height above its final position, or 0 when there is no view
            // yet.
            l = -(this@ComstomPopup.h?.height?:0).toFloat()
        })
        return set.e()
    }

    override fun n(): Animation? {
        val set = b_2()
        set.a(a8.e_2().apply {
            d(3)
        })
        set.a(a8.a_2().apply {
            // 0.5f is combined with the e_2 set up by d(3) for the dismiss animation.
            i = 0.5f
            k = true
        })
        return set.e()
    }

}
