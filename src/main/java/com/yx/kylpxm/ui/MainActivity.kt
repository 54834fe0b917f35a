package com.yx.kylpxm.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.TabHostBinding
import app.lanvatia.AboutFragment
import app.lanvatia.LanvaTiaFragment
import app.lanvatia.LanvaTiaFragment2
import app.lanvatia.ScreenRecordSettingsFragment
import app.ui.BaseActivity
import com.yx.kylpxm.R

/** The main screen: a tab for each part of the app. */
class MainActivity : BaseActivity() {
    lateinit var binding: TabHostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_main, null) as LinearLayout
        binding = TabHostBinding(root, root.findViewById(android.R.id.tabhost))
        setContentView(binding.root)
        binding.tabHost.setup(this, supportFragmentManager, R.id.fl_content)
        addTab("录屏", R.drawable.selector_tab_screen_record, ScreenRecordSettingsFragment::class.java)
        addTab("我的视频", R.drawable.selector_tab_my_vedio, LanvaTiaFragment2::class.java)
        addTab("更多工具", R.drawable.selector_tab_more_tools, LanvaTiaFragment::class.java)
        addTab("我的", R.drawable.selector_tab_user, AboutFragment::class.java)
    }

    private fun addTab(label: String, icon: Int, fragment: Class<*>) {
        val indicator = layoutInflater.inflate(R.layout.activity_main_tab_item, null)
        indicator.findViewById<ImageView>(R.id.iv_home_tab).setImageResource(icon)
        indicator.findViewById<TextView>(R.id.tv_home_tab).text = label
        binding.tabHost.addTab(binding.tabHost.newTabSpec(label).setIndicator(indicator), fragment, null)
    }
}
