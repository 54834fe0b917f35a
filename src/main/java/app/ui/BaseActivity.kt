/*
 * Serves as a base activity that ties each screen to a component obtained from ComponentRegistry
 * at construction and released in onDestroy. onCreate builds a PermissionRequest bound to this
 * activity, and activity and permission results are passed on to every attached fragment. EventBus
 * messages arrive on the main thread and reach handleEvent only when their targets name this class
 * or the global target.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import registry.ComponentRegistry
import event.EventMessage
import host.EventHost
import holder.ComponentHolder
import component.Component
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ads.PermissionRequest

open class BaseActivity : AppCompatActivity(), EventHost {
	/**
	 * This class never sets it; a subclass that registers with EventBus must set it true so that
	 * onDestroy unregisters.
	 */
	var eventBusRegistered = false
	/**
	 * Assigned in onCreate, so reading it before then throws.
	 */
	lateinit var permissionManager: PermissionRequest
    private val componentHolder: ComponentHolder = ComponentRegistry.obtain()
	@JvmField val self = this
	val tagName = javaClass.simpleName

    final override val component: Component
        get() = this.componentHolder.component

    val keyPath: String
        get() {
            var keyPath: String = ""
            if (TextUtils.isEmpty("IKEY_PATH")) return keyPath
            val path = intent.getStringExtra("IKEY_PATH")
            // isEmpty is true for null, so the non-null assertion is only reached with a non-empty
            // path.
            if (TextUtils.isEmpty(path) == false) keyPath = path!!
            return keyPath
        }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (frg in supportFragmentManager.fragments)
            frg.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionManager = PermissionRequest()
        permissionManager.apply {
            context = self
            activity = self
            requestCode = self.hashCode()
        }
    }

	override fun onDestroy() {
		super.onDestroy()
		ComponentRegistry.release(this)
		if (eventBusRegistered) {
			EventBus.getDefault().unregister(this)
		}
	}

    // Only events addressed to this class or to every receiver are handled
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusReceive(event: EventMessage) {
        // Events with no target list are dropped.
        if (event.targets == null) return
        if (event.targets!!.contains(javaClass.getSimpleName()) || event.targets!!.contains("ETARGET_GLOBLE"))
            this.handleEvent(event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (frg in supportFragmentManager.fragments)
            frg.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Subclasses override this to act on events; the default ignores them.
     */
    open fun handleEvent(event: EventMessage) {}
}
